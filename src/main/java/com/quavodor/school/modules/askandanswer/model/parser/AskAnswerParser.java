/*
 * Turns every ask and answer api reply into an AppData, choosing the parser by request tag and
 * falling back to question-list parsing for unknown tags. Each parse first checks for an error
 * object and, if there is one, returns it as the result. Otherwise it builds the matching data
 * type, and some parses also write to SharedPrefUtils or AskAnswerManager. An instance serves one
 * request. The constructor used decides which carried values (filter, posted values, like views)
 * go back to the screen inside the result.
 */
package com.quavodor.school.modules.askandanswer.model.parser;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.common.MLog;
import com.quavodor.school.init.ParseUtil;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.askandanswer.model.data.AddAsnwerData;
import com.quavodor.school.modules.askandanswer.model.data.AskAnswerInstantSearch;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertAnswerData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.data.LikeUnlikeData;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.utils.InitListener;
import com.quavodor.school.modules.doubts.model.RateData;
import com.quavodor.school.modules.doubts.model.data.AnAConfigData;
import com.quavodor.school.utils.SharedPrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Parses the ask and answer (expert api) answers by request tag. The constructors carry what the
 * screen needs back with the answer: the filter of a list, the posted question, or the views of a
 * like or flag.
 */
public class AskAnswerParser implements ApiParser {

    private static final String TAG = "AskAnswerParser";

    /**
     * MYQUESTIONS, MYANSWERS, MYFOLLOWUP or a filter module; empty for the plain lists.
     */
    private String filter = "";
    /**
     * Set only by the ask constructor; otherwise null, and passed on to AddAsnwerData as null.
     */
    private String[] responseArray;
    /**
     * messageId through likeUnlikeViewTag are copied unchanged into LikeUnlikeData, so the
     * callback can update the views of the tapped row.
     */
    private int messageId;
    private int ratingId;
    private String isQuestion;
    private ImageView likedImageView;
    private TextView likedTextView;
    private InitListener initListener;
    private int position;
    private View progressView;
    private ImageView unLikedImageView;
    private TextView helpfullTextView;
    private String likeUnlikeViewTag;

    public AskAnswerParser() {
    }

    public AskAnswerParser(String filter) {
        // Null becomes empty, so filter.length() in parseQuestionList never fails.
        this.filter = filter == null ? "" : filter;
    }

    /**
     * For asking a question: the posted values come back in the response array.
     */
    public AskAnswerParser(int curriculumId, int gradeId, int textbookId, int questionId, int subjectId,
            int chapterId, String questionText, boolean isSuggestionClicked, String referer) {
        // Textbook and subject swap places compared with the argument order. For example, (10, 5,
        // 7, 99, 3, 12, "Why?") gives ["10","5","7","3","12","Why?"], the order AddAsnwerData
        // documents.
        responseArray = new String[]{String.valueOf(curriculumId), String.valueOf(gradeId), String.valueOf(textbookId),
                String.valueOf(subjectId), String.valueOf(chapterId), questionText};
    }

    public AskAnswerParser(int messageId, int ratingId, String isQuestion, ImageView likedImageView,
            TextView likedTextView, InitListener initListener, int position, View progressView,
            ImageView unLikedImageView, TextView helpfullTextView) {
        this.messageId = messageId;
        this.ratingId = ratingId;
        this.isQuestion = isQuestion;
        this.likedImageView = likedImageView;
        this.likedTextView = likedTextView;
        this.initListener = initListener;
        this.position = position;
        this.progressView = progressView;
        this.unLikedImageView = unLikedImageView;
        this.helpfullTextView = helpfullTextView;
    }

    public AskAnswerParser(String likeUnlikeViewTag, int messageId, int ratingId, String isQuestion,
            ImageView likedImageView, TextView likedTextView, InitListener initListener, int position,
            View progressView, ImageView unLikedImageView, TextView helpfullTextView) {
        // Delegates so that both like constructors fill the same fields; only the tag is extra.
        this(messageId, ratingId, isQuestion, likedImageView, likedTextView, initListener, position, progressView,
                unLikedImageView, helpfullTextView);
        this.likeUnlikeViewTag = likeUnlikeViewTag;
    }

    /**
     * For flagging a question or an answer on the question screen.
     */
    public AskAnswerParser(int position, String isQuestion) {
        // Ids and views stay at zero and null, so the flag reply's LikeUnlikeData carries just
        // these two values.
        this.position = position;
        this.isQuestion = isQuestion;
    }

