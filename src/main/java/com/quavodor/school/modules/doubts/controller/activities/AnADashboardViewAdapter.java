/*
 * Binds a list of asked questions to RecyclerView rows: a null entry becomes an indeterminate
 * spinner row and any other entry becomes a question card. Each card fills in the asker's name and
 * picture, or a coloured initial tile, from userDataMap, which setAnAInitData fills; then the
 * question text and first image taken from its HTML; then an answer count. Taps on the asker open
 * their profile, and a tap on the question opens a chat screen chosen by the expert-seal flag. The
 * hosting Activity must be a BaseActivity, because the toast and navigation paths cast it.
 */
package com.quavodor.school.modules.doubts.controller.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.widgets.CircleImageView;
import com.quavodor.school.application.widgets.FeedImageView;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionList;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerUserData;
import com.quavodor.school.modules.profile.UserProfileActivity;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.widget.ColorGenerator;
import com.quavodor.school.widget.TextDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnADashboardViewAdapter extends RecyclerView.Adapter {
    // List of question asked by student for an expert.
    private List<AskandAnswerExpertQuestionList> questionsList;
    private ColorGenerator generator = ColorGenerator.MATERIAL;
    private TextDrawable.IShapeBuilder builder;
    private Activity activity;
    private final int VIEW_PROGRESS_BAR = 0, VIEW_QUES_ITEM =1;

    /**
     * Keyed by user id string; lookups miss until setAnAInitData adds entries, and a miss falls
     * back to a default name and an initial tile.
     */
    private Map<String, AskandAnswerUserData> userDataMap = new HashMap<>();

    public AnADashboardViewAdapter(Activity activity, List<AskandAnswerExpertQuestionList> questionsList) {
        this.questionsList = questionsList;
        this.activity = activity;
        // Initial tiles are 36dp square with bold text; their pixel size is worked out once, from
        // this activity's display.
        builder = TextDrawable.builder().beginConfig().
                width(Utils.convertDpToPixel(36F, activity)).
                height(Utils.convertDpToPixel(36F, activity))
                .bold().endConfig();
    }

    private AskandAnswerExpertQuestionList getItem(int position){
        return questionsList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the loading row and is counted in getItemCount like any other
        // entry.
        return (questionsList.get(position)!=null) ? VIEW_QUES_ITEM : VIEW_PROGRESS_BAR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v;
        switch (viewType){
            case VIEW_QUES_ITEM:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.e_asked_question_view, parent, false);
                vh = new QuestionItemViewHolder(v);
                break;
            default:
                // The bar is built in code and given progressBar1 as its id so that
                // ProgressViewHolder's findViewById, which also matches the view itself, returns
                // it.
                ProgressBar progressBar = new ProgressBar(parent.getContext());
                progressBar.setId(R.id.progressBar1);
                vh = new ProgressViewHolder(progressBar);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof QuestionItemViewHolder){
            final QuestionItemViewHolder questionItemViewHolder = ((QuestionItemViewHolder) holder);

            // getDimension gives pixels, and dividing by density turns them back into dp for
            // Utils.convertDpToPixel, which yields the int height cap; if the dimension resolves
            // to 384 px at density 2, the dp value passed is 192.
            float qaHeightDp = activity.getResources().getDimension(R.dimen.mn_192dp) / activity.getResources().getDisplayMetrics().density;
            int customMaxHeight = Utils.convertDpToPixel(qaHeightDp,activity);

            questionItemViewHolder.questionImage.applyCustomMaxHeight(customMaxHeight);
            // The item is non-null here, since only non-null entries get a QuestionItemViewHolder.
            final AskandAnswerExpertQuestionData questionData = getItem(position).getQuestion();

            showUserDetail(questionItemViewHolder,questionData);
            showQuestion(questionItemViewHolder, questionData);
            showQuestionMeta(questionItemViewHolder, questionData, position);

        }else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    private void showQuestionMeta(QuestionItemViewHolder questionItemViewHolder, final AskandAnswerExpertQuestionData questionData, final int position) {
        // The count is parsed with 0 as its fallback: 0 shows CommonConstants.NO_ANSWERS, 1 shows
        // "1 Answer" and 3 shows "3 Answers".
        int noOfAnswers = Utils.parseInt(questionData.getNoOfComments(),0);
        String answerMeta = CommonConstants.NO_ANSWERS;

        if (noOfAnswers > 0) {
            answerMeta = (noOfAnswers == 1) ? (noOfAnswers + " Answer") : (noOfAnswers+" Answers");
        }

        questionItemViewHolder.tvQuestionMeta.setText(answerMeta);

    }


    public interface AddAnswerClickListener{
        void onClickAddAnswer(Intent intent);
    }



    private void showUserDetail(QuestionItemViewHolder questionItemViewHolder, AskandAnswerExpertQuestionData questionData) {

        final String userId = questionData.getUserId();
        AskandAnswerUserData userData = userDataMap.get(userId);
        // Used when the user has no entry in userDataMap or has an empty full name.
        String userName = "Mn User";

        if (userData!=null) {
            if (!TextUtils.isEmpty(userData.getUserFullName()))
                userName = userData.getUserFullName();
        }

        // Every "..." is removed, so a name sent as "Mn Us..." shows as "Mn Us"; a name that was
        // only "..." becomes empty and falls back to "User " plus the id, such as "User 42".
        userName = userName.replace("...", "");

        if (TextUtils.isEmpty(userName)) {
            userName = "User " + userId;
        } else {
            userName = Utils.makeFirstCharCapital(userName);
        }

        questionItemViewHolder.tvName.setText(userName);

        // Rows are recycled, so the previous row's picture is cleared before a new one is chosen.
        questionItemViewHolder.ivProfilePic.setImageDrawable(null);

        // Only a non-null URL that does not end in "/76.jpg" is loaded; anything else shows the
        // initial tile.
        if (userData != null && userData.getUserImageUrl() != null && !userData.getUserImageUrl().endsWith("/76.jpg")) {

            questionItemViewHolder.ivProfilePic.setDefaultImageResId(R.drawable.profile);
            questionItemViewHolder.ivProfilePic.setErrorImageResId(R.drawable.profile);

            questionItemViewHolder.ivProfilePic.setVisibility(View.VISIBLE);
            questionItemViewHolder.ivNameInitial.setVisibility(View.GONE);
            questionItemViewHolder.ivProfilePic.setImageUrl(userData.getUserImageUrl(),
                    QuavodorApplication.getInstance().getImageLoader());

        } else {
            questionItemViewHolder.ivProfilePic.setVisibility(View.GONE);
            questionItemViewHolder.ivNameInitial.setVisibility(View.VISIBLE);

            String label = userName;
            int color = generator.getColor(label);
            // The tile shows the first character of the displayed name, in a colour the generator
            // picks from the whole name.
            TextDrawable drawable = builder.buildRect("" + label.charAt(0), color);
            questionItemViewHolder.ivNameInitial.setImageDrawable(drawable);
        }

        // The picture, the tile and the name all open the same profile; an id that parses to 0 is
        // rejected with a toast in openOtherUsersProfile.
        questionItemViewHolder.ivProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOtherUsersProfile(Utils.parseInt(userId,0));
            }
        });
        questionItemViewHolder.ivNameInitial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOtherUsersProfile(Utils.parseInt(userId,0));
            }
        });
        questionItemViewHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOtherUsersProfile(Utils.parseInt(userId,0));
            }
        });
        // The line under the name reads the subject, a comma, then the time since the question was
        // last asked.
        String timeStamp = questionData.getSubjectName() + ", " + CommonUtils.getAskedQuestionTimeInteval(questionData.getLastAsked());
        questionItemViewHolder.tvTimeStamp.setText(timeStamp);
    }

    private void openOtherUsersProfile(int userId) {
        // 0 is parseInt's fallback for a missing or non-numeric id, so it blocks navigation.
        if (userId == 0) {
            ((BaseActivity) activity).showLongToast("Invalid User Id");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        ((BaseActivity) activity).openActivity(UserProfileActivity.class, bundle);
    }

    private void showQuestion(QuestionItemViewHolder questionItemViewHolder, final AskandAnswerExpertQuestionData question) {

        String htmlQuestion = question.getHtml();

        // For HTML with an image, split[0] is the text before the first <img tag, shown only if it
        // holds no src=" attribute; for "<p>Solve x</p><img src=..." it is "<p>Solve x</p>", which
        // shows as "Solve x".
        if (htmlQuestion.contains("<img")) {
            String[] split = htmlQuestion.split("<img");
            if (!split[0].contains("src=\"")) {
                split[0] = CommonUtils.removeHTMLTags(split[0]);
                questionItemViewHolder.tvQuestion.setText(Utils.makeFirstCharCapital(Html.fromHtml(split[0].trim()).toString()));
            }

            // Only the first parsed URL is loaded; a centred placeholder icon shows until the
            // image loader replaces it.
            ArrayList<String> imageUrls = CommonUtils.parseImageTag(htmlQuestion);

            if (imageUrls.size() > 0) {
                questionItemViewHolder.questionImage.setScaleType(ImageView.ScaleType.CENTER);
                questionItemViewHolder.questionImage.setImageResource(R.drawable.ic_panorama_48dp);
                questionItemViewHolder.questionImage.setVisibility(View.VISIBLE);
                questionItemViewHolder.questionImage.setImageUrl(imageUrls.get(0),
                        QuavodorApplication.getInstance().getImageLoader());
            } else {
                questionItemViewHolder.questionImage.setVisibility(View.GONE);
            }

        } else {
            // Tags are stripped, Html.fromHtml turns entities such as &amp; into characters, and
            // the result is trimmed and capitalised.
            htmlQuestion = CommonUtils.removeHTMLTags(htmlQuestion);
            questionItemViewHolder.tvQuestion.setText(Utils.makeFirstCharCapital(Html.fromHtml(htmlQuestion.trim()).toString()));
            questionItemViewHolder.questionImage.setVisibility(View.GONE);
        }
        questionItemViewHolder.ll_question_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQuestionDetailScreen(question);
            }
        });
    }

    private void openQuestionDetailScreen(AskandAnswerExpertQuestionData data) {
        // A seal of "1" opens ClosedChatActivity and any other value opens ExpertChatActivity;
        // both get the question id under "questionId".
        if(data.getExpertSeal().equals("1")) {
            Bundle bundle = new Bundle();
            bundle.putString("questionId", data.getId());
            ((BaseActivity) activity).openActivity(ClosedChatActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("questionId", data.getId());
            ((BaseActivity) activity).openActivity(ExpertChatActivity.class, bundle);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    public static class QuestionItemViewHolder  extends RecyclerView.ViewHolder{
        public TextView  tvName, tvTimeStamp, tvQuestion, tvQuestionMeta;
        public FeedImageView questionImage;
        public CircleImageView ivProfilePic, ivNameInitial;
        public LinearLayout ll_question_container;


        /**
         * Each view is looked up once, when the holder is created, so binding does no view
         * searches.
         */
        public QuestionItemViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvTimeStamp = (TextView) itemView.findViewById(R.id.tvTimeStamp);
            tvQuestion = (TextView) itemView.findViewById(R.id.tvQuestion);
            tvQuestionMeta = (TextView) itemView.findViewById(R.id.tvQuestionMeta);
            questionImage = (FeedImageView) itemView.findViewById(R.id.questionImage);
            ivProfilePic = (CircleImageView) itemView.findViewById(R.id.ivProfilePic);
            ivNameInitial = (CircleImageView) itemView.findViewById(R.id.ivNameInitial);
            ll_question_container = (LinearLayout) itemView.findViewById(R.id.ll_question_container);
        }

    }

    private boolean loading;
    private int lastVisibleItem, totalItemCount;
    private int visibleThreshold = 5;
    public void setLoaded() {
        loading = false;
    }

    public void setIsLoading() {
        loading = true;
    }

    @Override
    public int getItemCount() {
        return questionsList.size();
    }

    public void setAnAInitData(AskandAnswerInitData askandAnswerInitData) {
        // Null init data is ignored; putAll merges, so a user id already present takes the newer
        // data.
        if(askandAnswerInitData!=null) {
            userDataMap.putAll(askandAnswerInitData.getUsersMap());
        }
    }
}
