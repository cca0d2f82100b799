/*
 * Serializable bean for one account transaction record; every value is a String and every field
 * carries @DatabaseField, so OrmLite maps each one to a column named after the field.
 */
package com.pribevan.xygj.db.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 账户实体Bean类
 *
 */
public class AccountItem  implements Serializable{
	 /**
	  * A fixed serialVersionUID keeps previously serialized instances readable as long as the
	  * field layout stays compatible.
	  */
	 private static final long serialVersionUID = 1L;
	 /**
	  * Column names default to the field names as spelled, so renaming acountSeq or a ttransaction
	  * field also renames its column.
	  */
	 @DatabaseField
     private String acountSeq;
     //交易金额
	 @DatabaseField
     private String amt;
     //交易后余额
	 @DatabaseField(generatedId = true)
     private String balance;
     //可用金额
	 @DatabaseField
     private String freeAmt;
	 @DatabaseField
     private String memo;
     //账务日期
	 @DatabaseField
     private String ttransactionDate;
	 /**
	  * ttransactionType and ttransactionTypeStr are separate columns with separate setters;
	  * nothing here derives one from the other.
	  */
	 @DatabaseField
     private String ttransactionType;
     //账务类型
	 @DatabaseField
     private String ttransactionTypeStr;
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getFreeAmt() {
		return freeAmt;
	}
	public void setFreeAmt(String freeAmt) {
		this.freeAmt = freeAmt;
	}
	public String getAmt() {
		return amt;
	}
	public void setAmt(String amt) {
		this.amt = amt;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getTtransactionDate() {
		return ttransactionDate;
	}
	public void setTtransactionDate(String ttransactionDate) {
		this.ttransactionDate = ttransactionDate;
	}
	 
	public String getTtransactionTypeStr() {
		return ttransactionTypeStr;
	}
	public void setTtransactionTypeStr(String ttransactionTypeStr) {
		this.ttransactionTypeStr = ttransactionTypeStr;
	}
	public String getTtransactionType() {
		return ttransactionType;
	}
	public void setTtransactionType(String ttransactionType) {
		this.ttransactionType = ttransactionType;
	}
	public String getAcountSeq() {
		return acountSeq;
	}
	public void setAcountSeq(String acountSeq) {
		this.acountSeq = acountSeq;
	}
	 
}
