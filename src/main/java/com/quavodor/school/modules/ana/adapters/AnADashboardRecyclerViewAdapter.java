/*
 * Feeds a RecyclerView with question cards from a list in which null entries stand for a loading
 * row, and asks for the next page when the user scrolls near the end. The constructor attaches a
 * scroll listener that calls the OnLoadMoreListener. The loading and loadMoreNotNeeded flags gate
 * that call, and the caller must call setLoaded after each page or no further request fires.
 * Binding a card reads the poster from userDataMap, which setAnAInitData fills, then shows the
 * question text and first image and wires buttons for answering, viewing details, profiles and
 * sharing. Answer taps build an Intent and hand it to AddAnswerClickListener instead of starting
 * an activity.
 */
package com.quavodor.school.modules.ana.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.widgets.CircleImageView;
import com.quavodor.school.application.widgets.FeedImageView;
import com.quavodor.school.modules.ana.activities.AnAPostActivity;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionList;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerUserData;
import com.quavodor.school.modules.doubts.AnAUtils;
import com.quavodor.school.modules.doubts.controller.OnLoadMoreListener;
import com.quavodor.school.modules.doubts.controller.activities.AnaQuestionDetailActivity;
import com.quavodor.school.modules.profile.UserProfileActivity;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.widget.ColorGenerator;
import com.quavodor.school.widget.TextDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Raw adapter serving two holder kinds, chosen per position by getItemViewType.
 */
