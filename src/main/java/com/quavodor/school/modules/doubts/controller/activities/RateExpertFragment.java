/*
 * Shows a bottom sheet where the user rates an expert's answer with one to five stars, picks a
 * reason listed for that star level, adds an optional comment and sends the rating. During setup
 * it reads the question id, answer id, image URL, user id and display name from the arguments. If
 * no answer id was passed, it first asks the server for the question's answer info and takes the
 * answer id from that reply; only then does it load the rating options. Each server call reports
 * back through onAPIResponse, keyed by a request tag. The star listener and the reason adapter
 * write the shared rating and rateId fields, which the send button and the send response then
 * read.
 */
package com.quavodor.school.modules.doubts.controller.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.widgets.CircleImageView;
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
 * Also acts as a dialog button listener: a positive answer asks the question to an expert, and any
 * other button clears the stored posted-question preferences.
 */
public class RateExpertFragment extends BottomSheetDialogFragment implements DialogInterface.OnClickListener, OnAPIResponseListener {

    Button btnSend;
    RecyclerView horizontalRV;
    ImageView ivStar1, ivStar2, ivStar3, ivStar4, ivStar5;
    private Context mContext;
    private String imageUrl;
    /**
     * answerId is replaced from the arguments during setup and may become null there, so each
     * check on it goes through TextUtils.isEmpty.
     */
    private String questionId, answerId = "";
    private String userId;
    private CardView cv_send;

    private EditText etComment;
    private TextView tv_oops, tv_wrongmsg, tv_tittle;
    /**
     * An empty string means no reason is selected. The adapter's click handler sets it, and the
     * send button refuses to send while it is still empty.
     */
    String rateId = "";
    /**
     * Groups reasons by rate category name; lookups use "star" plus the rounded rating, for
     * example "star4".
     */
    HashMap<String, ArrayList<RateData>> rateMap;
    private CircleImageView ivUserProfileImage;
    private String displayName,choosenRate;
    /**
     * Whole star count taken from the rating bar, later sent to the event tracker with the rating.
     */
    private int rating;

