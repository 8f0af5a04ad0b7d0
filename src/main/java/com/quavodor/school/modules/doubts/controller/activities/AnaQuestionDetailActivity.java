/*
 * Shows one question thread as a single card list: the question, then its answers (or an
 * add-answer placeholder when there are none), then up to ten popular questions from the same
 * subject and chapter. Loading is a fixed chain. initUi reads the questionId extra and requests
 * the thread. onAPIResponse, which tells requests apart by their string tag, builds the question
 * and answer cards and then requests popular questions. Only after that second response is the
 * adapter attached. Like and flag results come back the same way and are passed to the adapter by
 * card position, while a saved answer restarts the screen so the thread reloads.
 */
package com.quavodor.school.modules.doubts.controller.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Browser;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.ana.activities.AnAPostActivity;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertAnswerData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.data.LikeUnlikeData;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.modules.content.widgets.VerticalSpaceItemDecoration;
import com.quavodor.school.modules.dashboard.model.data.PopularQuesData;
import com.quavodor.school.modules.dashboard.model.data.PopularQuesUserFilterData;
import com.quavodor.school.modules.dashboard.model.manager.DashboardManager;
import com.quavodor.school.modules.dashboard.model.parser.DashboardParser;
import com.quavodor.school.modules.doubts.AnAUtils;
import com.quavodor.school.modules.doubts.controller.adapters.AnaQuestionDetailAdapter;
import com.quavodor.school.modules.doubts.model.data.AddAnswerCard;
import com.quavodor.school.modules.doubts.model.data.AnaCardTypeData;
import com.quavodor.school.modules.doubts.model.data.AnswerCard;
import com.quavodor.school.modules.doubts.model.data.PopularQuestionCard;
import com.quavodor.school.modules.doubts.model.data.QuestionCard;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every manager is built with this activity as its listener, so all responses arrive in the same
 * callbacks and the tag string is the only thing that tells them apart.
 */
public class AnaQuestionDetailActivity extends BaseActivity implements OnAPIResponseListener {

    /**
     * onActivityResult matches this code to know that the add-answer screen has returned.
     */
    public static final int ADD_ANSWER_REQUEST_CODE = 1988;
    private RecyclerView rcvQuestionDetail;
    private ProgressBar progressBar;
    private Button btnAnswerNow;
    private TextView tvOpenThread;
    private CardView cardViewFooter;
    /**
     * Backs the adapter, in order: question card, then answer or add-answer cards, then popular
     * questions. Nothing in this class clears it, so a reload is done by restarting the activity
     * rather than by fetching into the same list again.
     */
    private ArrayList<AnaCardTypeData> questionDetailDataList = new ArrayList<>();
    /**
     * Receives the same popular-question items that are appended to questionDetailDataList.
     */
    private ArrayList<AnaCardTypeData> similarQuestionDataList = new ArrayList<>();
    private AnaQuestionDetailAdapter anaQuestionDetailAdapter;
    private String questionId;
    /**
     * Null until the thread response arrives, so anything that reads it must run after that
     * response.
     */
    private AskandAnswerExpertQuestionData questionData;
    private AskandAnswerInitData answerInitData;

    /**
     * String values naming the two rating actions.
     */
    public interface ActionTag {
        String LIKE_TAG = "Like";
        String UNLIKE_TAG = "UnLike";
    }

    /**
     * Card type ids; answer and add-answer cards are built with ANSWER and ADD_ANSWER passed in
     * explicitly.
     */
    public interface AnaCardType {
        int QUESTION = 0;
        int ANSWER = 1;
        int ADD_ANSWER = 2;
        int POPULAR_QUESTIONS = 3;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
    }

