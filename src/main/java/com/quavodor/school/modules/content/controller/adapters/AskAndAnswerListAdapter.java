/*
 * Fills a RecyclerView with question rows, each showing the asker's photo, a preview taken from
 * the question HTML, a thumbs-up count and button, and an answer button whose label depends on the
 * answer count and two expert flags. Taps open the question detail, the asker's profile or the
 * answer-posting screen. A thumbs-up tap sends a like or unlike request through a DashboardManager
 * whose parser carries the row's position and holder back. On success
 * handleThumbsUpIconViewAfterClick flips the icon and count and writes them into the shared list
 * item, so a later rebind shows the same state. The button's tag (0 liked, 1 not liked) is set on
 * each bind and after each success, and is read on the next tap.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.widgets.CircleImageView;
import com.quavodor.school.modules.ana.activities.AnAPostActivity;
import com.quavodor.school.modules.content.controller.activities.ActivitySubjectDetail;
import com.quavodor.school.modules.dashboard.model.data.DashboardThumbsUpData;
import com.quavodor.school.modules.dashboard.model.data.PopularQuesUserFilterData;
import com.quavodor.school.modules.dashboard.model.manager.DashboardManager;
import com.quavodor.school.modules.dashboard.model.parser.DashboardParser;
import com.quavodor.school.modules.doubts.controller.activities.AnaQuestionDetailActivity;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AskAndAnswerListAdapter extends RecyclerView.Adapter<AskAndAnswerListAdapter.PopularQuesViewHolder> {

    /**
     * Set on the answer button in the zero-answer and expert cases; openAddAnswer opens the
     * posting screen only when the clicked view carries this tag.
     */
    private static final String TAG_ADD_ANS = "Add Ans";
    /**
     * The constructor keeps the caller's list reference, and like counts and liked-by lists are
     * rewritten in place inside its items. A null list counts as empty in getItemCount.
     */
    private List<PopularQuesUserFilterData> mQuesList = new ArrayList<>();
    /**
     * Used for resources, analytics and starting screens; openAddAnswer casts it to BaseActivity
     * and the failure path casts it to ActivitySubjectDetail, so it has to be such an activity.
     */
    private Context mContext;

    public AskAndAnswerListAdapter(Context context, List<PopularQuesUserFilterData> dataArrayList) {
        mQuesList = dataArrayList;
        mContext = context;
    }


    /**
     * Inflates against the parent for layout params but with attachToRoot false, leaving
     * attachment to the RecyclerView.
     */
    @Override
    public AskAndAnswerListAdapter.PopularQuesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.e_dashboard_ana_question_list_item_adapter, viewGroup, false);
        return new AskAndAnswerListAdapter.PopularQuesViewHolder(view);
    }

    /**
     * Holders are recycled across rows, so labels, icons, tags and listeners are set again on
     * every bind.
     */
    @Override
    public void onBindViewHolder(final AskAndAnswerListAdapter.PopularQuesViewHolder holder, final int position) {
        int itemCount = getItemCount();
        final PopularQuesUserFilterData quesUserFilterData = mQuesList.get(position);
        String askadoubtId = quesUserFilterData.getQuestionId();
        String userId = quesUserFilterData.getUserId();
        Utils.fetchImageFromNetwork(quesUserFilterData.getUserImage(), holder.userImageIv);

        //parse html ques and set ques html
        processQuesHtmlAndSetQuesHtml(quesUserFilterData.getQuestionHtml(), holder);

        // The count is kept as a string; handleThumbsUpIconViewAfterClick parses it back with
        // Integer.parseInt.
        holder.noOfTotalLikes.setText(quesUserFilterData.getNoOfThumbsUp());

        handleThumbsUpIcon(quesUserFilterData, holder);


        String userName = quesUserFilterData.getUserFullName();
        String subjectName = quesUserFilterData.getQuestionSubjectName();
        String from = quesUserFilterData.getUserSchoolName();

        int ansCount = quesUserFilterData.getNoOfAnswers();
        // Label choice, for example: 0 answers gives ADD ANSWER, which opens the posting screen; 3
        // answers with neither expert flag gives ANSWERS; 1 answer gives ANSWER. All non-zero
        // cases open the question detail.
        if (ansCount == 0) {
            holder.viewAnsTv.setText("ADD ANSWER");
            holder.viewAnsTv.setTag(TAG_ADD_ANS);
            holder.viewAnsTv.setOnClickListener(openAddAnswer(askadoubtId));
        } else {
            // Either flag equal to 1 gives the expert label, whatever the answer count.
            if (quesUserFilterData.getIsExpert() == 1 || quesUserFilterData.getHasExpertUp() == 1) {
                holder.viewAnsTv.setText("EXPERT ANSWER");
                holder.viewAnsTv.setTag(TAG_ADD_ANS);
                holder.viewAnsTv.setOnClickListener(handleClickOnQues(quesUserFilterData, holder));
            } else {
                if (ansCount == 1) {
                    holder.viewAnsTv.setText("ANSWER");
                } else {
                    holder.viewAnsTv.setText("ANSWERS");
                }
                holder.viewAnsTv.setOnClickListener(handleClickOnQues(quesUserFilterData, holder));

            }

        }

        holder.userImageIv.setOnClickListener(openUserProfile(userId));
        // The bind-time position travels with the request and later indexes mQuesList when the
        // response arrives.
        holder.thumbsUpBtn.setOnClickListener(handleThumbsUpClick(position, holder));
        // The question text and image open the same detail screen as the answer button.
        holder.questionTv.setOnClickListener(handleClickOnQues(quesUserFilterData, holder));
        holder.quesIv.setOnClickListener(handleClickOnQues(quesUserFilterData, holder));
    }


    /**
     * One listener serves every row's responses; request errors are handled per click in
     * handleThumbsUpClick. The row's holder and position come back inside
     * DashboardThumbsUpData, because the parser built in handleThumbsUpClick carries them. On a
     * null response nothing is changed, so the progress bar stays visible and the button stays
     * unclickable.
     */
    private OnAPIResponseListener onAPIResponseListener = new OnAPIResponseListener() {
        @Override
        public void onAPIResponse(AppData response, String type) {

            if (response != null) {
                DashboardThumbsUpData dashboardThumbsUpData = (DashboardThumbsUpData) response.getData();
                PopularQuesViewHolder holder = dashboardThumbsUpData.getAskAnsPopularQuesViewHolder();
                holder.progressBarThumbsUpIcon.setVisibility(View.INVISIBLE);
                // Success needs both the API success flag and a message exactly equal to
                // "Success"; anything else counts as failure.
                if (response.isSucceeded() && dashboardThumbsUpData.getMsg().equals("Success")) {
                    // A flag of 0 is handled as the question now being unliked, and any other
                    // value as liked.
                    int flag = dashboardThumbsUpData.getLikeDislikedFlag();
                    int pos = dashboardThumbsUpData.getQuesPos();
                    //handle thumbs up icon view
                    handleThumbsUpIconViewAfterClick(holder, flag, pos);
                } else {
                    // The toast goes through the activity's runOnUiThread, so it shows whichever
                    // thread delivered the response.
                    holder.thumbsUpBtn.setClickable(true);
                    ((ActivitySubjectDetail) mContext).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(mContext, "Server is not responding. Please try again", Toast
                                    .LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }

        // The per-click wrapper in handleThumbsUpClick forwards only onAPIResponse to this
        // listener; its own error callbacks reset the row through resetThumbsUpProgress.
        @Override
        public void onInternalServerError(String type, String message) {
            hideProgressBar();
        }

        @Override
        public void onAPIParsingException(JSONException e, String type) {
            hideProgressBar();
        }

        private void hideProgressBar() {
            View quesView = LayoutInflater.from(mContext).inflate(R.layout.m_popular_questions_layout, null, false);
            ProgressBar progressBarThumbsUpIcon = (ProgressBar) quesView.findViewById(R.id.progressBarThumbsUpIcon);
            progressBarThumbsUpIcon.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * The analytics event is picked from the answer button's label at tap time, so taps on the
     * question text or image log the same event as the button. For example, on a zero-answer row a
     * question-text tap logs "Add Answer", because that row's button uses openAddAnswer instead.
     * It then opens AnaQuestionDetailActivity with the question id.
     */
    private View.OnClickListener handleClickOnQues(final PopularQuesUserFilterData quesUserFilterData, final PopularQuesViewHolder popularQuesViewHolder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These strings must match the labels set in onBindViewHolder, or every tap falls
                // through to the "Question Tap" event.
                if (popularQuesViewHolder.viewAnsTv.getText().equals("ADD ANSWER")) {
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Subject Screen", "Add Answer", "Ask And Answer"), mContext);
                } else if (popularQuesViewHolder.viewAnsTv.getText().equals("EXPERT ANSWER")) {
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("L3", "Popular Questions", "Expert Answer Button"), mContext);
                } else {
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("L3", "Popular Questions", "Question Tap"), mContext);
                }
                CommonUtils.openActivity(mContext, quesUserFilterData.getQuestionId(), AnaQuestionDetailActivity.class, false, null, 1);
            }
        };
    }

    private View.OnClickListener handleThumbsUpClick(final int posQues, final PopularQuesViewHolder popularQuesViewHolder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Tracking event:
                AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Subject Screen", "Like", "Ask And Answer"), mContext);
                // handleThumbsUpIcon sets an Integer tag on every bind, so this unboxing cast has
                // a value to read. The current state is passed to both the parser and the request.
                int tag = (int) popularQuesViewHolder.thumbsUpBtn.getTag(); //0 = liked, 1 = not liked
                popularQuesViewHolder.progressBarThumbsUpIcon.setVisibility(View.VISIBLE);
                // The parser carries position, holder and state, so the shared listener can find
                // the row when the response comes back.
                DashboardParser dashboardParser = new DashboardParser(posQues, popularQuesViewHolder, tag);
                // Successful responses go to the shared listener. Errors reset only this row,
                // leaving icon, tag and count unchanged.
                DashboardManager dashboardManager = new DashboardManager(dashboardParser, new OnAPIResponseListener() {
                    @Override
                    public void onAPIResponse(AppData response, String type) {
                        onAPIResponseListener.onAPIResponse(response, type);
                    }

                    @Override
                    public void onInternalServerError(String type, String message) {
                        resetThumbsUpProgress(popularQuesViewHolder);
                    }

                    @Override
                    public void onAPIParsingException(JSONException e, String type) {
                        resetThumbsUpProgress(popularQuesViewHolder);
                    }
                });
                // The question id is read by position from whatever list the adapter holds when
                // the tap happens.
                dashboardManager.getLikedUnlikedApiResponse(tag, mQuesList.get(posQues).getQuestionId());
                // The button is disabled until a response or an error re-enables it, so no
                // second request starts while one is pending.
                popularQuesViewHolder.thumbsUpBtn.setClickable(false);
            }
        };
    }

    /**
     * Applies the server's flag to the row and to the list item. With flag 0 the icon turns grey,
     * the tag becomes 1, the count drops by one and the current user's id is removed. Otherwise
     * the icon turns green, the tag becomes 0, the count rises by one and the id is added.
     * Example: stored count "5" with flag 1 shows and stores "6". A non-numeric stored count makes
     * parseInt throw NumberFormatException.
     */
    private void handleThumbsUpIconViewAfterClick(PopularQuesViewHolder popularQuesViewHolder, int flag, int posQues) {
        int noOfTotalLikes = Integer.parseInt(mQuesList.get(posQues).getNoOfThumbsUp());
        List<String> likedByUserIdsList = mQuesList.get(posQues).getLikedByUserIdsList();
        if (flag == 0) {
            popularQuesViewHolder.thumbsUpBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_thumb_up_grey_700_18dp)); //dislike_grey
            popularQuesViewHolder.thumbsUpBtn.setTag(1); //flag for un-liked
            popularQuesViewHolder.noOfTotalLikes.setText(String.valueOf(noOfTotalLikes - 1));
            mQuesList.get(posQues).setNoOfThumbsUp(String.valueOf(noOfTotalLikes - 1));
            // The contains check guards the removal, and remove(Object) drops only the first
            // matching id.
            if (likedByUserIdsList.contains(CommonUtils.getUserId())) {
                likedByUserIdsList.remove(CommonUtils.getUserId());
            }
        } else {
            popularQuesViewHolder.thumbsUpBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_thumb_up_green_18dp)); // like green
            popularQuesViewHolder.thumbsUpBtn.setTag(0); //flag for liked
            popularQuesViewHolder.noOfTotalLikes.setText(String.valueOf(noOfTotalLikes + 1));
            mQuesList.get(posQues).setNoOfThumbsUp(String.valueOf(noOfTotalLikes + 1));
            // Adding only when absent keeps the id from appearing twice after repeated likes.
            if (!likedByUserIdsList.contains(CommonUtils.getUserId())) {
                likedByUserIdsList.add(CommonUtils.getUserId());
            }
        }
        mQuesList.get(posQues).setLikedByUserIdsList(likedByUserIdsList);
        // Re-enables the button that handleThumbsUpClick disabled when the request started.
        popularQuesViewHolder.thumbsUpBtn.setClickable(true);
    }

    private void resetThumbsUpProgress(PopularQuesViewHolder holder) {
        holder.progressBarThumbsUpIcon.setVisibility(View.INVISIBLE);
        holder.thumbsUpBtn.setClickable(true);
    }

    /**
     * The id is parsed to an int on tap, so a non-numeric id throws NumberFormatException there.
     */
    private View.OnClickListener openUserProfile(final String userId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileUtils.goToOtherUsersProfile(mContext, Integer.parseInt(userId));
            }
        };
    }

    private View.OnClickListener openAddAnswer(final String askadoubtId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only zero-answer rows get this listener, and their bind sets TAG_ADD_ANS just
                // before it, so the check passes for them.
                String tag = (String) v.getTag();
                if (tag != null && tag.equals(TAG_ADD_ANS)) {
                    Bundle bundle = new Bundle();
                    // The "questionId" key carries the marker text "Add Answer", while the
                    // question id itself goes under "questionId_addanswer".
                    bundle.putString("questionId", "Add Answer");
                    bundle.putString("questionId_addanswer", askadoubtId);
                    ((BaseActivity) mContext).openActivity(AnAPostActivity.class, bundle);
                }
            }
        };
    }

    /**
     * Shows either plain text or text followed by one image. Example: "<p>Find x</p><img
     * src=\"a.png\">" splits on "<img" into "<p>Find x</p>" and the rest. The first part has no
     * src=", so its tags are stripped and "Find x" is shown. The first entry from
     * CommonUtils.parseImageTag is then loaded into quesIv as an image URL.
     */
    private void processQuesHtmlAndSetQuesHtml(String htmlQues, PopularQuesViewHolder holder) {
        //if there are no image tags then set only ques html else set the text before the first image tag and show the first image
        holder.quesIv.setVisibility(View.GONE);
        // The image view is hidden first and becomes visible only when at least one image entry is
        // parsed.
        if (htmlQues.contains("<img")) {  //if image tag present  then set Ques in TextView and image in imageview
            String[] parseQuesHtml = htmlQues.split("<img");
            // The text view is set in this branch only when the text before the first image tag
            // contains no src=".
            if (!parseQuesHtml[0].contains("src=\"")) {
                String quesFirstStr = parseQuesHtml[0];
                quesFirstStr = CommonUtils.removeHTMLTags(quesFirstStr); //remove all html tags from ques string
                holder.questionTv.setText(Html.fromHtml(quesFirstStr.trim()));
            }
            //get img tag array
            ArrayList<String> imageTagsList = CommonUtils.parseImageTag(htmlQues);
            if (imageTagsList.size() > 0) {
                holder.quesIv.setVisibility(View.VISIBLE);
                String imgTag = imageTagsList.get(0);
                holder.quesIv.setImageUrl(imgTag, QuavodorApplication.getInstance().getImageLoader());
            }
        } else {
            htmlQues = CommonUtils.removeHTMLTags(htmlQues); //remove all html tags from ques string
            holder.questionTv.setText(Html.fromHtml(htmlQues, null, null));
            holder.quesIv.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty liked-by list, or one without the current user's id, gives the grey icon,
     * tag 1 and grey count text. A list containing the id gives green, tag 0 and green text.
     */
    private void handleThumbsUpIcon(PopularQuesUserFilterData quesUserFilterData,
                                    PopularQuesViewHolder popularQuesViewHolder) {
        //check if user has liked to previously
        if (quesUserFilterData.getLikedByUserIdsList() != null && quesUserFilterData.getLikedByUserIdsList().size() > 0) {
            if (quesUserFilterData.getLikedByUserIdsList().contains(CommonUtils.getUserId())) {
                popularQuesViewHolder.thumbsUpBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_thumb_up_green_18dp));
                popularQuesViewHolder.thumbsUpBtn.setTag(0);//flag for liked
                popularQuesViewHolder.noOfTotalLikes.setTextColor(mContext.getResources().getColor(R.color.green));
            } else {
                //user has not liked
                //dislike/thumbs down icon
                popularQuesViewHolder.thumbsUpBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_thumb_up_grey_700_18dp));
                popularQuesViewHolder.thumbsUpBtn.setTag(1); //flag for dislike/ unlike
                popularQuesViewHolder.noOfTotalLikes.setTextColor(mContext.getResources().getColor(R.color.gray));
            }
        } else {
            popularQuesViewHolder.thumbsUpBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_thumb_up_grey_700_18dp));
            popularQuesViewHolder.thumbsUpBtn.setTag(1); //flag for dislike/ unlike
            popularQuesViewHolder.noOfTotalLikes.setTextColor(mContext.getResources().getColor(R.color.gray));
        }
    }


    @Override
    public int getItemCount() {
        return mQuesList==null?0:mQuesList.size();
    }

    /**
     * Only swaps the list reference; the RecyclerView is not notified, so the caller has to
     * trigger a refresh for rows to change.
     */
    public void updatePopQuesDataList(List<PopularQuesUserFilterData> popularQuesUserFilterDataList) {
        mQuesList = popularQuesUserFilterDataList;
    }

    /**
     * Looks up each row's views once. The adapter reads the private image, progress bar and button
     * fields directly, because this is an inner class.
     */
    public class PopularQuesViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView questionTv;
        public final TextView noOfTotalLikes;
        public final TextView viewAnsTv;
        public final CircleImageView userImageIv;
        private final NetworkImageView quesIv;
        private final ProgressBar progressBarThumbsUpIcon;
        private final ImageButton thumbsUpBtn;

        public PopularQuesViewHolder(View view) {
            super(view);
            mView = view;
            userImageIv = (CircleImageView) view.findViewById(R.id.userImageIv);
            questionTv = (TextView) view.findViewById(R.id.questionTv);
            noOfTotalLikes = (TextView) view.findViewById(R.id.noOfTotalLikesTv);
            viewAnsTv = (TextView) view.findViewById(R.id.viewAnsTv);
            quesIv = (NetworkImageView) view.findViewById(R.id.quesIv);
            thumbsUpBtn = (ImageButton) view.findViewById(R.id.thumbsUpBtn);
            progressBarThumbsUpIcon = (ProgressBar) view.findViewById(R.id.progressBarThumbsUpIcon);
        }
    }
}