    @Override
    public AppData parseApiResponse(String url, String response, String tag) throws JSONException {
        MLog.d(TAG, tag + " : " + response);
        // Tags are matched as exact strings. A tag with no case here, including any new one, is
        // parsed as a question list.
        switch (tag) {
            case "ASKANSWER_QUESTION_THREAD_TAG":
                return parseQuestionThread(response);
            case "ASKANSWER_ASK_QUESTION_TAG":
            case "ANA_ASK_QUESTION":
                return parseAskQuestion(response);
            case "ASKANSWER_ADD_USER_ANSWER_TAG":
                return parseAddAnswer(response);
            case "ASKANSWER_LIKE_UNLIKE_TAG":
            case "ASKANSWER_FLAG_MARKED_TAG":
            case "ASKANSWER_EXPERT_RATING_DOWN_TAG":
                return parseLikeUnlike(response);
            case "ASKANSWER_INSTANT_SEARCH_TAG":
                return parseInstantSearch(response);
            case "ASK_AND_ANSWER_SUBJECT":
                return parseSubjects(response);
            case "req_tag_get_filtered_subjects":
                // ParseUtil does all the parsing for this tag, and no error object is checked
                // first.
                return new AppData().setData(ParseUtil.parseUtilForAskandAnswerSubjects(response));
            case "ASK_AND_ANSWER_CHAPTERS":
                return parseTextbooksWithChapters(response);
            case "req_tag_get_rating_options":
                return parseRatingOptions(response);
            case "req_tag_get_ans_info":
                return parseAnswerInfo(response);
            case "req_tag_get_config":
                return parseConfig(response);
            case "GET_CHAT_EXPERT_DETAIL":
                return parseAssignedExpert(response);
            case "CHECK_DOC_FREEMIUM":
                return parseChatAllowed(response);
            case "req_tag_get_expertid":
            case "req_tag_get_expert_detail":
            case "req_tag_send_rating":
            case "req_tag_send_notification":
            case "req_tag_move_ques_to_normal":
            case "req_tag_put_chat":
            case "req_tag_end_chat":
            case "ASKANSWER_FOLLOW_TAG":
            case "ASKANSWER_SEARCH_TRACKING_TAG":
            case "ORDER_SEARCH_PAID_INFO":
                // These replies need no model: after the error check, the caller gets the
                // JSONObject itself.
                return parseJsonObject(response);
            default:
                // Every list answer: expert, recommended, open, my questions, search and filter
                return parseQuestionList(response, tag);
        }
    }

    /**
     * The error object of an answer as AppData, or null when the answer has none.
     */
    private AppData getError(JSONObject json, AppData appData) {
        // Returns the same appData it was given, filled in, so callers can return it directly or
        // keep using their own reference. A missing code reads as 0 and a missing message as
        // empty.
        JSONObject error = json.optJSONObject(ERROR);
        if (error == null) {
            return null;
        }
        appData.setErrorCode(error.optInt(code));
        appData.setErrorMessage(error.optString(MESSAGE));
        return appData;
    }

    /**
     * Errors come back as AskandAnswerInitData, the same type as a successful list, so list
     * callers handle a single type.
     */
    private AppData parseQuestionList(String response, String tag) throws JSONException {
        JSONObject json = new JSONObject(response);
        AppData error = getError(json, new AskandAnswerInitData());
        if (error != null) {
            return error;
        }
        // For example, ASKANSWER_SEARCH_TAG gives both search and web, a list tag with filter
        // MYQUESTIONS gives web only, and a plain list tag with an empty filter gives neither.
        boolean isSearch = tag.equals("SAERCH") || tag.equals("ASKANSWER_SEARCH_TAG") || tag.equals("ASK_AND_ANSWER_FILTER");
        boolean isWeb = isSearch || filter.length() > 0;
        AskandAnswerInitData data = ParseUtil.parseExpertAnswerResponse(response, isWeb, isSearch, filter);
        // ParseUtil may return null; the caller then gets an empty AskandAnswerInitData with an
        // error message instead of null.
        if (data == null) {
            data = new AskandAnswerInitData();
            data.setErrorMessage("No questions found");
        }
        return data;
    }

