/*
 * Builds notice board request URLs on the configured domain and hands them to the inherited
 * postData and getData calls together with the caller's request tag, which the parser later uses
 * to choose how to read the reply. The category and list calls limit results to the user's
 * current-grade paid courses and send nothing when that set is empty, and an empty batch id is
 * sent as 0. Detail lookups use GET with the id in the query, while list lookups POST form fields
 * such as noticeDetail=1.
 */
package com.quavodor.school.modules.noticeboard.model;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.mnOffline.model.manager.ProductManager;

import java.util.HashMap;
import java.util.Set;

public class NoticeBoardManager extends Manager {
    /**
     * Passes the reply parser and the listener to the base Manager; the PDF fragment uses this
     * form with a NoticeBoardParser and itself as listener.
     */
    public NoticeBoardManager(ApiParser respListener, OnAPIResponseListener apiRespListener) {
        super(respListener, apiRespListener);
    }

    public NoticeBoardManager() {

    }

    public NoticeBoardManager(Dao dao) {
        super(dao);
    }

    /**
     * Makes no request at all when the user has no current-grade paid course, and unlike the
     * boolean methods below it gives the caller no sign of that.
     */
    public void getNoticeBoardCategory(String requestTag,String batchId){
        if (TextUtils.isEmpty(batchId)){
            batchId = "0";
        }
        ProductManager productManager = new ProductManager();
        // The course filter is the comma-joined set of current-grade paid course ids. For example,
        // {12,15} gives filters[courseId]=12,15, in set order.
        Set<Integer> allCourses = productManager.getCurrentGradePaidCourseIds(new AccountManager().getSupportedCourseIds());
        if (!allCourses.isEmpty()) {
            String url = CommonConstants.MN_DOMAIN_NAME + "/noticeboardapi/v1/categorylist?filters[batchId]=" + batchId
                    + "&filters[courseId]=" + TextUtils.join(",", allCourses);
            postData(url, null, null, requestTag);
        }
    }

    /**
     * Returns true once the request is posted and false when the user has no current-grade paid
     * course, so the caller can tell an empty course set from a pending reply.
     */
    public boolean getNoticeBoardSubcat(String reqTag, String catId,String batchId,int offset,int limit){
        Set<Integer> allUserCourse = new ProductManager().getCurrentGradePaidCourseIds(new AccountManager().getSupportedCourseIds());
        if (TextUtils.isEmpty(batchId)){
            batchId = "0";
        }
        if (!allUserCourse.isEmpty()) {
            // categoryType is fixed at 0 here, as in getCatSubcatNoticeList.
            String url = CommonConstants.MN_DOMAIN_NAME + "/noticeboardapi/v1/categorylist?filters[batchId]=" + batchId
                    + "&filters[categoryId]=" + catId + "&filters[categoryType]=0" + "&filters[courseId]=" +
                    TextUtils.join(",", allUserCourse);

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("noticeDetail", "1");
            // offset and limit go in the form body as decimal strings, so 20 and 10 are sent as
            // "20" and "10".
            hashMap.put("offset", String.valueOf(offset));
            hashMap.put("limit", String.valueOf(limit));
            postData(url, null, hashMap, reqTag);
            return true;
        }else{
            return false;
        }
    }
    public void getNoticeBoardDetail(String reqTag,int id){
        String url = CommonConstants.MN_DOMAIN_NAME + "/noticeboardapi/v1/detail?wtp=1&filters[noticeboardId]=" + id;
        getData(url, null, reqTag);
    }

    /**
     * The id is the upload id of a notice item; the reply is read by the parser's upload-detail
     * case only when the caller passes the tag req_tag_get_upload_detail.
     */
    public void getUploadItemDetail(String reqTag, String id) {
        String url = CommonConstants.MN_DOMAIN_NAME + "/noticeboardapi/v1/uploaditemdetail?filters[id]=" + id;
        getData(url, null, reqTag);
    }

    /**
     * Unlike the other list calls, the course id comes from the caller and is not checked, so an
     * empty value is sent as it is.
     */
    public void getRecentNoticeBoardData(String reqTag,String batchId,String courseId){
        if (TextUtils.isEmpty(batchId)){
            batchId = "0";
        }

        String url = CommonConstants.MN_DOMAIN_NAME + "/noticeboardapi/v1/notice/_list?filters[batchId]=" + batchId + "&filters[courseId]=" + courseId;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("noticeDetail", "1");
        postData(url, null, hashMap, reqTag);
    }

    /**
     * Same course check and return value as getNoticeBoardSubcat, narrowed to one category and one
     * subcategory and sent without paging fields.
     */
    public boolean getCatSubcatNoticeList( String reqTag,String batchId,String catId,String subCatId){
        if (TextUtils.isEmpty(batchId)){
            batchId = "0";
        }
        ProductManager productManager = new ProductManager();
        Set<Integer> allUserCourse = productManager.getCurrentGradePaidCourseIds(new AccountManager().getSupportedCourseIds());
        if (!allUserCourse.isEmpty()) {
            String url = CommonConstants.MN_DOMAIN_NAME + "/noticeboardapi/v1/categorylist?filters[batchId]=" + batchId + "&filters[courseId]=" +
                    TextUtils.join(",", allUserCourse) + "&filters[categoryId]=" + catId + "&filters[subCategoryId]=" + subCatId + "&filters[categoryType]=0";
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("noticeDetail", "1");
            postData(url, null, hashMap, reqTag);
            return true;
        }else{
            return false;
        }


    }
}
