/*
 * Serves app data requests from content stored on the device instead of the network. A caller
 * first stores a request tag, parser and callbacks on the shared singleton. isDataAvailable then
 * checks for mapped products, checks the tag against a whitelist and validates the user. It then
 * maps the tag to a decoder that returns a file path, a JSON string built in memory, a marker
 * equal to the tag, or null. getData and getDBData run an AsyncTask on such a result, turn it into
 * response text, parse it with the stored ApiParser and hand the AppData to the listener on the
 * main thread. The tag, callbacks, cached purchase detail and temp directories all live in the one
 * lazily created instance, so the tag must be set before each lookup.
 */
package com.quavodor.school.modules.mnOffline.model.manager;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.Response;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.CUtils;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.ParsingExceptionCallback;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.BordGradeCourseMap;
import com.quavodor.school.modules.account.model.data.CourseData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.model.manager.TestManager;
import com.quavodor.school.modules.mnOffline.model.data.PurchaseDetailData;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineManager extends Manager {

    /**
     * Log tag passed to MLog.d by the decoders.
     */
    private String TAG = "OfflineManager";
    /**
     * Holds the single shared instance; volatile so the double-checked locking in getInstance
     * shows a fully built object to other threads.
     */
    private static volatile OfflineManager instance;
    /**
     * Selects the branch in isValidOffineUrl and decodeUrl and is copied into each loader task
     * when that task is created. It must be non-null before isDataAvailable runs, because
     * switching on a null String throws NullPointerException.
     */
    private java.lang.String requestTag;
    /**
     * Receives parsed results from both loader tasks; each setParams call replaces it for every
     * caller of the singleton.
     */
    private com.android.volley.Response.Listener<AppData> responseOk;
    private ApiParser apiParser;
    private ParsingExceptionCallback parsingExceptionCallback;
    /**
     * Filled lazily by getPurchaseDetailData; its getAlohaKey value is passed to dF by the
     * loaders, decodeSubjectApiUrl, decodeChapterListApiUrl and initCrypto.
     */
    private PurchaseDetailData purchaseDetailData;
    /**
     * Cached by getTempDir and getTempPdfDir on first use; an empty value is treated like null and
     * recomputed.
     */
    private String tempDir, tempPdfDir;

    private static final boolean BY_PASS_USER_ID_CHECK = false;

    public interface ProductType {

        int TABLET_OFFLINE = 1;
        int SDCARD_OFFLINE = 2;
    }

    private interface ContentType {

        String STUDY_MATERIAL = "study_material";
        String STUDY_MATERIAL_VIDEO = "video";
        String STUDY_MATERIAL_TOPIC_TEST = "question";
        String REVISION_NOTES = "revision_notes";
    }

    /**
     * Replaces only the tag. The parser, listener and callback from the last setParams call stay
     * in place, and tasks already created keep the tag they copied.
     */
    public void setRequestTag(String tag) {
        this.requestTag = tag;
    }

    /**
     * Stores the listener, parser, tag and callback on the singleton, overwriting whatever an
     * earlier caller set. Loader tasks created after this call pick up the new values; tasks
     * already running keep the old ones.
     */
    public void setParams(String url, com.android.volley.Response.Listener<AppData> responseOk, Response.ErrorListener responseException,
            ApiParser apiParser, String requestTag, ParsingExceptionCallback parsingExceptionCallback) {

        this.responseOk = responseOk;
        this.apiParser = apiParser;
        this.requestTag = requestTag;
        this.parsingExceptionCallback = parsingExceptionCallback;
    }

    /**
     * Returns true only when userId is non-empty, is not "-1", and, after mnMdN is applied, equals
     * the id FileManager reports. If FileManager has no id, the result is false and no error is
     * recorded. A present but different id also records an offline error. Example: "" or "-1"
     * returns false before mnMdN is called.
     */
    public static boolean isThisValidUser(String userId) {

        if (!TextUtils.isEmpty(userId) && !userId.equals("-1")) {
            // Reassigns the parameter, so setOfflineError below receives the transformed id rather
            // than the caller's value.
            userId = CUtils.getInstance().mnMdN(userId);

            // The stored id is compared with the transformed caller id, so both must be in the
            // same form for a match.
            String curentUserId = FileManager.getInstance().getUserId();
            if (curentUserId != null) {

                if (curentUserId.equals(userId)) {
                    // user id matches      
                    return true;

                } else {
                    // user id does not match
                    setOfflineError(userId);

                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Scans the offline root directory. For each subdirectory whose board/grade product key file
     * yields a non-empty value from extractUserMd5, it appends "#" plus the directory name.
     * Example: matching directories "p" and "q" build "#p#q", reported as "501#p#q" with code 501.
     * If nothing matches, no error is reported.
     */
    private static void setOfflineError(String userId) {
        String errorMessage = "";
        File dir = new File(FileManager.getInstance().getRootDir().getPath());
        File[] childs = dir.listFiles();
        // A missing or unreadable root makes listFiles return null, and an empty root gives a
        // zero-length array; both leave without reporting.
        if (childs == null || childs.length == 0) {
            //root dir doesnot exist
            return;
        }

        for (File child : childs) {
            if (child.isDirectory()) {
                String childDirPath = child.getName();
                // Directory names must have at least five underscore-separated tokens, with
                // integers at indexes 2 and 4; otherwise the indexing or parseInt throws and the
                // scan stops. Example: "a_b_7_c_12" gives boardId 7 and gradeId 12.
                String[] childDirPathTokens = childDirPath.split("_");
                int gradeId = Integer.parseInt(childDirPathTokens[4]);
                int boardId = Integer.parseInt(childDirPathTokens[2]);
                String boardGradeDirPath = FileManager.getInstance().getBoardGradeDirPath(boardId, gradeId);

                // A null path from getBoardGradeDirPath skips this directory without error.
                if (boardGradeDirPath != null) {
                    // Each board/grade directory is checked for its own product activation key
                    // file.
                    File productFile = new File(boardGradeDirPath + java.io.File.separator + FileManager.FileType.PRODUCT_ACTIVATION_KEY_FILE);
                    if (!TextUtils.isEmpty(productFile.getPath()) && productFile.exists()) {

                        String productData = FileManager.getInstance().readFile(productFile.getPath());
                        // Newlines are removed and outer whitespace trimmed before extraction, so
                        // a value split across lines is read as one string.
                        productData = productData.replace("\n", "").trim();
                        String activationKey = FileManager.getInstance().extractUserMd5(productData);
                        if (!TextUtils.isEmpty(activationKey)) {
                            errorMessage += "#" + childDirPath;
                        }
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(errorMessage)) {
            // Prefixing the numeric code turns "#p" into "501#p", matching the code passed
            // alongside it.
            errorMessage = 501 + errorMessage;
            OfflineUtils.setOfflineError(501, errorMessage);
        }
    }

    /**
     * Double-checked locking: the first check without the lock keeps later calls cheap. The second
     * check inside the lock stops two threads that both saw null from creating two instances.
     */
    public static OfflineManager getInstance() {

        if (instance == null) {
            synchronized (OfflineManager.class) {
                if (instance == null) {

                    instance = new OfflineManager();
                }
            }
        }
        return instance;
    }

    /**
     * Works as a whitelist keyed on the current requestTag rather than on the URL. Listed tags are
     * accepted outright, and every unlisted tag is rejected. "chapter_call_tagSS" is accepted only
     * when UrlResolver finds textbook data for the URL among the mapped products; that is the only
     * case that reads urlRequest.
     */
    private boolean isValidOffineUrl(String urlRequest, List<BordGradeCourseMap> mappedProductList) {

        MLog.d(TAG, "requestTag->\t" + requestTag);

        switch (requestTag) {
            case "board_paper_data":
            case "ncert_solutions_content_request":
            case "SDCARD_SUBJECTS_CALL":
            case "JUNIOR_SUBJECT_STATS":
            case "JUNIOR_SUBJECT_SLO_STATS":
            case "get_activities":
            case "req_tag_get_junior_worksheet":
            case "get_flash_videos":
            case "get_videos_req_tag":
            case "get_videos":
            case "QUESTION_LISTING":
            case "TOPIC_WISE_REPORT_TAG":
            case "get_attempt_history":
            case "request_tag_get_single_o_test_stats":
            case "get_o_test_stats_tag":
            case "get_test_stats_for_report_tag":
            case "req_practice_test_report":
            case "get_videos_ncert":
            case "req_tag_get_already_attempted_questions":
            case "REQUEST_TAG_GET_TIMEREPORT":
            case "textbook_solutions_content_request":
            case "fetch_slos_puzzles":
            case "ALL_QUESTIONS_IN_CHAPTER":
            case "fetch_chapter_video":
            case "fetch_rev_notes_data":
            case "req_tag_get_practice_questions":
            case "req_tag_save_practice_test":
            case "req_tag_generate_practice_test":
            case "req_tag_pause_practice_test":
            case "get_test_list_tag":
            case "get_o_test_list_tag":
            case "request_tag_get_o_test_instructions":
            case "get_test_instructions_tag":
            case "request_tag_get_o_test_questions":
            case "get_test_questions_tag":
            case "finish_descriptive_test_tag":
            case "request_tag_save_o_test_questions":
            case "request_tag_finish_o_mcq_test":
            case "request_tag_start_o_test":
            case "get_test_proceed_tag":
            case "save_test_tag":
            case "get_test_stats_of_attempt_tag":
            case "get_test_stats_tag":
            case "get_test_stats_content_tag":
            case "study_material_content_request":
            case "topic_test":

                return true;

            case "chapter_call_tagSS":

                // A fresh UrlResolver is made per check; the answer depends on both the URL and
                // the product list passed in from isDataAvailable.
                return new UrlResolver().isTextbookDataAvailable(urlRequest, mappedProductList);

        }
        return false;
    }

    /**
     * Runs four gates in order: a non-empty mapped product list, a whitelisted tag, a validated
     * user, then the tag's decoder. Any failed gate returns null. A non-null result may be a file
     * path, an in-memory JSON string or a marker equal to the tag, so callers must know which form
     * their tag produces.
     */
    public String isDataAvailable(String urlRequest) {
        
        // The list is read here for the gate; each decoder reads it again itself, so a product
        // change between the two reads gives the decoder a different list.
        List<BordGradeCourseMap> mappedProductList = new ProductManager().getMappedProductList();
        
        if (mappedProductList == null || mappedProductList.isEmpty()) {
            return null;
        }       

        if (!isValidOffineUrl(urlRequest,mappedProductList)) {
            return null;
        }
        
        // User validation comes after the cheaper checks, so requests with no products or an
        // unlisted tag never reach it.
        Boolean isValidUser = OfflineUtils.validateUser();
        if (!isValidUser) {
            return null;
        }

        return decodeUrl(urlRequest);
    }

    /**
     * Maps requestTag to the decoder for that kind of request; a tag without a case falls to
     * default and returns null.
     */
    private String decodeUrl(String urlRequest) {

        MLog.d(TAG, "requestTag->\t" + requestTag);
        switch (requestTag) {

            case "req_tag_get_junior_worksheet":
                return decodeWorksheetUrl(urlRequest);

            case "get_activities":    
            case "get_flash_videos":
                return decodeHtml5VideoUrl(urlRequest);

            case "SDCARD_SUBJECTS_CALL":
                // Returned as a marker, not a path. With data version 2 or above, DataLoaderTask
                // recognises this tag and builds the subject listing through decodeListingApiUrl.
                return "SDCARD_SUBJECTS_CALL";

            case "get_videos_ncert":
                return decodeNcertVideoUrl(urlRequest);

            case "QUESTION_LISTING":
            case "ALL_QUESTIONS_IN_CHAPTER":
            case "ncert_solutions_content_request":
            case "textbook_solutions_content_request":
                return decodeNcertApiUrl(urlRequest);
            
            case "fetch_chapter_video":
                return decodeChapterVideoUrl(urlRequest);

            case "fetch_slos_puzzles":
                return decodePuzzleUrl(urlRequest);
                
            case "fetch_rev_notes_data":
                return decodeRevisionNoteslUrl(urlRequest);

            case "JUNIOR_SUBJECT_STATS":
                return new UrlResolver().decodeGradeStats(urlRequest);

            case "JUNIOR_SUBJECT_SLO_STATS":
                return new UrlResolver().decodeSubjectSloStats(urlRequest);

            case "get_videos":
                return decodeStudyVideoUrl(urlRequest);

            case "topic_test":

                return decodeStudyMaterialTopicTesttUrl(urlRequest);

            case "req_practice_test_report":

                return new UrlResolver().getTestReport(urlRequest);
            case "get_attempt_history":
            case "REQUEST_TAG_GET_TIMEREPORT":
                return decodeAttemptHistoryTestStats(urlRequest);
            case "request_tag_get_single_o_test_stats":
                return decodeSingleTestStats(urlRequest);
            case "finish_descriptive_test_tag":
            case "save_test_tag":
            case "request_tag_save_o_test_questions":    
            case "request_tag_finish_o_mcq_test":
                // These four tags share one result, the JSON string from
                // TestManager.generateSaveTestJson, once the user and feature checks pass.
                return decodeSaveTest(urlRequest);
            case "get_test_stats_of_attempt_tag":
            case "get_test_stats_tag":
            case "get_o_test_stats_tag":
            case "get_test_stats_for_report_tag":
            case "get_test_stats_content_tag":
            return decodeTestStats(urlRequest);
            case "study_material_content_request":
                return decodeStudyMaterialUrl(urlRequest);
            case "chapter_call_tagSS":
                // Marker result. With data version 2 or above, DataLoaderTask rebuilds the chapter
                // list through decodeChapterListApiUrl instead of reading a file.
                return "chapter_call_tagSS";
            case "board_paper_data":
                
                return decodeBoardPaperDataUrl(urlRequest);
            case "req_tag_get_already_attempted_questions":
                return new UrlResolver().getAlredyAttemptedQuestions(urlRequest);
            case "req_tag_generate_practice_test":
                return new UrlResolver().decodegenerateTest(urlRequest);
            case "req_tag_get_practice_questions":
                return new UrlResolver().decodeJuniorPTestQuestions(urlRequest, true, false);

            case "req_tag_save_practice_test" :
            case "req_tag_pause_practice_test":
                return new UrlResolver().decodeSaveTest(urlRequest);
            case "get_test_list_tag":
            case "get_o_test_list_tag":
            case "request_tag_get_o_test_instructions":
            case "get_test_instructions_tag":
                return decodeChapterTestListUrl(urlRequest);


            case "request_tag_start_o_test":
            case "get_test_proceed_tag":    
                return decodeTestProceed(urlRequest);
            case "get_test_questions_tag":
            case "request_tag_get_o_test_questions" :    
                // Routes through the public decodeTestQuestions with bitmap scaling allowed and
                // writing not allowed.
                return decodeTestQuestions(urlRequest, true, false);
            default:
                return null;

        }
    }

    /**
     * Resolves against the profile's board and grade only, not the mapped products, and returns
     * FileManager's result without checking that the file exists.
     */
    private String decodeWorksheetUrl(String urlRequest) {
        Uri uri = Uri.parse(urlRequest);
        int subjectId = Utils.parseInt(uri.getQueryParameter("subjectId"), -1);
        int textbookId = Utils.parseInt(uri.getQueryParameter("textbook_id"), -1);
        int chapterId = Utils.parseInt(uri.getQueryParameter("CHAPTER_ID"), -1);
        int slo = Utils.parseInt(uri.getQueryParameter("topic_id"), -1);

        // A missing subject or textbook id defaults to -1 and fails here. A value of 0 passes,
        // unlike the <= 0 checks in decodeHtml5VideoUrl and decodeStudyMaterialUrl.
        if(subjectId<0 || textbookId<0 || textbookId<0 || textbookId<0){
            return null;
        }
        
        int boardId = QuavodorApplication.getInstance().getNewProfileData().getBoardId();
        int gradeId = QuavodorApplication.getInstance().getNewProfileData().getGradeId();
        return FileManager.getInstance().getWorksheet(boardId, gradeId, subjectId, textbookId, chapterId, slo);
    }

    /**
     * All four ids must be positive. The full URL is also handed to FileManager with each mapped
     * board and grade, and the first path that exists on disk wins. The order of mapped products
     * therefore sets priority when several hold the same chapter.
     */
    private String decodeHtml5VideoUrl(String urlRequest) {
        Uri uri = Uri.parse(urlRequest);
        int subjectId = Utils.parseInt(uri.getQueryParameter("subjectId"), -1);
        int textbookId = Utils.parseInt(uri.getQueryParameter("textbook_id"), -1);
        int chapterId = Utils.parseInt(uri.getQueryParameter("CHAPTER_ID"), -1);
        int slo = Utils.parseInt(uri.getQueryParameter("topic_id"), -1);

        if(subjectId<=0 || textbookId<=0 || chapterId<=0 || slo<=0){
            return null;
        }
        List<BordGradeCourseMap> mappedProductList = new ProductManager().getMappedProductList();

        for (BordGradeCourseMap bgcm : mappedProductList) {
            
            String path = FileManager.getInstance().getHtml5VideoJsonFilePath(urlRequest, bgcm.getBoardId(), bgcm.getGradeId(), subjectId, textbookId, chapterId, slo);
            if (!TextUtils.isEmpty(path)) {
                File dir = new File(path);
                if (dir.exists()) {
                    return path;
                }
            }
        }

        return null;

    }

    /**
     * Needs only positive subject, textbook and chapter ids. The trailing true passed to
     * getNcertSolutionJsonFilePath separates this lookup from decodeNcertApiUrl, which passes
     * false.
     */
    private String decodeNcertVideoUrl(String urlRequest) {
        Uri uri = Uri.parse(urlRequest);
        int subjectId = Utils.parseInt(uri.getQueryParameter("subjectId"), -1);
        int textbookId = Utils.parseInt(uri.getQueryParameter("textbook_id"), -1);
        int chapterId = Utils.parseInt(uri.getQueryParameter("CHAPTER_ID"), -1);
        
        if(subjectId<=0 || textbookId<=0 || chapterId<=0){
            return null;
        }
        
        List<BordGradeCourseMap> mappedProductList = new ProductManager().getMappedProductList();
        // Starts empty, so a search with no hit is returned as null by the isEmpty check below.
        String path = "";

        for (BordGradeCourseMap bgcm : mappedProductList) {
            String filePath = FileManager.getInstance().getNcertSolutionJsonFilePath(bgcm.getBoardId(), bgcm.getGradeId(), subjectId, textbookId, chapterId, true);
            if (!TextUtils.isEmpty(filePath)) {
                File dir = new File(filePath);
                if (dir.exists()) {
                    path = filePath;
                    break;
                }
            }
        }

        if(path != null){
            if(TextUtils.isEmpty(path)){
                return null;
            }
            return path;
        }else{
            parsingExceptionCallback.onException();

        }
        return null;
    }

    /**
     * Each id is clamped: a missing, unparsable or non-positive value becomes 0, so only subjectId
     * is required. Example: a URL without topic_id parses to -1, and the ternary turns it into
     * videoId 0 before the lookup.
     */
    private String decodeStudyVideoUrl(String urlRequest) {
        Uri uri = Uri.parse(urlRequest);
        int subjectId = Utils.parseInt(uri.getQueryParameter("subjectId"), -1) > 0 ? 
                Utils.parseInt(uri.getQueryParameter("subjectId"), -1) :0;
        int textbookId = Utils.parseInt(uri.getQueryParameter("textbook_id"), -1) > 0 ? 
                Utils.parseInt(uri.getQueryParameter("textbook_id"), -1): 0;
        int chapterId = Utils.parseInt(uri.getQueryParameter("CHAPTER_ID"), -1)>0?
                Utils.parseInt(uri.getQueryParameter("CHAPTER_ID"), -1) :0;
        int videoId = Utils.parseInt(uri.getQueryParameter("topic_id"), -1)>0?
                Utils.parseInt(uri.getQueryParameter("topic_id"), -1):0;

        if(subjectId<=0){
            return null;
        }
        List<BordGradeCourseMap> mappedProductList = new ProductManager().getMappedProductList();
        String path = "";

        if ("".equals("3,5")) {
            for (BordGradeCourseMap bgcm : mappedProductList) {
                String filePath = FileManager.getInstance().getTestSampleQuestionsJsonFilePath(bgcm.getBoardId(), bgcm.getGradeId(), subjectId, 0, false, true);
                if (!TextUtils.isEmpty(filePath)) {
                    File dir = new File(filePath);
                    if (dir.exists()) {
                        path = filePath;
                        break;
                    }
                }
            }
        }else if("".equals("1")){
            for (BordGradeCourseMap bgcm : mappedProductList) {
                String filePath = FileManager.getInstance().getChapterTestQuestionsJsonFilePath(bgcm.getBoardId(), bgcm.getGradeId(), subjectId, textbookId, chapterId, 0, false, true);
                if (!TextUtils.isEmpty(filePath)) {
                    File dir = new File(filePath);
                    if (dir.exists()) {
                        path = filePath;
                        break;
                    }
                }
            }
        }
        else {
            // Searches the mapped products in order for an existing study-material video JSON
            // built from the clamped ids; the first match ends the loop.
            for (BordGradeCourseMap bgcm : mappedProductList) {
                String filePath = FileManager.getInstance().getStudyMaterialVideoJsonFilePath(bgcm.getBoardId(), bgcm.getGradeId(), subjectId, textbookId, chapterId, videoId);
                if (!TextUtils.isEmpty(filePath)) {
                    File dir = new File(filePath);
                    if (dir.exists()) {
                        path = filePath;
                        break;
                    }
                }
            }
        }
        if(path != null){
            if(TextUtils.isEmpty(path)){
                return null;
            }
            return path;
        }else{
            parsingExceptionCallback.onException();

        }        
        return null;
    }

    /**
     * Same clamping as decodeStudyVideoUrl: textbook and chapter may be 0 and are still passed to
     * getChapterVideoJsonFilePath, while subject must be positive.
     */
    private String decodeChapterVideoUrl(String urlRequest) {
        Uri uri = Uri.parse(urlRequest);
        int subjectId = Utils.parseInt(uri.getQueryParameter("subjectId"), -1) > 0 ? 
                Utils.parseInt(uri.getQueryParameter("subjectId"), -1) :0;
        int textbookId = Utils.parseInt(uri.getQueryParameter("textbook_id"), -1)>0 ?
                Utils.parseInt(uri.getQueryParameter("textbook_id"), -1) :0;
        int chapterId = Utils.parseInt(uri.getQueryParameter("CHAPTER_ID"), -1)>0 ?
                Utils.parseInt(uri.getQueryParameter("CHAPTER_ID"), -1): 0;

        if (subjectId <= 0) {
            return null;
        }
        List<BordGradeCourseMap> mappedProductList = new ProductManager().getMappedProductList();
        String path = "";
        for (BordGradeCourseMap bgcm : mappedProductList) {
            String filePath = FileManager.getInstance().getChapterVideoJsonFilePath(bgcm.getBoardId(), bgcm.getGradeId(), subjectId, textbookId, chapterId);
            if (!TextUtils.isEmpty(filePath)) {
                File dir = new File(filePath);
                if (dir.exists()) {
                    path = filePath;
                    break;
                }
            }
        }
        if(path != null){
            if(TextUtils.isEmpty(path)){
                return null;
            }
            return path;
        }else{
            parsingExceptionCallback.onException();

        }
        return null;
    }

    /**
     * Clamps the ids to 0 and then rejects any 0, so all three must be positive. Returns the first
     * existing puzzle JSON across the mapped products, else null.
     */
    private String decodePuzzleUrl(String urlRequest) {
        Uri uri = Uri.parse(urlRequest);
        int subjectId = Utils.parseInt(uri.getQueryParameter("subjectId"), -1) > 0 ? 
                Utils.parseInt(uri.getQueryParameter("subjectId"), -1) :0;
        int textbookId = Utils.parseInt(uri.getQueryParameter("textbook_id"), -1)>0 ?
                Utils.parseInt(uri.getQueryParameter("textbook_id"), -1) :0;
        int chapterId = Utils.parseInt(uri.getQueryParameter("CHAPTER_ID"), -1)>0 ?
                Utils.parseInt(uri.getQueryParameter("CHAPTER_ID"), -1): 0;

        if (subjectId <= 0 || textbookId <=0 || chapterId <=0) {
            return null;
        }
        List<BordGradeCourseMap> mappedProductList = new ProductManager().getMappedProductList();
        for (BordGradeCourseMap bgcm : mappedProductList) {
            String path = FileManager.getInstance().getPuzzleJsonFilePath(bgcm.getBoardId(), bgcm.getGradeId(), subjectId, textbookId, chapterId);
            if (!TextUtils.isEmpty(path)) {
                File dir = new File(path);
                if (dir.exists()) {
                    return path;
                }
            }
        }
        return null;
    }

    /**
     * Same id rules as decodePuzzleUrl, applied to revision-notes JSON files.
     */
    private String decodeRevisionNoteslUrl(String urlRequest) {
        Uri uri = Uri.parse(urlRequest);
        int subjectId = Utils.parseInt(uri.getQueryParameter("subjectId"), -1) > 0 ? 
                Utils.parseInt(uri.getQueryParameter("subjectId"), -1) :0;
        int textbookId = Utils.parseInt(uri.getQueryParameter("textbook_id"), -1)>0 ?
                Utils.parseInt(uri.getQueryParameter("textbook_id"), -1) :0;
        int chapterId = Utils.parseInt(uri.getQueryParameter("CHAPTER_ID"), -1)>0 ?
                Utils.parseInt(uri.getQueryParameter("CHAPTER_ID"), -1): 0;

        if (subjectId <= 0 || textbookId <=0 || chapterId <=0) {
            return null;
        }
        List<BordGradeCourseMap> mappedProductList = new ProductManager().getMappedProductList();
        for (BordGradeCourseMap bgcm : mappedProductList) {
            String path = FileManager.getInstance().getRevisionNotesJsonFilePath(bgcm.getBoardId(), bgcm.getGradeId(), subjectId, textbookId, chapterId);
            if (!TextUtils.isEmpty(path)) {
                File dir = new File(path);
                if (dir.exists()) {
                    return path;
                }
            }
        }
        return null;
    }

    /**
     * Public, so a URL can be passed here directly without the tag and user gates of
     * isDataAvailable. All four ids must be positive, and the first existing topic-test JSON among
     * the mapped products is returned.
     */
    public String decodeStudyMaterialTopicTesttUrl(String urlRequest) {
        Uri uri = Uri.parse(urlRequest);
        int subjectId = Utils.parseInt(uri.getQueryParameter("subjectId"), -1);
        int textbookId = Utils.parseInt(uri.getQueryParameter("textbook_id"), -1);
        int chapterId = Utils.parseInt(uri.getQueryParameter("CHAPTER_ID"), -1);
        int topicId = Utils.parseInt(uri.getQueryParameter("topic_id"), -1);

        if (subjectId <= 0 || textbookId <= 0 || chapterId <= 0 || topicId <= 0) {
            return null;
        }
        List<BordGradeCourseMap> mappedProductList = new ProductManager().getMappedProductList();

        for (BordGradeCourseMap bgcm : mappedProductList) {
            String path = FileManager.getInstance().getStudyMaterialTopicTestJsonFilePath(bgcm.getBoardId(), bgcm.getGradeId(), subjectId, textbookId, chapterId, topicId);
            if (!TextUtils.isEmpty(path)) {
                File dir = new File(path);
                if (dir.exists()) {
                    return path;
                }
            }
        }

        return null;

    }

    /**
     * Requires positive subject, textbook, chapter and topic ids. Returns the first study-material
     * JSON that exists among the mapped products.
     */
    private String decodeStudyMaterialUrl(String urlRequest) {
        Uri uri = Uri.parse(urlRequest);
        int subjectId = Utils.parseInt(uri.getQueryParameter("subjectId"), -1);
        int textbookId = Utils.parseInt(uri.getQueryParameter("textbook_id"), -1);
        int chapterId = Utils.parseInt(uri.getQueryParameter("CHAPTER_ID"), -1);
        int slo = Utils.parseInt(uri.getQueryParameter("topic_id"), -1);

        if (subjectId <= 0 || textbookId <= 0 || chapterId <= 0 || slo <= 0) {
            return null;
        }
        List<BordGradeCourseMap> mappedProductList = new ProductManager().getMappedProductList();

        for (BordGradeCourseMap bgcm : mappedProductList) {
            String path = FileManager.getInstance().getStudyMaterialJsonFilePath(bgcm.getBoardId(), bgcm.getGradeId(), subjectId, textbookId, chapterId, slo);
            if (!TextUtils.isEmpty(path)) {
                File dir = new File(path);
                if (dir.exists()) {
                    return path;
                }
            }
        }

        return null;
    }

    /**
     * Builds stats from TestManager attempt history rather than a stored file. Only features "1",
     * "3,5", "5" and "3" are handled; any other feature, a negative subject or an empty feature
     * returns null.
     */
    private String decodeTestStats(String urlRequest) {

       
        Boolean isTestModule = OfflineUtils.validateUser();
        if (!isTestModule) {
            return null;
        }
        
        Uri uri = Uri.parse(urlRequest);
        int subjectId = Utils.parseInt(uri.getQueryParameter("subjectId"), -1);
        int textbookId = Utils.parseInt(uri.getQueryParameter("textbook_id"), -1);
        int chapterId = Utils.parseInt(uri.getQueryParameter("CHAPTER_ID"), -1);
        String feature = uri.getQueryParameter("feature");
        int testCategory = Utils.parseInt(uri.getQueryParameter("testCategory"), -1);
        int boardId = Utils.parseInt(uri.getQueryParameter("board_id"), -1);
        int gradeId = Utils.parseInt(uri.getQueryParameter("grade_id"), -1);

        if (subjectId < 0 || TextUtils.isEmpty(feature)) {
            return null;
        }

        // For these features the raw URL must contain the literal "[testStcMapId]=". The id is the
        // text between it and the next "&". Example: "...[testStcMapId]=42&x=1" gives "42".
        // Without that key, the [1] index throws.
        if (feature.equals("1") || feature.equals("3,5") || feature.equals("5") || 
                feature.equals("3")) {

            /*Gets the testStcMapId from the url params*/
            String testStcMapId = urlRequest.split("\\[testStcMapId]=")[1].split("&")[0];
            return new TestManager().generateAttemptHistoryJson(testStcMapId, "" + QuavodorApplication.getInstance().getNewProfileData().getUserId());

        } else {
            return null;
        }
    }

    /**
     * Picks the listing file by testCategory and feature. Category 6 with any feature looks up
     * test-prep listings by feature. Category 1 with "1" looks up chapter test listings. Category
     * 2 with "3,5" looks up sample listings by subject, and category 0 with "4" looks up board
     * paper listings by subject. Other pairs, or no existing file, return null.
     */
    private String decodeChapterTestListUrl(String urlRequest) {
        Uri uri = Uri.parse(urlRequest);
        int subjectId = Utils.parseInt(uri.getQueryParameter("subjectId"), -1);
        int textbookId = Utils.parseInt(uri.getQueryParameter("textbook_id"), -1);
        int chapterId = Utils.parseInt(uri.getQueryParameter("CHAPTER_ID"), -1);
        String feature = uri.getQueryParameter("feature");
        int testCategory = Utils.parseInt(uri.getQueryParameter("testCategory"), -1);
        int boardId = Utils.parseInt(uri.getQueryParameter("board_id"), -1);
        int gradeId = Utils.parseInt(uri.getQueryParameter("grade_id"), -1);

        if(subjectId < 0 || TextUtils.isEmpty(feature)){
            return null;
        }
        
        List<BordGradeCourseMap> mappedProductList = new ProductManager().getMappedProductList();
        
        // testCategory defaults to -1 when absent, which matches none of the branches and returns
        // null.
        if (testCategory == 6) {
            for(BordGradeCourseMap bgcm : mappedProductList){
                String path = FileManager.getInstance().getTestPrepTestListingJsonFilePath(bgcm.getBoardId(), bgcm.getGradeId(), feature);
                if (!TextUtils.isEmpty(path)) {
                    File dir = new File(path);
                    if (dir.exists()) {
                        return path;
                    }
                }   
            }
        } else if (testCategory == 1 && feature.equals("1")) {
            for(BordGradeCourseMap bgcm : mappedProductList){
                String path = FileManager.getInstance().getTestListingJsonFilePath(bgcm.getBoardId(), bgcm.getGradeId(), subjectId, textbookId, chapterId);
                if (!TextUtils.isEmpty(path)) {
                    File dir = new File(path);
                    if (dir.exists()) {
                        return path;
                    }
                }   
            }
        }else if (testCategory == 2 && feature.equals("3,5")) {
            for(BordGradeCourseMap bgcm : mappedProductList){
                String path = FileManager.getInstance().getSampleTestListingJsonFilePath(bgcm.getBoardId(), bgcm.getGradeId(), subjectId);
                if (!TextUtils.isEmpty(path)) {
                    File dir = new File(path);
                    if (dir.exists()) {
                        return path;
                    }
                }   
            }
        } else if (testCategory == 0 && feature.equals("4")) {
            for(BordGradeCourseMap bgcm : mappedProductList){
                String path = FileManager.getInstance().getBoadPaperListingJsonFilePath(bgcm.getBoardId(), bgcm.getGradeId(), subjectId);
                
                if (!TextUtils.isEmpty(path)) {
                    File dir = new File(path);
                    if (dir.exists()) {
                        return path;
                    }
                }   
            }

        }

        return null;

    }

    /**
     * Public entry whose two flags are forwarded unchanged to FileManager. TEST_ID becomes 0 when
     * missing or unparsable. Only category 6 with feature "5" or "3", category 1 with "1", and
     * category 2 with "3,5" are searched. subjectId is not checked here.
     */
    public String decodeTestQuestions(String urlRequest, boolean isBitmapScalingAllowed, boolean isWriteAllowed) {

        Uri uri = Uri.parse(urlRequest);
        int subjectId = Utils.parseInt(uri.getQueryParameter("subjectId"), -1);
        int textbookId = Utils.parseInt(uri.getQueryParameter("textbook_id"), -1);
        int chapterId = Utils.parseInt(uri.getQueryParameter("CHAPTER_ID"), -1);
        String feature = uri.getQueryParameter("feature");
        int testCategory = Utils.parseInt(uri.getQueryParameter("testCategory"), -1);
        int boardId = Utils.parseInt(uri.getQueryParameter("board_id"), -1);
        int gradeId = Utils.parseInt(uri.getQueryParameter("grade_id"), -1);
        String testId = uri.getQueryParameter("TEST_ID");
        if (TextUtils.isEmpty(feature)) {
            return null;
        }
        int ttId = Utils.parseInt(testId, 0);
        List<BordGradeCourseMap> mappedProductList = new ProductManager().getMappedProductList();
        
        // Test-prep lookups use only board, grade and test id, so the subject, textbook and
        // chapter ids from the URL play no part in them.
        if (testCategory == 6 && feature.equals("5")) {
            for (BordGradeCourseMap bgcm : mappedProductList) {
                String path = FileManager.getInstance().getTestPrepTestSampleQuestionsJsonFilePath(bgcm.getBoardId(), bgcm.getGradeId(), ttId, isBitmapScalingAllowed, isWriteAllowed);
                if (!TextUtils.isEmpty(path)) {
                    File dir = new File(path);
                    if (dir.exists()) {
                        MLog.d("dataOfflineTestPrep", "dataOfflineTestPrep");
                        return path;
                    }
                }
            }
        } else if ((testCategory == 6 && feature.equals("3"))) {
            for (BordGradeCourseMap bgcm : mappedProductList) {
                String path = FileManager.getInstance().getTestPrepTestsolvedPapersJsonFilePath(bgcm.getBoardId(), bgcm.getGradeId(), ttId,
                        isBitmapScalingAllowed, isWriteAllowed);

                if (!TextUtils.isEmpty(path)) {
                    File dir = new File(path);
                    if (dir.exists()) {
                        MLog.d("dataOfflineTestPrep", "dataOfflineTestPrep");
                        return path;
                    }
                }
            }
        } else if (testCategory == 1 && feature.equals("1")) {
            for (BordGradeCourseMap bgcm : mappedProductList) {
                String path = FileManager.getInstance().getChapterTestQuestionsJsonFilePath(bgcm.getBoardId(), bgcm.getGradeId(), subjectId, textbookId, chapterId, ttId,
                        isBitmapScalingAllowed, isWriteAllowed);
                if (!TextUtils.isEmpty(path)) {
                    File dir = new File(path);
                    if (dir.exists()) {
                        return path;
                    }
                }
            }
        } else if (testCategory == 2 && feature.equals("3,5")) {

            for (BordGradeCourseMap bgcm : mappedProductList) {
                String path = FileManager.getInstance().getTestSampleQuestionsJsonFilePath(bgcm.getBoardId(), bgcm.getGradeId(), subjectId, ttId,
                        isBitmapScalingAllowed, isWriteAllowed);
                if (!TextUtils.isEmpty(path)) {
                    File dir = new File(path);
                    if (dir.exists()) {
                        return path;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Checks subject, feature and user, then returns TestManager data for the test id. Example:
     * with no TEST_ID in the URL, "" + null hands the string "null" to generateTestproceedData.
     */
    private String decodeTestProceed(String urlRequest) {
        Uri uri = Uri.parse(urlRequest);
        int subjectId = Utils.parseInt(uri.getQueryParameter("subjectId"), -1);
        int textbookId = Utils.parseInt(uri.getQueryParameter("textbook_id"), -1);
        int chapterId = Utils.parseInt(uri.getQueryParameter("CHAPTER_ID"), -1);
        String feature = uri.getQueryParameter("feature");
        int testCategory = Utils.parseInt(uri.getQueryParameter("testCategory"), -1);
        int boardId = Utils.parseInt(uri.getQueryParameter("board_id"), -1);
        int gradeId = Utils.parseInt(uri.getQueryParameter("grade_id"), -1);
        String testId = uri.getQueryParameter("TEST_ID");

        if (subjectId < 0 || TextUtils.isEmpty(feature)) {
            return null;
        }

        if (!OfflineUtils.validateUser()) {
            return null;
        }
        
        if (feature.equals("1") || feature.equals("3,5") || feature.equals("5") || feature.equals("3")) {
            TestManager tManager = new TestManager();
            String testproceeddata = tManager.generateTestproceedData("" + testId);
            return testproceeddata;

          }else{
            return null;
        }
    }

    /**
     * Checks the user before parsing the URL. The result of generateSaveTestJson takes no URL
     * value; the URL only supplies the feature that gates it.
     */
    private String decodeSaveTest(String urlRequest) {
        
        if (!OfflineUtils.validateUser()) {
            return null;
        }
        
        Uri uri = Uri.parse(urlRequest);
        int subjectId = Utils.parseInt(uri.getQueryParameter("subjectId"), -1);
        int textbookId = Utils.parseInt(uri.getQueryParameter("textbook_id"), -1);
        int chapterId = Utils.parseInt(uri.getQueryParameter("CHAPTER_ID"), -1);
        String feature = uri.getQueryParameter("feature");
        int testCategory = Utils.parseInt(uri.getQueryParameter("testCategory"), -1);
        int boardId = Utils.parseInt(uri.getQueryParameter("board_id"), -1);
        int gradeId = Utils.parseInt(uri.getQueryParameter("grade_id"), -1);

        if (TextUtils.isEmpty(feature)) {
            return null;
        }

        if (feature.equals("1") || feature.equals("3,5") || feature.equals("5") || feature.equals("3")) {
            TestManager tManager = new TestManager();
            String savetestdata = tManager.generateSaveTestJson();
            return savetestdata;

        }else{
            return null;
        }
    }

    /**
     * Requires a non-negative subject, a TEST_ID and a recognised feature. It then asks
     * TestManager for that test's attempt history for the profile's user id, passed as a string.
     */
    private String decodeAttemptHistoryTestStats(String urlRequest) {
        
        if (!OfflineUtils.validateUser()) {
            return null;
        }
        
        Uri uri = Uri.parse(urlRequest);
        int subjectId = Utils.parseInt(uri.getQueryParameter("subjectId"), -1);
        int textbookId = Utils.parseInt(uri.getQueryParameter("textbook_id"), -1);
        int chapterId = Utils.parseInt(uri.getQueryParameter("CHAPTER_ID"), -1);
        String feature = uri.getQueryParameter("feature");
        int testCategory = Utils.parseInt(uri.getQueryParameter("testCategory"), -1);
        int boardId = Utils.parseInt(uri.getQueryParameter("board_id"), -1);
        int gradeId = Utils.parseInt(uri.getQueryParameter("grade_id"), -1);
        String testId = uri.getQueryParameter("TEST_ID");
        String userId;

        if (subjectId < 0 || TextUtils.isEmpty(testId) || TextUtils.isEmpty(feature)) {
            return null;
        }
        testId = "" + testId;
        if (feature.equals("1") || feature.equals("3,5") || feature.equals("5") ||
                feature.equals("3")) {
            userId = "" + QuavodorApplication.getInstance().getNewProfileData().getUserId();
            return new TestManager().generateNewAttemptHistoryJson(testId, userId);

        } else {
            return null;
        }
    }

    /**
     * Same gates as decodeAttemptHistoryTestStats, but calls generateAttemptHistoryJson, the
     * method decodeTestStats uses with a map id.
     */
    private String decodeSingleTestStats(String urlRequest) {
        
        if (!OfflineUtils.validateUser()) {
            return null;
        }
        
        Uri uri = Uri.parse(urlRequest);
        int subjectId = Utils.parseInt(uri.getQueryParameter("subjectId"), -1);
        int textbookId = Utils.parseInt(uri.getQueryParameter("textbook_id"), -1);
        int chapterId = Utils.parseInt(uri.getQueryParameter("CHAPTER_ID"), -1);
        String feature = uri.getQueryParameter("feature");
        int testCategory = Utils.parseInt(uri.getQueryParameter("testCategory"), -1);
        int boardId = Utils.parseInt(uri.getQueryParameter("board_id"), -1);
        int gradeId = Utils.parseInt(uri.getQueryParameter("grade_id"), -1);
        String testId = uri.getQueryParameter("TEST_ID");
        String userId;

        if (subjectId < 0 || TextUtils.isEmpty(feature) || TextUtils.isEmpty(testId) || !OfflineUtils.validateUser()) {
            return null;
        }

        if (feature.equals("1") || feature.equals("3,5") || 
            feature.equals("5") || feature.equals("3")) {
            userId = "" + QuavodorApplication.getInstance().getNewProfileData().getUserId();
            return new TestManager().generateAttemptHistoryJson(testId, userId);

        } else {
            return null;
        }
    }

    /**
     * Takes board and grade from the URL query rather than the profile or mapped products, and
     * uses TEST_ID as the document id. Missing values stay -1, and the path is returned without an
     * existence check.
     */
    private String decodeBoardPaperDataUrl(String urlRequest) {
        if (!OfflineUtils.validateUser()) {
            return null;
        }
        Uri uri = Uri.parse(urlRequest);
        int subjectId = Utils.parseInt(uri.getQueryParameter("subjectId"), -1);
        int textbookId = Utils.parseInt(uri.getQueryParameter("textbook_id"), -1);
        int chapterId = Utils.parseInt(uri.getQueryParameter("CHAPTER_ID"), -1);
        String feature = uri.getQueryParameter("feature");
        int testCategory = Utils.parseInt(uri.getQueryParameter("testCategory"), -1);
        int boardId = Utils.parseInt(uri.getQueryParameter("board_id"), -1);
        int gradeId = Utils.parseInt(uri.getQueryParameter("grade_id"), -1);
        int documentId = Utils.parseInt(uri.getQueryParameter("TEST_ID"), -1);

        if (subjectId < 0 || TextUtils.isEmpty(feature)) {
            return null;
        }

        return FileManager.getInstance().getBoadPaperDataJsonFilePath(boardId, gradeId, subjectId, documentId);

       
    }

    /**
     * Does no id checks: missing values reach FileManager as -1, together with the profile's board
     * and grade. The false flag separates this from the lookup in decodeNcertVideoUrl.
     */
    private String decodeNcertApiUrl(String urlRequest) {

        Uri uri = Uri.parse(urlRequest);
        int subjectId = Utils.parseInt(uri.getQueryParameter("subjectId"), -1);
        int textbookId = Utils.parseInt(uri.getQueryParameter("textbook_id"), -1);
        int chapterId = Utils.parseInt(uri.getQueryParameter("CHAPTER_ID"), -1);
        int boardId = QuavodorApplication.getInstance().getNewProfileData().getBoardId();
        int gradeId = QuavodorApplication.getInstance().getNewProfileData().getGradeId();
        String path = FileManager.getInstance().getNcertSolutionJsonFilePath(boardId, gradeId, subjectId, textbookId, chapterId,false);
        return path;

    }

    /**
     * With data version 2 or above, it merges subject lists from every mapped product into one
     * JSON string. Older data returns one listing file path for the profile's board and grade.
     */
    private String decodeListingApiUrl(String urlRequest) {
        int dataVersion = FileManager.getInstance().getDataVersion();
        if (dataVersion >= 2) {
            return decodeSubjectApiUrl(urlRequest);
        } else {
            NewProfileData userProfileData = QuavodorApplication.getInstance().getNewProfileData();
            int gradeId = userProfileData.getGradeId();
            int boardId = userProfileData.getBoardId();
            String path = FileManager.getInstance().getListingJsonFilePath(boardId, gradeId);
            return path;
        }

    }

    /**
     * Returns file content, not a path. The result is the first non-empty dF output over the
     * mapped products whose course JSON exists for the application's course id. Integer.parseInt
     * throws if that course id is not numeric.
     */
    private String decodeChapterListApiUrl(String urlRequest) {

        List<BordGradeCourseMap> mappedProductList = new ProductManager().getMappedProductList();

        FileManager f = FileManager.getInstance();

        for (BordGradeCourseMap bg : mappedProductList) {
            int courseId =Integer.parseInt(QuavodorApplication.getInstance().getCourseId());
            String path = f.getCourseJsonFilePath(bg.getBoardId(), bg.getGradeId(), courseId);
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            
                // getInstance() returns this same singleton, so this reads the same cached
                // purchase detail and temp directories as the unqualified calls elsewhere.
                String alohaKey = getInstance().getPurchaseDetailData() == null ? "" : getInstance().getPurchaseDetailData().getAlohaKey();
                String decryptedFile = CUtils.getInstance().dF(path,OfflineUtils.validateUser(),alohaKey,getInstance().getTempDir(),getInstance().getTempPdfDir());
            
                if (!TextUtils.isEmpty(decryptedFile)) {
                    return decryptedFile;
                }
            }
        }
        return null;
    }

    /**
     * Public lookup that returns null for data version 1 or below. Otherwise it returns the course
     * JSON path for the profile's board and grade with course id -1, without checking that the
     * file exists.
     */
    public String decodeCourseApiUrl(String query) {
        int dataVersion = FileManager.getInstance().getDataVersion();
        if (dataVersion <= 1) {
            return null;
        }

        int boardId = QuavodorApplication.getInstance().getNewProfileData().getBoardId();
        int gradeId = QuavodorApplication.getInstance().getNewProfileData().getGradeId();
        String path = FileManager.getInstance().getCourseJsonFilePath(boardId, gradeId, -1);

        return path;
    }

    /**
     * Builds one response from all mapped products. Each existing course file is passed through
     * dF, and its "data" array is appended in product order; null or non-JSON content is skipped.
     * Example: products yielding 3 and 2 subjects give a data array of 5, with duplicates kept.
     * Returns null when nothing was collected.
     */
    private String decodeSubjectApiUrl(String urlRequest) {

        List<BordGradeCourseMap> mappedProductList = new ProductManager().getMappedProductList();
        String path = "";
        JSONObject mainJsonobject = null;
        JSONArray mArray = new JSONArray();

        FileManager f = FileManager.getInstance();

        // The key is fetched once before the loop, since getPurchaseDetailData may build the
        // purchase detail on first use.
        String alohaKey = getPurchaseDetailData() == null ? "" : getPurchaseDetailData().getAlohaKey();

        for (BordGradeCourseMap bg : mappedProductList) {
            // Reset for each product, so a null from one course file does not carry into the next.
            String offlineDataString = null;
            path = f.getCourseJsonFilePath(bg.getBoardId(), bg.getGradeId(), bg.getCourseId());
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                
                if (!TextUtils.isEmpty(path)) {
                    offlineDataString = CUtils.getInstance().dF(path,OfflineUtils.validateUser(),alohaKey,getTempDir(),getTempPdfDir());
                }
                if (offlineDataString == null) {
                    continue;
                }
                
                try {
                    JSONObject jObj = new JSONObject(offlineDataString);
                    // A result without "data" adds nothing and is not treated as an error.
                    if (jObj.has("data")) {
                        JSONArray mainSubjectList = jObj.getJSONArray("data");
                        // Entries are copied one by one so the arrays from all products form a
                        // single flat list.
                        for (int i = 0; i < mainSubjectList.length(); i++) {
                            mArray.put(mainSubjectList.getJSONObject(i));
                        }
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();

                }
            }
        }
        // Returning null rather than an empty envelope makes DataLoaderTask skip parsing and
        // deliver null.
        if(mArray.length()==0)
            return null;

        // Wraps the merged array with fixed success fields: status "1", response_code "200" and
        // message "Success".
        mainJsonobject = new JSONObject();
        try {
            mainJsonobject.put("status", "1");
            mainJsonobject.put("response_code", "200");
            mainJsonobject.put("message", "Success");
            mainJsonobject.put("data", mArray);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return  mainJsonobject.toString();
    }

    /**
     * Returns the distinct course ids from AccountManager in first-seen order; an empty course
     * list gives an empty result.
     */
    private ArrayList<String> getCourseIds() {

        List<CourseData> courseList = new AccountManager().getCourseIdList();
        ArrayList<String> courseIdList = new ArrayList<>();
        if (courseList.size() > 0) {
            for (CourseData cd : courseList) {
                if (!courseIdList.contains(cd.getCourseId())) {
                    courseIdList.add(cd.getCourseId());
                }
            }
            String courseIds = TextUtils.join(",", courseIdList);
        }
        return courseIdList;
    }

    /**
     * Argument order matters: json goes first as the task's file parameter, and urlResponse second
     * as the request URL. The task copies the singleton's tag, parser and listener at this moment.
     */
    public void getData(String urlResponse, String json) {

        new DataLoaderTask().execute(json, urlResponse);
    }

    /**
     * Returns the file text from FileManager, or null for a null path or a null read.
     */
    public String getJsonFromSDcard(String path) {
        if (path != null) {
            String str = FileManager.getInstance().readFile(path);
            if (str != null) {
                return str;
            } else {
                return null;
            }

        } else {
            return null;
        }
    }

    /**
     * Copies requestTag, apiParser, responseOk and parsingExceptionCallback from the singleton when
     * it is created. A later setParams call does not change which tag, parser and listener this
     * task uses.
     */
    private class DataLoaderTask extends AsyncTask<String, Void, AppData> {

        private final String requestTag = OfflineManager.this.requestTag;
        private final ApiParser apiParser = OfflineManager.this.apiParser;
        private final Response.Listener<AppData> responseOk = OfflineManager.this.responseOk;
        private final ParsingExceptionCallback parsingExceptionCallback = OfflineManager.this.parsingExceptionCallback;

        @Override
        protected AppData doInBackground(String... params) {

            String dec;
            String file = params[0];
            String urlRequest = params[1];
            // With data version 2 or above, the two marker tags ignore params[0] and rebuild their
            // content. For other tags, or older data, params[0] is handed to dF as a file.
            if(FileManager.getInstance().getDataVersion()>=2 && requestTag.equalsIgnoreCase("chapter_call_tagSS")){
            dec = decodeChapterListApiUrl(urlRequest);
            
            }else if(FileManager.getInstance().getDataVersion()>=2 && requestTag.equalsIgnoreCase("SDCARD_SUBJECTS_CALL")){
            dec = decodeListingApiUrl(urlRequest);
            }
            else {
                // The key is read when the task runs, so purchase detail set after getData was
                // called is still used.
                String alohaKey =  getPurchaseDetailData()==null ? "" : getPurchaseDetailData().getAlohaKey() ;
                dec = CUtils.getInstance().dF(file, OfflineUtils.validateUser(), alohaKey, getTempDir(), getTempPdfDir());
            }

            AppData data = null;
            // A null dec skips parsing, and the listener then receives null.
            if (dec != null) {
                try {
                    data = apiParser.parseApiResponse(urlRequest, dec, requestTag);
                } catch (JSONException e) {
                    e.printStackTrace();
                    parsingExceptionCallback.onApiParsingException(e);
                } catch (Exception e) {
                    e.printStackTrace();
                    parsingExceptionCallback.onException();
                    return null;
                }
            }

            return data;

        }

        @Override
        protected void onPostExecute(AppData data) {

            // Runs on the main thread after doInBackground and forwards null results as well.
            if (responseOk != null) {
                responseOk.onResponse(data);
            }

        }

    }
    
    /**
     * Built lazily from the profile's board and grade. A null profile or null product leaves the
     * field empty, so the next call tries again. A non-null value is cached until
     * setPurchaseDetailData replaces it.
     */
    public PurchaseDetailData getPurchaseDetailData() {
        
        if (purchaseDetailData == null) {            
            NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();            
            if (newProfileData == null) {
                return null;
            }
            purchaseDetailData = new ProductManager().getOfflineProduct(newProfileData.getBoardId(), newProfileData.getGradeId(), 0, null, null);       
        }
        return purchaseDetailData;
    }

    /**
     * @param purchaseDetailData the purchaseDetailData to set
     */
    public void setPurchaseDetailData(PurchaseDetailData purchaseDetailData) {
        this.purchaseDetailData = purchaseDetailData;
    }
    
    /**
     * As in getData, json is the first task argument, but here it is parsed exactly as given.
     */
    public void getDBData(String urlResponse, String json) {

        new TestStatsLoaderTask().execute(json, urlResponse);
    }
    
    /**
     * params[0] is already JSON, so nothing is decrypted. Unlike DataLoaderTask, a null result is
     * never passed to the listener. Like it, it keeps the tag, parser and listener set when it is
     * created.
     */
    private class TestStatsLoaderTask extends AsyncTask<String, Void, AppData> {

        private final String requestTag = OfflineManager.this.requestTag;
        private final ApiParser apiParser = OfflineManager.this.apiParser;
        private final Response.Listener<AppData> responseOk = OfflineManager.this.responseOk;
        private final ParsingExceptionCallback parsingExceptionCallback = OfflineManager.this.parsingExceptionCallback;

        @Override
        protected AppData doInBackground(String... params) {

            String dec = null;

            String file = params[0];
            String urlRequest = params[1];
            // The first argument is used directly as the response text.
            dec = file;            
            
            AppData data = null;
            if (dec != null) {
                try {
                    data = apiParser.parseApiResponse(urlRequest, dec, requestTag);
                } catch (JSONException e) {
                    e.printStackTrace();
                    parsingExceptionCallback.onApiParsingException(e);
                } catch (Exception e) {
                    e.printStackTrace();
                    parsingExceptionCallback.onException();
                    return null;
                }
            }

            return data;

        }

        @Override
        protected void onPostExecute(AppData data) {
            // Null results, including parse failures, are dropped, so responseOk is not called
            // with null.
            if (data != null) {
                responseOk.onResponse(data);
            }
        }
    }
    
    /**
     * Computed once from the app's internal files directory plus "/.temp" and reused on later
     * calls.
     */
    public String getTempDir(){
        
        if(tempDir==null || TextUtils.isEmpty(tempDir)){
            tempDir = QuavodorApplication.getInstance().getApplicationContext().getFilesDir()+"/.temp";
        }        
        return tempDir;
    }
    
    public String getTempPdfDir(){
        
        if(tempPdfDir==null || TextUtils.isEmpty(tempPdfDir)){
            // Environment.DIRECTORY_DOCUMENTS exists only from API 19, hence the version check.
            // Newer devices get a dot-prefixed Documents folder under the app's external files
            // directory; older ones get ".temp" on shared external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {                
                tempPdfDir = QuavodorApplication.getInstance().getApplicationContext().getExternalFilesDir("."+ Environment.DIRECTORY_DOCUMENTS).toString();
            }
            else {
                tempPdfDir = Environment.getExternalStorageDirectory()+"/.temp";
            }
        }        
        return tempPdfDir;
    }
    
    /**
     * Unlike the other temp directories, this one is not cached and is recomputed on every call.
     */
    public String getTempVideoDir(){
        
        String tempVideoDir = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            tempVideoDir = QuavodorApplication.getInstance().getApplicationContext().getExternalFilesDir(FileManager.FileType.TEMP_VIDEO_DIRECTORY).toString();
        }
        else {
            tempVideoDir = Environment.getExternalStorageDirectory()+ "/"+ FileManager.FileType.TEMP_VIDEO_DIRECTORY;
        }
        
        return tempVideoDir;
    }
    
    /**
     * Calls dF with an empty path, the current key, the user check result and both temp
     * directories, and discards the return value. On the way it fills the purchase detail and temp
     * directory caches.
     */
    public void initCrypto(){
        
        String alohaKey =  getPurchaseDetailData()==null ? "" : getPurchaseDetailData().getAlohaKey();
        
        CUtils.getInstance().dF("", OfflineUtils.validateUser(), alohaKey, getTempDir(), getTempPdfDir());
    }
}
