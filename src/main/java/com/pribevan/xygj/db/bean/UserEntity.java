/*
 * ORMLite entity for the table "user", keeping userId, phone and nickname under a
 * database-generated id; with no accessors, only ORMLite's reflective mapping reads them.
 */
package com.pribevan.xygj.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户表
 */
@DatabaseTable(tableName = "user")
public class UserEntity {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String userId;
	@DatabaseField
	private String phoneNum;
	@DatabaseField
	private String nickName;
}