public class AnADashboardRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Holder for the loading row that stands in for a null list entry.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holder for one question card; each view is looked up once, when the layout is inflated.
     */
    public static class QuestionItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvTimeStamp;
        public TextView tvQuestion;
        public TextView tvQuestionMeta;
        public RelativeLayout write_answer_layout;


        public Button btnAnswerNow, btnShare;
        public ImageView camera_icon;
        public FeedImageView questionImage;
        public CircleImageView ivProfilePic;
        public CircleImageView ivNameInitial;
        public LinearLayout ll_question_container;
        public View expert_indicator;
        public ImageView ivExpertSeal;

        public QuestionItemViewHolder(View v) {
            super(v);
            tvName = (TextView) v.findViewById(R.id.tvName);
            tvTimeStamp = (TextView) v.findViewById(R.id.tvTimeStamp);
            tvQuestion = (TextView) v.findViewById(R.id.tvQuestion);
            tvQuestionMeta = (TextView) v.findViewById(R.id.tvQuestionMeta);
            write_answer_layout = (RelativeLayout) v.findViewById(R.id.write_answer_layout);
            btnAnswerNow = (Button) v.findViewById(R.id.btnAnswerNow);
           btnShare = (Button) v.findViewById(R.id.btnShare);
            camera_icon = (ImageView) v.findViewById(R.id.camera_icon);

            questionImage = (FeedImageView) v.findViewById(R.id.questionImage);
            ivProfilePic = (CircleImageView) v.findViewById(R.id.ivProfilePic);
            ivNameInitial = (CircleImageView) v.findViewById(R.id.ivNameInitial);
            ll_question_container = (LinearLayout) v.findViewById(R.id.ll_question_container);
            expert_indicator = v.findViewById(R.id.expert_indicator);
            ivExpertSeal = (ImageView) v.findViewById(R.id.ivExpertSeal);
        }
    }

    /**
     * Rewritten by the scroll listeners on every scroll event and read only inside them.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a page is requested until setLoaded, so repeated scroll events past the
     * threshold do not request the same page again.
     */
    private boolean loading;
    /**
     * Set once the last page has come, so scrolling asks for no more.
     */
    private boolean loadMoreNotNeeded;
    /**
     * Held by reference, so items and null placeholders the caller adds or removes show up here
     * once the caller notifies the adapter.
     */
    private List<AskandAnswerExpertQuestionList> questionsList;
    /**
     * View type ids; getItemViewType maps non-null entries to 1 and null entries to 0.
     */
    private final int VIEW_QUES_ITEM = 1;
    private final int VIEW_PROGRESS_BAR = 0;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Rows from the end that trigger a load: with 20 items, a request fires once the last visible
     * position reaches 15, because 20 <= 15 + 5.
     */
    private int visibleThreshold = 5;
    private Activity activity;
    /**
     * Keyed by user id string; it only grows through putAll, so users from later pages join those
     * already known.
     */
    private Map<String, AskandAnswerUserData> userDataMap = new HashMap<>();
    /**
     * Built once in the constructor with a 36dp square size and bold text, then reused for every
     * initials tile.
     */
    private TextDrawable.IShapeBuilder builder;
    /**
     * Colour is derived from the display name, so the same name gets the same tile colour on every
     * bind.
     */
    private ColorGenerator generator = ColorGenerator.MATERIAL;

    private AddAnswerClickListener addAnswerClickListener;
    


    /**
     * The scroll listener is attached only when the RecyclerView already has a LinearLayoutManager
     * or StaggeredGridLayoutManager; with no layout manager set yet, neither branch runs and
     * load-more never fires.
     */
    public AnADashboardRecyclerViewAdapter( final Activity activity, List<AskandAnswerExpertQuestionList> questionsList, RecyclerView recyclerView, AddAnswerClickListener addAnswerClickListener ) {
        this.questionsList = questionsList;
        this.addAnswerClickListener=addAnswerClickListener;
        this.activity = activity;
        // 36dp is converted to pixels once here rather than on every bind.
        final int circleImageSize = Utils.convertDpToPixel( 36, activity );
        builder = TextDrawable.builder().beginConfig().width( circleImageSize ).height( circleImageSize ).bold().endConfig();


        // StaggeredGridLayoutManager does not extend LinearLayoutManager, so at most one of these
        // two listeners is added.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager=(LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            totalItemCount = linearLayoutManager
                                    .getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            // Requests a page only when no request is in flight, more pages
                            // remain, and the last visible row is within visibleThreshold of the
                            // end.
                            if (!loading && !loadMoreNotNeeded
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // Set even when no listener is registered, so nothing more is
                                // requested until setLoaded is called.
                                loading = true;
                            }
                        }
                    });
        }
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
           recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            totalItemCount = staggeredGridLayoutManager.getItemCount();
                            // Passing null lets the manager allocate the array, with one
                            // last-visible position per span.
                            int[] sppanCount = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
                            lastVisibleItem = sppanCount[1];
                            if (!loading && !loadMoreNotNeeded
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                loading = true;
                            }
                        }
                    });
        }
    }

    /**
     * Returns null for placeholder rows; it is only called after a holder has been identified as a
     * question row.
     */
    private AskandAnswerExpertQuestionList getItem(int position) {
        return questionsList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return questionsList.get(position) != null ? VIEW_QUES_ITEM : VIEW_PROGRESS_BAR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any other type; getItemViewType produces only the two constants.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {

            case VIEW_PROGRESS_BAR:
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.progressbar, parent, false);
                viewHolder = new ProgressViewHolder(v);
                break;
            case VIEW_QUES_ITEM:
                View viewForQuestion = LayoutInflater.from(parent.getContext()).inflate(R.layout.e_dashboard_ana_question_list_item_adapter, parent, false);
                viewHolder = new QuestionItemViewHolder(viewForQuestion);
                break;

        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuestionItemViewHolder) {

            final QuestionItemViewHolder questionItemViewHolder = (QuestionItemViewHolder) holder;

            // Divides the pixel dimension by density to get dp units, then passes that to
            // Utils.convertDpToPixel. At density 2, a 384-pixel dimension becomes 192.
            float targetHeight = activity.getResources().getDimension(R.dimen.mn_192dp)/activity.getResources().getDisplayMetrics().density;
            questionItemViewHolder.questionImage.applyCustomMaxHeight(Utils.convertDpToPixel(targetHeight, activity));

            final AskandAnswerExpertQuestionData questionData = getItem(position).getQuestion();

            // Every card field is reset on each bind, because a recycled holder still carries the
            // previous question's text, visibility and listeners.
            showUserDetail(questionItemViewHolder, questionData);

            showQuestion(questionItemViewHolder, questionData);

            showQuestionMeta(questionItemViewHolder, questionData,position);


        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    private void showQuestionMeta(QuestionItemViewHolder questionItemViewHolder, final AskandAnswerExpertQuestionData questionData, final int pos) {
        // The fallback 0 is passed to the parser. A count of 1 gives "1 Answer", 3 gives "3
        // Answers", and 0 gives an empty line.
        int noOfComments = Utils.parseInt(questionData.getNoOfComments(), 0);
        String questionMeta = noOfComments > 0 ? noOfComments == 1 ? noOfComments + " Answer" : noOfComments + " Answers" : "";
        questionItemViewHolder.tvQuestionMeta.setText(questionMeta);

        boolean showAnswerButton = true;

        // Either flag equal to "1" switches the card to its expert look; an empty or null flag
        // counts as not set.
        if ((!TextUtils.isEmpty(questionData.getIsExpert()) && questionData.getIsExpert().equals("1"))  //Is this question asked by expert
                || ( !TextUtils.isEmpty(questionData.getHasExpertUp())  &&  questionData.getHasExpertUp().equals("1") ) )

            showAnswerButton = false;

        if (!showAnswerButton) {        //Hide Answer option, show seal icon

            questionItemViewHolder.write_answer_layout.setVisibility(View.GONE);

            questionItemViewHolder.ivExpertSeal.setVisibility(View.VISIBLE);
            questionItemViewHolder.expert_indicator.setVisibility(View.VISIBLE);

            // The listener is replaced on each bind, so a recycled card never keeps the previous
            // question's action.
            questionItemViewHolder.btnAnswerNow.setText("View Answer");
            questionItemViewHolder.btnAnswerNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openQuestionDetailScreen(questionData.getId());
                }
            });

        } else {                        //Show answer option, Hide seal icon

            questionItemViewHolder.write_answer_layout.setVisibility(View.VISIBLE);
            questionItemViewHolder.ivExpertSeal.setVisibility(View.GONE);
            questionItemViewHolder.expert_indicator.setVisibility(View.GONE);
            questionItemViewHolder.btnAnswerNow.setText("Answer Now");
            questionItemViewHolder.btnAnswerNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The three answer entry points send the same "Answer Now" event and differ
                    // only in the Location value, which records where the tap came from.
                    openAnswerScreen(questionData, false,pos);
                    Map<String, Object> webEngageData = new HashMap<>();
                    webEngageData.put("Location", "List Question Card");
                    Utils.trackWebEngageEvent("Answer Now", webEngageData);
                }
            });
        }

        // Tapping the text area opens the answer screen without the camera, whichever branch ran
        // above.
        questionItemViewHolder.write_answer_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAnswerScreen(questionData, false,pos);
                Map<String, Object> webEngageData = new HashMap<>();
                webEngageData.put("Location", "List Text Area");
                Utils.trackWebEngageEvent("Answer Now", webEngageData);

            }
        });

        // The camera icon passes true, so the intent carries openCamera=true.
        questionItemViewHolder.camera_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAnswerScreen(questionData, true, pos);
                Map<String, Object> webEngageData = new HashMap<>();
                webEngageData.put("Location", "List Camera");
                Utils.trackWebEngageEvent("Answer Now", webEngageData);

            }
        });

        questionItemViewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The question URL is passed through unchanged to the share helper.
                String shareUrl =  questionData.getUrl();
                AnAUtils.shareQuestionUrl(activity,shareUrl);
                Map<String, Object> webEngageData = new HashMap<>();
                webEngageData.put("Location", "List Question Card");
                Utils.trackWebEngageEvent("Share Question", webEngageData);
            }
        });

    }


    /**
     * Builds the intent but never starts it; without an AddAnswerClickListener the tap does
     * nothing. The position extra lets the receiver map a result back to this row.
     */
    private void openAnswerScreen(AskandAnswerExpertQuestionData questionData, boolean isOnClickImage, final int pos) {
        Intent intent=new Intent(activity, AnAPostActivity.class);
        intent.putExtra("questionId_addanswer",questionData.getId());
        intent.putExtra("is_answer",true);
        intent.putExtra("QUES_OWNER_ID",questionData.getUserId());
        intent.putExtra("openCamera", isOnClickImage);
        intent.putExtra("position",pos);
        // question_data holds the HTML with its tags stripped, while ques_img_uri carries only the
        // first image found.
        intent.putExtra("question_data", CommonUtils.removeHTMLTags(questionData.getHtml()));
        final ArrayList<String> matchedImages = CommonUtils.parseImageTag(questionData.getHtml());
        // The image extra is left out entirely when the HTML has no image, so the receiver sees it
        // as absent.
        if (matchedImages.size() > 0) {
            intent.putExtra("ques_img_uri", matchedImages.get(0));
        }

        if(addAnswerClickListener != null) {
            addAnswerClickListener.onClickAddAnswer(intent);
        }
    }


    private void showUserDetail(QuestionItemViewHolder questionItemViewHolder, final AskandAnswerExpertQuestionData questionData) {
        final String userId = questionData.getUserId();
        // A poster missing from the map yields null here, and the card then shows "Mn User" with
        // an initials tile.
        AskandAnswerUserData userData = userDataMap.get(userId);

        String userFullName = userData != null && !TextUtils.isEmpty(userData.getUserFullName()) ? userData.getUserFullName()
                : "Mn User";

        // Strips every "..." sequence, so "Name..." becomes "Name".
        userFullName = userFullName.replace("...","");
        // The "User <id>" form is used only when nothing is left after stripping; a full name of
        // "..." becomes "", which shows as "User 42" for id 42.
        String name = TextUtils.isEmpty(userFullName) ? "User " + userId : Utils.makeFirstCharCapital(userFullName);
        questionItemViewHolder.tvName.setText(name);

        // Show a "User photo" indicator
        questionItemViewHolder.ivProfilePic.setImageDrawable(null);
        // A null URL, or one ending in "/76.jpg", is shown as an initials tile instead of a photo.
        if (userData != null
                && userData.getUserImageUrl() != null
                && !userData.getUserImageUrl().endsWith("/76.jpg")) {

            // The default and error images are set before the URL, so the placeholder shows while
            // loading and if the load fails.
            questionItemViewHolder.ivProfilePic.setDefaultImageResId(R.drawable.profile);
            questionItemViewHolder.ivProfilePic.setErrorImageResId(R.drawable.profile);
            questionItemViewHolder.ivProfilePic.setVisibility(View.VISIBLE);
            questionItemViewHolder.ivNameInitial.setVisibility(View.GONE);
            questionItemViewHolder.ivProfilePic.setImageUrl(userData.getUserImageUrl(),QuavodorApplication.getInstance().getImageLoader());
        } else {
            // Show an Image with the name's first letter
            questionItemViewHolder.ivProfilePic.setVisibility(View.GONE);
            questionItemViewHolder.ivNameInitial.setVisibility(View.VISIBLE);

            int color = generator.getColor(name);
            // Uses the first character of the display name; both fallbacks above produce a
            // non-empty name.
            TextDrawable drawable = builder.buildRect((name.charAt(0)) + "", color);
            questionItemViewHolder.ivNameInitial.setImageDrawable(drawable);
        }

        // The photo, the initials tile and the name all open the same profile. The id is parsed
        // with fallback 0, which openOtherUsersProfile rejects with a toast.
        questionItemViewHolder.ivProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOtherUsersProfile(Utils.parseInt(userId, 0));
            }
        });
        questionItemViewHolder.ivNameInitial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOtherUsersProfile(Utils.parseInt(userId, 0));
            }
        });

        questionItemViewHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOtherUsersProfile(Utils.parseInt(userId, 0));
            }
        });

        // The subject name and the time since the question was last asked share one line.
        questionItemViewHolder.tvTimeStamp.setText(questionData.getSubjectName()+", "+ CommonUtils.getAskedQuestionTimeInteval(questionData.getLastAsked()));
    }

    /**
     * The activity passed to the constructor must be a BaseActivity, or these casts throw
     * ClassCastException.
     */
    private void openOtherUsersProfile(int userId) {
        if (userId == 0) {
            ((BaseActivity) activity).showLongToast("Invalid User Id");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        ((BaseActivity) activity).openActivity(UserProfileActivity.class, bundle);
    }

    private void showQuestion(QuestionItemViewHolder questionItemViewHolder, final AskandAnswerExpertQuestionData questionData) {
        final String questionHtml = questionData.getHtml();
        if(TextUtils.isEmpty(questionHtml)){
            return;
        }
        // Text before the first "<img" becomes the question text. For "What is x?<img
        // src=\"a.png\">", split[0] is "What is x?".
        if (questionHtml.contains("<img")){
            String[] split=questionHtml.split("<img");
            // When the leading chunk itself contains src=", the question text is not set for this
            // bind.
            if(!split[0].contains("src=\"")){
                String formattedText = CommonUtils.removeHTMLTags(split[0]);
                questionItemViewHolder.tvQuestion.setText(Utils.makeFirstCharCapital(Html.fromHtml(formattedText.trim()).toString()));
            }
            ArrayList<String> matchedImages = CommonUtils.parseImageTag(questionHtml);
            if(matchedImages.size()>0) {
                // A centred panorama icon fills the image view until the first image URL finishes
                // loading.
                questionItemViewHolder.questionImage.setScaleType(ImageView.ScaleType.CENTER);
                questionItemViewHolder.questionImage.setImageResource(R.drawable.ic_panorama_48dp);
                questionItemViewHolder.questionImage.setVisibility(View.VISIBLE);
                questionItemViewHolder.questionImage.setImageUrl(matchedImages.get(0), QuavodorApplication.getInstance().getImageLoader());
            } else {
                questionItemViewHolder.questionImage.setVisibility(View.GONE);
            }

        } else {
            // Text-only question: the whole HTML becomes plain text and the image view is hidden.
            String formattedText = CommonUtils.removeHTMLTags(questionHtml);
              questionItemViewHolder.tvQuestion.setText(Utils.makeFirstCharCapital(Html.fromHtml(formattedText.trim()).toString()));
            questionItemViewHolder.questionImage.setVisibility(View.GONE);
        }

        // Tapping anywhere in the question body opens the detail screen for this question id.
        questionItemViewHolder.ll_question_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQuestionDetailScreen(questionData.getId());
            }
        });

    }

    /**
     * Opens the detail screen through BaseActivity, passing only the question id.
     */
    private void openQuestionDetailScreen(String id) {
        Bundle bundle=new Bundle();
        bundle.putString("questionId", id);
        ((BaseActivity)activity).openActivity(AnaQuestionDetailActivity.class, bundle);
    }


    /**
     * Must be called once each requested page has been added, or the scroll listener never asks
     * again.
     */
    public void setLoaded() {
        this.loading = false;
    }

    /**
     * Blocks scroll-triggered requests while a load started elsewhere, such as a first fetch, is
     * still running.
     */
    public void setIsLoading() {
        this.loading=true;
    }

    /**
     * Called when the last page has arrived; scrolling then requests nothing until
     * resetLoadMoreRequirement.
     */
    public void loadMoreNotNeededAnyMore() {
        this.loadMoreNotNeeded = true;
    }

    /**
     * Allows paging again, for example after the list is reloaded from its first page.
     */
    public void resetLoadMoreRequirement() {
        this.loadMoreNotNeeded = false;
    }


    @Override
    public int getItemCount() {
        // The count includes null placeholder entries, since each one is drawn as a progress row.
        return questionsList.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * A null argument is ignored; entries for user ids already in the map are overwritten by the
     * new data.
     */
    public void setAnAInitData(AskandAnswerInitData anaInitData) {
        if(anaInitData != null) {
            userDataMap.putAll(anaInitData.getUsersMap());
        }
    }

    /**
     * Receives a ready-made answer intent and decides how to start it, for example so the caller
     * can handle a result.
     */
    public interface AddAnswerClickListener{
        void onClickAddAnswer(Intent intent);
    }

}
