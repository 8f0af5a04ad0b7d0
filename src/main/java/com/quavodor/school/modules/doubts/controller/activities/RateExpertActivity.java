/*
 * Lets a user give a 1 to 5 star rating to an expert's answer, pick a reason for that rating from
 * a horizontal list, add an optional comment and submit it. On creation the screen reads
 * questionId and answerId from the intent and, if answerId is absent, asks the server for it by
 * question id. It then loads the reason options, first from the local manager and then from the
 * server. Every server reply comes back through onAPIResponse, which dispatches on the request
 * tag. Changing the stars clears the chosen reason and shows the reasons for that star level;
 * tapping a reason sets rateId, which the send button requires before it posts the rating.
 */
package com.quavodor.school.modules.doubts.controller.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.widgets.CircleImageView;
import com.quavodor.school.modules.ana.model.manager.AnAManager;
import com.quavodor.school.modules.askandanswer.model.data.AddAsnwerData;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.doubts.model.RateData;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the callback target for every AskAnswerManager built with this activity, and handles
 * the buttons of a dialog through onClick(DialogInterface, int).
 */
public class RateExpertActivity  extends BaseActivity implements DialogInterface.OnClickListener, OnAPIResponseListener {

    private CircleImageView ivUserProfileImage;
    private RatingBar ratingBar;
    private TextView tv_tittle,tv_oops,tv_wrongmsg;
    Button btnSend;
    private EditText etComment;
    /**
     * rateId is set only when a reason is tapped and is cleared on every star change.
     * answerRequestUrl keeps the URL returned by the answer lookup so that failure events can
     * report it.
     */
    String rateId = "", answerRequestUrl;
    /**
     * choosenRate holds the current reason-map key, for example "star3" for three stars.
     */
    private String answerId = "", choosenRate, questionId;
    /**
     * Last star level from 1 to 5 seen by the change listener, sent in the tracking event after a
     * successful submit.
     */
    private int rating;
    RecyclerView horizontalRV;
    /**
     * Maps a rate category name such as "star2" to the reasons shown for that star level.
     */
    HashMap<String, ArrayList<RateData>> rateMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(RateExpertActivity.this);
        setContentView(R.layout.e_rating);
        initViews();
        questionId = getIntent().getStringExtra("questionId");
        answerId = getIntent().getStringExtra("answerId");

