/*
 * Builds request parameters for question-and-answer, chat, search, flagging and expert-rating
 * calls, and hands each set to the inherited postData, getData or uploadFiles along with the
 * caller's tag. It also reads and writes local ORMLite tables for question status, queued chat
 * messages, rating options and pending expert ratings. Each network method fills a new map or
 * query string on every call, so requests share no state inside this class. The state they do
 * share is the application's profile data, its database helper and shared preferences. Two call
 * orders matter: the no-argument-style askQuestionToExpert retry only has something to resend
 * after the full overload has saved its parameters, and pending expert ratings cycle through
 * getRateExpertTableRow, increaseRateTryFor and deleteRateExpertEntry.
 */
package com.quavodor.school.modules.askandanswer.model.manager;

import android.os.Bundle;
import android.text.TextUtils;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableUtils;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.askandanswer.utils.Utils;
import com.quavodor.school.modules.doubts.model.ChatMessageInfo;
import com.quavodor.school.modules.doubts.model.QuestionStatus;
import com.quavodor.school.modules.doubts.model.RateData;
import com.quavodor.school.modules.doubts.model.data.AnAFilterData;
import com.quavodor.school.modules.doubts.model.data.RateExpertTableData;
import com.quavodor.school.utils.SharedPrefUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Turns screen-level inputs (bundles, filter objects, ids) into key/value parameters for the
 * Manager base class, and wraps local tables behind simple calls that print and swallow their
 * failures.
 */
public class AskAnswerManager extends Manager{

    /**
     * Attaches API response listener
     * @param callback callback for API response
     */
    public AskAnswerManager (ApiParser parser, OnAPIResponseListener callback) {
        // The parser and listener go to the parent, which is what every postData, getData and
        // uploadFiles call here relies on to report results for a tag.
        super(parser, callback);
    }

    /**
     * Passes no parser or listener to the parent.
     */
    public AskAnswerManager (){
    }

    /**
     * The savedInstanceFilterData bundle must be non-null because it is read without a check.
     * Bundle.getString returns null for an absent key, so a missing curriculumId, gradeId, offset
     * or limit puts a null value into the map.
     */
    public void AskandAnswerQuestionList(String tag, Bundle savedInstanceFilterData, AnAFilterData filterData) {

        Map<String, String> headerMap = new HashMap<>();
        // Filter ids are sent only when a filter is applied and the id is non-zero, since 0 means
        // nothing selected. For example, subject 12 with chapter 0 adds only subjectId=12.
        if (filterData != null && filterData.isFilterApplied()) {
            if (filterData.getSelectedSubjectId() != 0) {
                headerMap.put("subjectId", String.valueOf(filterData.getSelectedSubjectId()));
            }
            if (filterData.getSelectedChapterId() != 0) {
                headerMap.put("chapterId", String.valueOf(filterData.getSelectedChapterId()));
            }
        }
        headerMap.put("curriculumId", savedInstanceFilterData.getString("curriculumId"));
        headerMap.put("gradeId", savedInstanceFilterData.getString("gradeId"));
        // The four flags are sent as "1" and select the expert, paged list with user details that
        // this call asks for.
        headerMap.put("expertQuestionList", String.valueOf(1));
        headerMap.put("userDetailFlag", String.valueOf(1));
        headerMap.put("expertAnswerQuestionList", String.valueOf(1));
        headerMap.put("pagingFlag", String.valueOf(1));
        headerMap.put("offset", savedInstanceFilterData.getString("offset"));
        headerMap.put("limit", savedInstanceFilterData.getString("limit"));
        // The same endpoint serves several lists; the flags in the map choose which list is
        // returned.
        postData(CommonConstants.MN_ASKANDANSWER_QUESTION_ANSWERLIST,
                null, headerMap, tag);
    }

    /**
     * Sends the same keys as AskandAnswerQuestionList but as a query string for getData. Values
     * are joined as they are, with no URL encoding.
     */
    public void getAskandAnswerQuestionList(String tag, Bundle savedInstanceFilterData, AnAFilterData filterData) {

        StringBuilder params = new StringBuilder();
        if (filterData != null && filterData.isFilterApplied()) {
            if (filterData.getSelectedSubjectId() != 0) {
                // Each optional filter pair ends with "&" because the fixed curriculumId pair
                // always follows it.
                params.append("subjectId=" + filterData.getSelectedSubjectId() + "&");
            }
            if (filterData.getSelectedChapterId() != 0) {
                params.append("chapterId=" + filterData.getSelectedChapterId() + "&");
            }
        }
        // Example: filter subject 5, curriculumId "2", gradeId "9", offset "0", limit "10" gives
        // subjectId=5&curriculumId=2&gradeId=9&expertQuestionList=1&userDetailFlag=1&expertAnswerQuestionList=1&pagingFlag=1&offset=0&limit=10,
        // with no trailing "&".
        params.append("curriculumId=" + savedInstanceFilterData.getString("curriculumId")).append("&")
                .append("gradeId=" + savedInstanceFilterData.getString("gradeId")).append("&")
                .append("expertQuestionList=1").append("&")
                .append("userDetailFlag=1").append("&")
                .append("expertAnswerQuestionList=1").append("&")
                .append("pagingFlag=1").append("&")
                .append("offset=" + savedInstanceFilterData.getString("offset")).append("&")
                .append("limit=" + savedInstanceFilterData.getString("limit"));
        getData(CommonConstants.MN_ASKANDANSWER_QUESTION_ANSWERLIST + "?" + params, null, tag);
    }


