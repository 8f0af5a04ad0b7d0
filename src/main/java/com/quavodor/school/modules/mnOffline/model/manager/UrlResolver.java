/*
 * Maps a request URL either to the path of a file on the card or to null. It combines the user's
 * mapped board and grade pairs with file paths from the FileManager singleton.
 * isTextbookDataAvailable only checks that a file exists. decodeJuniorPTestQuestions reads ids
 * from the URL query and returns the first non-empty path across the mapped products. The class
 * holds no state, so every call reads the current course id and product list afresh.
 */
package com.quavodor.school.modules.mnOffline.model.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.BordGradeCourseMap;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;

import java.io.File;
import java.util.List;

/**
 * Resolves the junior practice and textbook requests of OfflineManager against the offline
 * product on the card. As in OfflineManager, a path means the answer is read from the card and
 * null sends the request to the network. Stats, reports, generated tests and saves are built by
 * the server from the user's attempts, which the card does not hold, so they resolve to null.
 */
public class UrlResolver {

    private static final String TAG = "UrlResolver";

    /**
     * True when the course file of one of the mapped products is on the card.
     */
    public boolean isTextbookDataAvailable(String urlRequest, List<BordGradeCourseMap> mappedProductList) {
        // A null list returns false at once. An empty list skips the loop, reaches the log line
        // and also returns false.
        if (mappedProductList == null) {
            return false;
        }
        // The course id comes from the application, not from the URL, and becomes -1 when it does
        // not parse. Every mapped product is checked against this same course.
        int courseId = Utils.parseInt(QuavodorApplication.getInstance().getCourseId(), -1);
        for (BordGradeCourseMap bg : mappedProductList) {
            String path = FileManager.getInstance().getCourseJsonFilePath(bg.getBoardId(), bg.getGradeId(), courseId);
            // An empty path is skipped before File.exists is tried. The first existing file ends
            // the search with true.
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                return true;
            }
        }
        MLog.d(TAG, "no textbook data for " + urlRequest);
        return false;
    }

    /**
     * The question file (or its index or video list) of a junior practice test, from the first
     * mapped product that has it.
     */
    public String decodeJuniorPTestQuestions(String urlRequest, boolean isIndex, boolean isVideo) {
        // When OfflineUtils.validateUser fails, the method returns null before any product list or
        // URL is read.
        if (!OfflineUtils.validateUser()) {
            return null;
        }
        List<BordGradeCourseMap> mappedProductList = new ProductManager().getMappedProductList();
        if (mappedProductList == null) {
            return null;
        }
        Uri uri = Uri.parse(urlRequest);
        // Missing or unparsable parameters become -1, and the names are matched case-sensitively,
        // including "CHAPTER_ID". Only subjectId and testId are required. For example,
        // ?subjectId=3&testId=12 with no textbook_id still tries every product, with textbookId
        // -1.
        int subjectId = Utils.parseInt(uri.getQueryParameter("subjectId"), -1);
        int textbookId = Utils.parseInt(uri.getQueryParameter("textbook_id"), -1);
        int chapterId = Utils.parseInt(uri.getQueryParameter("CHAPTER_ID"), -1);
        int testId = Utils.parseInt(uri.getQueryParameter("testId"), -1);
        if (subjectId < 0 || testId < 0) {
            return null;
        }
        // Products are tried in list order, so when two have the file the earlier one wins. The
        // non-empty path is returned as it is, without the File.exists test used in
        // isTextbookDataAvailable.
        for (BordGradeCourseMap bg : mappedProductList) {
            String path = FileManager.getInstance().getJuniorPTestQuestionsJsonFilePath(bg.getBoardId(), bg.getGradeId(),
                    subjectId, textbookId, chapterId, testId, isIndex, isVideo);
            if (!TextUtils.isEmpty(path)) {
                return path;
            }
        }
        return null;
    }

    public String decodeGradeStats(String urlRequest) {
        return null;
    }

    public String decodeSubjectSloStats(String urlRequest) {
        return null;
    }

    public String getTestReport(String urlRequest) {
        return null;
    }

    public String getAlredyAttemptedQuestions(String urlRequest) {
        return null;
    }

    public String decodegenerateTest(String urlRequest) {
        return null;
    }

    public String decodeSaveTest(String urlRequest) {
        return null;
    }
}