    /**
     * Builds the fragment with its arguments; setupDialog reads questionId, answerId, imageUrl,
     * userId and displayName from them.
     */
    public static RateExpertFragment create(Bundle args) {
        RateExpertFragment fragment = new RateExpertFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // The view is inflated without a parent and then set as content, so its parent becomes the
        // bottom sheet container whose layout params carry the BottomSheetBehavior.
        View rateView = LayoutInflater.from(getContext()).inflate(R.layout.e_rating, null);
        dialog.setContentView(rateView);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) rateView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        // A sheet that is not hideable cannot be swiped away; its peek height is 800 pixels.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
            bottomSheetBehavior.setHideable(false);
            bottomSheetBehavior.setPeekHeight(800);
        }

        ivUserProfileImage = rateView.findViewById(R.id.ivUserProfileImage);

        tv_oops = rateView.findViewById(R.id.tv_oops);
        tv_wrongmsg = rateView.findViewById(R.id.tv_wrongmsg);
        // The reason list, comment box, send card and the two message views stay hidden until a
        // star level is picked.
        tv_oops.setVisibility(View.GONE);
        tv_wrongmsg.setVisibility(View.GONE);
        tv_tittle = rateView.findViewById(R.id.tv_tittle);
        etComment = rateView.findViewById(R.id.etComment);
        etComment.setVisibility(View.GONE);
        cv_send = rateView.findViewById(R.id.cv_send);
        cv_send.setVisibility(View.GONE);
        btnSend = rateView.findViewById(R.id.btnSend);
        horizontalRV = rateView.findViewById(R.id.horizontalRV);
        horizontalRV.setHasFixedSize(true);
        // mContext is already set here, because onAttach runs before the dialog is set up.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        horizontalRV.setLayoutManager(horizontalLayoutManager);
        horizontalRV.setVisibility(View.GONE);
        // Picking a star level shows that level's reasons ("star1" .. "star5"), the comment box
        // and the send card; a reason picked for another level is cleared.
        ((RatingBar) rateView.findViewById(R.id.ratingBar)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float stars, boolean fromUser) {
                // Math.round turns a fractional value into a whole level, for example 3.5 stars
                // becomes 4, which looks up "star4".
                rating = Math.round(stars);
                rateId = "";
                getRateOptions("star" + rating);
            }
        });

        // getArguments() is assumed non-null, which holds when the fragment is built through
        // create.
        questionId = getArguments().getString("questionId");
        answerId = getArguments().getString("answerId");
        // With no answer id but a question id, getExpertUserId fetches the answer id and the
        // response handler then loads the options; with an answer id, the options are loaded
        // directly.
        if (TextUtils.isEmpty(answerId)) {
            if (!TextUtils.isEmpty(questionId)) {
                getExpertUserId();
            }else {
                ((BaseActivity)mContext).showShortToast("QuestionId is Empty");
            }
        } else {
            getRatingOptions();
        }
        imageUrl = getArguments().getString("imageUrl");
        userId = getArguments().getString("userId");
        displayName = getArguments().getString("displayName");
        if (!TextUtils.isEmpty(imageUrl)) {
            ivUserProfileImage.setImageUrl(imageUrl, QuavodorApplication.getInstance().getImageLoader());
        }
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // answerId may come from the arguments or from the req_tag_get_expertid response.
                if (!TextUtils.isEmpty(answerId)) {
                    if (!rateId.equals("")) {

                        ((BaseActivity) mContext).showProgressDialog(mContext);
                        // The outcome arrives in onAPIResponse under the tag req_tag_send_rating.
                        new AskAnswerManager(new AskAnswerParser(), RateExpertFragment.this).putRating("req_tag_send_rating", answerId, rateId, etComment.getText().toString());
                    } else {
                        ((BaseActivity) mContext).showShortToast("Please select the reason");
                    }
                }else {
                    ((BaseActivity)mContext).showShortToast("QuestionId is empty");
                }
            }
        });

        // Without a display name, the expert's details are fetched by userId and the title is
        // updated when they arrive. Otherwise every "?" in the title is replaced now; for example,
        // a title "Rate?" with name X becomes "Rate with X ?".
        if (TextUtils.isEmpty(displayName)) {
            ((BaseActivity) mContext).showProgressDialog(mContext);
            new AskAnswerManager(new AskAnswerParser(), this).getExpertDetail("req_tag_get_expert_detail", userId);
        } else {
            tv_tittle.setText(tv_tittle.getText().toString().replace("?", "with " + displayName + " ?"));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every later use casts this context to BaseActivity, so the host must be a BaseActivity
        // or those casts throw a ClassCastException.
        mContext = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Sends the request only when questionId is non-null and the network is connected; offline it
     * shows a toast and leaves answerId unset.
     */
    public void getExpertUserId() {

        if (null != questionId) {
            if (NetworkUtils.isConnected(mContext)) {
                ((BaseActivity) mContext).showProgressDialog(mContext);
                new AskAnswerManager(new AskAnswerParser(), this).getAnswerInfo("req_tag_get_expertid", questionId, "1");
            } else {
                CommonUtils.showToast(mContext, "No Internet Access! Please check your network settings and try again.");
            }
        }
    }

    /**
     * Makes the reason widgets visible and shows the reasons stored for the given level. If the
     * map is not loaded yet or has no reasons for that level, no new adapter is set and the list
     * keeps whatever it showed before.
     */
    private void getRateOptions(String choosenRate) {
        etComment.setVisibility(View.VISIBLE);
        cv_send.setVisibility(View.VISIBLE);
        horizontalRV.setVisibility(View.VISIBLE);
        tv_oops.setVisibility(View.VISIBLE);
        tv_wrongmsg.setVisibility(View.VISIBLE);
        this.choosenRate = choosenRate;
        if (null != rateMap && rateMap.size() > 0) {
            ArrayList<RateData> rateOptions = rateMap.get(choosenRate);
            if (null != rateOptions && rateOptions.size() > 0) {
                horizontalRV.setAdapter(new HorizontalListAdapter(mContext, rateOptions));
            }
        }
    }

    /**
     * Unlike the other requests, this one shows no progress dialog; its reply comes back with the
     * tag req_tag_get_rating_options.
     */
    public void getRatingOptions() {
        new AskAnswerManager(new AskAnswerParser(), this).getQuestionRatingOptions("req_tag_get_rating_options");

    }


    /**
     * The progress dialog is hidden for every tag before anything else. A null result is ignored,
     * and an unsuccessful one goes to handleCommonErrors.
     */
    @Override
    public void onAPIResponse(AppData result, String tag) {
        ((BaseActivity) mContext).hideProgressDialog();

        if (null != result) {
            if (result.isSucceeded()) {
                switch (tag) {
                    case "req_tag_send_rating":

                        // After a successful send, this removes the stored rate-expert entry for
                        // the question, then logs an event built from the arguments, the chosen
                        // reason, the rating and the comment.
                        new AskAnswerManager().deleteRateExpertEntry(questionId);
                        Map<String, Object> args = new HashMap<>();
                        args.put("QuestionId", Utils.parseInt(getArguments().getString("questionId"), 0));
                        args.put("ExpertId", Utils.parseInt(getArguments().getString("userId"), 0));
                        args.put("ReasonId", Utils.parseInt(rateId, 0));
                        args.put("Rating", this.rating);
                        args.put("Comment", etComment.getText().toString());
                        Utils.trackWebEngageEvent("DOC_Chat_Rating", args);
                        clearSharedPrefs();
                        Bundle bundle = new Bundle();
                        bundle.putString("current_tab_index","DOUBT");
                        ((BaseActivity) mContext).openActivityClearTask(BottomTabParentActivity.class,bundle);
                        break;

                    case "req_tag_get_expertid":
                        try {
                            // The data is cast to a JSONObject. Any failure is caught and printed,
                            // which leaves answerId as it was and loads no options.
                            JSONObject jsonObject = ((JSONObject) result.getData()).optJSONObject("Answer");

                            if (null != jsonObject && jsonObject.length() > 0) {
                                // the last key of the "Answer" object is taken as the answer id
                                Iterator<String> iter = jsonObject.keys();
                                while (iter.hasNext()) {
                                    // With a single key such as "15", answerId becomes "15".
                                    answerId = iter.next();
                                }

                                // Returning here skips loading the rating options.
                                if (TextUtils.isEmpty(answerId)) {
                                    ((BaseActivity)mContext).showShortToast("AnswerId is Empty");
                                    return;
                                }

                                getRatingOptions();
                            } else {
                                ((BaseActivity)mContext).showShortToast("AnswerId is Empty");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "req_tag_get_expert_detail":
                        // optString gives "" when the key is absent, so the title would then read
                        // "with  ?".
                        displayName = ((JSONObject) result.getData()).optString("displayName");
                        tv_tittle.setText(tv_tittle.getText().toString().replace("?", "with " + displayName + " ?"));
                        break;

                    case "req_tag_get_rating_options":

                        // When the server returns no map, locally stored options are grouped into
                        // one instead. A star level picked before this reply arrives shows no
                        // reasons until the rating changes again.
                        rateMap = (HashMap)result.getData();
                        if (null == rateMap || rateMap.size() == 0) {
                            List<RateData> rateOptionsList = new AskAnswerManager().getRateOptions();
                            if (null != rateOptionsList && rateOptionsList.size() > 0) {
                                setRateMap(rateOptionsList);
                            } else {
                                ((BaseActivity)mContext).showShortToast("RateMap is null");
                            }
                        }
                        break;

                    case "ANA_ASK_QUESTION": {

                        // This tag comes from the positive button in onClick. On success it opens
                        // ConnectingToExpertActivity with the question id and clears the
                        // posted-question preferences.
                        AddAsnwerData asnwerData = (AddAsnwerData) result;
                        if (asnwerData.isStatus()) {
                            ((BaseActivity) mContext).showLongToast(asnwerData.getMessage());
                            new AskAnswerManager().enterQuesStatus(asnwerData.getQuestionId());
                            Bundle mBundle=new Bundle();
                            mBundle.putInt("questionId",asnwerData.getQuestionId());
                            ((BaseActivity) mContext).openActivity(ConnectingToExpertActivity.class,mBundle);
                            clearSharedPrefs();
                        } else {
                        ((BaseActivity) mContext).showLongToast(asnwerData.getMessage());
                    }
                    break;
                }
                }
            } else {
                ((BaseActivity) mContext).handleCommonErrors(result);
            }
        }
    }

    @Override
    public void onInternalServerError(String msg, String tag) {
        ((BaseActivity) mContext).hideProgressDialog();
        ((BaseActivity) mContext).showLongToast(msg);
        // Only a failed rating send closes the host activity; other tags just show the message.
        if (tag.equals("req_tag_send_rating"))
            ((BaseActivity) mContext).finish();
    }

    @Override
    public void onAPIParsingException(JSONException e, String tag) {
        ((BaseActivity) mContext).hideProgressDialog();
        ((BaseActivity) mContext).showLongToast(e.toString());
        if (tag.equals("req_tag_send_rating"))
            ((BaseActivity) mContext).finish();
    }



    /**
     * Any button other than the positive one clears the stored posted-question preferences.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            new AskAnswerManager(new AskAnswerParser(), this).askQuestionToExpert("ANA_ASK_QUESTION");
        } else {
            clearSharedPrefs();
        }
    }

    /**
     * Groups the flat list by category name, keeping the input order. For example, options in
     * categories star1, star1 and star5 give star1 with two entries and star5 with one.
     */
    private void setRateMap(List<RateData> rateOptionsList) {
        rateMap = new HashMap<String, ArrayList<RateData>>();
        for (int i = 0; i < rateOptionsList.size(); i++) {
            String rateCategoryName = rateOptionsList.get(i).getRateCategoryName();
            if (null != rateMap && rateMap.containsKey(rateCategoryName)) {
                rateMap.get(rateCategoryName).add(rateOptionsList.get(i));
            } else {
                ArrayList<RateData> rateDatas = new ArrayList<>();
                rateDatas.add(rateOptionsList.get(i));
                rateMap.put(rateCategoryName, rateDatas);
            }
        }
    }

    /**
     * Shows one tappable description per reason and keeps a single highlighted choice. A new
     * adapter is built for each star level, so the highlight starts empty each time.
     */
    public class HorizontalListAdapter extends RecyclerView.Adapter<HorizontalListAdapter.HorizontalListViewHolder> {
        Context context;
        ArrayList<RateData> rateOptionsList;
        /**
         * Most recently tapped reason view; its background is cleared when another reason is
         * tapped.
         */
        View selectedView;

        public HorizontalListAdapter(Context applicationContext, ArrayList<RateData> rateOptionsList) {
            this.rateOptionsList = rateOptionsList;
            this.context = applicationContext;
        }

        @Override
        public HorizontalListViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rate_options_adapter, parent, false);
            return new HorizontalListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HorizontalListViewHolder holder, final int pos) {
            final RateData rateData = rateOptionsList.get(pos);
            holder.tvRateId.setText(rateData.getDescription());
            holder.tvRateId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The previous highlight is cleared before the new one is set, and the chosen
                    // id is written into the fragment's rateId for the send button.
                    if (null != selectedView) {
                        selectedView.setBackground(null);
                    }
                    selectedView = view;
                    rateId = rateData.getId();
                    holder.tvRateId.setBackground(context.getResources().getDrawable(R.drawable.cardview_selector));
                }
            });
        }


        @Override
        public int getItemCount() {
            return rateOptionsList.size();
        }

        public class HorizontalListViewHolder extends RecyclerView.ViewHolder {
            TextView tvRateId;

            public HorizontalListViewHolder(View view) {
                super(view);
                tvRateId = (TextView) view.findViewById(R.id.tvRateId);
            }
        }
    }

    /**
     * Clears every key in the POSTED_QUES_INFO preferences; apply writes the change
     * asynchronously.
     */
    private void clearSharedPrefs() {
        ((BaseActivity) mContext).getSharedPreferences("POSTED_QUES_INFO", Context.MODE_PRIVATE).edit().clear().apply();

    }
}
