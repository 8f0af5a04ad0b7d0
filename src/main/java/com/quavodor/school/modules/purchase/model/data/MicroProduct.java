/*
 * Describes a purchasable product row that ORMLite maps to table micro_products_new and that
 * Android can pass between components as a Parcelable. Persistence uses the annotated fields
 * directly, keyed by productId. Parceling goes through writeToParcel and the Parcel constructor,
 * which must handle the same fields in the same order. An instance made with the no-argument
 * constructor carries the current time in createdAt, while one rebuilt from a Parcel takes the
 * sent value instead.
 */
package com.quavodor.school.modules.purchase.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;

@DatabaseTable(tableName = "micro_products_new")
public class MicroProduct extends AppData implements Parcelable {
    /**
     * Parcelable requires this static CREATOR; it rebuilds each object through the protected
     * Parcel constructor and sizes arrays for batch reads.
     */
    public static final Creator<MicroProduct> CREATOR = new Creator<MicroProduct>() {
        @Override
        public MicroProduct createFromParcel(Parcel in) {
            return new MicroProduct(in);
        }

        @Override
        public MicroProduct[] newArray(int size) {
            return new MicroProduct[size];
        }
    };

    /**
     * id = true makes productId the table's primary key, so two products sharing an id refer to
     * one row.
     */
    @DatabaseField(id = true)
    private int productId;

    @DatabaseField
    private String orderId;

    @DatabaseField
    private String productName;

    @DatabaseField
    private int boardId;

    @DatabaseField
    private int gradeId;

    @DatabaseField
    private int categoryId;

    @DatabaseField
    private int price;


    /**
     * Kept beside price as a second whole-number amount; both are ints, so no fractional values
     * fit.
     */
    @DatabaseField
            private int strikeThroughPrice;

    @DatabaseField
    private String offerMessage;

    /**
     * offerEndDate and productEndDate are longs while productEndInDays is an int count; this class
     * never derives one from another.
     */
    @DatabaseField
    private long offerEndDate;

    @DatabaseField
    private int productEndInDays;

    @DatabaseField
    private long productEndDate;

    @DatabaseField
    private int productType;

    /**
     * createdAt is set in the no-argument constructor from System.currentTimeMillis, in
     * milliseconds since the epoch; modifiedAt gets no default and stays 0 until set.
     */
    @DatabaseField
    private long createdAt;

    @DatabaseField
    private long modifiedAt;

    /**
     * Starts as an empty string, like productShortDesc, so a newly built product has non-null
     * descriptions; a Parcel holding null still reads back as null.
     */
    @DatabaseField
    private String productDesc = "";

    @DatabaseField
    private long startDateTimeStamp;

    @DatabaseField
    private long endDateTimeStamp;

    @DatabaseField
    private int userId;

    /**
     * isPurchased is an int, not a boolean, both in the table and in the Parcel.
     */
    @DatabaseField
    private int isPurchased;

    @DatabaseField
    private String productShortDesc = "";

    /**
     * Kept as a String with a default of "0", not as an int like productType.
     */
    @DatabaseField
    private String subscriptionType = "0";

    /**
     * Held as a single string; nothing in this class splits or parses it.
     */
    @DatabaseField
    private String courseIds;

    /**
     * ORMLite needs a no-argument constructor to build rows; here it also stamps createdAt with
     * the current time, which a loaded row's stored value replaces.
     */
    public MicroProduct() {
        createdAt = System.currentTimeMillis();
    }

    /**
     * Reads the 23 fields in exactly the order writeToParcel writes them: ints with readInt, longs
     * with readLong and strings with readString. Moving, adding or dropping a field on one side
     * only shifts every later read and corrupts the object.
     */
    protected MicroProduct(Parcel in) {
        productId = in.readInt();
        orderId = in.readString();
        productName = in.readString();
        boardId = in.readInt();
        gradeId = in.readInt();
        categoryId = in.readInt();
        price = in.readInt();
        strikeThroughPrice = in.readInt();
        offerMessage = in.readString();
        offerEndDate = in.readLong();
        productEndInDays = in.readInt();
        productEndDate = in.readLong();
        productType = in.readInt();
        createdAt = in.readLong();
        modifiedAt = in.readLong();
        productDesc = in.readString();
        startDateTimeStamp = in.readLong();
        endDateTimeStamp = in.readLong();
        userId = in.readInt();
        isPurchased = in.readInt();
        productShortDesc = in.readString();
        subscriptionType = in.readString();
        courseIds = in.readString();
    }

    public String getCourseIds() {
        return courseIds;
    }

    /**
     * Setters here return void, unlike the chained setters of CityData and StateData.
     */
    public void setCourseIds(String courseIds) {
        this.courseIds = courseIds;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public String getProductShortDesc() {
        return productShortDesc;
    }

    public void setProductShortDesc(String productShortDesc) {
        this.productShortDesc = productShortDesc;
    }


    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getIsPurchased() {
        return isPurchased;
    }

    public void setIsPurchased(int isPurchased) {
        this.isPurchased = isPurchased;
    }

    public long getStartDateTimeStamp() {
        return startDateTimeStamp;
    }

    public void setStartDateTimeStamp(long startDateTimeStamp) {
        this.startDateTimeStamp = startDateTimeStamp;
    }

    public long getEndDateTimeStamp() {
        return endDateTimeStamp;
    }

    public void setEndDateTimeStamp(long endDateTimeStamp) {
        this.endDateTimeStamp = endDateTimeStamp;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getOfferEndDate() {
        return offerEndDate;
    }

    public void setOfferEndDate(long offerEndDate) {
        this.offerEndDate = offerEndDate;
    }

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

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getStrikeThroughPrice() {
        return strikeThroughPrice;
    }

    public void setStrikeThroughPrice(int strikeThroughPrice) {
        this.strikeThroughPrice = strikeThroughPrice;
    }

    public String getOfferMessage() {
        return offerMessage;
    }

    public void setOfferMessage(String offerMessage) {
        this.offerMessage = offerMessage;
    }


    public int getProductEndInDays() {
        return productEndInDays;
    }

    public void setProductEndInDays(int productEndInDays) {
        this.productEndInDays = productEndInDays;
    }

    public long getProductEndDate() {
        return productEndDate;
    }

    public void setProductEndDate(long productEndDate) {
        this.productEndDate = productEndDate;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(long modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors, only primitives and strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every persisted field, productId first and courseIds last; this sequence is the
     * contract the Parcel constructor reads back, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productId);
        dest.writeString(orderId);
        dest.writeString(productName);
        dest.writeInt(boardId);
        dest.writeInt(gradeId);
        dest.writeInt(categoryId);
        dest.writeInt(price);
        dest.writeInt(strikeThroughPrice);
        dest.writeString(offerMessage);
        dest.writeLong(offerEndDate);
        dest.writeInt(productEndInDays);
        dest.writeLong(productEndDate);
        dest.writeInt(productType);
        dest.writeLong(createdAt);
        dest.writeLong(modifiedAt);
        dest.writeString(productDesc);
        dest.writeLong(startDateTimeStamp);
        dest.writeLong(endDateTimeStamp);
        dest.writeInt(userId);
        dest.writeInt(isPurchased);
        dest.writeString(productShortDesc);
        dest.writeString(subscriptionType);
        dest.writeString(courseIds);
    }
}
