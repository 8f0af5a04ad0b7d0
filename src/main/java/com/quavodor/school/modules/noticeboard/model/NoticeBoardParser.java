/*
 * Turns notice board API replies into AppData, choosing the reading method by the request tag the
 * call was made with, and returns null for a tag with no case. Each reading method first requires
 * status 1; otherwise it copies code and message from the reply's error object, and a reply
 * lacking that object throws JSONException to the caller. The two detail readers use optional
 * lookups with defaults, while the list readers use strict lookups, so one missing field in any
 * list entry aborts the whole parse with JSONException. Detail replies give a single model object
 * and list replies give a list of NoticeBoardData.
 */
package com.quavodor.school.modules.noticeboard.model;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardData;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardDetailData;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardUploadItems;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeBoardParser implements ApiParser {
 private String categoryId;

    public NoticeBoardParser(String categoryId) {
        this.categoryId = categoryId;
    }

    public NoticeBoardParser() {
    }

    @Override
    public AppData parseApiResponse(String url, String response, String apiTag) throws org.json.JSONException {
        AppData data = null;
        switch (apiTag) {
            case "GET_NOTICE_BOARD_CATEGORY":
                data = parseNoticeBoardCategoryApiResponse(response);
                break;
            case "GET_NOTICE_BOARD_SUB_CATEGORY":
                data = parseNoticeBoardSubCategoryApiResponse(response);
                break;
            case "GET_RECENT_NOTICE_BOARD_LIST":
                data = parseRecentNoticeBoardApiResponse(response);
                break;
            case "req_tag_get_cat_subcat_notice_list":
                data = parseCatSubCatNoticeListResponse(response);
                break;
            case "req_tag_get_notice_detail":
                data = parseNoticeDetail(response);
                break;
            case "req_tag_get_upload_detail":
                data = parseUploadDetail(response);
                break;
        }
        return data;
    }

    /**
     * Fills a NoticeBoardDetailData from the data object; missing text fields become empty strings
     * through optString, and id and contentType are parsed with 0 as the fallback.
     */
    private AppData parseNoticeDetail(String response) throws org.json.JSONException{
        //Notice detail response
        JSONObject jObj = new JSONObject(response);
        org.json.JSONObject obj = null;
        AppData appData = new AppData();
        if (jObj.has("status") && (jObj.getInt("status") == 1)) {
            obj = jObj.optJSONObject("data");
            if (obj != null) {
                NoticeBoardDetailData noticeBoardDetailData = new NoticeBoardDetailData();
                noticeBoardDetailData.setId(Utils.parseInt(obj.optString("id"),0));
                noticeBoardDetailData.setCatId(obj.optString("categoryId"));
                noticeBoardDetailData.setSubCatId(obj.optString("subCategoryId"));
                noticeBoardDetailData.setCategoryName(obj.optString("categoryName"));
                noticeBoardDetailData.setSubCategoryName(obj.optString("subCategoryName"));
                noticeBoardDetailData.setTitle(obj.optString("title"));
                noticeBoardDetailData.setShortDescription(obj.optString("shortDescription"));
                noticeBoardDetailData.setContentType(Utils.parseInt(obj.optString("contentType"),0));
                // isDownloadable falls back to "0" twice, as the optString default and as the
                // parseString default; the PDF fragment shows its download button only for "1".
                noticeBoardDetailData.setIsDownloadable(Utils.parseString(obj.optString("isDownloadable","0"),"0"));

                JSONArray uploadItems = obj.optJSONArray("uploadItems");
                // An absent or empty uploadItems array leaves the upload list unset on the model,
                // while the PDF fragment reads item 0 of that list.
                if (uploadItems != null && uploadItems.length() != 0) {
                    ArrayList<NoticeBoardUploadItems> noticeBoardUploadItemsDataArrayList = new ArrayList<>();
                    // Items keep the server's order, which matters because the fragment acts on
                    // index 0 only.
                    for (int i = 0; i < uploadItems.length(); i++) {
                        JSONObject jsonObject = uploadItems.getJSONObject(i);
                        NoticeBoardUploadItems noticeBoardUploadItems = new NoticeBoardUploadItems();
                        noticeBoardUploadItems.setFlow(Utils.parseInt(jsonObject.optString("flow"),0));
                        noticeBoardUploadItems.setTitle(jsonObject.optString("title"));
                        noticeBoardUploadItems.setUrl(jsonObject.optString("url"));
                        noticeBoardUploadItems.setUploadId(jsonObject.optString("uploadId"));
                        // uploadFileName here and fileName in parseUploadDetail fill the same
                        // setter.
                        noticeBoardUploadItems.setUploadfileName(jsonObject.optString("uploadFileName"));
                        noticeBoardUploadItemsDataArrayList.add(noticeBoardUploadItems);
                    }
                    noticeBoardDetailData.setNoticeBoardUploadItemsDataArrayList(noticeBoardUploadItemsDataArrayList);
                }
                appData.setData(noticeBoardDetailData);
            } else {
                // A success reply with no data object is reported as error code 4 with the message
                // No Data Found, so the AppData carries an error instead of a model.
                appData.setErrorCode(4);
                appData.setErrorMessage("No Data Found");
            }
        } else {
            obj = jObj.getJSONObject("error");
            appData.setErrorCode(obj.getInt("code"));
            appData.setErrorMessage(obj.getString("message"));
        }
        return appData;
    }

    /**
     * Reads an upload-detail reply into a NoticeBoardUploadItems: filePath goes into url, fileName
     * into the upload file name and ext into ext, which the fragment joins as name.ext for the
     * download service. A missing data object gives the same error code 4 as parseNoticeDetail.
     */
    private AppData parseUploadDetail(String response) throws org.json.JSONException {
        JSONObject jObj = new JSONObject(response);
        org.json.JSONObject obj = null;
        AppData appData = new AppData();

        if (jObj.has("status") && (jObj.getInt("status") == 1)) {
            obj = jObj.optJSONObject("data");
            if (obj != null) {
                NoticeBoardUploadItems model = new NoticeBoardUploadItems();
                model.setUrl(obj.optString("filePath"));
                model.setUploadfileName(obj.optString("fileName"));
                model.setExt(obj.optString("ext"));
                appData.setData(model);
            } else {
                appData.setErrorCode(4);
                appData.setErrorMessage("No Data Found");
            }
        } else {
            obj = jObj.getJSONObject("error");
            appData.setErrorCode(obj.getInt("code"));
            appData.setErrorMessage(obj.getString("message"));
        }
        return appData;
    }

    /**
     * Builds one NoticeBoardData per category entry with its category id, subcategory id and name.
     * A success reply whose data has no categories key still yields an empty list, while a missing
     * data object throws because getJSONObject is strict.
     */
    private AppData parseNoticeBoardCategoryApiResponse(String response) throws org.json.JSONException {
        JSONObject jObj = new JSONObject(response);
        org.json.JSONObject obj = null;
        JSONArray array= null;

        AppData appData = new AppData();
        ArrayList<NoticeBoardData> categoryList = new ArrayList<>();

        if (jObj.has("status") && (jObj.getInt("status") == 1)) {
            obj = jObj.getJSONObject("data");
            if(obj.has("categories")){
                array = obj.getJSONArray("categories");
                for(int i = 0; i < array.length();i++){
                    JSONObject jsonObject = array.getJSONObject(i);
                    NoticeBoardData noticeBoardData = new NoticeBoardData();
                    noticeBoardData.setCategoryId(jsonObject.getString("categoryId"));
                    noticeBoardData.setSubcategoryId(jsonObject.getString("subCategoryId"));
                    noticeBoardData.setCategoryName(jsonObject.getString("categoryName"));
                    categoryList.add(noticeBoardData);
                }
            }
            appData.setData(categoryList);
        } else {
            obj = jObj.getJSONObject("error");
            appData.setErrorCode(obj.getInt("code"));
            appData.setErrorMessage(obj.getString("message"));
        }
        return appData;
    }

    /**
     * Reads only the first category in the reply and returns its subcategories, each holding its
     * own notice list. For example, categories [{subCategories:[A,B]}] gives two entries, A and B,
     * each with the notices from its noticeboardList; an empty categories array gives an empty
     * list.
     */
    private AppData parseNoticeBoardSubCategoryApiResponse(String response) throws org.json.JSONException {
        JSONObject jObj = new JSONObject(response);
        org.json.JSONObject obj = null;
        JSONArray array= null;

        AppData appData = new AppData();
        ArrayList<NoticeBoardData> subCategoryList = new ArrayList<>();

        if (jObj.has("status") && (jObj.getInt("status") == 1)) {
            obj = jObj.getJSONObject("data");
            if(obj.has("categories")){
                array = obj.getJSONArray("categories");
                // Any later categories in the array are ignored.
                if(array != null && array.length()>0){
                    JSONArray subCategoryArray = array.getJSONObject(0).getJSONArray("subCategories");
                    for(int i = 0; i < subCategoryArray.length();i++){
                        HashMap<String, NoticeBoardData> subCategoryMap = new HashMap<>();
                        JSONObject jsonObject = subCategoryArray.getJSONObject(i);
                        NoticeBoardData noticeBoardData = new NoticeBoardData();
                        noticeBoardData.setSubcategoryId(jsonObject.getString("id"));
                        noticeBoardData.setSubCategoryName(jsonObject.getString("name"));

                        ArrayList<NoticeBoardData> noticeBoardDataArrayList = new ArrayList<>();
                        JSONArray noticeBoardList = jsonObject.getJSONArray("noticeboardList");
                        for(int k = 0 ; k < noticeBoardList.length();k++){
                            JSONObject noticeBoardListItems = noticeBoardList.getJSONObject(k);
                            NoticeBoardData noticeBoardModelDataList = new NoticeBoardData();
                            noticeBoardModelDataList.setId(noticeBoardListItems.getString("id"));
                            noticeBoardModelDataList.setNoticeTitle(noticeBoardListItems.getString("title"));
                            noticeBoardModelDataList.setIsDownloadable(noticeBoardListItems.getString("isDownloadable"));
                            // contentType and created arrive as strings and are parsed with 0 as
                            // the fallback, created as a long.
                            noticeBoardModelDataList.setContentType(Utils.parseInt(noticeBoardListItems.getString("contentType"),0));
                            noticeBoardModelDataList.setCreated(Utils.parseLong(noticeBoardListItems.getString("created"),0));
                            noticeBoardModelDataList.setSubjectId(noticeBoardListItems.getString("subjectId"));
                            noticeBoardDataArrayList.add(noticeBoardModelDataList);
                        }
                        noticeBoardData.setNoticeList(noticeBoardDataArrayList);
                        subCategoryList.add(noticeBoardData);
                    }
                }
            }
            appData.setData(subCategoryList);
        } else {
            obj = jObj.getJSONObject("error");
            appData.setErrorCode(obj.getInt("code"));
            appData.setErrorMessage(obj.getString("message"));
        }
        return appData;
    }

    /**
     * Flat list of recent notices; unlike the entries from the category readers, each one also
     * carries its category and subcategory names, flow and content id.
     */
    private AppData parseRecentNoticeBoardApiResponse(String response) throws org.json.JSONException{
        JSONObject jObj = new JSONObject(response);
        org.json.JSONObject obj = null;
        JSONArray array= null;

        AppData appData = new AppData();
        ArrayList<NoticeBoardData> recentNoticeBoardList = new ArrayList<>();

        if (jObj.has("status") && (jObj.getInt("status") == 1)) {
            obj = jObj.getJSONObject("data");
            if(obj.has("notices")){
                array = obj.getJSONArray("notices");
               // Every listed key must be present in each notice, since getString throws on a
               // missing key and one bad entry fails the whole list.
               for (int i = 0 ; i < array.length();i++){
                   JSONObject jsonObject = array.getJSONObject(i);
                    NoticeBoardData recentDataModel = new NoticeBoardData();
                    recentDataModel.setId(jsonObject.getString("id"));
                    recentDataModel.setNoticeTitle(jsonObject.getString("title"));
                    recentDataModel.setFlow(jsonObject.getString("flow"));
                    recentDataModel.setContentId(jsonObject.getString("contentId"));
                    recentDataModel.setCategoryId(jsonObject.getString("categoryId"));
                    recentDataModel.setSubcategoryId(jsonObject.getString("subCategoryId"));
                    recentDataModel.setCategoryName(jsonObject.getString("categoryName"));
                    recentDataModel.setSubCategoryName(jsonObject.getString("subCetegoryName"));
                    recentDataModel.setContentType(Utils.parseInt(jsonObject.getString("contentType"), 0));
                    recentDataModel.setIsDownloadable(jsonObject.getString("isDownloadable"));
                    recentDataModel.setSubjectId(jsonObject.getString("subjectId"));
                    recentDataModel.setCreated(Utils.parseLong(jsonObject.getString("created"),0));
                    recentNoticeBoardList.add(recentDataModel);
                }
            }
            appData.setData(recentNoticeBoardList);
        } else {
            obj = jObj.getJSONObject("error");
            appData.setErrorCode(obj.getInt("code"));
            appData.setErrorMessage(obj.getString("message"));
        }
        return appData;
    }

    /**
     * Goes straight to categories[0].subCategories[0].noticeboardList, so only that one notice
     * list is read, and an empty categories or subCategories array throws JSONException.
     */
    private AppData parseCatSubCatNoticeListResponse(String response) throws org.json.JSONException{
        JSONObject jObj = new JSONObject(response);
        org.json.JSONObject obj = null;
        JSONArray array= null;
        AppData appData = new AppData();

        if (jObj.has("status") && (jObj.getInt("status") == 1)) {
            obj = jObj.getJSONObject("data");
            // When the data object has no categories key, nothing is set, and the AppData carries
            // neither a list nor an error code.
            if(obj.has("categories")){
                array = obj.getJSONArray("categories").getJSONObject(0).getJSONArray("subCategories").getJSONObject(0).getJSONArray("noticeboardList");
                ArrayList<NoticeBoardData> catSubCatWiseList = new ArrayList<>();
                for (int i = 0; i < array.length();i++){
                    JSONObject jsonObject = array.getJSONObject(i);
                    NoticeBoardData noticeBoardCatSubCatModel = new NoticeBoardData();
                    noticeBoardCatSubCatModel.setId(jsonObject.getString("id"));
                    noticeBoardCatSubCatModel.setNoticeTitle(jsonObject.getString("title"));
                    noticeBoardCatSubCatModel.setIsDownloadable(jsonObject.getString("isDownloadable"));
                    noticeBoardCatSubCatModel.setContentType(Utils.parseInt(jsonObject.getString("contentType"), 0));
                    // The created value is parsed as a long with 0 as the fallback, as in the
                    // other list readers.
                    noticeBoardCatSubCatModel.setCreated(Utils.parseLong(jsonObject.getString("created"),0));
                    noticeBoardCatSubCatModel.setSubjectId(jsonObject.getString("subjectId"));
                    catSubCatWiseList.add(noticeBoardCatSubCatModel);
                }
                appData.setData(catSubCatWiseList);
            }
        } else {
            obj = jObj.getJSONObject("error");
            appData.setErrorCode(obj.getInt("code"));
            appData.setErrorMessage(obj.getString("message"));
        }
        return appData;
    }
}
