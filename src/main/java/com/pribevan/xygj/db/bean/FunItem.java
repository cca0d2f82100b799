/*
 * ORMLite entity for the table "fun_item", pairing a function id with its name under a key the
 * database generates.
 */
package com.pribevan.xygj.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 功能项表
 */
@DatabaseTable(tableName = "fun_item")
public class FunItem {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String funId;
	@DatabaseField
	private String funName;
}