    private AppData parseQuestionThread(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        AppData error = getError(json, new AskandAnswerInitData());
        if (error != null) {
            return error;
        }
        // Uses the one-argument overload, without the web, search and filter values the list parse
        // passes.
        AskandAnswerInitData data = ParseUtil.parseExpertAnswerResponse(response);
        if (data == null) {
            data = new AskandAnswerInitData();
            data.setErrorMessage("Question not found");
        }
        return data;
    }

    /**
     * A posted question comes back with its questionId (at the top or inside "data"); a search
     * before asking, or an ask that found similar questions, comes back as a questionList (maybe
     * empty) and message stays null.
     */
    private AppData parseAskQuestion(String response) throws JSONException {
        AddAsnwerData data = new AddAsnwerData();
        // The posted values and the raw reply are set before the error check, so even a failed ask
        // returns what was sent.
        data.setResponseArray(responseArray);
        data.setAskQuestionJsonString(response);
        JSONObject json = new JSONObject(response);
        JSONObject error = json.optJSONObject(ERROR);
        if (error != null) {
            data.setStatus(false);
            data.setMessage(error.optString(MESSAGE));
            return data;
        }
        data.setStatus(true);
        // Checked before questionId: a reply with questionList is treated as suggestions even if
        // it also has an id, so questionId stays 0.
        if (json.has("questionList")) {
            data.setAskandAnswerInitData(ParseUtil.parseExpertAnswerResponse(response, true, true, filter));
            return data;
        }
        // The id may sit in a DATA object or at the top level; optInt gives 0 when it is absent.
        JSONObject posted = json.optJSONObject(DATA) != null ? json.optJSONObject(DATA) : json;
        data.setQuestionId(posted.optInt("questionId"));
        // Read from the top level only, with a fixed text when the reply has none.
        data.setMessage(json.optString(MESSAGE, "Your question has been posted"));
        return data;
    }

    /**
     * Only the outcome and a message are returned; a success reply without a message gets a fixed
     * text.
     */
    private AppData parseAddAnswer(String response) throws JSONException {
        AskandAnswerInitData data = new AskandAnswerInitData();
        JSONObject json = new JSONObject(response);
        JSONObject error = json.optJSONObject(ERROR);
        if (error != null) {
            data.setStatus(false);
            data.setMessage(error.optString(MESSAGE));
        } else {
            data.setStatus(true);
            data.setMessage(json.optString(MESSAGE, "Your answer has been posted"));
        }
        return data;
    }

