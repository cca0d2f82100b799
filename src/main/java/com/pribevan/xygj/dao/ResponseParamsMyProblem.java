/*
 * Response data that adds three strings, a score, a comment and a comment time, to the base
 * response fields, each read through its own getter.
 */
package com.pribevan.xygj.dao;

//我的问题-评价信息-响应参数
public class ResponseParamsMyProblem extends BaseResponseParams {
	private String score;
	private String comment;
	private String commentTime;

	public String getScore() {
		return score;
	}

	public String getComment() {
		return comment;
	}

	public String getCommentTime() {
		return commentTime;
	}
}