    /**
     * Recommended-question list for the current user, sent as a map. Here curriculumId is fixed at
     * "0" rather than read from the bundle.
     */
    public void AsknAnswerRecommendedList(String tag, Bundle savedInstanceFilterData, AnAFilterData filterData) {

        Map<String, String> headerMap = new HashMap<>();
        if (filterData != null && filterData.isFilterApplied()) {
            if (filterData.getSelectedSubjectId() != 0) {
                headerMap.put("subjectId", String.valueOf(filterData.getSelectedSubjectId()));
            }
            if (filterData.getSelectedChapterId() != 0) {
                headerMap.put("chapterId", String.valueOf(filterData.getSelectedChapterId()));
            }
        }
        // These puts run after the filter puts, so a subjectId or chapterId present in the bundle
        // replaces the filter value in the map. A key present with a null value becomes the text
        // "null" through String.valueOf.
        if (savedInstanceFilterData.containsKey("subjectId")) {
            headerMap.put("subjectId", String.valueOf(savedInstanceFilterData.getString("subjectId")));
        }
        if (savedInstanceFilterData.containsKey("chapterId")) {
            headerMap.put("chapterId", String.valueOf(savedInstanceFilterData.getString("chapterId")));
        }
        headerMap.put("curriculumId", "0");
        headerMap.put("gradeId", savedInstanceFilterData.getString("gradeId"));
        headerMap.put("recommendedQuestionList", String.valueOf(1));
        headerMap.put("userDetailFlag", String.valueOf(1));
        headerMap.put("pagingFlag", String.valueOf(1));
        headerMap.put("offset", savedInstanceFilterData.getString("offset"));
        headerMap.put("limit", savedInstanceFilterData.getString("limit"));
        // Utils.getUserId supplies the user so the server can pick recommendations for that user.
        headerMap.put("userId", Utils.getUserId());

        postData(CommonConstants.MN_ASKANDANSWER_QUESTION_ANSWERLIST,
                null, headerMap, tag);
    }

    /**
     * Query-string twin of AsknAnswerRecommendedList. A string builder does not replace keys, so
     * when both the filter and the bundle hold a subject, subjectId appears twice, filter value
     * first.
     */
    public void AsknAnswerGetRecommendedList(String tag, Bundle savedInstanceFilterData, AnAFilterData filterData) {

        StringBuilder params = new StringBuilder();
        if (filterData != null && filterData.isFilterApplied()) {
            if (filterData.getSelectedSubjectId() != 0) {
                params.append("subjectId=" + filterData.getSelectedSubjectId() + "&");
            }
            if (filterData.getSelectedChapterId() != 0) {
                params.append("chapterId=" + filterData.getSelectedChapterId() + "&");
            }
        }
        if (savedInstanceFilterData.containsKey("subjectId")) {
            params.append("subjectId=" + savedInstanceFilterData.getString("subjectId") + "&");
        }
        if (savedInstanceFilterData.containsKey("chapterId")) {
            params.append("chapterId=" + savedInstanceFilterData.getString("chapterId") + "&");
        }
        // The last pair, userId, carries no trailing "&", so the query ends cleanly.
        params.append("curriculumId=0").append("&")
                .append("gradeId=" + savedInstanceFilterData.getString("gradeId")).append("&")
                .append("recommendedQuestionList=1").append("&")
                .append("userDetailFlag=1").append("&")
                .append("pagingFlag=1").append("&")
                .append("offset=" + savedInstanceFilterData.getString("offset")).append("&")
                .append("limit=" + savedInstanceFilterData.getString("limit")).append("&")
                .append("userId=" + Utils.getUserId());
        getData(CommonConstants.MN_ASKANDANSWER_QUESTION_ANSWERLIST + "?" + params, null, tag);
    }

    /**
     * Open questions the user can answer, sent as a map. The total-count and answerable-list flags
     * are added under the keys held in CommonConstants.
     */
    public void postOpenQuestionList(String tag, Bundle savedInstanceFilterData, AnAFilterData filterData) {

        Map<String, String> headerMap = new HashMap<>();
        if (filterData != null && filterData.isFilterApplied()) {
            if (filterData.getSelectedSubjectId() != 0) {
                headerMap.put("subjectId", String.valueOf(filterData.getSelectedSubjectId()));
            }
            if (filterData.getSelectedChapterId() != 0) {
                headerMap.put("chapterId", String.valueOf(filterData.getSelectedChapterId()));
            }
        }
        headerMap.put("curriculumId", savedInstanceFilterData.getString("curriculumId"));
        headerMap.put("gradeId", savedInstanceFilterData.getString("gradeId"));
        headerMap.put("userDetailFlag", String.valueOf(1));
        // TOTAL_QUESTIONS is set to "1" as a flag alongside pagingFlag.
        headerMap.put(CommonConstants.TOTAL_QUESTIONS, String.valueOf(1));
        headerMap.put("pagingFlag", String.valueOf(1));
        headerMap.put("offset", savedInstanceFilterData.getString("offset"));
        headerMap.put("limit", savedInstanceFilterData.getString("limit"));
        headerMap.put(CommonConstants.ANSWERABLE_QUESTION_LIST, String.valueOf(1));
        headerMap.put("expertQuestionList", String.valueOf(1));

        postData(CommonConstants.MN_ASKANDANSWER_QUESTION_ANSWERLIST,
                null, headerMap, tag);
    }