    @Override
    public void initUi() {
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_question_detail);
        rcvQuestionDetail = (RecyclerView) findViewById(R.id.rcvQuestionDetail);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnAnswerNow = findViewById(R.id.btnAnswerNow);
        tvOpenThread = findViewById(R.id.tvOpenThread);
        cardViewFooter = findViewById(R.id.cvFooter);
        int spacePixels = (int) getResources().getDimension(R.dimen.mn_8dp);
        CommonUtils.setProgressBarColor(this, progressBar);
        rcvQuestionDetail.addItemDecoration(new VerticalSpaceItemDecoration(spacePixels));
        // With no item animator, cards updated after a like or flag are redrawn without change
        // animations.
        rcvQuestionDetail.setItemAnimator(null);
        // The whole screen depends on this id; an empty or missing id shows a toast and finishes
        // instead of loading.
        questionId = getIntent().getStringExtra("questionId");
        if (!TextUtils.isEmpty(questionId)) {
            // Starts the load chain; the reply comes back in onAPIResponse under the thread tag.
            getQuestionThreadData(questionId, null);
            findViewById(R.id.ivShare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing is ignored until the thread has loaded, because the URL comes from
                    // questionData.
                    if (questionData == null) {
                        return;
                    }
                    onClickShare(questionData.getUrl());
                    Map<String, Object> valueMap = new HashMap<>();
                    valueMap.put("Location", "Question Details Bottom Bar");
                    Utils.trackWebEngageEvent("Share Question", valueMap);
                }
            });
        } else {
            showLongToast("Invalid question Id");
            finish();
        }

    }

    /**
     * The tag passed here must match the case label in onAPIResponse, or the response is dropped
     * by the switch.
     */
    public void getQuestionThreadData(String questionId, String answerId) {
        showProgressBar(progressBar);
        new AskAnswerManager(new AskAnswerParser(), this).getQuestionThread("ASKANSWER_QUESTION_THREAD_TAG", questionId, answerId);
    }

    /**
     * Requests 10 popular questions from offset 0 for the current question's subject and chapter.
     * It reads questionData, so it is only called after the thread response has set it.
     */
    private void getSimilarQuestions() {
        showProgressBar(progressBar);
        int popularQuesLimit = 10;
        CommonUtils.removeHTMLTags(questionData.getHtml());
        new DashboardManager(new DashboardParser(), this)
                .fetchPopularQues(questionData.getSubjectId(), questionData.getChapterId(),
                        popularQuesLimit, 0, "popular_questions");
    }

    /**
     * When isOpenThread is false, the Answer Now button is hidden and the open-thread label is
     * shown instead; the footer is shown in both cases.
     */
    private void setQuestionThreadData() {
        if (!isOpenThread(answerInitData)) {
            btnAnswerNow.setVisibility(View.GONE);
            tvOpenThread.setVisibility(View.VISIBLE);
        }
        cardViewFooter.setVisibility(View.VISIBLE);
        questionData.seCardType(new QuestionCard());
        questionDetailDataList.add(questionData);
        final List<AskandAnswerExpertAnswerData> answersList = questionData.getAnswersList();
        // A question with no answers gets one empty answer object carrying an add-answer card, so
        // the list still offers a way to answer.
        if (answersList != null && !answersList.isEmpty()) {
            for (int i = 0; i < answersList.size(); i++) {
                AskandAnswerExpertAnswerData expertAnswersList = answersList.get(i);
                expertAnswersList.seCardType(new AnswerCard(AnaCardType.ANSWER));
                // an answer's card is dated under its question's subject
                expertAnswersList.setSubjectName(questionData.getSubjectName());
                questionDetailDataList.add(expertAnswersList);
                // Only the first answer shows the section header; for three answers the flags are
                // true, false, false.
                expertAnswersList.setShowHeader(i == 0);
            }
        } else {
            AskandAnswerExpertAnswerData data = new AskandAnswerExpertAnswerData();
            data.seCardType(new AddAnswerCard(AnaCardType.ADD_ANSWER));
            questionDetailDataList.add(data);
        }
    }

    /**
     * Called only once popular questions return, so until then the RecyclerView has no adapter.
     * The like and flag handlers call anaQuestionDetailAdapter and rely on it being set.
     */
    private void setAdapter(AskandAnswerInitData answerInitData) {
        anaQuestionDetailAdapter = new AnaQuestionDetailAdapter(this, answerInitData, questionDetailDataList);
        rcvQuestionDetail.setAdapter(anaQuestionDetailAdapter);
    }

    @Override
    public void onAPIResponse(AppData appData, String jsonTag) {
        // The progress bar is hidden for every response, whether it succeeded or not.
        hideProgressBar(progressBar);
        // Null or failed data for any tag goes to the shared error handler, and no tag-specific
        // code runs.
        if (null != appData && appData.isSucceeded()) {
            switch (jsonTag) {
                case "ASKANSWER_QUESTION_THREAD_TAG": {
                    answerInitData = (AskandAnswerInitData) appData;
                    questionData = answerInitData.getAskandAnswerExpertQuestionData();
                    // Thread cards are added before popular questions are requested, which keeps
                    // similar questions after the answers in the list.
                    setQuestionThreadData();
                    getSimilarQuestions();
                }
                break;
                case "popular_questions": {
                    List<PopularQuesUserFilterData> quesUserFilterDataList = ((PopularQuesData) appData.getData()).getQuesUserFilterDataList();
                    if (quesUserFilterDataList != null && !quesUserFilterDataList.isEmpty()) {
                        // Sorting uses the items' natural ordering before headers are set, so the
                        // header goes to whichever item sorts first.
                        Collections.sort(quesUserFilterDataList);
                        for (int i = 0; i < quesUserFilterDataList.size(); i++) {
                            PopularQuesUserFilterData quesUserFilterData = quesUserFilterDataList.get(i);
                            quesUserFilterData.seCardType(new PopularQuestionCard());
                            quesUserFilterData.setShowHeader(i == 0);
                            similarQuestionDataList.add(quesUserFilterData);
                        }
                        questionDetailDataList.addAll(quesUserFilterDataList);
                    }
                    // Runs even when no popular questions came back, so a thread without similar
                    // questions is still shown.
                    setAdapter(answerInitData);

                    // webengage track
                    HashMap<String, Object> valueMap = new HashMap<>();
                    valueMap.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getUserId());
                    // Subject and chapter are added to the analytics event only when the question
                    // data is present.
                    if (answerInitData.getAskandAnswerExpertQuestionData() != null) {
                            valueMap.put("SubjectId", answerInitData.getAskandAnswerExpertQuestionData().getSubjectId());
                            valueMap.put("Chapter", answerInitData.getAskandAnswerExpertQuestionData().getChapterId());
                    }
                    valueMap.put("Question ID", questionId);
                    Utils.trackWebEngageEvent("Viewed Question", valueMap);
                }
                break;
                case "ASKANSWER_ASK_QUESTION_TAG": {
                    setSimilarQuestionData(appData);
                }
                break;
                case "ASKANSWER_LIKE_UNLIKE_TAG": {
                    setLikeUnlikeData((LikeUnlikeData) appData);
                }
                break;
                case "ASKANSWER_FLAG_MARKED_TAG": {
                    setFlagANAData((LikeUnlikeData) appData);

                }
                break;
            }
        } else {
            // appData may be null here.
            handleCommonErrors(appData);
        }
    }

    private void setSimilarQuestionData(AppData appData) {

    }

    @Override
    public void onInternalServerError(String jsonTag, String reason) {
    }

    @Override
    public void onAPIParsingException(JSONException e, String jsonTag) {
        // A parsing failure hides the progress bar and shows the exception message as a toast.
        hideProgressBar(progressBar);
        showShortToast(e.getMessage());
    }


    /**
     * Does nothing but toast when offline. The parser is given the position, isQuestion and the
     * TextView, so the LikeUnlikeData returned under the like tag can be matched back to the card
     * that was tapped.
     */
    public void likeUnlikeQna(String isLikedTag, int rating, int messageId, int position, String isQuestion, TextView likeUnlikeView) {

        boolean isConnected = NetworkUtils.isConnected(this);
        if (!isConnected) {

            CommonUtils.showToast(this, "No Internet Access! Please check your network settings and try again.");

        } else {

            Map<String, String> map = new HashMap<>();
            map.put("userId", AnAUtils.getUserId());
            map.put("messageId", "" + messageId);
            map.put("rating", "" + rating);
            map.put("isQuestion", isQuestion);

            AskAnswerParser customJson = new AskAnswerParser(isLikedTag, messageId, rating, isQuestion, null, null, null, position, null, null, likeUnlikeView);

            new AskAnswerManager(customJson, this).likeQuestion("ASKANSWER_LIKE_UNLIKE_TAG", messageId, rating, isQuestion);

        }
    }

    /**
     * A response containing "success", or exactly "error" ignoring case, makes the adapter update
     * the card at the returned position. Any other response, including null, leaves the list
     * unchanged.
     */
    private void setLikeUnlikeData(LikeUnlikeData likeUnlikeData) {
        String response = likeUnlikeData.getJsonResponse();

        if (response != null && response.contains("success")) {
            if (likeUnlikeData.getIsQuestion().equals("1")) {
                anaQuestionDetailAdapter.updateLikeUnlikeAnswer(likeUnlikeData.getPosition(), likeUnlikeData.getLikeUnlikeView(), likeUnlikeData.getHelpfullTextView());
            } else {
                anaQuestionDetailAdapter.updateLikeUnlikeAnswer(likeUnlikeData.getPosition(), likeUnlikeData.getLikeUnlikeView(), likeUnlikeData.getHelpfullTextView());
            }
        } else if (response != null && response.equalsIgnoreCase("error")) {
            if (likeUnlikeData.getIsQuestion().equals("1")) {
                anaQuestionDetailAdapter.updateLikeUnlikeAnswer(likeUnlikeData.getPosition(), likeUnlikeData.getLikeUnlikeView(), likeUnlikeData.getHelpfullTextView());
            } else {
                anaQuestionDetailAdapter.updateLikeUnlikeAnswer(likeUnlikeData.getPosition(), likeUnlikeData.getLikeUnlikeView(), likeUnlikeData.getHelpfullTextView());
            }
        }

    }

    /**
     * Needs questionData to be loaded. It passes the question owner id, the question id, the
     * question HTML as plain text, and the first image found in that HTML to the posting screen;
     * the result is handled in onActivityResult.
     */
    public void onClickAddAnswer(View view) {
        Intent intent = new Intent(this, AnAPostActivity.class);
        intent.putExtra("is_answer", true);
        intent.putExtra("QUES_OWNER_ID", questionData.getUserId());
        intent.putExtra("questionId_addanswer", questionId);
        String removeHtmlTags = CommonUtils.removeHTMLTags(questionData.getHtml());
        intent.putExtra("question_data", removeHtmlTags);
        ArrayList<String> list = CommonUtils.parseImageTag(questionData.getHtml());
        // Only the first image is sent, and the extra is left out when the HTML has no image.
        if(list.size()>0){
            intent.putExtra("ques_img_uri",list.get(0));
        }
        openActivityForResult(intent, ADD_ANSWER_REQUEST_CODE);

        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put("Location", "Question Details Bottom Bar");
        Utils.trackWebEngageEvent("Answer Now", valueMap);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the add-answer screen triggers a reload; a cancelled
        // screen leaves this one as it is.
        if (requestCode == ADD_ANSWER_REQUEST_CODE && resultCode == RESULT_OK) {
            // Relaunching with the same intent keeps the same questionId, and finishing this
            // instance gives a fresh load of the thread.
            openActivity(getIntent());
            finish();
        }

    }

    public void onClickShare(String sharableUrl) {
        AnAUtils.shareQuestionUrl(this, sharableUrl);
    }

    /**
     * Open only when neither hasExpertUp nor expertSeal equals "1", ignoring case. For example
     * "0","0" is open, while "1","0" or "0","1" is not. Both values are dereferenced, so they must
     * not be null.
     */
    public boolean isOpenThread(AskandAnswerInitData answerInitData) {
        AskandAnswerExpertQuestionData quesData = answerInitData.getAskandAnswerExpertQuestionData();
        return (!quesData.getHasExpertUp().equalsIgnoreCase("1") && !quesData.getExpertSeal().equalsIgnoreCase("1"));
    }

    /**
     * type becomes the dialog message and title its title. The three choices post flag codes 1, 2
     * and 3, and only code 3 sends the typed reason.
     */
    public void showFlagPostAlert(String type, String title, final int position, final String isQuestion, final String messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        builder.setMessage(type);
        final View menuItemView = getLayoutInflater().inflate(R.layout.view_ana_flag_post, null);
        builder.setView(menuItemView);
        builder.setCancelable(true);
        final LinearLayout layoutBack = menuItemView.findViewById(R.id.flagLayout_back);
        final EditText editText = menuItemView.findViewById(R.id.editFlagId);
        final RadioButton radio1 = menuItemView.findViewById(R.id.radioOne);
        final RadioButton radio2 = menuItemView.findViewById(R.id.radioTwo);
        final RadioButton radio3 = menuItemView.findViewById(R.id.radioThree);

        layoutBack.setVisibility(View.VISIBLE);


        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (radio1.isChecked()) {
                    postFlag(1, "", messageId, isQuestion, position);
                } else if (radio2.isChecked()) {
                    postFlag(2, "", messageId, isQuestion, position);
                } else if (radio3.isChecked()) {
                    String otherReason = editText.getText().toString();
                    // A blank or whitespace-only reason shows a toast and returns without posting
                    // a flag.
                    if (otherReason.trim().length() <= 0) {
                        showShortToast(getResources().getString(R.string.FLAGS_OTHER_REASON));
                        getResources().getString(R.string.FLAG_OTHER_REASONS);
                        return;
                    } else {
                        postFlag(3, otherReason, messageId, isQuestion, position);
                    }
                } else {
                    // With no choice made, nothing is posted and only a toast is shown.
                    showShortToast(getResources().getString(R.string.FLAGS_NO_SELECTION_REASON));
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();

        // Each radio click checks its own button and clears the other two, so at most one choice
        // is checked. Only the third choice enables the reason field.
        radio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio1.setChecked(true);
                radio2.setChecked(false);
                radio3.setChecked(false);
                editText.setEnabled(false);
            }
        });

        radio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio2.setChecked(true);
                radio1.setChecked(false);
                radio3.setChecked(false);
                editText.setEnabled(false);
            }
        });

        radio3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio3.setChecked(true);
                radio1.setChecked(false);
                radio2.setChecked(false);
                editText.setEnabled(true);
            }
        });
    }

    /**
     * The progress dialog shown here is hidden in success or failure. The parser carries position
     * and isQuestion so setFlagANAData can find the flagged card.
     */
    public void postFlag(int flagCode, String flagReason, String messageId, String isQuestion, int position) {
        if (Utils.isInternetConnected(this)) {
            showProgressDialog(this);
            new AskAnswerManager(new AskAnswerParser(position, isQuestion), this).flagQuestionAnswer("ASKANSWER_FLAG_MARKED_TAG", messageId, flagCode, flagReason, isQuestion);
        } else {
            CommonUtils.showToast(this, "No Internet Access! Please check your network settings and try again.");

        }
    }

    /**
     * A null, literal "null" or empty response, JSON with an "error" key, or JSON that fails to
     * parse all lead to failure. JSON with a "success" key leads to success.
     */
    private void setFlagANAData(LikeUnlikeData appData) {

        String response = appData.getJsonResponse();
        int position = appData.getPosition();
        String isQuestion = appData.getIsQuestion();
        if (response == null || response.equalsIgnoreCase("null") || response.isEmpty()) {
            failure("error", false);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("error")) {
                failure("error", false);
            } else if (jsonObject.has("success")) {
                if (jsonObject.has("closed")) {
                    success("success", true, false, position, isQuestion);
                } else {
                    success("success", false, false, position, isQuestion);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            failure("error", false);
        }

    }

    /**
     * Hides the progress dialog, has the adapter mark the card at position as flagged, then shows
     * the thanks popup.
     */
    private void success(String message, boolean isClosed, boolean isStaredClicked, int position, String isQuestion) {
        hideProgressDialog();
        anaQuestionDetailAdapter.updateFlagView(position, isQuestion);
        showPopupMessage(getString(R.string.FLAG_THANKS), getString(R.string.FLAG_TITLE_THANKS), "OK");
    }


    /**
     * Hides the progress dialog and shows the flag error popup; the arguments do not change what
     * is shown.
     */
    private void failure(String message, boolean flag) {
        hideProgressDialog();
        showPopupMessage(getString(R.string.FLAG_ERROR_MESSAGE), getString(R.string.FLAG_ERROR), "OK");

    }

    // Links to questions opened from within this app are shown here instead of in the browser
    @Override
    public void startActivity(Intent intent) {
        String qid = null;
        String action = intent.getAction();
        // A question id is looked for only in a VIEW intent that carries this app's own package as
        // the browser application id and has an http or https URI with a non-null data string.
        if (TextUtils.equals(Intent.ACTION_VIEW, action)) {
            String application = intent.getStringExtra(Browser.EXTRA_APPLICATION_ID);
            if (TextUtils.equals(getApplicationContext().getPackageName(), application)) {
                String scheme = intent.getScheme();
                if (scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                    String uri = intent.getDataString();
                    if (uri != null) {
                        qid = AnAUtils.parseHtmlString(uri);
                    }
                }
            }
        }

        // When no id can be parsed, the intent is started normally.
        if (qid != null) {
            Bundle bundle = new Bundle();
            bundle.putString("questionId", qid);
            // The parsed id is put under the same questionId key that initUi reads, so the new
            // screen loads that question's thread.
            openActivity(AnaQuestionDetailActivity.class, bundle);
        } else {
            super.startActivity(intent);
        }
    }
}
