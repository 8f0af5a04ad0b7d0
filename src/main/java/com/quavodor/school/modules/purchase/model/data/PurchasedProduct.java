/*
 * Groups the ids tied to one purchase, its end date and its product type as private fields; the
 * class itself declares no constructor or accessors for them.
 */
package com.quavodor.school.modules.purchase.model.data;

import com.quavodor.school.application.model.data.AppData;

public class PurchasedProduct extends AppData {
    private int id;
    private int productId;
    private int orderId;
    private long endDate;
    private int paymentId;
    private int userId;
    private int boardId;
    private int gradeId;
    private int subjectId;
    private int courseId;
    private int chapterId;
    private int textbookId;
    private int productType;

}
