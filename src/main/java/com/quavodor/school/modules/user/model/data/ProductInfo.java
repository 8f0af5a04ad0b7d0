/*
 * ORMLite entity for purchased products. Every annotated field becomes a column named after the
 * field, and getters and setters cover all fields except the generated id.
 */
package com.quavodor.school.modules.user.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One product the user bought, from the order list. AccountManager stores the list (clearing the
 * table first) and reads it back by userId. Column names are the field names: the upgrade steps of
 * FrameworkORMDatabaseHelper alter productTags, courseIds and productName by these names.
 */
@DatabaseTable(tableName = "ProductInfo")
public class ProductInfo {

	/**
	 * Assigned by the database on insert; the class offers no getter or setter for it.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private int productId;

	@DatabaseField
	private String productName;

	@DatabaseField
	private int userId;

	@DatabaseField
	private int curriculumId;

	@DatabaseField
	private int gradeId;

	/**
	 * Dates are stored as the strings received, so ordering or comparing them requires parsing
	 * first.
	 */
	@DatabaseField
	private String startDate;

	@DatabaseField
	private String endDate;

	/**
	 * Primitive booleans default to false, so a flag that was never set is stored as false, never
	 * null.
	 */
	@DatabaseField
	private boolean upgraded;

	/**
	 * The snake_case name is also the column name; renaming the field renames the column and
	 * leaves existing data behind.
	 */
	@DatabaseField
	private int associated_order_detail_id;

	@DatabaseField
	private String productDescription;

	/**
	 * The whole upgradable list sits in one string column; any structure inside it depends
	 * entirely on the code that writes and reads it.
	 */
	@DatabaseField
	private String upgradableProductList;

	@DatabaseField
	private boolean upgradableProductAvailable;

	@DatabaseField
	private String productTags;

	@DatabaseField
	private String courseIds;

	/**
	 * Stored as one string, like productTags and courseIds. A field added to this class adds a
	 * column, and existing databases get that column only through an upgrade step.
	 */
	@DatabaseField
	private String linkedProductIds;

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getCurriculumId() {
		return curriculumId;
	}

	public void setCurriculumId(int curriculumId) {
		this.curriculumId = curriculumId;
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

	public boolean isUpgraded() {
		return upgraded;
	}

	public void setUpgraded(boolean upgraded) {
		this.upgraded = upgraded;
	}

	public int getAssociated_order_detail_id() {
		return associated_order_detail_id;
	}

	public void setAssociated_order_detail_id(int associated_order_detail_id) {
		this.associated_order_detail_id = associated_order_detail_id;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public String getUpgradableProductList() {
		return upgradableProductList;
	}

	public void setUpgradableProductList(String upgradableProductList) {
		this.upgradableProductList = upgradableProductList;
	}

	public boolean isUpgradableProductAvailable() {
		return upgradableProductAvailable;
	}

	public void setUpgradableProductAvailable(boolean upgradableProductAvailable) {
		this.upgradableProductAvailable = upgradableProductAvailable;
	}

	public String getProductTags() {
		return productTags;
	}

	public void setProductTags(String productTags) {
		this.productTags = productTags;
	}

	public String getCourseIds() {
		return courseIds;
	}

	public void setCourseIds(String courseIds) {
		this.courseIds = courseIds;
	}

	public String getLinkedProductIds() {
		return linkedProductIds;
	}

	public void setLinkedProductIds(String linkedProductIds) {
		this.linkedProductIds = linkedProductIds;
	}
}
