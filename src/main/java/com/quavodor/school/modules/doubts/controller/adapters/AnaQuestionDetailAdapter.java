/*
 * Renders the question-detail screen as a list of four card kinds: the question, its answers, an
 * "add answer" prompt and popular questions from the same chapter. getItemViewType reads each
 * entry's card wrapper to pick a layout, and onBindViewHolder casts the entry to its data class
 * before filling it in. Taps are forwarded to the hosting AnaQuestionDetailActivity, which must be
 * the context, for votes, flags, sharing and opening other screens; that activity then calls back
 * into updateLikeUnlikeAnswer or updateFlagView, which change the shared list and re-bind one row.
 * Answer HTML is parsed into Spanned text. Its images are fetched by background tasks into a
 * static cache, and each finished task parses the text again so the cached image can be drawn.
 */
package com.quavodor.school.modules.doubts.controller.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.widgets.CircleImageView;
import com.quavodor.school.application.widgets.FeedImageView;
import com.quavodor.school.modules.ana.activities.AnAPostActivity;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.askandanswer.controller.WebViewActivity;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertAnswerData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerUserData;
import com.quavodor.school.modules.askandanswer.utils.EllipsizingTextView;
import com.quavodor.school.modules.askandanswer.utils.InitListener;
import com.quavodor.school.modules.dashboard.model.data.PopularQuesUserFilterData;
import com.quavodor.school.modules.doubts.AnAUtils;
import com.quavodor.school.modules.doubts.CharsPerLineUtil;
import com.quavodor.school.modules.doubts.TextMetaResults;
import com.quavodor.school.modules.doubts.controller.activities.AnaQuestionDetailActivity;
import com.quavodor.school.modules.doubts.model.data.AddAnswerCard;
import com.quavodor.school.modules.doubts.model.data.AnaCardTypeData;
import com.quavodor.school.modules.doubts.model.data.AnswerCard;
import com.quavodor.school.modules.doubts.model.data.PopularQuestionCard;
import com.quavodor.school.modules.doubts.model.data.QuestionCard;
import com.quavodor.school.modules.feed.controller.ImageViewerActivity;
import com.quavodor.school.modules.profile.UserProfileActivity;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.widget.ColorGenerator;
import com.quavodor.school.widget.TextDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnaQuestionDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Cast to AnaQuestionDetailActivity, BaseActivity or Activity in many handlers, so it must be
     * an AnaQuestionDetailActivity for every card to work.
     */
    private Context context;
    /**
     * Held by reference. updateLikeUnlikeAnswer and updateFlagView change its entries in place,
     * and every entry must be of the data class that matches its card type, because the bind
     * methods cast to that class.
     */
    private ArrayList<AnaCardTypeData> questionDetailDataList;
    private AskandAnswerInitData askandAnswerInitData;
    /**
     * Read once in the constructor from the question's answer list and not changed afterwards, so
     * the "ANSWER(S) (n)" titles keep the count from when the adapter was built.
     */
    private int answerCount;
    /**
     * Maps user id strings to display data for question and answer authors; a missing id falls
     * back to the placeholder name and the letter tile.
     */
    private Map<String, AskandAnswerUserData> userMap;

    private ColorGenerator generator = ColorGenerator.MATERIAL;

    /**
     * Builds the square letter tiles, 36dp on each side, used when no profile photo is shown.
     */
    private TextDrawable.IShapeBuilder builder;
    /**
     * Static, so downloaded answer images are shared by every instance of this adapter and outlive
     * it. Keys are absolute URLs after relative paths have been resolved in getImageHTML.
     */
    public static HashMap<String, Drawable> hashMapImages = new HashMap<String, Drawable>();
    /**
     * Keyed by adapter position and handed to EllipsizingTextView in the constructor; when it
     * holds a Spanned for a position, setAnswerData shows that instead of parsing the HTML again.
     */
    public HashMap<Integer, Spanned> hashMapElicpseText = new HashMap<Integer, Spanned>();

    public AnaQuestionDetailAdapter(Context context, AskandAnswerInitData askandAnswerInitData, ArrayList<AnaCardTypeData> questionDetailData) {
        this.context = context;
        this.questionDetailDataList = questionDetailData;
        this.askandAnswerInitData = askandAnswerInitData;
        // Throws if the init data has no question or answer list, so callers must pass fully
        // loaded data.
        this.answerCount = askandAnswerInitData.getAskandAnswerExpertQuestionData().getAnswersList().size();
        this.userMap = this.askandAnswerInitData.getUsersMap();
        EllipsizingTextView.setHashMap(hashMapElicpseText);
        // Side length in dp of the letter tiles, turned into pixels for the current screen density
        // below.
        float dimension = 36;
        this.builder = TextDrawable.builder()
                .beginConfig()
                .width(Utils.convertDpToPixel(dimension, context))
                .height(Utils.convertDpToPixel(dimension, context))
                .bold()
                .endConfig();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v = null;

        switch (viewType) {
            case 0: // question card
                v = LayoutInflater.from(context).inflate(R.layout.view_ana_question_card, parent, false);
                viewHolder = new QuestionViewHolder(v);
                break;
            case 1: // answer card
                v = LayoutInflater.from(context).inflate(R.layout.view_ana_answer_card, parent, false);
                viewHolder = new AnswerViewHolder(v);
                break;
            case 2: // add answer card
                v = LayoutInflater.from(context).inflate(R.layout.view_ana_add_answer_card, parent, false);
                viewHolder = new AddAnswerViewHolder(v);
                break;
            case 3: // popular question card
                v = LayoutInflater.from(context).inflate(R.layout.view_ana_popular_question, parent, false);
                viewHolder = new PopularQuestionItemViewHolder(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The view type is looked up again from the list rather than taken from the holder, so the
        // cast below matches the entry now at this position.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                bindQuestionViewHolder((QuestionViewHolder) holder, position);
                break;
            case 1:
                bindAnswerViewHolder((AnswerViewHolder) holder, position);
                break;
            case 2:
                bindAddAnswerViewholder((AddAnswerViewHolder) holder);
                break;
            case 3:
                bindPopularQuestionViewholder((PopularQuestionItemViewHolder) holder, position);
                break;
        }
    }

    /**
     * The back arrow, the answer button, share and flag all delegate to the hosting activity. The
     * flag is tagged "1" to mark it as a question, and the entry's id travels with it.
     */
    private void bindQuestionViewHolder(QuestionViewHolder questionViewHolder, final int position) {
        final AskandAnswerExpertQuestionData questionData = (AskandAnswerExpertQuestionData) questionDetailDataList.get(position);
        setQuestionData(questionData, questionViewHolder);

        questionViewHolder.imgvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AnaQuestionDetailActivity) context).finish();
            }
        });

        questionViewHolder.btnAnswerNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AnaQuestionDetailActivity) context).onClickAddAnswer(v);
                Map<String, Object> params = new HashMap<>();
                params.put("Location", "Question Details Card");
                Utils.trackWebEngageEvent("Answer Now", params);
            }
        });

        questionViewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AnaQuestionDetailActivity) context).onClickShare(questionData.getUrl());
                Map<String, Object> params = new HashMap<>();
                params.put("Location", "Question Details Card");
                Utils.trackWebEngageEvent("Share Question", params);
            }
        });

        questionViewHolder.ivFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AnaQuestionDetailActivity) context).showFlagPostAlert("", context.getResources().getString(R.string.FLAG_TITLE), position, "1", questionData.getId());
            }

        });
        // For a thread that is no longer open, answering and flagging are hidden and the
        // open-thread label and expert seal are shown instead. The else branch makes the flag
        // visible again, because the holder may have been hidden by an earlier bind.
        if (!((AnaQuestionDetailActivity) context).isOpenThread(askandAnswerInitData)) {
            questionViewHolder.btnAnswerNow.setVisibility(View.GONE);
            questionViewHolder.tvOpenThread.setVisibility(View.VISIBLE);
            questionViewHolder.ivExpertSeal.setVisibility(View.VISIBLE);
            questionViewHolder.ivFlag.setVisibility(View.GONE);
        } else {
            questionViewHolder.ivFlag.setVisibility(View.VISIBLE);
        }
        // Must run after the visibility above: setFlagViewVisibility only checks who flagged the
        // post while the flag is visible, so a closed thread's hidden flag stays hidden.
        setFlagViewVisibility(questionViewHolder.ivFlag,questionData.getNoOfInappAttempt(),"1");
    }


    /**
     * Fills an answer card: author row, text, vote buttons, expert marks and header, then wires
     * the click handlers. Every handler captures this position, so they are set again on each bind
     * of a recycled holder.
     */
    private void bindAnswerViewHolder(final AnswerViewHolder answerViewHolder, final int finalPosition) {
        AskandAnswerExpertAnswerData answerData = null;
        final int position = finalPosition;
        answerData = (AskandAnswerExpertAnswerData) questionDetailDataList.get(position);
        setAnswerProfileData(answerViewHolder, answerData);
        setAnswerData(position, answerData, answerViewHolder);
        // The position passed to the vote-state helpers is one lower than the adapter position;
        // the helpers decide from the answer's lists alone.
        setLikedView(answerViewHolder, position - 1, answerData);
        setUnLikedView(answerViewHolder, position - 1, answerData);

        final AskandAnswerExpertAnswerData finalAnswerData = answerData;
        answerViewHolder.ivFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewClick) {
                ((AnaQuestionDetailActivity) context).showFlagPostAlert("", context.getResources().getString(R.string.FLAG_TITLE), position, "0", finalAnswerData.getId());

            }
        });

        // An answer counts as expert when either isExpert or hasExpertUp is the string "1"; null
        // or empty values count as not expert. Expert answers show the seal and indicator, and
        // their flag is hidden.
        if ((!TextUtils.isEmpty(answerData.getIsExpert()) && (answerData.getIsExpert().equals("1")))||(!TextUtils.isEmpty(answerData.getHasExpertUp()) && (answerData.getHasExpertUp().equals("1")))){
            answerViewHolder.ivExpertSeal.setVisibility(View.VISIBLE);
            answerViewHolder.expert_indicator.setVisibility(View.VISIBLE);
            answerViewHolder.ivFlag.setVisibility(View.GONE);
        } else {
            answerViewHolder.ivExpertSeal.setVisibility(View.GONE);
            answerViewHolder.expert_indicator.setVisibility(View.GONE);
            answerViewHolder.ivFlag.setVisibility(View.VISIBLE);
        }
        // Runs after the visibility is set, so an expert answer's hidden flag is never checked
        // against the flag list.
        setFlagViewVisibility(answerViewHolder.ivFlag,answerData.getNoOfInappAttempt(),"0");

        // Only entries marked to show a header get the answers title row, which is expected on the
        // first answer card.
        if (answerData.isShowHeader()) {
            answerViewHolder.llAnswerTitle.setVisibility(View.VISIBLE);
        } else {
            answerViewHolder.llAnswerTitle.setVisibility(View.GONE);
        }
        final AskandAnswerExpertAnswerData finalAnswerData1 = answerData;
        // The grey and red down-vote buttons differ only in colour and tracking; which one is
        // shown comes from setUnLikedView. The grey one disables itself before calling the
        // activity, the red one after, and updateLikeUnlikeAnswer makes the button clickable
        // again.
        answerViewHolder.btnDownVoteGrey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection the click ends here, so the button stays clickable and no
                // vote or tracking is sent.
                if(!Utils.isInternetConnected(context)){
                    BaseActivity baseActivity= ((BaseActivity)context);
                    baseActivity.showShortToast("No Internet Access! Please check your network settings and try again.");
                    return ;
                }
                // Action 0 withdraws an existing down-vote and -1 casts a new one. A null list
                // counts as "not voted", so the first vote on an answer sends -1.
                int action = 0;
                ArrayList<String> arrList = finalAnswerData1.getUnLikedList();
                if (arrList != null) {
                    if (arrList.contains(AnAUtils.getUserId())) {
                        action = 0;
                    } else {
                        action = -1;
                    }
                } else {
                    action = -1;
                }
                answerViewHolder.btnDownVoteGrey.setClickable(false);

                ((AnaQuestionDetailActivity) context).likeUnlikeQna("UnLike", action, Integer.parseInt(finalAnswerData1.getId()), position, "0", answerViewHolder.btnDownVoteGrey);


                // Tracking is wrapped so that a null profile or any failure while building the
                // event is only logged and does not break the vote already sent.
                try {
                    Map<String, Object> params = new HashMap<>();
                    NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
                    // The key named Grade_Id carries the signed-in profile's user id.
                    params.put("Grade_Id", profileData.getUserId());
                    params.put("Answer ID", finalAnswerData1.getId());
                    if (!TextUtils.isEmpty(finalAnswerData1.getUserId())) {
                        params.put("AnswererUserId", finalAnswerData1.getUserId());
                    }
                    String answer = AnAUtils.getAnswerData(finalAnswerData1, false);
                    // Backslashes are removed from the answer HTML before the tags are stripped
                    // for the event text.
                    answer = answer.replace("\\", "");
                    if (!TextUtils.isEmpty(answer)) {
                        answer = CommonUtils.removeHTMLTags(answer);
                        // Texts longer than 99 characters are cut to their first 98; a
                        // 150-character answer sends 98 characters, while a 99-character one is
                        // sent whole after trimming.
                        if (answer.length() > 99) {
                            params.put("Answer Text", answer.substring(0, 98));
                        } else {
                            params.put("Answer Text", answer.trim());
                        }

                    }

                    params.put("Rating", "Rated Down");
                    Utils.trackWebEngageEvent("Rated Answer", params);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        answerViewHolder.btnDownVoteRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Utils.isInternetConnected(context)){
                    BaseActivity baseActivity= ((BaseActivity)context);
                    baseActivity.showShortToast("No Internet Access! Please check your network settings and try again.");
                    return ;
                }
                // The same rule as the grey button: 0 withdraws a down-vote the user already gave,
                // -1 adds one.
                int action = 0;
                ArrayList<String> arrList = finalAnswerData1.getUnLikedList();
                if (arrList != null) {
                    if (arrList.contains(AnAUtils.getUserId())) {
                        action = 0;
                    } else {
                        action = -1;
                    }
                } else {
                    action = -1;
                }

                ((AnaQuestionDetailActivity) context).likeUnlikeQna("UnLike", action, Integer.parseInt(finalAnswerData1.getId()), position, "0", answerViewHolder.btnDownVoteRed);
                answerViewHolder.btnDownVoteRed.setClickable(false);
            }
        });

        answerViewHolder.btnUpVoteGrey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Utils.isInternetConnected(context)){
                    BaseActivity baseActivity= ((BaseActivity)context);
                    baseActivity.showShortToast("No Internet Access! Please check your network settings and try again.");
                    return ;
                }
                // For up-votes, action 0 withdraws a like the user already gave and 1 adds one; a
                // null liked list means the user has not voted yet.
                int action = 0;
                ArrayList<String> arrList = finalAnswerData1.getLikedList();
                if (arrList != null) {
                    if (arrList.contains(AnAUtils.getUserId())) {
                        action = 0;
                    } else {
                        action = 1;
                    }
                } else {
                    action = 1;
                }
                ((AnaQuestionDetailActivity) context).likeUnlikeQna("Like", action, Integer.parseInt(finalAnswerData1.getId()), position, "0", answerViewHolder.btnUpVoteGrey);
                answerViewHolder.btnUpVoteGrey.setClickable(false);

                try {
                    Map<String, Object> params = new HashMap<>();
                    NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
                    params.put("Grade_Id", profileData.getUserId());
                    params.put("Answer ID", finalAnswerData1.getId());
                    if (!TextUtils.isEmpty(finalAnswerData1.getUserId())) {
                        params.put("AnswererUserId", finalAnswerData1.getUserId());
                    }
                    String answer = AnAUtils.getAnswerData(finalAnswerData1, false);
                    answer = answer.replace("\\", "");

                    if (!TextUtils.isEmpty(answer)) {
                        answer = CommonUtils.removeHTMLTags(answer);
                        if (answer.length() > 99) {
                            params.put("Answer Text", answer.substring(0, 98));
                        } else {
                            params.put("Answer Text", answer.trim());
                        }
                    }

                    params.put("Rating", "Rated Up");
                    Utils.trackWebEngageEvent("Rated Answer", params);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        answerViewHolder.btnUpVoteGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Utils.isInternetConnected(context)){
                    BaseActivity baseActivity= ((BaseActivity)context);
                    baseActivity.showShortToast("No Internet Access! Please check your network settings and try again.");
                    return ;
                }
                // The green button is shown only when the user already likes the answer, so in
                // practice this sends 0 unless the list changed after the bind.
                int action = 0;
                ArrayList<String> arrList = finalAnswerData1.getLikedList();
                if (arrList != null) {
                    if (arrList.contains(AnAUtils.getUserId())) {
                        action = 0;
                    } else {
                        action = 1;
                    }
                } else {
                    action = 1;
                }

                ((AnaQuestionDetailActivity) context).likeUnlikeQna("Like", action, Integer.parseInt(finalAnswerData1.getId()), position, "0", answerViewHolder.btnUpVoteGreen);
                answerViewHolder.btnUpVoteGreen.setClickable(false);

            }
        });


        final AskandAnswerExpertAnswerData finalAnswerData2 = answerData;
        // Tapping the card or the answer text opens the full answer in a web view. getAnswerData
        // is called with true here, where the card text uses false, and the header line is the
        // subject followed by the time since the question was asked.
        answerViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String htmlBody = "";
                htmlBody = AnAUtils.getAnswerData(finalAnswerData2, true);
                htmlBody = htmlBody.replace("\\", "");
                final Intent intent = new Intent(context, WebViewActivity.class);
                // The subject and the time interval are joined with a comma, the same header
                // format the bind methods use.
                String timeLine = finalAnswerData2.getSubjectName() + ", " + CommonUtils.getAskedQuestionTimeInteval(finalAnswerData2.getLastAsked());
                intent.putExtra("webdata", htmlBody);
                intent.putExtra("webheaderdata", timeLine);
                ((Activity) context).startActivityForResult(intent, CommonConstants.WEBVIEW_ACTIVITY_REQUEST_CODE);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        final AskandAnswerExpertAnswerData finalAnswerData3 = answerData;
        answerViewHolder.tvAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String htmlBody = AnAUtils.getAnswerData(finalAnswerData3, true);
                htmlBody = htmlBody.replace("\\", "");
                final Intent intent = new Intent(context, WebViewActivity.class);
                String timeLine = finalAnswerData3.getSubjectName() + ", " + CommonUtils.getAskedQuestionTimeInteval(finalAnswerData3.getLastAsked());
                intent.putExtra("webdata", htmlBody);
                intent.putExtra("webheaderdata", timeLine);
                ((Activity) context).startActivityForResult(intent, CommonConstants.WEBVIEW_ACTIVITY_REQUEST_CODE);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });



    }

    /**
     * Fills a popular-question card: author, question text or image, answer and share actions. Its
     * outer margins depend on whether it starts the section and on the device size.
     */
    private void bindPopularQuestionViewholder(final PopularQuestionItemViewHolder holder, final int position) {
        final PopularQuesUserFilterData popularQuesUserFilterData = (PopularQuesUserFilterData) questionDetailDataList.get(position);
        setPopularQuestionProfileData(holder, popularQuesUserFilterData);
        setPopularQuestionData(holder, popularQuesUserFilterData, position);
        showPopularQuestionMeta(holder, popularQuesUserFilterData, position);
        // The section title is set on every card, but only the first one, flagged by isShowHeader,
        // makes the title row visible.
        holder.tvPopularQuesTitle.setText("Popular questions from this chapter");
        if (popularQuesUserFilterData.isShowHeader()) {
            // Both branches set all four margins because holders are recycled, and a header card's
            // top margin must not stay on a later card. On a 10-inch tablet the card gets 100dp on
            // the left and right; the header card also gets 24dp above it.
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) holder.cvSimilarQCard.getLayoutParams();
            if (((AnaQuestionDetailActivity) context).checkIsTablet10Inch()){
                params1.setMargins(Utils.convertDpToPixel(100f,context), Utils.convertDpToPixel(24f,context), Utils.convertDpToPixel(100f,context), 0); // left, top, right, bottom
            }else {
                params1.setMargins(0, Utils.convertDpToPixel(24f,context), 0, 0); // left, top, right, bottom
            }
            // requestLayout is needed because the margin change is made on the existing layout
            // params object and is not applied until the next layout pass.
            holder.cvSimilarQCard.requestLayout();
            holder.llPopularQuesTitle.setVisibility(View.VISIBLE);
        } else {
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) holder.cvSimilarQCard.getLayoutParams();
            if (((AnaQuestionDetailActivity) context).checkIsTablet10Inch()){
                params1.setMargins(Utils.convertDpToPixel(100f,context), 0, Utils.convertDpToPixel(100f,context), 0); // left, top, right, bottom
            }else {
                params1.setMargins(0, 0, 0, 0); // left, top, right, bottom
            }
            holder.cvSimilarQCard.requestLayout();
            holder.llPopularQuesTitle.setVisibility(View.GONE);
        }
    }


    /**
     * Prompts the signed-in user to answer, with the answer count, the user's first name and
     * photo, and three tap targets that open the post screen.
     */
    private void bindAddAnswerViewholder(AddAnswerViewHolder addAnswerViewHolder) {
        // Always uses the singular word, unlike the answer card title, so three answers read
        // "ANSWER (3)".
        addAnswerViewHolder.tvAnswerTitle.setText("ANSWER (" + answerCount + ")");
        // A missing first name falls back to a placeholder name; removing "..." could then leave
        // it empty, which gives the "User " fallback.
        String userName = TextUtils.isEmpty(getNameString()) ? "Mn User" : getNameString();
        userName = userName.replace("...", "");
        if (TextUtils.isEmpty(userName)) {
            userName = "User ";
        } else {
            userName = Utils.makeFirstCharCapital(userName);
        }
        addAnswerViewHolder.tvName.setText(userName + ", do you know the answer to this one?");

        // Clears any image left from a recycled holder before the new one is loaded.
        addAnswerViewHolder.ivProfilePic.setImageDrawable(null);
        String userImageUrl = null;
        NewProfileData questionpropic = QuavodorApplication.getInstance().getNewProfileData();
        if (questionpropic != null) {
            userImageUrl = questionpropic.getUserImageUrlOriginal();
        }
        // With a photo URL the network image shows, with the profile drawable as placeholder and
        // error image; otherwise the letter tile built from the first character of the name is
        // shown.
        if (!TextUtils.isEmpty(userImageUrl)) {
            addAnswerViewHolder.ivProfilePic.setDefaultImageResId(R.drawable.profile);
            addAnswerViewHolder.ivProfilePic.setErrorImageResId(R.drawable.profile);
            addAnswerViewHolder.ivProfilePic.setVisibility(View.VISIBLE);
            addAnswerViewHolder.ivNameInitial.setVisibility(View.GONE);
            addAnswerViewHolder.ivProfilePic.setImageUrl(userImageUrl, QuavodorApplication.getInstance().getImageLoader());
        } else {
            addAnswerViewHolder.ivProfilePic.setVisibility(View.GONE);
            addAnswerViewHolder.ivNameInitial.setVisibility(View.VISIBLE);
            int color = generator.getColor(userName);
            TextDrawable textDrawable = builder.buildRect(userName.charAt(0) + "", color);
            addAnswerViewHolder.ivNameInitial.setImageDrawable(textDrawable);
        }

        // The text area and the card open the post screen without the camera and the camera icon
        // opens it with the camera; each sends a different location value to tracking.
        addAnswerViewHolder.write_answer_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                anaPostActivity(askandAnswerInitData.getAskandAnswerExpertQuestionData().getId(), askandAnswerInitData.getAskandAnswerExpertQuestionData().getHtml(), false, askandAnswerInitData.getAskandAnswerExpertQuestionData().getUserId());
                Map<String, Object> params = new HashMap<>();
                params.put("Location", "List Text Area");
                Utils.trackWebEngageEvent("Answer Now", params);
            }
        });

        addAnswerViewHolder.camera_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                anaPostActivity(askandAnswerInitData.getAskandAnswerExpertQuestionData().getId(), askandAnswerInitData.getAskandAnswerExpertQuestionData().getHtml(), true, askandAnswerInitData.getAskandAnswerExpertQuestionData().getUserId());
                Map<String, Object> params = new HashMap<>();
                params.put("Location", "List Camera");
                Utils.trackWebEngageEvent("Answer Now", params);
            }
        });
        addAnswerViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anaPostActivity(askandAnswerInitData.getAskandAnswerExpertQuestionData().getId(), askandAnswerInitData.getAskandAnswerExpertQuestionData().getHtml(), false, askandAnswerInitData.getAskandAnswerExpertQuestionData().getUserId());
                Map<String, Object> params = new HashMap<>();
                params.put("Location", "No Answer Card");
                Utils.trackWebEngageEvent("Answer Now", params);
            }
        });
    }

    /**
     * Returns the signed-in user's first name, or an empty string when the profile or name is
     * missing, empty or the literal text "null" in any letter case. Any exception during the
     * lookup also gives an empty string.
     */
    private String getNameString() {
        StringBuilder userNameBuilder = new StringBuilder();
        try {
            if (QuavodorApplication.getInstance().getNewProfileData() != null && QuavodorApplication.getInstance().getNewProfileData().getFirstName() != null && QuavodorApplication.getInstance().getNewProfileData().getFirstName().length() != 0 && !QuavodorApplication.getInstance().getNewProfileData().getFirstName().toLowerCase().equals("null")) {
                userNameBuilder.append(QuavodorApplication.getInstance().getNewProfileData().getFirstName());
            }
        } catch (Exception e) {
            userNameBuilder.append("");
        }
        return userNameBuilder.toString();
    }

    /**
     * Starts the answer-posting screen for the question shown here. The question text goes without
     * HTML tags, and only the first image URL parsed from the HTML is passed along. The result
     * returns to the activity under its add-answer request code.
     */
    private void anaPostActivity(String qId, String questiondata, boolean is_camera, String qId_owner) {
        final Intent anaIntent = new Intent(context, AnAPostActivity.class);
        anaIntent.putExtra("questionId_addanswer", qId);
        anaIntent.putExtra("QUES_OWNER_ID", qId_owner);
        anaIntent.putExtra("is_answer", true);
        anaIntent.putExtra("openCamera", is_camera);
        String quesData = CommonUtils.removeHTMLTags(questiondata);
        anaIntent.putExtra("question_data", quesData);
        ArrayList<String> imageUrl = CommonUtils.parseImageTag(questiondata);
        if (imageUrl.size() > 0) {
            anaIntent.putExtra("ques_img_uri", imageUrl.get(0));
        }
        ((AnaQuestionDetailActivity) context).openActivityForResult(anaIntent, AnaQuestionDetailActivity.ADD_ANSWER_REQUEST_CODE);
    }

    /**
     * Same as anaPostActivity but for a popular question, and it also passes the adapter position
     * so the result can be matched back to this row.
     */
    private void openAnswerScreen(PopularQuesUserFilterData data, boolean is_camera, int position) {
        final Intent anaIntent = new Intent(context, AnAPostActivity.class);
        anaIntent.putExtra("questionId_addanswer", data.getQuestionId());
        anaIntent.putExtra("is_answer", true);
        anaIntent.putExtra("QUES_OWNER_ID", data.getUserId());
        anaIntent.putExtra("openCamera", is_camera);
        anaIntent.putExtra("position", position);
        String quesData = CommonUtils.removeHTMLTags(data.getQuestionHtml());
        anaIntent.putExtra("question_data", quesData);
        ArrayList<String> imageUrl = CommonUtils.parseImageTag(data.getQuestionHtml());
        if (imageUrl.size() > 0) {
            anaIntent.putExtra("ques_img_uri", imageUrl.get(0));
        }
        ((AnaQuestionDetailActivity) context).openActivityForResult(anaIntent, AnaQuestionDetailActivity.ADD_ANSWER_REQUEST_CODE);
    }

    /**
     * Opens a new detail screen for another question, keyed by its id.
     */
    private void openQuestionDetailScreen(String questionId) {
        Bundle bundle = new Bundle();
        bundle.putString("questionId", questionId);
        ((BaseActivity) context).openActivity(AnaQuestionDetailActivity.class, bundle);
    }

    /**
     * Shows the text before the first image, if any, and the first image of the question HTML. A
     * question with no image tag gets its whole text shown and the image hidden.
     */
    private void setPopularQuestionData(PopularQuestionItemViewHolder holder, final PopularQuesUserFilterData popularQuesUserFilterData, int position) {
        String htmlBody = popularQuesUserFilterData.getQuestionHtml();
        if (htmlBody.contains("<img")) {
            String[] imgCount;
            // Splitting on the image tag leaves the text before the first image as element 0. For
            // "Solve this<img src=...>" that is "Solve this", which is shown without tags and with
            // its first letter capitalised.
            imgCount = htmlBody.split("<img");
            // show the text before the first image, if there is any
            if (!imgCount[0].contains("src=\"")) {
                String quesData = CommonUtils.removeHTMLTags(imgCount[0]);
                holder.tvQuestion.setText(Utils.makeFirstCharCapital(Html.fromHtml(quesData.trim()).toString()));
            }

            ArrayList<String> imageUrl = CommonUtils.parseImageTag(htmlBody);
            if (imageUrl.size() > 0) {
                // getDimension returns pixels, so dividing by the density gives back the dp value,
                // which convertDpToPixel turns into pixels again. At density 3 a 192dp dimension
                // is 576px, then 192, then 576px, used as the image's maximum height.
                float pixInpixel = context.getResources().getDimension(R.dimen.mn_192dp) / context.getResources().getDisplayMetrics().density;
                holder.questionImage.applyCustomMaxHeight(Utils.convertDpToPixel(pixInpixel, context));
                // The placeholder icon is shown centred while the real image loads from its URL.
                holder.questionImage.setScaleType(ImageView.ScaleType.CENTER);
                holder.questionImage.setImageResource(R.drawable.ic_panorama_48dp);
                holder.questionImage.setVisibility(View.VISIBLE);
                holder.questionImage.setImageUrl(imageUrl.get(0), QuavodorApplication.getInstance().getImageLoader());

            } else {
                holder.questionImage.setVisibility(View.GONE);
            }
        } else {
            String quesData = CommonUtils.removeHTMLTags(htmlBody);
            holder.tvQuestion.setText(Utils.makeFirstCharCapital(Html.fromHtml(quesData.trim()).toString()));
            holder.questionImage.setVisibility(View.GONE);
        }

        // Tapping the question body opens that question's own detail screen.
        holder.ll_question_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openQuestionDetailScreen(popularQuesUserFilterData.getQuestionId());
            }
        });
    }

    /**
     * Expert-answered popular questions (isExpert or hasExpertUp equal to 1) hide the write area
     * and turn the button into "View Answer", which opens the detail screen. Others show the write
     * area and an "Answer Now" button that opens the post screen.
     */
    private void showPopularQuestionMeta(PopularQuestionItemViewHolder holder, final PopularQuesUserFilterData question, final int position) {
        if ((question.getIsExpert() == 1) || (question.getHasExpertUp() == 1)) {
            holder.write_answer_layout.setVisibility(View.GONE);
            holder.ivExpertSeal.setVisibility(View.VISIBLE);
            holder.expert_indicator.setVisibility(View.VISIBLE);
            holder.btnAnswerNow.setText("View Answer");
            // Listeners are set in both branches because a recycled holder would otherwise keep
            // the handler from its previous question.
            holder.btnAnswerNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openQuestionDetailScreen(question.getQuestionId());
                }
            });
        } else {
            holder.write_answer_layout.setVisibility(View.VISIBLE);
            holder.ivExpertSeal.setVisibility(View.GONE);
            holder.expert_indicator.setVisibility(View.GONE);
            holder.btnAnswerNow.setText("Answer Now");
            holder.btnAnswerNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAnswerScreen(question, false, position);
                    Map<String, Object> params = new HashMap<>();
                    params.put("Location", "List Question Card");
                    Utils.trackWebEngageEvent("Answer Now", params);
                }
            });
        }

        holder.write_answer_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAnswerScreen(question, false, position);
                Map<String, Object> params = new HashMap<>();
                params.put("Location", "List Text Area");
                Utils.trackWebEngageEvent("Answer Now", params);
            }
        });
        holder.camera_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAnswerScreen(question, true, position);
                Map<String, Object> params = new HashMap<>();
                params.put("Location", "List Camera");
                Utils.trackWebEngageEvent("Answer Now", params);
            }
        });

        holder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = question.getUrl();
                // Sharing goes through AnAUtils with the question's URL, not through the
                // activity's onClickShare used by the main question card.
                AnAUtils.shareQuestionUrl(((AnaQuestionDetailActivity)context),url);
                Map<String, Object> map = new HashMap<>();
                map.put("Location", "List Question Card");
                Utils.trackWebEngageEvent("Share Question", map);
            }
        });
    }

    /**
     * Same text and image rule as setPopularQuestionData, with two additions: the first image
     * opens a full-screen viewer for every image URL in the question, and an answer count line is
     * shown.
     */
    private void setQuestionData(AskandAnswerExpertQuestionData questionData, QuestionViewHolder holder) {
        setQuestionProfileData(questionData, holder);
        final String htmlBody = questionData.getHtml();
        if (htmlBody.contains("<img")) {
            String[] imgCount;
            imgCount = htmlBody.split("<img");
            // show the text before the first image, if there is any
            if (!imgCount[0].contains("src=\"")) {
                // The text view is made visible only when there is leading text; without it, the
                // text view's visibility is left as it was.
                holder.tvQuestion.setVisibility(View.VISIBLE);
                String quesData = CommonUtils.removeHTMLTags(imgCount[0]);
                holder.tvQuestion.setText(Utils.makeFirstCharCapital(Html.fromHtml(quesData.trim()).toString()));
            }

            final ArrayList<String> imageUrls = CommonUtils.parseImageTag(htmlBody);
            if (imageUrls.size() > 0) {
                float pixInpixel = context.getResources().getDimension(R.dimen.mn_192dp) / context.getResources().getDisplayMetrics().density;
                holder.questionImage.applyCustomMaxHeight(Utils.convertDpToPixel(pixInpixel, context));
                holder.questionImage.setScaleType(ImageView.ScaleType.CENTER);
                holder.questionImage.setImageResource(R.drawable.ic_panorama_48dp);
                holder.cardViewQuestion.setVisibility(View.VISIBLE);
                holder.questionImage.setImageUrl(imageUrls.get(0), QuavodorApplication.getInstance().getImageLoader());

                // The viewer receives the full list of parsed image URLs, not only the first one
                // shown on the card.
                holder.questionImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("imageUrls", imageUrls);
                        ((BaseActivity) context).openActivity(ImageViewerActivity.class, bundle);
                    }
                });
            } else {
                holder.cardViewQuestion.setVisibility(View.GONE);
            }
        } else {
            String quesData = CommonUtils.removeHTMLTags(htmlBody);
            holder.tvQuestion.setText(Utils.makeFirstCharCapital(Html.fromHtml(quesData.trim()).toString()));
            holder.cardViewQuestion.setVisibility(View.GONE);
        }

        // The plural resource picks the wording by count, for example one form for 1 and another
        // for 4; with no answers the line is hidden.
        if (answerCount > 0) {
            String quesString = context.getResources().getQuantityString(R.plurals.answer_count, answerCount, answerCount);
            holder.tvQuestionMeta.setText(quesString);
            holder.tvQuestionMeta.setVisibility(View.VISIBLE);
        } else {
            holder.tvQuestionMeta.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the answer author's name, photo or letter tile and the subject and time line. Name,
     * photo and tile all open that author's profile.
     */
    private void setAnswerProfileData(AnswerViewHolder holder, AskandAnswerExpertAnswerData answerData) {
        final String userId = answerData.getUserId();
        AskandAnswerUserData askandAnswerUserData = userMap.get(userId);
        // A user missing from the map, or one with an empty full name, gets the placeholder name.
        String userName = askandAnswerUserData != null && !TextUtils.isEmpty(askandAnswerUserData.getUserFullName()) ? askandAnswerUserData.getUserFullName() : "Mn User";
        userName = userName.replace("...", "");
        // Only reached when removing "..." empties the name, for example a name of "..." from user
        // 17 becomes "User 17".
        if (TextUtils.isEmpty(userName)) {
            userName = "User " + userId;
        } else {
            userName = Utils.makeFirstCharCapital(userName);
        }
        holder.tvName.setText(userName);

        // A URL ending in "/76.jpg" takes the same path as a missing URL and shows the letter tile
        // instead of loading the image.
        if (askandAnswerUserData != null && askandAnswerUserData.getUserImageUrl() != null && !askandAnswerUserData.getUserImageUrl().endsWith("/76.jpg")) {
            holder.ivProfilePic.setDefaultImageResId(R.drawable.profile);
            holder.ivProfilePic.setErrorImageResId(R.drawable.profile);
            holder.ivProfilePic.setVisibility(View.VISIBLE);
            holder.ivNameInitial.setVisibility(View.GONE);
            holder.ivProfilePic.setImageUrl(askandAnswerUserData.getUserImageUrl(), QuavodorApplication.getInstance().getImageLoader());
        } else {
            holder.ivProfilePic.setVisibility(View.GONE);
            holder.ivNameInitial.setVisibility(View.VISIBLE);
            int color = generator.getColor(userName);
            // The tile shows the first character of the final name, coloured by the generator from
            // that name.
            TextDrawable textDrawable = builder.buildRect(userName.charAt(0) + "", color);
            holder.ivNameInitial.setImageDrawable(textDrawable);
        }
        holder.ivProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user id that is missing or not a number parses to 0, which
                // openOtherUsersProfile turns into an error toast.
                int UserId = Utils.parseInt(userId, 0);
                openOtherUsersProfile(UserId);
            }
        });

        holder.ivNameInitial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int UserId = Utils.parseInt(userId, 0);
                openOtherUsersProfile(UserId);
            }
        });

        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int UserId = Utils.parseInt(userId, 0);
                openOtherUsersProfile(UserId);
            }
        });

        String timeLine = answerData.getSubjectName() + ", " + CommonUtils.getAskedQuestionTimeInteval(answerData.getLastAsked());
        holder.tvTimeStamp.setText(timeLine);
    }

    /**
     * Same author row rule as setAnswerProfileData, for the question's author; it also clears the
     * previous photo first so a recycled holder does not flash an old image.
     */
    private void setQuestionProfileData(AskandAnswerExpertQuestionData questionData, QuestionViewHolder holder) {
        final String userId = questionData.getUserId();
        AskandAnswerUserData askandAnswerUserData = userMap.get(userId);
        String userName = askandAnswerUserData != null && !TextUtils.isEmpty(askandAnswerUserData.getUserFullName()) ? askandAnswerUserData.getUserFullName() : "Mn User";
        userName = userName.replace("...", "");
        if (TextUtils.isEmpty(userName)) {
            userName = "User " + userId;
        } else {
            userName = Utils.makeFirstCharCapital(userName);
        }
        holder.tvName.setText(userName);

        holder.ivProfilePic.setImageDrawable(null);
        if (askandAnswerUserData != null && askandAnswerUserData.getUserImageUrl() != null && !askandAnswerUserData.getUserImageUrl().endsWith("/76.jpg")) {
            holder.ivProfilePic.setDefaultImageResId(R.drawable.profile);
            holder.ivProfilePic.setErrorImageResId(R.drawable.profile);
            holder.ivProfilePic.setVisibility(View.VISIBLE);
            holder.ivNameInitial.setVisibility(View.GONE);
            holder.ivProfilePic.setImageUrl(askandAnswerUserData.getUserImageUrl(), QuavodorApplication.getInstance().getImageLoader());
        } else {
            holder.ivProfilePic.setVisibility(View.GONE);
            holder.ivNameInitial.setVisibility(View.VISIBLE);
            int color = generator.getColor(userName);
            TextDrawable textDrawable = builder.buildRect(userName.charAt(0) + "", color);
            holder.ivNameInitial.setImageDrawable(textDrawable);
        }

        holder.ivProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int UserId = Utils.parseInt(userId, 0);
                openOtherUsersProfile(UserId);
            }
        });

        holder.ivNameInitial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int UserId = Utils.parseInt(userId, 0);
                openOtherUsersProfile(UserId);
            }
        });

        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int UserId = Utils.parseInt(userId, 0);
                openOtherUsersProfile(UserId);
            }
        });

        String timeLine = questionData.getSubjectName() + ", " + CommonUtils.getAskedQuestionTimeInteval(questionData.getLastAsked());
        holder.tvTimeStamp.setText(timeLine);
    }

    /**
     * Id 0 is treated as invalid and shows a toast instead of opening a profile; any other id
     * opens the profile screen with the id in the bundle.
     */
    private void openOtherUsersProfile(int userId) {
        if (userId == 0) {
            ((BaseActivity) context).showLongToast("Invalid User Id");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        ((BaseActivity) context).openActivity(UserProfileActivity.class, bundle);
    }

    /**
     * Same author row rule for a popular question, but the name and photo come from the entry
     * itself rather than from userMap.
     */
    private void setPopularQuestionProfileData(PopularQuestionItemViewHolder holder, PopularQuesUserFilterData popularQuesUserFilterData) {
        final String userId = popularQuesUserFilterData.getUserId();

        String userName = popularQuesUserFilterData != null && !TextUtils.isEmpty(popularQuesUserFilterData.getUserFullName()) ? popularQuesUserFilterData.getUserFullName() : "Mn User";
        userName = userName.replace("...", "");
        if (TextUtils.isEmpty(userName)) {
            userName = "User " + userId;
        } else {
            userName = Utils.makeFirstCharCapital(userName);
        }
        holder.tvName.setText(userName);

        holder.ivProfilePic.setImageDrawable(null);
        if (popularQuesUserFilterData != null && popularQuesUserFilterData.getUserImage() != null && !popularQuesUserFilterData.getUserImage().endsWith("/76.jpg")) {
            holder.ivProfilePic.setDefaultImageResId(R.drawable.profile);
            holder.ivProfilePic.setErrorImageResId(R.drawable.profile);
            holder.ivProfilePic.setVisibility(View.VISIBLE);
            holder.ivNameInitial.setVisibility(View.GONE);
            holder.ivProfilePic.setImageUrl(popularQuesUserFilterData.getUserImage(), QuavodorApplication.getInstance().getImageLoader());
        } else {
            holder.ivProfilePic.setVisibility(View.GONE);
            holder.ivNameInitial.setVisibility(View.VISIBLE);
            int color = generator.getColor(userName);
            TextDrawable textDrawable = builder.buildRect(userName.charAt(0) + "", color);
            holder.ivNameInitial.setImageDrawable(textDrawable);
        }

        holder.ivProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int UserId = Utils.parseInt(userId, 0);
                openOtherUsersProfile(UserId);
            }
        });

        holder.ivNameInitial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int UserId = Utils.parseInt(userId, 0);
                openOtherUsersProfile(UserId);
            }
        });

        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int UserId = Utils.parseInt(userId, 0);
                openOtherUsersProfile(UserId);
            }
        });

        String timeLine = popularQuesUserFilterData.getQuestionSubjectName() + ", " + CommonUtils.getAskedQuestionTimeInteval(popularQuesUserFilterData.getLastAsked());
        holder.tvTimeStamp.setText(timeLine);
    }

    /**
     * Sets the answer text, decides whether to show the read-more marker and sets the answers
     * title. The position tag on the text view lets an image task check later that the view still
     * shows the same answer.
     */
    private void setAnswerData(final int position, final AskandAnswerExpertAnswerData answerData, final AnswerViewHolder answerViewHolder) {
        answerViewHolder.tvAnswer.setTag(R.id.tvAnswer, position);
        answerViewHolder.tvAnswer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // show the read-more marker when the text does not fit into the visible lines
                    TextMetaResults results = CharsPerLineUtil.getMaxCharsPerLine(answerViewHolder.tvAnswer);
                    int perLineLength = answerViewHolder.tvAnswer.getText().length();
                    // The marker shows when the text is longer than the characters per line times
                    // the lines that count. With 40 characters per line, 5 max lines and 1 line to
                    // ignore the limit is 160, so a 200-character answer shows the marker.
                    boolean seeMore = (perLineLength > results.maxCharsPerLine * (answerViewHolder.tvAnswer.getMaxLines() - results.noOfLineToIgnore));

                    if (seeMore) {
                        answerViewHolder.ivReadMore.setVisibility(View.VISIBLE);
                    } else {
                        answerViewHolder.ivReadMore.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        if (hashMapElicpseText.get(position) != null) {
            Spanned spanned = hashMapElicpseText.get(position);
            answerViewHolder.tvAnswer.setText(spanned);
        } else {
            String htmlBody = AnAUtils.getAnswerData(answerData, false);
            htmlBody = htmlBody.replace("\\", "");
            // Parsing passes an image getter that returns cached images at once and starts
            // downloads for missing ones; trailing blank lines are removed from the result.
            Spanned spanned = (Spanned) AnAUtils.noTrailingwhiteLines(Html.fromHtml(htmlBody, getImageHTML(htmlBody, position, answerViewHolder.tvAnswer, answerViewHolder.anserLoad_progressBar), null));
            answerViewHolder.tvAnswer.setText(spanned);
        }
        // For example 1 answer gives "ANSWER (1)" and 3 give "ANSWERS (3)".
        String ansString = answerCount > 1 ? "ANSWERS (" : "ANSWER (";
        ansString += answerCount + ")";
        answerViewHolder.tvAnswerTitle.setText(ansString);
    }

    /**
     * Shows the green up-vote button when the current user id is in the answer's liked list, and
     * the grey one otherwise, including for a null or empty list. The position argument does not
     * affect the result.
     */
    public void setLikedView(AnswerViewHolder holder, int position, InitListener answersListItem) {
        ArrayList<String> arrList = answersListItem.getLikedList();
        if (arrList != null && arrList.size() > 0) {
            if (answersListItem.getLikedList().contains(AnAUtils.getUserId())) {
                holder.btnUpVoteGreen.setVisibility(View.VISIBLE);
                holder.btnUpVoteGrey.setVisibility(View.GONE);
            } else {
                holder.btnUpVoteGreen.setVisibility(View.GONE);
                holder.btnUpVoteGrey.setVisibility(View.VISIBLE);
            }
        } else {
            holder.btnUpVoteGreen.setVisibility(View.GONE);
            holder.btnUpVoteGrey.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Resets the flag icon to the colour for its card ("1" is a question on a dark header,
     * anything else an answer) and makes it clickable. It then marks it red and not clickable if
     * the current user appears in the comma-separated list of users who flagged it.
     */
    public void setFlagViewVisibility(ImageView flagView,String noOfIn,String type) {
        if(type.equals("1")) {
            flagView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_flag_white_24dp));
        }else{
            flagView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_flag_light_black_24dp));
        }
        flagView.setClickable(true);
        // mark the post as already flagged when the current user is in the list
        if(flagView.getVisibility() == View.VISIBLE && ((noOfIn != null) && !noOfIn.equalsIgnoreCase("null"))){
           // For "7,42" with current user "42" the loop finds "42", turns the flag red and stops;
           // user ids are compared ignoring case.
           String[] noOfInArray = noOfIn.split(",");
           if(noOfInArray.length > 0){
               for(int i = 0 ; i < noOfInArray.length ; i++){
                   String userId = noOfInArray[i];
                   if(AnAUtils.getUserId().equalsIgnoreCase(userId)){
                       flagView.setVisibility(View.VISIBLE);
                       flagView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_flag_red_24dp));
                       flagView.setClickable(false);
                       break;
                   }
               }
           }

        }
    }

    /**
     * Records the logged-in user as having flagged the question ("1") or the answer at this
     * position, then re-binds that row so setFlagViewVisibility shows the red flag. The value is
     * replaced, not appended to: ",42" splits into an empty first element and "42".
     */
    public void updateFlagView(int position,String type) {
        if(type.equals("1")) {
            ((AskandAnswerExpertQuestionData) questionDetailDataList.get(position)).setNoOfInappAttempt(","+QuavodorApplication.getInstance().getLoggedInUserId());
        }else{
            ((AskandAnswerExpertAnswerData) questionDetailDataList.get(position)).setNoOfInappAttempt(","+QuavodorApplication.getInstance().getLoggedInUserId());
        }

        AnaQuestionDetailAdapter.this.notifyItemChanged(position);
    }

    /**
     * Applies a finished vote to the local lists and re-binds the row. A like toggles the user in
     * the liked list and always removes them from the unliked list. An unlike toggles them in the
     * unliked list and always removes them from the liked list.
     */
    public void updateLikeUnlikeAnswer(int position, String message, TextView tvvoteButton) {
        AskandAnswerExpertAnswerData newAnswer = (AskandAnswerExpertAnswerData) questionDetailDataList.get(position);
        ArrayList<String> arrList = newAnswer.getLikedList();
        ArrayList<String> arrListUnlike = newAnswer.getUnLikedList();
        // Null lists are replaced with new empty lists stored on the answer, so the null checks
        // below always see a list.
        if (arrList == null) {
            arrList = new ArrayList<String>();
            newAnswer.setLikedList(arrList);
        }

        if (arrListUnlike == null) {
            arrListUnlike = new ArrayList<String>();
            newAnswer.setUnLikedList(arrListUnlike);
        }
        if (message.equals("Like")) {
            boolean flag = false;
            if (arrList != null) {
                flag = true;
            } else {
                flag = false;
            }

            // If user "42" already likes the answer, a "Like" removes the like; otherwise it is
            // added. Any down-vote by the same user is then removed, so a user is never in both
            // lists.
            boolean andValue = arrList.contains(AnAUtils.getUserId()) & flag;
            if (andValue) {
                arrList.remove(AnAUtils.getUserId());
            } else {
                arrList.add(AnAUtils.getUserId());
            }

            if (arrListUnlike.contains(AnAUtils.getUserId())) {
                arrListUnlike.remove(AnAUtils.getUserId());
            }
        } else {
            boolean flagUnLike = false;
            if (arrListUnlike != null) {
                flagUnLike = true;
            } else {
                flagUnLike = false;
            }
            // Any message other than "Like" is handled as an unlike.
            if (flagUnLike & arrListUnlike.contains(AnAUtils.getUserId())) {
                arrListUnlike.remove(AnAUtils.getUserId());
            } else {
                arrListUnlike.add(AnAUtils.getUserId());
            }

            boolean flag = false;
            if (arrList != null) {
                flag = true;
            } else {
                flag = false;
            }

            if (flag && arrList.contains(AnAUtils.getUserId())) {
                arrList.remove(AnAUtils.getUserId());
            }
        }
        // Makes clickable again the button the vote click handler disabled before the request.
        tvvoteButton.setClickable(true);
        AnaQuestionDetailAdapter.this.notifyItemChanged(position);
    }

    /**
     * The down-vote mirror of setLikedView: red when the current user is in the unliked list, grey
     * otherwise.
     */
    public void setUnLikedView(AnswerViewHolder holder, int position, InitListener answersListItem) {
        ArrayList<String> arrList = answersListItem.getUnLikedList();
        if (arrList != null && arrList.size() > 0) {
            if (answersListItem.getUnLikedList().contains(AnAUtils.getUserId())) {
                holder.btnDownVoteRed.setVisibility(View.VISIBLE);
                holder.btnDownVoteGrey.setVisibility(View.GONE);
            } else {
                holder.btnDownVoteRed.setVisibility(View.GONE);
                holder.btnDownVoteGrey.setVisibility(View.VISIBLE);
            }
        } else {
            holder.btnDownVoteRed.setVisibility(View.GONE);
            holder.btnDownVoteGrey.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns an image getter for Html.fromHtml that resolves each image source to a drawable from
     * the static cache. On a miss it starts a download and returns null so the text is laid out
     * without that image for now.
     */
    public Html.ImageGetter getImageHTML(final String data,
                                    final int position, final TextView tvAnswer,
                                    final ProgressBar progressBar) {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {

                if (source == null) {
                    return null;
                }

                // relative image paths are resolved against the site host
                if (!source.contains("http")) {
                    source = "http://www.school-portal.example" + source;
                }
                Drawable dr = hashMapImages.get(source);
                if (dr != null) {
                    return dr;
                } else {
                    // Each missing image starts its own task; when one finishes, its re-parse
                    // calls this getter again and starts tasks for images still missing.
                    new ImageGetterAsyncTask(position, data, tvAnswer, progressBar).execute(source);
                    return null;
                }
            }
        };

        return imgGetter;
    }

    /**
     * Downloads one answer image, stores it in the static cache and, if the text view still shows
     * the same answer, parses the HTML again so the cached image is drawn.
     */
    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {

        int position;
        String data;
        TextView tvAnswer;
        ProgressBar progressBar;

        public ImageGetterAsyncTask(int position, String data, TextView tvAnswer, ProgressBar progressBar) {
            this.position = position;
            this.data = data;
            this.tvAnswer = tvAnswer;
            this.progressBar = progressBar;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The answer's progress bar is shown while the download runs and hidden in
            // onPostExecute whatever the result.
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Drawable doInBackground(String... source) {
            final String key = source[0];
            Drawable imageDrawable = null;
            try {
                InputStream srcS = FirebasePerfUrlConnection.openStream(new URL(source[0]));
                imageDrawable = Drawable.createFromStream(srcS, "src name");
                // The image is scaled by screen density and then shrunk by 20 pixels in each
                // direction that is larger than 20. A 300x200 image at density 2 becomes 600x400,
                // then 580x380, and its bounds come to 580 wide and (580*380)/580 = 380 high.
                float scale = context.getResources().getDisplayMetrics().density;
                int width = (int) (imageDrawable.getIntrinsicWidth() * scale);
                int height = (int) (imageDrawable.getIntrinsicHeight() * scale);
                if (width > 20) {
                    width = width - 20;
                }
                if (height > 20) {
                    height = height - 20;
                }
                imageDrawable.setBounds(0, 0, width, (width * height) / width);
                // Only a successful decode is cached; a malformed URL stores null, which a later
                // lookup reads the same as a miss.
                hashMapImages.put(key, imageDrawable);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                hashMapImages.put(key, null);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return imageDrawable;
        }

        @Override
        protected void onPostExecute(Drawable result) {
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            // A failed download leaves the text as it is. Nothing was cached, so the next bind of
            // this answer tries again. A view now bound to another position is left untouched.
            if (result != null && Integer.valueOf(position).equals(tvAnswer.getTag(R.id.tvAnswer))) {
                // This sets the view's plain tag only; the position tag under the text view's id
                // stays, so later tasks can still compare it.
                tvAnswer.setTag("flagged");
                Html.ImageGetter imgGetter = getImageHTML(data, position, tvAnswer, progressBar);
                // The re-parse uses a new getter for the same data, which now finds this image in
                // the cache.
                Spanned spannedText = Html.fromHtml(data.replace("\\", ""), imgGetter, null);
                tvAnswer.setText(spannedText);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Every list entry is one row, including the question, the add-answer prompt and the
        // popular-question cards.
        return questionDetailDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        AnaCardTypeData anaCardTypeData = questionDetailDataList.get(position);
        if (anaCardTypeData.getCardType() instanceof QuestionCard) {
            return ((QuestionCard) anaCardTypeData.getCardType()).getCardType();
        } else if (anaCardTypeData.getCardType() instanceof AnswerCard) {
            return ((AnswerCard) anaCardTypeData.getCardType()).getCardType();
        } else if (anaCardTypeData.getCardType() instanceof AddAnswerCard) {
            return ((AddAnswerCard) anaCardTypeData.getCardType()).getCardType();
        } else if (anaCardTypeData.getCardType() instanceof PopularQuestionCard) {
            return ((PopularQuestionCard) anaCardTypeData.getCardType()).getCardType();
        } else {
            return 0;
        }
    }

    /**
     * Holds the views of the question card, looked up once when the holder is created.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView ivProfilePic;
        private CircleImageView ivNameInitial;
        private TextView tvName;
        private TextView tvTimeStamp;
        private TextView tvQuestion;
        private FeedImageView questionImage;
        private TextView tvQuestionMeta;
        private Button btnAnswerNow;
        private Button btnShare;
        private ImageView imgvBack;
        private TextView tvOpenThread;
        private CardView cardViewQuestion;
        private ImageView ivExpertSeal;
        private ImageView ivFlag;


        public QuestionViewHolder(View itemView) {
            super(itemView);
            imgvBack = (ImageView) itemView.findViewById(R.id.imgvBack);
            ivProfilePic = (CircleImageView) itemView.findViewById(R.id.ivProfilePic);
            ivNameInitial = (CircleImageView) itemView.findViewById(R.id.ivNameInitial);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvTimeStamp = (TextView) itemView.findViewById(R.id.tvTimeStamp);
            tvQuestion = (TextView) itemView.findViewById(R.id.tvQuestion);
            questionImage = (FeedImageView) itemView.findViewById(R.id.questionImage);
            tvQuestionMeta = (TextView) itemView.findViewById(R.id.tvQuestionMeta);
            btnAnswerNow = (Button) itemView.findViewById(R.id.btnAnswerNow);
            btnShare = (Button) itemView.findViewById(R.id.btnShare);
            tvOpenThread = (TextView) itemView.findViewById(R.id.tvOpenThread);
            cardViewQuestion = (CardView) itemView.findViewById(R.id.cardViewQuestion);
            ivExpertSeal = (ImageView) itemView.findViewById(R.id.ivExpertSeal);
            ivFlag = (ImageView) itemView.findViewById(R.id.ivFlag);
        }

    }

    /**
     * Holds the views of one answer card. cardView is the root item view, which is why a tap
     * anywhere on the row opens the full answer.
     */
    public static class AnswerViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView ivProfilePic;
        private CircleImageView ivNameInitial;
        private TextView tvName;
        private TextView tvTimeStamp;
        private TextView tvAnswer;
        private TextView tvAnswerMeta;
        /**
         * Shown while an image in this answer is downloading.
         */
        private ProgressBar anserLoad_progressBar;
        private TextView btnUpVoteGrey;
        private TextView btnUpVoteGreen;
        private TextView btnDownVoteGrey;
        private TextView btnDownVoteRed;
        private View cardView;
        private LinearLayout llAnswerTitle;
        private TextView tvAnswerTitle;
        private View expert_indicator;
        private ImageView ivExpertSeal;
        private ImageView ivFlag;
        private ImageView ivReadMore;


        public AnswerViewHolder(View itemView) {
            super(itemView);
            cardView = itemView;
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvTimeStamp = (TextView) itemView.findViewById(R.id.tvTimeStamp);
            ivProfilePic = (CircleImageView) itemView.findViewById(R.id.ivProfilePic);
            ivNameInitial = (CircleImageView) itemView.findViewById(R.id.ivNameInitial);
            tvAnswer = (TextView) itemView.findViewById(R.id.tvAnswer);
            tvAnswerMeta = (TextView) itemView.findViewById(R.id.tvAnswerMeta);
            anserLoad_progressBar = (ProgressBar) itemView.findViewById(R.id.anserLoad_progressBar);
            btnUpVoteGrey = (TextView) itemView.findViewById(R.id.btnUpVoteGrey);
            btnUpVoteGreen = (TextView) itemView.findViewById(R.id.btnUpVoteGreen);
            btnDownVoteGrey = (TextView) itemView.findViewById(R.id.btnDownVoteGrey);
            btnDownVoteRed = (TextView) itemView.findViewById(R.id.btnDownVoteRed);
            llAnswerTitle = (LinearLayout) itemView.findViewById(R.id.llAnswerTitle);
            tvAnswerTitle = (TextView) itemView.findViewById(R.id.tvAnswerTitle);
            expert_indicator = itemView.findViewById(R.id.expert_indicator);
            ivExpertSeal = (ImageView) itemView.findViewById(R.id.ivExpertSeal);
            ivFlag = (ImageView) itemView.findViewById(R.id.ivFlag);
            ivReadMore = (ImageView) itemView.findViewById(R.id.ivReadMore);

        }

    }

    /**
     * Holds the views of the add-answer prompt; cardView is the root item view, used as the third
     * tap target.
     */
    public static class AddAnswerViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private CircleImageView ivProfilePic;
        private CircleImageView ivNameInitial;
        private LinearLayout llAnswerTitle;
        private TextView tvAnswerTitle;
        private Button btnAnswerNow;
        private View cardView;
        public RelativeLayout write_answer_layout;
        private ImageView camera_icon;

        public AddAnswerViewHolder(View itemView) {
            super(itemView);
            cardView = itemView;
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            ivProfilePic = (CircleImageView) itemView.findViewById(R.id.ivProfilePic);
            ivNameInitial = (CircleImageView) itemView.findViewById(R.id.ivNameInitial);
            llAnswerTitle = (LinearLayout) itemView.findViewById(R.id.llAnswerTitle);
            tvAnswerTitle = (TextView) itemView.findViewById(R.id.tvAnswerTitle);
            write_answer_layout = (RelativeLayout) itemView.findViewById(R.id.write_answer_layout);
            camera_icon = (ImageView) itemView.findViewById(R.id.camera_icon);
        }

    }

    /**
     * Holds the views of a popular-question card; its title row is found under the llAnswerTitle
     * id in the layout.
     */
    public static class PopularQuestionItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvTimeStamp;
        public TextView tvQuestion;
        public FeedImageView questionImage;
        public TextView tvQuestionMeta;
        public RelativeLayout write_answer_layout;
        public Button btnAnswerNow;
        public Button btnShare;
        public ImageView camera_icon;
        public CircleImageView ivProfilePic;
        public CircleImageView ivNameInitial;
        public LinearLayout ll_question_container;
        public View expert_indicator;
        public ImageView ivExpertSeal;
        public LinearLayout llPopularQuesTitle;
        public TextView tvPopularQuesTitle;
        /**
         * The card whose outer margins bindPopularQuestionViewholder changes for header cards and
         * for 10-inch tablets.
         */
        private CardView cvSimilarQCard;


        public PopularQuestionItemViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvTimeStamp = (TextView) itemView.findViewById(R.id.tvTimeStamp);
            tvQuestion = (TextView) itemView.findViewById(R.id.tvQuestion);
            tvQuestionMeta = (TextView) itemView.findViewById(R.id.tvQuestionMeta);
            this.write_answer_layout = (RelativeLayout) itemView.findViewById(R.id.write_answer_layout);
            btnAnswerNow = (Button) itemView.findViewById(R.id.btnAnswerNow);
            this.btnShare = (Button) itemView.findViewById(R.id.btnShare);
            camera_icon = (ImageView) itemView.findViewById(R.id.camera_icon);
            questionImage = (FeedImageView) itemView.findViewById(R.id.questionImage);
            this.ivProfilePic = (CircleImageView) itemView.findViewById(R.id.ivProfilePic);
            this.ivNameInitial = (CircleImageView) itemView.findViewById(R.id.ivNameInitial);
            this.ll_question_container = (LinearLayout) itemView.findViewById(R.id.ll_question_container);
            this.expert_indicator = itemView.findViewById(R.id.expert_indicator);
            this.ivExpertSeal = (ImageView) itemView.findViewById(R.id.ivExpertSeal);
            this.llPopularQuesTitle = (LinearLayout) itemView.findViewById(R.id.llAnswerTitle);
            this.tvPopularQuesTitle = (TextView) itemView.findViewById(R.id.tvSimilarQuesTitle);
            this.cvSimilarQCard = (CardView) itemView.findViewById(R.id.cvSimilarQCard);
        }

    }

}