        // Without an answer id the rating cannot be sent. It is looked up by questionId when that
        // exists, otherwise only a toast is shown and the send button will later refuse.
        if (TextUtils.isEmpty(answerId)) {
            if (!TextUtils.isEmpty(questionId)) {
                getAnswerId();
            } else {
                showShortToast("QuestionId is Empty");
            }
        }
        // Runs after the optional answer lookup, so two requests can be in flight at once; their
        // replies are told apart by request tag.
        fetchRatingOptions();
        String imageUrl = getIntent().getStringExtra("imageUrl");
        btnSend.setOnClickListener(sendButtonClickListener);
    }

    private void initViews() {
        ivUserProfileImage = (CircleImageView) findViewById(R.id.ivUserProfileImage);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(ratingChangeListener);
        tv_oops = findViewById(R.id.tv_oops);
        tv_wrongmsg = findViewById(R.id.tv_wrongmsg);
        tv_oops.setVisibility(View.GONE);
        tv_wrongmsg.setVisibility(View.GONE);
        tv_tittle = findViewById(R.id.tv_tittle);
        etComment =findViewById(R.id.etComment);
        btnSend = findViewById(R.id.btnSend);
        horizontalRV = findViewById(R.id.horizontalRV);
        horizontalRV.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(RateExpertActivity.this, LinearLayoutManager.HORIZONTAL, false);
        horizontalRV.setLayoutManager(horizontalLayoutManager);
        horizontalRV.setVisibility(View.VISIBLE);
    }

    /**
     * Builds rateMap at once from locally stored options so reasons can appear before the network
     * reply. A non-empty server result later replaces it.
     */
    private void fetchRatingOptions() {
        AskAnswerManager askAnswerManager = new AskAnswerManager();
        List<RateData> list = askAnswerManager.getRateOptions();
        if (list != null && list.size() > 0) {
            setRateMap(list);
        }
        getRatingOptions();
    }

    /**
     * Shows the progress dialog only when a request is really sent; the reply arrives under
     * "req_tag_get_expertid".
     */
    public void getAnswerId() {
        if (questionId != null) {
            if (NetworkUtils.isConnected(RateExpertActivity.this)) {
                showProgressDialog(RateExpertActivity.this);
                AskAnswerManager mAnAManager = new AskAnswerManager(new AskAnswerParser(), RateExpertActivity.this);
                answerRequestUrl = mAnAManager.getAnswerInfo("req_tag_get_expertid", questionId, "1");
            } else {
                CommonUtils.showToast(RateExpertActivity.this, "No Internet Access! Please check your network settings and try again.");
            }
        }
    }

    private View.OnClickListener sendButtonClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {

            // The rating is rounded, so 0.4 stars becomes 0 and is rejected, while 0.5 becomes 1
            // and passes.
            if (Math.round(ratingBar.getRating()) == 0) {
                showShortToast("Rate your session");
                return;
            }
            if (TextUtils.isEmpty(answerId)) {
                showShortToast("AnswerId is empty");
            } else if (TextUtils.isEmpty(rateId)) {
                showShortToast("Select the reason");
                return;
            } else {
                // The dialog is hidden again in onAPIResponse or in one of the two error
                // callbacks.
                showProgressDialog(RateExpertActivity.this);
                AskAnswerManager manager = new AskAnswerManager(new AskAnswerParser(), RateExpertActivity.this);
                manager.putRating("req_tag_send_rating", answerId, rateId, etComment.getText().toString());
                AskAnswerManager askAnswerManager = new AskAnswerManager();
                // Runs right after the request is issued, before its outcome is known.
                askAnswerManager.increaseRateTryFor(questionId);
            }
        }
    };

    private RatingBar.OnRatingBarChangeListener ratingChangeListener  = new RatingBar.OnRatingBarChangeListener() {
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // Reset so that a reason picked for an earlier star level cannot be sent with the new
            // one; the user must pick again.
            rateId="";
            // A RatingBar progress drawable has a background layer (0), a secondary-progress layer
            // (1) and a progress layer (2); only layer 2, the filled stars, gets the level colour.
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();

            // Levels 1 and 2 use the accent colour and "OOPS!", 3 uses orange and "NICE!", and 4
            // and 5 use the primary colour and "AWESOME!". A rounded value of 0 matches no case,
            // so the headings and the rating field keep their earlier values.
            switch (Math.round(rating)) {
                case 1:
                    tv_oops.setTextColor(getResources().getColor(R.color.accent));
                    setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(RateExpertActivity.this, R.color.accent));
                    tv_oops.setText("OOPS!");
                    tv_wrongmsg.setText("What went wrong?");
                    RateExpertActivity.this.rating = 1;
                    getRateOptions("star" + "1");

                    break;
                case 2:
                    tv_oops.setTextColor(getResources().getColor(R.color.accent));
                    setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(RateExpertActivity.this, R.color.accent));
                    tv_oops.setText("OOPS!");
                    tv_wrongmsg.setText("What went wrong?");
                    RateExpertActivity.this.rating = 2;
                    getRateOptions("star" + "2");

                    break;
                case 3:
                    tv_oops.setTextColor(getResources().getColor(R.color.orange));
                    setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(RateExpertActivity.this, R.color.orange));
                    tv_oops.setText("NICE!");
                    tv_wrongmsg.setText("Tell us where can we improve?");
                    RateExpertActivity.this.rating = 3;
                    getRateOptions("star" + "3");

                    break;
                case 4:
                    tv_oops.setTextColor(getResources().getColor(R.color.color_primary));
                    setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(RateExpertActivity.this, R.color.color_primary));
                    tv_oops.setText("AWESOME!");
                    tv_wrongmsg.setText("What did you like about the session?");
                    RateExpertActivity.this.rating = 4;
                    getRateOptions("star" + "4");

                    break;
                case 5:
                    tv_oops.setTextColor(getResources().getColor(R.color.color_primary));
                    setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(RateExpertActivity.this, R.color.color_primary));
                    tv_oops.setText("AWESOME!");
                    tv_wrongmsg.setText("What did you like about the session?");
                    RateExpertActivity.this.rating = 5;
                    getRateOptions("star" + "5");

                    break;
            }
            setRatingStarColor(stars.getDrawable(1), ContextCompat.getColor(RateExpertActivity.this, R.color.transparent));
            setRatingStarColor(stars.getDrawable(0), ContextCompat.getColor(RateExpertActivity.this, R.color.gray_1));

        }
    };

    /**
     * Tints through DrawableCompat on Lollipop and later, and applies a SRC_IN colour filter on
     * older versions.
     */
    private void setRatingStarColor(Drawable drawable, int color) {
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(drawable, color);
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Takes a key such as "star4". It shows the headings and swaps in a new adapter with that
     * key's reasons. If the key has no reasons, the previous adapter stays on screen.
     */
    private void getRateOptions(String s) {
        ArrayList<RateData> list;
        tv_oops.setVisibility(View.VISIBLE);
        tv_wrongmsg.setVisibility(View.VISIBLE);
        choosenRate = s;
        if (rateMap != null && rateMap.size() > 0) {
            list = rateMap.get(choosenRate);
            if (list != null && list.size() > 0) {
                HorizontalListAdapter adapter = new HorizontalListAdapter(RateExpertActivity.this, list);
                horizontalRV.setAdapter(adapter);
            }
        } else {
            // Reached when neither the local options nor a server reply has filled the map yet.
            showShortToast("RateMap is null");
        }
    }

    /**
     * The reply arrives under "req_tag_get_rating_options" and is handled in onAPIResponse.
     */
    public void getRatingOptions() {
        AskAnswerManager mAnAManager = new AskAnswerManager(new AskAnswerParser(), RateExpertActivity.this);
        mAnAManager.getQuestionRatingOptions("req_tag_get_rating_options");
    }

    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        // Called for every reply, including the rating-options one, which was sent without showing
        // a dialog.
        hideProgressDialog();
        if (appData != null && appData.isSucceeded()) {
            switch (requestTag) {
                case "req_tag_get_expertid":
                    try {
                        // The answer id is a key of the "Answer" object, not a value. With {"123":
                        // {...}} answerId becomes "123"; if there are several keys, the last one
                        // the iterator returns wins.
                        JSONObject jsonObject = ((JSONObject) appData.getData()).optJSONObject("Answer");
                        if (jsonObject != null && jsonObject.length() > 0) {
                            Iterator i = jsonObject.keys();
                            while (i.hasNext()) {
                                answerId = (String) i.next();
                            }
                            if (TextUtils.isEmpty(answerId)) {
                                showShortToast("AnswerId is Empty");
                                Map<String, Object> attributes = getApiFailAttrForGetAnswerIdApi(requestTag, "AnswerId is missing");
                                logApiFailWEevent(attributes);
                            }
                        } else {
                            showShortToast("AnswerId is Empty");
                            Map<String, Object> attributes = getApiFailAttrForGetAnswerIdApi(requestTag, "Answer JSONObject is missing");
                            logApiFailWEevent(attributes);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "req_tag_send_rating":
                    AskAnswerManager askAnswerManager = new AskAnswerManager();
                    // The rating is stored on the server, so the local entry for this question is
                    // removed before tracking.
                    askAnswerManager.deleteRateExpertEntry(questionId);

                    Map<String, Object> attributes = new HashMap<>();
                    // Ids are read from the intent extras again and parsed with a default of 0, so
                    // a missing or non-numeric id is reported as 0.
                    attributes.put("QuestionId", Utils.parseInt(getIntent().getStringExtra("questionId"), 0));
                    attributes.put("ExpertId", Utils.parseInt(getIntent().getStringExtra("userId"), 0));
                    attributes.put("ReasonId", Utils.parseInt(rateId,0));
                    attributes.put("Rating", rating);
                    attributes.put("Comment", etComment.getText().toString());

                    Utils.trackWebEngageEvent("DOC_Chat_Rating", attributes);

                    // AnA Module - Rate Answer event tracking
                    AnAManager.trackANAEvents(QuavodorApplication.getInstance().getLoggedInUserId() + "",
                            "" + getIntent().getStringExtra("questionId"), "21");
                    // Clears the posted-question preferences, then replaces the task with the
                    // dashboard so the user cannot return to this screen.
                    clearSharedPrefs();
                    openDashboard();
                    break;

                case "ANA_ASK_QUESTION" : {
                    // This cast assumes the manager delivers an AddAsnwerData for this tag.
                    AddAsnwerData mAddAsnwerData = (AddAsnwerData) appData;
                    if (mAddAsnwerData.isStatus()) {
                        showLongToast(mAddAsnwerData.getMessage());
                        AskAnswerManager askAnswerManager1 = new AskAnswerManager();
                        askAnswerManager1.enterQuesStatus(mAddAsnwerData.getQuestionId());
                        Bundle b = new Bundle();
                        b.putInt("questionId", mAddAsnwerData.getQuestionId());
                        openActivity(ConnectingToExpertActivity.class, b);
                        clearSharedPrefs();
                        finish();
                    } else {
                        showLongToast(mAddAsnwerData.getMessage());
                    }
                    break;
                }

                case "req_tag_get_rating_options":
                    // Unchecked cast of the parsed reply. An empty or null map is ignored, so
                    // options built from local data stay in use.
                    HashMap<String, ArrayList<RateData>> list = (HashMap<String, ArrayList<RateData>>) appData.getData();
                    if (list != null && !list.isEmpty()) {
                        rateMap = list;
                    }
                    break;
            }
        } else {
            // A null reply or one that did not succeed is passed to the base class for common
            // handling.
            handleCommonErrors(appData);
        }
    }

    private void openDashboard() {
        Bundle bundle = new Bundle();
        // Opens the bottom-tab screen on its "DOUBT" tab.
        bundle.putString("current_tab_index", "DOUBT");
        openActivityClearTask(BottomTabParentActivity.class, bundle);
    }

    /**
     * Builds the attributes for a failed answer lookup. The url is added only if getAnswerId
     * actually sent a request.
     */
    private Map<String, Object> getApiFailAttrForGetAnswerIdApi(String requestTag, String errorMessage) {
        Map<String, Object> attr = new HashMap<>();
        attr.put("requestTag", requestTag);
        attr.put("errorMessage", errorMessage);
        if (!TextUtils.isEmpty(answerRequestUrl)) {
            attr.put("url", answerRequestUrl);
        }

        return attr;
    }

    private void logApiFailWEevent(Map<String, Object> attributes) {
        Utils.trackWebEngageEvent("DOC_api_fail", attributes);
    }

    @Override
    public void onInternalServerError(String errorMsg, String requestTag) {
        hideProgressDialog();
        showLongToast(errorMsg);
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("requestTag", requestTag);
        attributes.put("errorMessage", errorMsg);
        logApiFailWEevent(attributes);
        if (requestTag.equals("req_tag_send_rating")) {
            openDashboard();
        }
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        hideProgressDialog();
        showLongToast(e.toString());
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("requestTag", requestTag);
        attributes.put("errorMessage", e.toString());
        logApiFailWEevent(attributes);
        if (requestTag.equals("req_tag_send_rating")) {
            openDashboard();
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The positive button posts a question to an expert under "ANA_ASK_QUESTION". Any other
        // button clears the preferences and closes the screen.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            AskAnswerManager mAnAManager = new AskAnswerManager(new AskAnswerParser(), RateExpertActivity.this);
            mAnAManager.askQuestionToExpert("ANA_ASK_QUESTION");
        } else {
            clearSharedPrefs();
            finish();
        }
    }

    /**
     * A new adapter is created on every star change, so its highlighted view starts empty, which
     * matches rateId being cleared at the same time.
     */
    public class HorizontalListAdapter extends RecyclerView.Adapter<HorizontalListViewHolder> {

        ArrayList<RateData> rateOptionsList;
        Context context;
        /**
         * The last tapped reason view, kept so its highlight can be removed when another reason is
         * tapped.
         */
        View previousSelectedRateOption;

        public HorizontalListAdapter(Context context, ArrayList<RateData> list) {
            this.rateOptionsList = list;
            this.context = context;
        }

        @Override
        public HorizontalListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rate_options_adapter, parent, false);
            HorizontalListViewHolder viewHolder = new HorizontalListViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(HorizontalListViewHolder horizontalListViewHolder, int i) {
            final RateData rateData = rateOptionsList.get(i);
            horizontalListViewHolder.tvRateId.setText(rateData.getDescription());
            horizontalListViewHolder.tvRateId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only one reason is highlighted at a time: the old view's background is
                    // cleared before the new one is set.
                    if (previousSelectedRateOption != null) {
                        previousSelectedRateOption.setBackground(null);
                    }
                    previousSelectedRateOption = v;
                    // Writes the activity's rateId, which the send button checks and sends as the
                    // reason id.
                    rateId = rateData.getId();
                    horizontalListViewHolder.tvRateId.setBackground(context.getResources()
                            .getDrawable(R.drawable.cardview_selector));
                }
            });
        }

        @Override
        public int getItemCount() {
            return rateOptionsList.size();
        }
    }

    public class HorizontalListViewHolder extends RecyclerView.ViewHolder {
        TextView tvRateId;
        public HorizontalListViewHolder(View itemView) {
            super(itemView);
            // Caches the reason text view so binding does not look it up again.
            tvRateId = (TextView) itemView.findViewById(R.id.tvRateId);
        }
    }
    /**
     * Groups options by category name. For example, [A(star1), B(star1), C(star2)] becomes
     * {"star1": [A, B], "star2": [C]}, keeping the input order within each group.
     */
    private void setRateMap(List<RateData> list) {
        rateMap = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            String key = (list.get(i)).getRateCategoryName();
            if (rateMap != null && rateMap.containsKey(key)) {
                rateMap.get(key).add(list.get(i));
            } else {
                ArrayList<RateData> tempList = new ArrayList<>();
                tempList.add(list.get(i));
                rateMap.put(key, tempList);
            }
        }
    }

    /**
     * Removes every key in the "POSTED_QUES_INFO" preferences. This happens after a successful
     * rating, after a successful question post, and when the dialog is dismissed without the
     * positive button.
     */
    private void clearSharedPrefs() {
        SharedPreferences pref = getSharedPreferences("POSTED_QUES_INFO", MODE_PRIVATE);
        pref.edit().clear().apply();
    }
}