    /**
     * Query-string version of postOpenQuestionList. The two flag keys here are written as the
     * literal names totalQuestions and answerableQuestionList rather than taken from
     * CommonConstants.
     */
    public void getOpenQuestionList(String tag, Bundle savedInstanceFilterData, AnAFilterData filterData) {

        StringBuilder params = new StringBuilder();
        if (filterData != null && filterData.isFilterApplied()) {
            if (filterData.getSelectedSubjectId() != 0) {
                params.append("subjectId=" + filterData.getSelectedSubjectId() + "&");
            }
            if (filterData.getSelectedChapterId() != 0) {
                params.append("chapterId=" + filterData.getSelectedChapterId() + "&");
            }
        }
        params.append("curriculumId=" + savedInstanceFilterData.getString("curriculumId")).append("&")
                .append("gradeId=" + savedInstanceFilterData.getString("gradeId")).append("&")
                .append("userDetailFlag=1").append("&")
                .append("totalQuestions=1").append("&")
                .append("pagingFlag=1").append("&")
                .append("offset=" + savedInstanceFilterData.getString("offset")).append("&")
                .append("limit=" + savedInstanceFilterData.getString("limit")).append("&")
                .append("answerableQuestionList=1").append("&")
                .append("expertQuestionList=1");
        getData(CommonConstants.MN_ASKANDANSWER_QUESTION_ANSWERLIST + "?" + params, null, tag);
    }

    /**
     * Full search. The keyword goes under CommonConstants.KEYWORD. String.valueOf turns a null
     * searchText into the text "null".
     */
    public void searchAskAnswer(String tag, int offset, int limit, String searchText, HashMap<String, File> fileStoreMap, String source) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("userDetailFlag", String.valueOf(1));
        headerMap.put("offset", String.valueOf(offset));
        headerMap.put("limit", String.valueOf(limit));
        headerMap.put(CommonConstants.KEYWORD, String.valueOf(searchText));
        headerMap.put("source", source);

