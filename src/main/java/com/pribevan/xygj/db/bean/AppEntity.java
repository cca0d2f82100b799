/*
 * ORMLite entity for the table "app", storing an app's name, package name and version; with no
 * accessors, only ORMLite's reflection reads the fields.
 */
package com.pribevan.xygj.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 应用表
 */
@DatabaseTable(tableName = "app")
public class AppEntity {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String appName;
	@DatabaseField
	private String packageName;
	@DatabaseField
	private String appVersion;
}