    /**
     * The raw answer goes back with the views that asked, the screen reads "success" or "error"
     * from it.
     */
    private AppData parseLikeUnlike(String response) {
        LikeUnlikeData data = new LikeUnlikeData();
        data.setJsonResponse(response);
        data.setMessageId(messageId);
        data.setRatingId(ratingId);
        data.setIsQuestion(isQuestion);
        data.setLikedImageView(likedImageView);
        data.setLikedTextView(likedTextView);
        data.setInitListener(initListener);
        data.setPosition(position);
        data.setProgressView(progressView);
        data.setUnLikedImageView(unLikedImageView);
        data.setHelpfullTextView(helpfullTextView);
        data.setLikeUnlikeView(likeUnlikeViewTag);
        // Starts as "error", so a reply that fails to parse or has an error object yields "error".
        // Otherwise the result is the STATUS field, or "success" when that field is absent.
        String status = "error";
        // Parse failures are caught here, so this parser never throws for the like, flag and
        // rating-down tags.
        try {
            JSONObject json = new JSONObject(response);
            if (!json.has(ERROR)) {
                status = json.optString(STATUS, "success");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.setData(status);
        return data;
    }

    private AppData parseInstantSearch(String response) throws JSONException {
        AskAnswerInstantSearch data = new AskAnswerInstantSearch();
        JSONObject json = new JSONObject(response);
        // The error is written into data itself, which is then returned.
        if (getError(json, data) != null) {
            return data;
        }
        // Only an object keyed by id is read; a questionList sent as an array yields no items.
        JSONObject questions = json.optJSONObject("questionList");
        if (questions != null) {
            Iterator<String> keys = questions.keys();
            while (keys.hasNext()) {
                JSONObject question = questions.getJSONObject(keys.next());
                AskAnswerInstantSearch item = new AskAnswerInstantSearch();
                item.setHtml(question.optString("html"));
                item.setUrl(question.optString("url"));
                // Each item is handed to setQuestionList in the object's key order.
                data.setQuestionList(item);
            }
        }
        return data;
    }

    /**
     * "subjects" is a list (or a map) of subjectId and subjectName.
     */
    private AppData parseSubjects(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        AppData appData = new AppData();
        if (getError(json, appData) != null) {
            return appData;
        }
        List<SubjectData> subjects = new ArrayList<SubjectData>();
        // Absent ids read as 0 and absent names as empty; entries that are not objects are already
        // skipped by getEntries.
        for (JSONObject subjectJson : getEntries(json, "subjects")) {
            SubjectData subject = new SubjectData();
            subject.setSubjectId(subjectJson.optInt("subjectId"));
            subject.setName(subjectJson.optString("subjectName"));
            subjects.add(subject);
        }
        return appData.setData(subjects);
    }

    /**
     * "textbooks" is a list (or a map) of textbooks, each with its "chapters".
     */
    private AppData parseTextbooksWithChapters(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        AppData appData = new AppData();
        if (getError(json, appData) != null) {
            return appData;
        }
        List<TextbookData> textbooks = new ArrayList<TextbookData>();
        for (JSONObject textbookJson : getEntries(json, "textbooks")) {
            TextbookData textbook = new TextbookData();
            textbook.setTextbookId(textbookJson.optInt("textbookId"));
            textbook.setName(textbookJson.optString("textbookName"));
            List<ChapterData> chapters = new ArrayList<ChapterData>();
            for (JSONObject chapterJson : getEntries(textbookJson, "chapters")) {
                ChapterData chapter = new ChapterData();
                chapter.setChapterId(chapterJson.optInt("chapterId"));
                chapter.setChapterName(chapterJson.optString("chapterName"));
                // Each chapter records the id of the textbook from the enclosing loop.
                chapter.setTextbookId(textbook.getTextbookId());
                chapters.add(chapter);
            }
            textbook.setChapterDataList(chapters);
            textbooks.add(textbook);
        }
        return appData.setData(textbooks);
    }

    /**
     * Reads key as an array first and, only when it is not an array, as an object whose values are
     * the entries. Non-object elements are skipped, and a missing key gives an empty list, never
     * null. An empty array returns at once without looking for the object form.
     */
    private List<JSONObject> getEntries(JSONObject json, String key) {
        List<JSONObject> entries = new ArrayList<JSONObject>();
        JSONArray array = json.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                if (array.optJSONObject(i) != null) {
                    entries.add(array.optJSONObject(i));
                }
            }
            return entries;
        }
        JSONObject object = json.optJSONObject(key);
        if (object != null) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                JSONObject entry = object.optJSONObject(keys.next());
                if (entry != null) {
                    entries.add(entry);
                }
            }
        }
        return entries;
    }

    /**
     * The reasons grouped by rating category; they are also stored for when the server sends
     * none.
     */
    private AppData parseRatingOptions(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        AppData appData = new AppData();
        if (getError(json, appData) != null) {
            return appData;
        }
        HashMap<String, ArrayList<RateData>> rateMap = new HashMap<String, ArrayList<RateData>>();
        // The manager is created here only to store the parsed options.
        AskAnswerManager askAnswerManager = new AskAnswerManager();
        // Categories may be wrapped in DATA or sit at the top level; any key whose value is not an
        // array is skipped.
        JSONObject categories = json.optJSONObject(DATA) != null ? json.optJSONObject(DATA) : json;
        Iterator<String> keys = categories.keys();
        List<RateData> options = new ArrayList<RateData>();
        while (keys.hasNext()) {
            String category = keys.next();
            JSONArray reasons = categories.optJSONArray(category);
            if (reasons == null) {
                continue;
            }
            ArrayList<RateData> rateDatas = new ArrayList<RateData>();
            for (int i = 0; i < reasons.length(); i++) {
                // getJSONObject throws when a reason is not an object, which fails the whole
                // parse.
                JSONObject reason = reasons.getJSONObject(i);
                RateData rateData = new RateData();
                rateData.setId(reason.optString("id"));
                rateData.setDescription(reason.optString("description"));
                rateData.setRateCategoryName(category);
                rateDatas.add(rateData);
                options.add(rateData);
            }
            rateMap.put(category, rateDatas);
        }
        // Stored options are replaced only when the reply has at least one reason, so an empty
        // reply keeps the previous set. For {"1":[a,b],"2":[c]}, the map holds two categories and
        // three options are stored.
        if (!options.isEmpty()) {
            askAnswerManager.clearRateOptions();
            for (RateData rateData : options) {
                askAnswerManager.enterRateOptions(rateData);
            }
        }
        return appData.setData(rateMap);
    }

    /**
     * The question of a closed chat with the expert's answer.
     */
    private AppData parseAnswerInfo(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        AppData appData = new AppData();
        if (getError(json, appData) != null) {
            return appData;
        }
        // The question is read from the "question" object, or from the root when that object is
        // absent.
        JSONObject questionJson = json.optJSONObject("question") != null ? json.optJSONObject("question") : json;
        // Gson skips reply keys that have no matching field, so extra fields do not fail the
        // parse.
        AskandAnswerExpertQuestionData questionData = new Gson().fromJson(questionJson.toString(), AskandAnswerExpertQuestionData.class);
        JSONObject answers = json.optJSONObject("Answer");
        if (answers != null && answers.length() > 0) {
            Iterator<String> keys = answers.keys();
            while (keys.hasNext()) {
                AskandAnswerExpertAnswerData answerData = new AskandAnswerExpertAnswerData();
                ParseUtil.setAnswerObject(answerData, answers.getJSONObject(keys.next()));
                questionData.addAnswersList(answerData);
                // The first answer the key iteration yields becomes the shown answer; every answer
                // also goes into answersList.
                if (questionData.getAnswerData() == null) {
                    questionData.setAnswerData(answerData);
                }
            }
        }
        return appData.setData(questionData);
    }

    /**
     * Errors return the AnAConfigData itself, so callers always get that type.
     */
    private AppData parseConfig(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        AnAConfigData configData = new AnAConfigData();
        if (getError(json, configData) != null) {
            return configData;
        }
        JSONObject config = json.optJSONObject(DATA) != null ? json.optJSONObject(DATA) : json;
        // Missing values read as 0, and the wait time is stored in preferences even then.
        configData.setChatWaitTime(config.optInt("chatWaitTime"));
        configData.setChatMaxTime(config.optInt("chatMaxTime"));
        SharedPrefUtils.putChatWaitingTime(configData.getChatWaitTime());
        return configData;
    }

    /**
     * Succeeds once an expert has taken the question: the bundle opens the chat with them.
     */
    private AppData parseAssignedExpert(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        AppData appData = new AppData();
        if (getError(json, appData) != null) {
            return appData;
        }
        JSONObject expert = json.optJSONObject(DATA) != null ? json.optJSONObject(DATA) : json;
        String expertId = expert.optString("userId", "");
        // Both an empty and a "0" userId mean no expert is assigned yet; the caller then gets an
        // error message and no bundle.
        if (expertId.length() == 0 || expertId.equals("0")) {
            return appData.setErrorMessage("No expert assigned yet");
        }
        // profileImageUrl is stored under imageUrl; all values are strings, and empty when absent.
        Bundle bundle = new Bundle();
        bundle.putString("questionId", expert.optString("questionId"));
        bundle.putString("userId", expertId);
        bundle.putString("displayName", expert.optString("displayName"));
        bundle.putString("imageUrl", expert.optString("profileImageUrl"));
        bundle.putString("answerId", expert.optString("answerId"));
        return appData.setData(bundle);
    }

    private AppData parseChatAllowed(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        AppData appData = new AppData();
        if (getError(json, appData) != null) {
            return appData;
        }
        // A missing chatAllowed counts as enabled, and a missing userId falls back to the current
        // user's id.
        int state = json.optInt("chatAllowed", AnAConfigData.DOUBTS_ON_CHAT_STATE.ENABLED);
        SharedPrefUtils.updateDoubtsOnChatConfig(json.optString("userId", String.valueOf(
                com.quavodor.school.modules.askandanswer.utils.Utils.getUserId())), state, json.optString(MESSAGE));
        // A missing isAllowed reads as false and a missing questionCount as 0. Both preference
        // writes happen only when the reply had no error, and the whole reply is still returned as
        // data.
        SharedPrefUtils.setDOCFreemiumConfig(json.optBoolean("isAllowed"), json.optInt("questionCount"));
        return appData.setData(json);
    }

    /**
     * For tags that need no model: the reply's JSONObject is handed back unchanged after the error
     * check.
     */
    private AppData parseJsonObject(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        AppData appData = new AppData();
        if (getError(json, appData) != null) {
            return appData;
        }
        return appData.setData(json);
    }
}