        // Image search: a non-empty file map sends the files through uploadFiles. A null or empty
        // map falls back to a plain postData with the same parameters.
        if (fileStoreMap != null && fileStoreMap.size() > 0) {
            uploadFiles(CommonConstants.MN_ASKANDANSWER_SEARCH_LIST, null, headerMap,
                    fileStoreMap, tag);
        } else {
            postData(CommonConstants.MN_ASKANDANSWER_SEARCH_LIST, null, headerMap, tag);
        }
        // The log line runs after either request has been handed off, whichever branch ran.
        MLog.d("ApiParser", "callSearchApiResponse");
    }

    /**
     * Type-ahead search by GET. Only search_key is placed in the URL, encoded as UTF-8 so spaces
     * and symbols survive in the query. The truncationLength is fixed at 45.
     */
    public void instantSearchAskAnswer(String tag, int start, int ofset, String search_key) {
        MLog.d("ApiParser", "callSearchApiResponse");
        try {
            getData(CommonConstants.MN_ASKANDANSWER_INSTANT_SEARCH_LIST + "/?searchterm=" + URLEncoder.encode(search_key, "UTF-8") +
                    "&truncationLength=" + 45, null, tag);
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the stack trace is printed and no request is made for that
            // keystroke.
            e.printStackTrace();
        }
    }

    /**
     * Posts an answer's HTML for a question through uploadFiles, with the question id turned into
     * text by concatenation.
     */
    public void addUserAnswer(String tag, int questionId, String userAnswer, HashMap<String, File> fileStoreMap) {
        Map headerMap = new HashMap<>();
        headerMap.put("questionId", "" + questionId);
        headerMap.put("html", userAnswer);
        headerMap.put("userId", Utils.getUserId());
        uploadFiles(CommonConstants.MN_PUT_ANSWER, null, headerMap, fileStoreMap, tag);
    }


    /**
     * With isChat false, the full question context, the HTML, the referer and the paid status go
     * through uploadFiles. With isChat true, only the optional questionId and the userId go
     * through postData, and the remaining arguments are not used. Both branches dereference
     * getNewProfileData without a null check, so the profile must already be loaded.
     */
    public void askQuestion(String tag, int curriculumId, int gradeId, int textbookId, int questionId, int subjectId, int chapterId, String html, boolean isQuestionFollowup, String referer, HashMap<String, File> fileStoreMap, boolean isChat) {
        Map headerMap = new HashMap<>();
        if (!isChat) {
            headerMap.put("curriculumId", "" + curriculumId);
            headerMap.put("gradeId", "" + gradeId);
            headerMap.put("subjectId", "" + subjectId);
            headerMap.put("textbookId", "" + textbookId);
            headerMap.put("chapterId", "" + chapterId);
            // A follow-up carries the id of the question it continues; a new question has no
            // questionId key.
            if (isQuestionFollowup) {
                headerMap.put("questionId", "" + questionId);
            }
            headerMap.put("referer", referer);
            headerMap.put("html", html);
            headerMap.put("userId", "" + QuavodorApplication.getInstance().getNewProfileData().getUserId());
            MLog.d("REASK-QUES  ", QuavodorApplication.getInstance().getNewProfileData().getUserId() + "");

            // isPaidUser is the profile's subscription status, turned into text by concatenation.
            headerMap.put("isPaidUser", "" + QuavodorApplication.getInstance().getNewProfileData().getSubscriptionStatus());
            uploadFiles(CommonConstants.MN_ASK_QUESTION, null, headerMap, fileStoreMap, tag);
        } else {
            if (isQuestionFollowup) {
                headerMap.put("questionId", "" + questionId);
            }
            headerMap.put("userId", "" + QuavodorApplication.getInstance().getNewProfileData().getUserId());
            postData(CommonConstants.MN_ASK_QUESTION, null, headerMap, tag);
        }
    }


    /**
     * isQuesitonLike is the key as the request uses it; changing its spelling changes the request.
     */
    public void getQuestionThread(String tag, String questionId, String source) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("userDetailFlag", String.valueOf(1));
        headerMap.put("isQuesitonLike", String.valueOf(1));
        headerMap.put("questionId", questionId);
        // Any non-empty source is sent as the fixed value "SEARCH", not as the passed text. For
        // example, source "home" still sends source=SEARCH, while null or "" sends no source key.
        if (!TextUtils.isEmpty(source)) {
            headerMap.put("source", "SEARCH");
        }

        postData(CommonConstants.MN_ASKANDANSWER_ANSWERS_FOR_QUSTIONS, null, headerMap, tag);

    }


    /**
     * Same request as likeAnswer; both forward their arguments unchanged to likeQuestionAnswer.
     */
    public void likeQuestion(String tag, int messageId, int rating, String isQuestion) {
        likeQuestionAnswer(tag, messageId, rating, isQuestion);
    }

    public void likeAnswer(String tag, int messageId, int rating, String isQuestion) {
        likeQuestionAnswer(tag, messageId, rating, isQuestion);
    }

    /**
     * One endpoint rates both questions and answers. The caller's isQuestion string tells them
     * apart, and messageId names the item.
     */
    public void likeQuestionAnswer(String tag, int messageId, int rating, String isQuestion) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("userId", Utils.getUserId());
        headerMap.put("messageId", String.valueOf(messageId));
        headerMap.put("rating", String.valueOf(rating));
        headerMap.put("isQuestion", isQuestion);
        postData(CommonConstants.MN_ASK_LIKE,
                null, headerMap, tag);

    }

    /**
     * followStatus is sent unchanged as hasFollowUp for the current user.
     */
    public void followQuestion(String tag, int questionId, String followStatus) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("userId", Utils.getUserId());
        headerMap.put("questionId", String.valueOf(questionId));
        headerMap.put("hasFollowUp", String.valueOf(followStatus));
        postData(CommonConstants.FEED_FOLLOW_API, null, headerMap, tag);
    }

    /**
     * The messageId argument is sent under the key questionId, whichever kind of item isQuestion
     * says it is.
     */
    public void flagQuestionAnswer(String tag, String messageId, int InappropriateId, String otherSpecifyText, String isQuestion) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("questionId", messageId);
        headerMap.put("userId", Utils.getUserId());
        headerMap.put("isQuestion", isQuestion);
        headerMap.put("inappropriateId", String.valueOf(InappropriateId));
        // Free text is attached only when the reason id equals 3. For any other id the
        // otherSpecifyText key is left out.
        if (InappropriateId == 3) {
            headerMap.put("otherSpecifyText", String.valueOf(otherSpecifyText));
        }
        postData(CommonConstants.MN_ASKANDANSWER_FLAG_MARKED,
                null, headerMap, tag);
    }

    /**
     * The id passed as questionId is sent under the key answerId.
     */
    public void expertRatingDownReason(String tag, String questionId, int ratingId, String otherText) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("answerId", questionId);
        headerMap.put("userId", Utils.getUserId());
        headerMap.put("inappropriateId", String.valueOf(ratingId));
        // Unlike flagQuestionAnswer, otherSpecifyText is always present. It holds the caller's
        // text only for rating id 9 and is the empty string otherwise.
        if (ratingId == 9) {
            headerMap.put("otherSpecifyText", String.valueOf(otherText));
        } else {
            headerMap.put("otherSpecifyText", "");
        }
        postData(CommonConstants.MN_ASKANDANSWER_EXPERT_RATING_DOWN, null, headerMap, tag);
    }

    /**
     * Lists the user's own questions or answers, with the kind chosen by the bundle.
     */
    public void muQuestionAnswerData(String tag, Bundle questionTypeData) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("userDetailFlag", String.valueOf(1));
        headerMap.put(CommonConstants.TOTAL_QUESTIONS, String.valueOf(1));
        headerMap.put("pagingFlag", String.valueOf(1));
        headerMap.put("offset", questionTypeData.getString("offset"));
        headerMap.put("limit", questionTypeData.getString("limit"));
        // The bundle's questionStatus value becomes a key flagged "1". For example, questionStatus
        // "myQuestion" adds myQuestion=1. If the key is absent, HashMap stores the flag under a
        // null key.
        headerMap.put(questionTypeData.getString("questionStatus"), String.valueOf(1));
        headerMap.put("userId", Utils.getUserId());

        postData(CommonConstants.MN_ASKANDANSWER_QUESTION_ANSWERLIST,
                null, headerMap, tag);
    }

    /**
     * Filtered list: the bundle carries ParamArrayList (board, grade, subject, chapter ids; 0 for
     * none), moduleStatus, keyWord, offSet and limit. The search filter goes to the search api
     * with its keyword.
     */
    public void postFilterList(String tag, Bundle filterData) {
        // The array is matched to the keys by position. The loop stops at the shorter of the two,
        // and a null array adds nothing.
        Map<String, String> headerMap = new HashMap<>();
        int[] params = filterData.getIntArray("ParamArrayList");
        String[] keys = {"curriculumId", "gradeId", "subjectId", "chapterId"};
        for (int i = 0; params != null && i < params.length && i < keys.length; i++) {
            // A zero slot means no selection and is skipped. For example, [2, 9, 0, 14] yields
            // curriculumId=2, gradeId=9 and chapterId=14, with no subjectId.
            if (params[i] != 0) {
                headerMap.put(keys[i], String.valueOf(params[i]));
            }
        }
        headerMap.put("userDetailFlag", String.valueOf(1));
        headerMap.put("pagingFlag", String.valueOf(1));
        // The bundle key here is "offSet" with a capital S, unlike the "offset" key read by the
        // other list methods.
        headerMap.put("offset", filterData.getString("offSet"));
        headerMap.put("limit", filterData.getString("limit"));
        // Calling equalsIgnoreCase on the literal keeps this check from throwing when moduleStatus
        // is missing. Any other value, or none, goes to the plain list endpoint without the
        // keyword.
        if ("filter_search".equalsIgnoreCase(filterData.getString("moduleStatus"))) {
            headerMap.put(CommonConstants.KEYWORD, filterData.getString("keyWord"));
            postData(CommonConstants.MN_ASKANDANSWER_SEARCH_LIST, null, headerMap, tag);
        } else {
            postData(CommonConstants.MN_ASKANDANSWER_QUESTION_ANSWERLIST, null, headerMap, tag);
        }
    }

    /*To get available subjects */
    public void getAnaSubjects(String tag) {
        // Board and grade come from the logged-in profile, so the profile must be loaded. The
        // board id is sent as curriculumId.
        Map headerMap = new HashMap<>();
        headerMap.put("resource", "subjects");
        headerMap.put("curriculumId", "" + QuavodorApplication.getInstance().getNewProfileData().getBoardId());
        headerMap.put("gradeId", "" + QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        postData(CommonConstants.MN_ANA_SUBJECTS, null, headerMap, tag);
    }

    /**
     * Same request with the caller's board and grade. Concatenating with "" turns a null argument
     * into the text "null".
     */
    public void getAnaSubjects(String tag, String board, String grade) {
        Map headerMap = new HashMap<>();
        headerMap.put("resource", "subjects");
        headerMap.put("curriculumId", "" + board);
        headerMap.put("gradeId", "" + grade);
        postData(CommonConstants.MN_ANA_SUBJECTS, null, headerMap, tag);
    }

    /*To get available Chapters of a subject */
    public void getAnaChapters(String tag, int subjectId) {
        Map headerMap = new HashMap<>();
        headerMap.put("resource", "textbooksWithChapters");
        headerMap.put("curriculumId", "" + QuavodorApplication.getInstance().getNewProfileData().getBoardId());
        headerMap.put("gradeId", "" + QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        headerMap.put("subjectId", "" + subjectId);
        postData(CommonConstants.MN_ANA_SUBJECTS, null, headerMap, tag);
    }

    /**
     * Explicit board and grade version of the chapter lookup.
     */
    public void getAnaChapters(String tag, String board, String grade, int subjectId) {
        Map headerMap = new HashMap<>();
        headerMap.put("resource", "textbooksWithChapters");
        headerMap.put("curriculumId", "" + board);
        headerMap.put("gradeId", "" + grade);
        headerMap.put("subjectId", "" + subjectId);
        postData(CommonConstants.MN_ANA_SUBJECTS, null, headerMap, tag);
    }

    /**
     * Sends a question to an expert with its full context and files. The profile is null-checked
     * here, so isPaidUser and mobile are left out when no profile is loaded. userId comes from
     * getLoggedInUserId rather than the profile.
     */
    public void askQuestionToExpert(String tag, String userQuestion, HashMap<String, File> fileStoreMap, int curriculumId, int gradeId, int subjectId, int textbookId, int chapterId, String referer) {
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        Map headerMap = new HashMap<>();
        headerMap.put("html", userQuestion);
        headerMap.put("curriculumId", "" + curriculumId);
        headerMap.put("gradeId", "" + gradeId);
        headerMap.put("subjectId", "" + subjectId);
        headerMap.put("textbookId", "" + textbookId);
        headerMap.put("chapterId", "" + chapterId);
        // The current chat-notification mode from shared preferences rides along as
        // notificationUser.
        headerMap.put("notificationUser", "" + SharedPrefUtils.getChatQuestionNotificationMode());
        headerMap.put("sourceKey", "connectExpert");
        headerMap.put("referer", referer);
        headerMap.put("userId", "" + QuavodorApplication.getInstance().getLoggedInUserId());
        if (newProfileData != null) {
            headerMap.put("isPaidUser", "" + newProfileData.getSubscriptionStatus());
            headerMap.put("mobile", "" + newProfileData.getMobile10());
        }

        // Saved before the upload so the one-argument overload can resend the question if this
        // attempt has to be retried.
        SharedPrefUtils.savePostParamsQuestionInfo(userQuestion, curriculumId, gradeId, subjectId, textbookId, chapterId, referer);
        uploadFiles(CommonConstants.MN_ASK_QUESTION, null, headerMap, fileStoreMap, tag);
    }

    //for retry purpose
    public void askQuestionToExpert(String tag) {
        // Resends whatever parameters and file map are stored in shared preferences. It only has
        // content after the full overload has run and saved them.
        Map<String, String> postParamsQuestion = SharedPrefUtils.getPostParamsHashMap();
        HashMap<String, File> fileStoreMap = SharedPrefUtils.getHashMap("image[0]");
        uploadFiles(CommonConstants.MN_ASK_QUESTION, null, postParamsQuestion, fileStoreMap, tag);
    }


    /**
     * Fetches the current user's chat questions, paged. myAnswer, myQuestion, qType,
     * userDetailFlag, pagingFlag and totalQuestions are fixed values; only the paging and the two
     * list flags come from the caller.
     */
    public void getChatQuestionList(String tag, int offset, int limit, int answerableQuestionList, int expertQuestionList) {
        Map headerMap = new HashMap<>();
        headerMap.put("answerableQuestionList", "" + answerableQuestionList);
        headerMap.put("expertQuestionList", "" + expertQuestionList);
        headerMap.put("myAnswer", "" + 0);
        headerMap.put("myQuestion", "" + 1);
        headerMap.put("userId", "" + QuavodorApplication.getInstance().getLoggedInUserId());
        headerMap.put("offset", "" + offset);
        headerMap.put("limit", "" + limit);
        headerMap.put("qType", "" + 1);
        headerMap.put("userDetailFlag", "" + 1);
        headerMap.put("pagingFlag", "" + 1);
        headerMap.put("totalQuestions", "" + 1);
        postData(CommonConstants.MN_GET_CHAT_QUESTIONLIST, null, headerMap, tag);

    }

    /**
     * Asks for the rating choices with ratingType fixed at "2".
     */
    public void getQuestionRatingOptions(String tag) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("ratingType", "2");
        postData(CommonConstants.GET_RATING, null, headerMap, tag);
    }

    //POST to submit rating to expert
    public void putRating(String tag, String answerId, String rating, String comment) {
        // Concatenation with "" turns a null answerId, rating or comment into the text "null"
        // instead of leaving the value null.
        Map headerMap = new HashMap<>();
        headerMap.put("userId", "" + Utils.getUserId());
        headerMap.put("answerId", "" + answerId);
        headerMap.put("rating", "" + rating);
        headerMap.put("comment", "" + comment);
        postData(CommonConstants.PUT_RATING, null, headerMap, tag);

    }

    /**
     * Sends a user's chat reply to the question-specific _putAnswer path. chatAnswer "1" and
     * isUserExpert "0" mark it as a non-expert chat message.
     */
    public void putChat(String tag, String questionId, String userAnswer, HashMap<String, File> fileStore) {
        Map headerMap = new HashMap<>();
        headerMap.put("userId", Utils.getUserId());
        headerMap.put("questionId", questionId);
        headerMap.put("html", userAnswer);
        headerMap.put("chatAnswer", "1");
        headerMap.put("isUserExpert", "0");
        // Attachments go through uploadFiles. A null or empty file map uses postData with the same
        // URL and parameters.
        if (fileStore != null && fileStore.size() > 0) {
            uploadFiles(CommonConstants.MN_DOMAIN_NAME + "/expertapi/v1/question/" + questionId + "/_putAnswer", null, headerMap,
                    fileStore, tag);
        } else {
            postData(CommonConstants.MN_DOMAIN_NAME + "/expertapi/v1/question/" + questionId + "/_putAnswer"
                    , null, headerMap, tag);
        }
    }


    //To end chat
    //POST
    public void endChat(String tag, String questionId, String chatUserId) {
        // isExpert "0" marks the end request as coming from the user side, with chatUserId naming
        // the other party.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("userId", Utils.getUserId());
        headerMap.put("questionId", questionId);
        headerMap.put("chatUserId", chatUserId);
        headerMap.put("isExpert", "0");
        postData(CommonConstants.END_CHAT, null, headerMap, tag);
    }

    //To get Q-A data.
    //GET
    public String getAnswerInfo(String tag, String questionId, String expertSeal) {
        // The question id and expertSeal are placed straight into the path and query. The built
        // URL is returned after the request is handed to getData.
        String endpoint = CommonConstants.MN_DOMAIN_NAME + "/expertapi/v1/question/" + questionId + "/_answers?expertSeal=" + expertSeal;
        getData(endpoint, null, tag);
        return endpoint;
    }

    /**
     * Re-sends the question's notification with the mode currently stored in shared preferences.
     */
    public void sendQuestionNotification(String tag, int questionId) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("userId", Utils.getUserId());
        headerMap.put("questionId", "" + questionId);
        headerMap.put("notificationUser", "" + SharedPrefUtils.getChatQuestionNotificationMode());
        postData(CommonConstants.SEND_NOTIFICATION, null, headerMap, tag);
    }

    /**
     * Only the question id is sent; the server-side move needs nothing else here.
     */
    public void chatToNormalQuestion(String tag, int questionId) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("questionId", "" + questionId);
        postData(CommonConstants.MN_DOMAIN_NAME + "/expertapi/v1/movechattonormalquestion", null, headerMap, tag);

    }

    /**
     * Plain GET with no parameters.
     */
    public void getConfig(String tag) {
        String endPoint = CommonConstants.MN_DOMAIN_NAME + "/expertapi/v1/mnexpertconfig";
        getData(endPoint, null, tag);
    }

    /**
     * The expert id is placed in the path unencoded.
     */
    public void getExpertDetail(String tag, String expertId) {
        String endPoint = CommonConstants.MN_DOMAIN_NAME + "/expertapi/v1/expert/" + expertId + "/_detail";
        getData(endPoint, null, tag);
    }


    /**
     * Interface fields are implicitly public, static and final, so these act as shared int
     * constants.
     */
    public interface EXPERT_MODE {
        int TRAINEE_CHAT = 3;
        int HOME_DEMO = 5;
        int QA = 4;
        int DEFAULT = 1;
    }

    /**
     * Inserts or refreshes the local status row for a question. Inside one batch task, an existing
     * row keeps its chat-accept flag and only gets a new posted time, while a new row starts with
     * the flag false and the current time.
     */
    public void enterQuesStatus(int questionId) {
        final QuestionStatus questionData = new QuestionStatus();
        questionData.setQuestionId(questionId);
        questionData.setChatAcceptStatus(false);
        questionData.setPostedTime(System.currentTimeMillis());
        try {
            QuavodorApplication.getInstance().getHelper().getQuesStatusDao().callBatchTasks(new Callable<QuestionStatus>() {
                @Override
                public QuestionStatus call() throws Exception {
                    // The lookup runs inside the batch so the check and the following create or
                    // update happen together. Only the first match is touched if duplicates exist.
                    List<QuestionStatus> quesStatuses = QuavodorApplication.getInstance().getHelper().getQuesStatusDao().queryBuilder().where().eq("questionId", questionId).query();
                    if (quesStatuses != null && quesStatuses.size() > 0) {
                        QuestionStatus questionStatus = quesStatuses.get(0);
                        questionStatus.setPostedTime(System.currentTimeMillis());
                        QuavodorApplication.getInstance().getHelper().getQuesStatusDao().update(questionStatus);
                    } else {
                        QuavodorApplication.getInstance().getHelper().getQuesStatusDao().create(questionData);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            // Database failures are printed and swallowed, so callers get no sign that the status
            // was not stored.
            e.printStackTrace();
        }
    }

    /**
     * Deletes the first status row for the id inside a batch task. After this, getQuesStatus
     * returns null for that question. No match or a failed query leaves the table unchanged.
     */
    public void updateQuesStatus(int id) {
        try {
            List<QuestionStatus> quesStatuses = QuavodorApplication.getInstance().getHelper().getQuesStatusDao().queryBuilder().where().eq("questionId", id).query();
            if (quesStatuses != null && quesStatuses.size() > 0) {
                final QuestionStatus questionData = quesStatuses.get(0);
                questionData.setChatAcceptStatus(true);
                QuavodorApplication.getInstance().getHelper().getQuesStatusDao().callBatchTasks(new Callable<QuestionStatus>() {
                    @Override
                    public QuestionStatus call() throws Exception {
                        QuavodorApplication.getInstance().getHelper().getQuesStatusDao().delete(questionData);
                        return null;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first stored status for the id, or null when there is none or the query throws.
     */
    public QuestionStatus getQuesStatus(int id) {
        try {
            List<QuestionStatus> quesStatuses = QuavodorApplication.getInstance().getHelper().getQuesStatusDao().queryBuilder().where().eq("questionId", id).query();
            if (quesStatuses != null && quesStatuses.size() > 0) {
                return quesStatuses.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same path as getAnswerInfo with expertSeal fixed at 0, without returning the URL.
     */
    public void getLeftTime(String tag, String id) {
        String endPoint = CommonConstants.MN_DOMAIN_NAME + "/expertapi/v1/question/" + id + "/_answers?expertSeal=0";
        getData(endPoint, null, tag);
    }

    public void getFilteredSubjects(String tag, String board, String grade) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("userId", Utils.getUserId());
        headerMap.put("curriculumId", "" + board);
        headerMap.put("gradeId", "" + grade);
        // The application's debugging status is sent as debug "1" or "0".
        headerMap.put("debug", QuavodorApplication.getInstance().getDebuggingStatus() ? "1" : "0");

        postData(CommonConstants.MN_DOMAIN_NAME + "/expertapi/v1/getsubjecttextbookchapters",
                null, headerMap, tag);
    }

    /**
     * Stores one chat message locally with the current time, whether or not an image path is
     * given. Failures are printed and the message is not stored.
     */
    public void enterChatMessage(String questionId, String chatMsg, String imgPath, boolean isImageAttached) {
        final ChatMessageInfo chatMessageInfo = new ChatMessageInfo();
        chatMessageInfo.setQuestionId(questionId);
        chatMessageInfo.setChatMsg(chatMsg);
        chatMessageInfo.setImgFilePath(imgPath);
        chatMessageInfo.setHasImage(isImageAttached);
        chatMessageInfo.setTimeStamp(System.currentTimeMillis());
        try {
            QuavodorApplication.getInstance().getHelper().getChatInfoDao().callBatchTasks(new Callable<ChatMessageInfo>() {
                @Override
                public ChatMessageInfo call() throws Exception {
                    QuavodorApplication.getInstance().getHelper().getChatInfoDao().create(chatMessageInfo);
                    return null;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every stored chat message, or null rather than an empty list when none exist or the
     * query fails, so callers must check for null.
     */
    public List<ChatMessageInfo> getSavedChats() {
        try {
            List<ChatMessageInfo> chatMessageInfos = QuavodorApplication.getInstance().getHelper().getChatInfoDao().queryBuilder().query();
            if (chatMessageInfos != null && chatMessageInfos.size() > 0) {
                return chatMessageInfos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks the message up by its "id" column and deletes the first match in a batch task. An
     * unknown id does nothing.
     */
    public void deleteChatEntry(int id) {
        try {
            List<ChatMessageInfo> chatMessageInfos = QuavodorApplication.getInstance().getHelper().getChatInfoDao().queryBuilder().where().eq("id", id).query();
            if (chatMessageInfos != null && chatMessageInfos.size() > 0) {
                final ChatMessageInfo chatMessageInfo = chatMessageInfos.get(0);
                QuavodorApplication.getInstance().getHelper().getChatInfoDao().callBatchTasks(new Callable<ChatMessageInfo>() {
                    @Override
                    public ChatMessageInfo call() throws Exception {
                        QuavodorApplication.getInstance().getHelper().getChatInfoDao().delete(chatMessageInfo);
                        return null;
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every RateData row through the inherited getHelper, before fresh options are written
     * with enterRateOptions.
     */
    public void clearRateOptions() {
        try {
            TableUtils.clearTable(getHelper().getConnectionSource(), RateData.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts one rating option per call, so a list of options means one call per item.
     */
    public void enterRateOptions(final RateData rateData) {
        try {
            QuavodorApplication.getInstance().getHelper().getRateDataIntegerDao().callBatchTasks(new Callable<RateData>() {
                @Override
                public RateData call() throws Exception {
                    QuavodorApplication.getInstance().getHelper().getRateDataIntegerDao().create(rateData);
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null instead of an empty list when nothing is stored or the query fails.
     */
    public List<RateData> getRateOptions() {
        try {
            List<RateData> rateDatas = QuavodorApplication.getInstance().getHelper().getRateDataIntegerDao().queryBuilder().query();
            if (rateDatas != null && rateDatas.size() > 0) {
                return rateDatas;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds a pending expert rating with whatever trial count the object carries.
     */
    public void enterRateExpertData(final RateExpertTableData rateExpertTableData) {
        try {
            getHelper().getRateExpertTableDataDao().create(rateExpertTableData);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the pending rating by primary key, typically once it has been sent.
     */
    public void deleteRateExpertEntry(String id) {
        try {
            getHelper().getRateExpertTableDataDao().deleteById(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one to the row's trial count. An unknown id is skipped, and a SQL error leaves the
     * count unchanged.
     */
    public void increaseRateTryFor(String id) {
        RateExpertTableData tableData = null;
        try {
            tableData = getHelper().getRateExpertTableDataDao().queryForId(id);
            if (tableData != null) {
                tableData.setTrials(tableData.getTrials() + 1);
                getHelper().getRateExpertTableDataDao().update(tableData);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first pending rating with fewer than 3 trials. If none is left, the exhausted
     * rows are reset and null is returned for this call, so a row only comes back on the next
     * call.
     */
    public RateExpertTableData getRateExpertTableRow() {

        try {
            List<RateExpertTableData> rateExpertTableDatas = getHelper().getRateExpertTableDataDao().queryBuilder().where().lt("trials", 3).query();
            if (rateExpertTableDatas != null && rateExpertTableDatas.size() > 0) {
                return rateExpertTableDatas.get(0);
            } else {
                // No row left under the trial limit: reset exhausted rows so they can be retried
                UpdateBuilder<RateExpertTableData, String> updateBuilder = getHelper().getRateExpertTableDataDao().updateBuilder();
                // Resetting to 2 rather than 0 gives each exhausted row one more attempt. For
                // example, a row at 3 becomes 2, is returned on the next call, and after one
                // increaseRateTryFor it is at 3 again.
                updateBuilder.updateColumnValue("trials", 2).where().ge("trials", 3);
                updateBuilder.update();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void getCheckAssignedExpert(String tag, int questionId) {
        //POST
        String url = CommonConstants.MN_DOMAIN_NAME + "/expertapi/v1/question/" + questionId + "/_assigned_expert";
        // The question id goes both in the path and in the parameters.
        Map headerMap = new HashMap<>();
        headerMap.put("questionId", "" + questionId);
        postData(url, null, headerMap, tag);
    }


}
