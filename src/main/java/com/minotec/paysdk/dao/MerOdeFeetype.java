/*
 * ApiPayment extended with a list of supported FeeTypeModel pay types; setPayTypes stores the
 * given list reference without copying it.
 */
package com.minotec.paysdk.dao;

import com.minotec.paysdk.bean.ApiPayment;
import com.qn.fullsdk.modle.FeeTypeModel;

import java.util.List;

/**
 * 字段说明:<br>
 * payTypes:支持的支付方式FeeTypeModel的集合<br>
 */
public class MerOdeFeetype extends ApiPayment {
	private List<FeeTypeModel> payTypes;

	public List<FeeTypeModel> getPayTypes() {
		return payTypes;
	}

	public void setPayTypes(List<FeeTypeModel> payTypes) {
		this.payTypes = payTypes;
	}
}
