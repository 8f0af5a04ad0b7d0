/*
 * Describes one purchased product as a row of the ORMLite table "PurchaseDetail". Each annotated
 * field becomes a column, the database assigns the id on insert, and the getters and setters carry
 * values to and from the row. Being Serializable lets a whole record be passed wherever Java
 * serialization is used.
 */
package com.quavodor.school.modules.mnOffline.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

import java.io.Serializable;

@DatabaseTable(tableName = "PurchaseDetail")
public class PurchaseDetailData extends AppData implements Serializable{

	/**
	 * generatedId makes ORMLite fill this in on create, which is why there is no setter; a new
	 * object reads 0 until it is stored.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private int productId;
	@DatabaseField
	private int boardId;
	@DatabaseField
	private int gradeId;
	/**
	 * Dates are kept as text, so any ordering or expiry check must parse them, and the format is
	 * whatever the callers of the setters supply.
	 */
	@DatabaseField
	private String startDate;
	@DatabaseField
	private String endDate;
	@DatabaseField
	private int productCategory;
	@DatabaseField
	private int dataVersion;
	@DatabaseField
	private String alohaKey;
	@DatabaseField
	private int userId;
	/**
	 * Stored as a single string column, so any list of ids must be packed into it by the caller.
	 */
	@DatabaseField
	private String courseIds;
	
	@DatabaseField
	private String productTags;
	
	public String getCourseIds() {
		return courseIds;
	}
	public void setCourseIds(String courseIds) {
		this.courseIds = courseIds;
	}
	public String getProductTags() {
		return productTags;
	}
	public void setProductTags(String productTags) {
		this.productTags = productTags;
	}
	public int getId() {
		return id;
	}
	public int getProductId() {
		return productId;
	}
	public void setProductId(int productId) {
		this.productId = productId;
	}
	public int getBoardId() {
		return boardId;
	}
	public void setBoardId(int boardId) {
		this.boardId = boardId;
	}
	public int getGradeId() {
		return gradeId;
	}
	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public int getProductCategory() {
		return productCategory;
	}
	public void setProductCategory(int productCategory) {
		this.productCategory = productCategory;
	}
	public int getDataVersion() {
		return dataVersion;
	}
	public void setDataVersion(int dataVersion) {
		this.dataVersion = dataVersion;
	}
	public String getAlohaKey() {
		return alohaKey;
	}
	public void setAlohaKey(String alohaKey) {
		this.alohaKey = alohaKey;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
}
