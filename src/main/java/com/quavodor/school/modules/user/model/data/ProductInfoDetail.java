/*
 * Row type for the upgrade options: Gson fills it from the server's snake_case fields, and ORMLite
 * stores each one as a row of the ProductInfoDetail table. Apart from headerProductId there are no
 * setters, so the other values reach the object only through reflection by Gson or ORMLite.
 */
package com.quavodor.school.modules.user.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One product that a bought product can be upgraded to, as the server lists it (Gson reads the
 * snake_case names). headerProductId is the bought product it was asked for. AccountManager
 * queries the columns curriculum_id, curriculum_name, grade_id, grade_name, headerProductId and id.
 */
@DatabaseTable(tableName = "ProductInfoDetail")
public class ProductInfoDetail {

	/**
	 * id = true makes id the table's key, so no two rows can share one.
	 */
	@DatabaseField(id = true)
	private int id;

	@DatabaseField
	private String curriculum_id;

	@DatabaseField
	private String curriculum_name;

	@DatabaseField
	private String grade_id;

	@DatabaseField
	private String grade_name;

	/**
	 * An int, so a row stored without it holds 0.
	 */
	@DatabaseField
	private int headerProductId;

	public int getId() {
		return id;
	}

	public String getCurriculum_id() {
		return curriculum_id;
	}

	public String getCurriculum_name() {
		return curriculum_name;
	}

	public String getGrade_id() {
		return grade_id;
	}

	public String getGrade_name() {
		return grade_name;
	}

	public int getHeaderProductId() {
		return headerProductId;
	}

	public void setHeaderProductId(int headerProductId) {
		this.headerProductId = headerProductId;
	}
}
