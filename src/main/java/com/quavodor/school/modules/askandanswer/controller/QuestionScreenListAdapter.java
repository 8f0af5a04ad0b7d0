/*
 * Binds a list of expert answers to ListView rows. Each row shows the author's picture and
 * shortened name, how long ago the answer was posted, a certified or expert badge, a flag control,
 * like and dislike icons with a count, a helpfulness line, and the answer body rendered from HTML.
 * The constructor takes the answer list and the user map from the init data, and getCount reads
 * that list rather than the ArrayAdapter's own items. Rendered answers are cached per position in
 * hashMapElicpseText, which is shared with EllipsizingTextView. Images are cached by URL in the
 * static hashMapImages; on a miss, getImageHTML starts an ImageGetterAsyncTask that downloads the
 * image, stores it and re-renders the row if that row still shows the same position.
 */
package com.quavodor.school.modules.askandanswer.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.quavodor.school.R;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertAnswerData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionList;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerUserData;
import com.quavodor.school.modules.askandanswer.utils.EllipsizingTextView;
import com.quavodor.school.modules.askandanswer.utils.InitListener;
import com.quavodor.school.modules.askandanswer.utils.QuestionScreenUtils;
import com.quavodor.school.modules.askandanswer.utils.Utils;
import com.quavodor.school.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter whose rows come from expertAnswerList, indexed by list position, not from the items held
 * by ArrayAdapter.
 */
public class QuestionScreenListAdapter extends ArrayAdapter<AskandAnswerExpertQuestionList> {

    private Context context;
    /**
     * Answers shown by this adapter; getView reads it by row position, and its size is both the
     * row count and the length of boolean1.
     */
    private List<AskandAnswerExpertAnswerData> expertAnswerList;
    /**
     * Maps a user id to that user's data; lookups by an answer's user id fill the picture and
     * name, and a missing id leaves the name empty.
     */
    private Map<String, AskandAnswerUserData> userMap;
    private LayoutInflater layoutInflater;
    /**
     * Layout resource id inflated for every new row.
     */
    private int resource;
    private static final String TAG = "DEBUG123-ExpertAnswerAdapter";
    /**
     * Allocated with a fixed 200 entries in the constructor, whatever the number of answers.
     */
    public boolean[] checkarray;
    private boolean isOpenQuestion;
    private AskandAnswerInitData askandAnswerInitData;
    /**
     * Static, so all instances share one array; each new adapter replaces it with one entry per
     * answer, all set to false.
     */
    public static Boolean[] boolean1;
    // The ellipsis to use when the text is truncated.
    private static final String ELLIPSIS2 = "...<font color = '#4476b1'>(more)</font>";
    /**
     * Helper that wires the flag and like/dislike controls; setFlagViewVisibility calls it for
     * every bound row.
     */
    private QuestionScreenUtils questionScreenUtils;

    /**
     * Sets up only the ArrayAdapter base; expertAnswerList stays null, so getCount returns 0 for
     * an adapter built this way.
     */
    public QuestionScreenListAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    /**
    * Constructor creates layout inflater to help with layout inflating.
    */
    public QuestionScreenListAdapter(Context context, int resource,
            AskandAnswerInitData askandAnswerInitData, boolean isOpenQuestion,
            QuestionScreenUtils questionScreenUtils) {
        super(context, resource);
        this.questionScreenUtils = questionScreenUtils;
        this.isOpenQuestion = isOpenQuestion;
        this.context = context;
        this.resource = resource;
        this.askandAnswerInitData = askandAnswerInitData;
        // The system inflater is fetched once and reused by every getView call.
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Requires the init data to hold question data with an answer list; a null list would fail
        // on the size call below.
        expertAnswerList = askandAnswerInitData
                .getAskandAnswerExpertQuestionData().getAnswersList();
        userMap = askandAnswerInitData.getUsersMap();
        checkarray = new boolean[200];
        // Field initializers run before this constructor body, so hashMapElicpseText already
        // exists when it is handed to EllipsizingTextView's static holder.
        EllipsizingTextView.setHashMap(hashMapElicpseText);
        // Every entry is filled with false in the loop below, because a Boolean array starts out
        // filled with nulls.
        boolean1 = new Boolean[expertAnswerList.size()];
        for (int i = 0; i < expertAnswerList.size(); i++) {
            boolean1[i] = false;
        }
       
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        // HashMap.equals compares entries, so the shared map is reset only when the one registered
        // there has different contents, for example after another adapter registered its own.
        if (!EllipsizingTextView.getHashMap().equals(hashMapElicpseText)) {
            EllipsizingTextView.setHashMap(hashMapElicpseText);
        }
        AQuery aQuery;
        // Recycled rows are reused, so every view field set below must be set on each bind, or the
        // row keeps the values of the position it showed before.
        if (convertView == null) {
            convertView = layoutInflater.inflate(resource, parent, false);
        }
        ImageView answer_tagimage_obj = (ImageView) convertView.findViewById(R.id.answer_tagimage);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tablets get a 6 px top and 10 px right margin on the badge image; other devices get only
        // a 5 px right margin.
        if (CommonUtils.isTablet(context)) {
            layoutParams.setMargins(0, 6, 10, 0);
            answer_tagimage_obj.setLayoutParams(layoutParams);
        } else {
            layoutParams.setMargins(0, 0, 5, 0);
            answer_tagimage_obj.setLayoutParams(layoutParams);
        }        
        // Create a new AQuery
        aQuery = new AQuery(convertView);
        LinearLayout frameLayout = (LinearLayout) convertView.findViewById(R.id.answerLayoutID);
        EllipsizingTextView ellipsizingTextView = (EllipsizingTextView) aQuery.id(R.id.answerViewId).getView();
        // The position is stored under the answerViewId key so that ImageGetterAsyncTask can tell
        // whether this recycled view still shows the same row when its download ends.
        ellipsizingTextView.setTag(R.id.answerViewId, pos);
        // Limits the answer preview to five lines; the full text is reached through the tap
        // handler set in setAnswerClick.
        ellipsizingTextView.setMaxLines(5);
        AskandAnswerExpertAnswerData askandAnswerExpertAnswerData = expertAnswerList.get(pos);
        // Picture first, then name, badge and votes, then the body text and its tap handler; each
        // step writes its own views, so the order matters only for shared state such as view tags.
        setQuestionMetaData(aQuery, askandAnswerExpertAnswerData, pos);
        setAnswerMetaData(aQuery, askandAnswerExpertAnswerData, pos);
        setAnswerData(aQuery, askandAnswerExpertAnswerData, pos, frameLayout);
        // Cleared on every bind, so a recycled row never keeps an earlier background.
        convertView.setBackgroundColor(Color.TRANSPARENT);
        return convertView;
    }

    /**
     * Downloads one HTML image off the main thread, caches it in hashMapImages and, if the view
     * still belongs to the same position, renders the answer HTML again so the image appears.
     */
    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {

        /**
         * Row position captured when the task was created; compared with the view's keyed tag in
         * onPostExecute.
         */
        int position;
        /**
         * Answer HTML to render again once the image arrives.
         */
        String data;
        TextView textView;
        ProgressBar progressBar;

        public ImageGetterAsyncTask(int position, String data, TextView textView, ProgressBar progressBar) {
            this.position = position;
            this.data = data;
            this.textView = textView;
            this.progressBar = progressBar;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the row's progress bar while the download runs; onPostExecute hides it again
            // whatever the outcome.
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Drawable doInBackground(String... params) {
            // Returns null if the stream yields no drawable; the NullPointerException from the
            // size calls is caught and logged.
            Drawable d = null;
            String source = params[0];
            try {
                URL url = new URL(source);
                InputStream is = url.openStream();
                // The stream is decoded as it arrives.
                d = Drawable.createFromStream(is, "src name");
                // Display Metrics
                float getDensity = context.getResources().getDisplayMetrics().density;
                // define width and height of drawable according to device
                // resolution                
                int currentwidth = (int) (d.getIntrinsicWidth() * getDensity);
                int currentHeight = (int) (d.getIntrinsicHeight() * getDensity);

                // The size is scaled by screen density and reduced by 20 on each side above 20;
                // for example 100x50 at density 2.0 gives 200x100, then 180x80, and finalHeight =
                // 180*80/180 = 80.
                if (currentwidth > 20) {
                    currentwidth -= 20;
                }
                if (currentHeight > 20) {
                    currentHeight -= 20;
                }
                int finalWidth = currentwidth;
                // A width of 0 makes this division throw ArithmeticException; the generic catch
                // logs it, nothing is cached, and the drawable is returned without bounds.
                int finalHeight = finalWidth * currentHeight / currentwidth;
                d.setBounds(0, 0, finalWidth, finalHeight);
                // The key is the full resolved URL, the same string getImageHTML looks up, so the
                // next render finds this image in the cache.
                hashMapImages.put(source, d);
            } catch (final MalformedURLException e) {
                e.printStackTrace();
                // Stores a null entry; get still returns null for it, so lookups treat it like a
                // missing image.
                hashMapImages.put(source, null);
            } catch (IOException e) {
                // A download failure caches nothing and returns whatever drawable was decoded,
                // which is null if opening the stream failed.
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return d;
        }

        @Override
        protected void onPostExecute(Drawable result) {
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            // Renders again only on success and only if the view's keyed tag still holds this
            // position; otherwise the view now shows another row and is left untouched.
            if (result != null && Integer.valueOf(position).equals(textView.getTag(R.id.answerViewId))) {
                // Adds the "(more)" suffix at most once, even when the data already carries it
                // from an earlier render.
                String data2 = data.endsWith(ELLIPSIS2) ? data : data + ELLIPSIS2;
                // A tag equal to this position makes setAnswerElippsedData add the "(more)" suffix
                // the next time this view is bound to it without a cached Spanned.
                textView.setTag(position);
                // The new getter now finds this image in the cache; any other image still missing
                // starts its own task.
                Html.ImageGetter imageGetter = getImageHTML(data2, position, textView, progressBar);
                // This render removes backslashes and is shown directly, without being stored in
                // hashMapElicpseText.
                Spanned spanned = Html.fromHtml(data2.replace("\\", ""), imageGetter, null);
                textView.setText(spanned);
            }
        }
    }

    /**
    * setQuestionMetaData Meta Data.
    * 
    * @param aQuery
    *           aQuery
    * @param expertAnswerData
    *           expertAnswerData
    */
    public void setQuestionMetaData(AQuery aQuery,
            AskandAnswerExpertAnswerData expertAnswerData, int pos) {
        // Sets the picture only when the user is known and has an image URL; in any other case the
        // view is left as it is.
        String userId = expertAnswerData.getUserId();
        AskandAnswerUserData userData = userMap.get(userId);
        if (userData != null && userData.getUserImageUrl() != null) {
            Utils.setUserImage(R.id.answerUserImage, aQuery, userData, pos, context);
        }
    }

    /**
    * setAnswerMetaData Meta Data.
    * 
    * @param aQuery
    *           aQuery
    * @param expertAnswerData
    *           expertAnswerData
    */
    public void setAnswerMetaData(AQuery aQuery,
            AskandAnswerExpertAnswerData expertAnswerData, int pos) {
        // Stays empty when the user id has no entry in userMap, so the name view is cleared.
        String userName = "";
        String userId = expertAnswerData.getUserId();
        AskandAnswerUserData userData = userMap.get(userId);
        if (userData != null) {
            String name = userData.getUserFullName();
            String fname = userData.getFirstName();
            String lname = userData.getLastName();
            // The name is cut to at most 20 characters by the helper.
            userName = Utils.getTruncatedUserName(name, fname, lname, 20);
        }
        aQuery.id(R.id.answer_user_name).text(userName);
        setFlagViewVisibility(expertAnswerData, aQuery, pos);

        // A null value, the literal text "null" or a blank value all show plain "posted" without a
        // time.
        if (expertAnswerData.getLastAsked() != null
                && !expertAnswerData.getLastAsked().equalsIgnoreCase("null")
                && expertAnswerData.getLastAsked().trim().length() > 0) {
            aQuery.id(R.id.answer_text_desc).text(
                    " posted "
                            + CommonUtils
                                    .getAskedQuestionTimeInteval(expertAnswerData
                                            .getLastAsked()));
        } else {
            aQuery.id(R.id.answer_text_desc).text("posted");
        }
        // Both flags must be non-null for a badge to show; a "1" in HasExpertUp wins over
        // ExpertSeal, and otherwise the badge is hidden.
        if (expertAnswerData.getHasExpertUp() != null 
                && expertAnswerData.getExpertSeal() != null) {
            if (expertAnswerData.getHasExpertUp().equalsIgnoreCase("1")) { 
                aQuery.id(R.id.answer_tagimage).visible();                
                aQuery.id(R.id.answer_tagimage)
                        .image(R.drawable.certified_answers);
            } else if (expertAnswerData.getExpertSeal().equalsIgnoreCase("1")) {
                aQuery.id(R.id.answer_tagimage).visible();                
                aQuery.id(R.id.answer_tagimage).image(R.drawable.expert_answer);                
            } else {
                aQuery.id(R.id.answer_tagimage).gone();
            }
        } else {
            aQuery.id(R.id.answer_tagimage).gone();
        }        
    }

    /**
    * setFlagViewVisibility
    * 
    * @param askandAnswerExpertAnswerData
    * @param aQuery
    * @param pos
    */
    public void setFlagViewVisibility(
            AskandAnswerExpertAnswerData askandAnswerExpertAnswerData,
            AQuery aQuery, int pos) {
        /*Hide flag view on detail page
         * 1. if expert is logged in and current logged-in expert has 
         *    written this answer then hide
         * 2. if answer has expertup or expertseal then hide for other expert
         */
        if (isOpenQuestion) {
            // For open questions the flag is hidden only on the current user's own answer; the
            // answer's user id must be non-null here.
            if (askandAnswerExpertAnswerData.getUserId().equalsIgnoreCase(Utils.getUserId())) {
                aQuery.id(R.id.flagViewId).gone();
            } else {
                aQuery.id(R.id.flagViewId).visible();
            }
        } else {
            // Comparing from the "1" literal makes null flags count as not set.
            if ("1".equalsIgnoreCase(askandAnswerExpertAnswerData.getHasExpertUp())
                    || "1".equalsIgnoreCase(askandAnswerExpertAnswerData.getExpertSeal())) {
                aQuery.id(R.id.flagViewId).gone();
            } else {
                aQuery.id(R.id.flagViewId).visible();
            }
        }
        // The helper gets the flag view and the answer to update its state; flagViewClick then
        // attaches the tap handling for this position.
        questionScreenUtils.setFlagViewVisibility(aQuery.id(R.id.flagViewId).getImageView(),
                askandAnswerExpertAnswerData);
        questionScreenUtils.flagViewClick(aQuery.id(R.id.llFlag).getView(), 
                aQuery.id(R.id.flagViewId).getView(),
                null, askandAnswerExpertAnswerData, pos, "0");
        /*
        * 1. Put click listener on likes and dislike.
        * 2. set liked or unliked text in color
        * 3. set liked view and dislike view.
        * 4. set like and dislike count, if available.
        */
        
        questionScreenUtils.setLikedView(aQuery.id(R.id.likeView_rowitem).getImageView(), 
                aQuery.id(R.id.likeCountViewadapter).getTextView(), 
                askandAnswerExpertAnswerData, aQuery.id(R.id.likeView_rowitem).getView(),
                R.id.progressViewAnswerLikeUnlike, aQuery.id(R.id.progressViewAnswerLikeUnlike).getView(),
                pos, "0", aQuery.id(R.id.unlikeView_rowitem).getImageView(),
                aQuery.id(R.id.likeUnlikePercntView_view_id).getTextView());
        
        questionScreenUtils.setUnLikedView(aQuery.id(R.id.likeView_rowitem).getImageView(), 
                aQuery.id(R.id.likeCountViewadapter).getTextView(), 
                askandAnswerExpertAnswerData, aQuery.id(R.id.unlikeView_rowitem).getView(),
                R.id.progressViewAnswerLikeUnlike, aQuery.id(R.id.progressViewAnswerLikeUnlike).getView(),
                pos, "0", aQuery.id(R.id.unlikeView_rowitem).getImageView(),
                aQuery.id(R.id.likeUnlikePercntView_view_id).getTextView());
        
        
        // These run after the helper's like and unlike calls, so the icon, tag and count text they
        // set on these views are what stays on screen.
        setLikedView(aQuery.id(R.id.likeView_rowitem).getImageView(), pos, 
                askandAnswerExpertAnswerData, aQuery.id(R.id.likeCountViewadapter).getTextView());
        setUnLikedView(aQuery.id(R.id.unlikeView_rowitem).getImageView(), pos, 
                askandAnswerExpertAnswerData, aQuery.id(R.id.likeCountViewadapter).getTextView());
        
        // Each list's size serves as its vote count; null and empty lists both count as zero.
        ArrayList<String> noOfLike = askandAnswerExpertAnswerData.getLikedList();
        ArrayList<String> noOfDislike = askandAnswerExpertAnswerData.getUnLikedList();        
        int likeByCount = 0;
        int unlikeByCount = 0;
        if ((noOfLike != null && noOfLike.size() > 0)) {
            likeByCount = askandAnswerExpertAnswerData.getLikedList().size();
        }
        if ((noOfDislike != null && noOfDislike.size() > 0)) {
            unlikeByCount = askandAnswerExpertAnswerData.getUnLikedList().size();    
        }
        
        // Sizes are never negative, so inside this block both counts are positive and the first
        // branch runs; for example 3 likes and 1 dislike give 300/4 = 75, shown as "75%".
        if (likeByCount != 0 && unlikeByCount != 0) {                                
            if (likeByCount > 0 && unlikeByCount > 0) {
                int likePercentage = (likeByCount * 100) / (likeByCount 
                        + unlikeByCount);
                aQuery.id(R.id.likeUnlikePercntView_view_id).getTextView().setText(
                        likePercentage + "% users found this answer helpfull");
                aQuery.id(R.id.likeUnlikePercntView_view_id).getTextView().setTextColor(
                        Color.rgb(0, 164, 120));
            } else if (likeByCount > 0 && unlikeByCount <= 0) {
                aQuery.id(R.id.likeUnlikePercntView_view_id).getTextView().setText(
                        "100% users found this answer helpfull");                
                aQuery.id(R.id.likeUnlikePercntView_view_id).getTextView().setTextColor(
                        Color.rgb(0, 164, 120));
                
            } else {                
                aQuery.id(R.id.likeUnlikePercntView_view_id).getTextView().setText(
                        "No user found this answer helpfull");                
                aQuery.id(R.id.likeUnlikePercntView_view_id).getTextView().setTextColor(
                        Color.rgb(255, 54, 54));
            }            
        } else if (likeByCount != 0 && unlikeByCount == 0) {
            aQuery.id(R.id.likeUnlikePercntView_view_id).getTextView().setText(
                    "100% users found this answer helpfull");
            aQuery.id(R.id.likeUnlikePercntView_view_id).getTextView().setTextColor(
                    Color.rgb(0, 164, 120));
        } else {
            // With no liked entries, the red message is shown only when getNoOfUp isn't "0".
            // Otherwise the text is cleared.
            if (!askandAnswerExpertAnswerData.getNoOfUp().equalsIgnoreCase("0")) {
                // Also reached when there are dislikes but no likes; getNoOfUp must be non-null
                // here.
                aQuery.id(R.id.likeUnlikePercntView_view_id).getTextView().setText(
                        "No user found this answer helpfull");
                aQuery.id(R.id.likeUnlikePercntView_view_id).getTextView().setTextColor(
                        Color.rgb(255, 54, 54)); 
            } else {
                aQuery.id(R.id.likeUnlikePercntView_view_id).getTextView().setText("");
            }            
        }
    }

    /**
     * Accepts any InitListener, so answer data is passed in through that interface. The tag
     * records the current user's state for this view: 0 means the user has liked it and 1 means
     * not. The count text is always getNoOfUp.
     */
    public void setLikedView(ImageView likeView, int pos,
            InitListener askandAnswerAnswerData, TextView likecountview) {
        ArrayList<String> likedList = askandAnswerAnswerData.getLikedList();
        if (likedList != null && likedList.size() > 0) {
            // Membership is checked against the logged-in user id from Utils.
            if (askandAnswerAnswerData.getLikedList().contains(
                    Utils.getUserId())) {
                likeView.setBackgroundResource(R.drawable.ic_sentiment_satisfied_green_800_18dp);
                likeView.setTag(0);
                likecountview.setText(String.valueOf(askandAnswerAnswerData
                        .getNoOfUp()));
            } else {
                likeView.setBackgroundResource(R.drawable.ic_sentiment_satisfied_grey_800_18dp);
                likeView.setTag(1);
                likecountview.setText(String.valueOf(askandAnswerAnswerData
                        .getNoOfUp()));
            }
        } else {
            likeView.setBackgroundResource(R.drawable.ic_sentiment_satisfied_grey_800_18dp);
            likeView.setTag(1);
            likecountview.setText(String.valueOf(askandAnswerAnswerData
                    .getNoOfUp()));
        }
    }
    
    /**
     * Mirrors setLikedView for dislikes: tag 0 means the current user has disliked it and -1 means
     * not. This shares the count view with setLikedView, and both write getNoOfUp into it.
     */
    public void setUnLikedView(ImageView unlikeView, int pos,
            InitListener askandAnswerAnswerData, TextView unlikecountview) {
        ArrayList<String> unlikedList = askandAnswerAnswerData
                .getUnLikedList();           
        if (unlikedList != null && unlikedList.size() > 0) {
            if (askandAnswerAnswerData.getUnLikedList().contains(
                    Utils.getUserId())) {                
                unlikeView
                        .setBackgroundResource(R.drawable.ic_sentiment_dissatisfied_red_800_18dp);
                unlikeView.setTag(0);
                unlikecountview
                        .setText(String.valueOf(askandAnswerAnswerData
                                .getNoOfUp()));
            } else {
                unlikeView
                        .setBackgroundResource(R.drawable.ic_sentiment_dissatisfied_grey_800_18dp);
                unlikeView.setTag(-1);
                unlikecountview
                        .setText(String.valueOf(askandAnswerAnswerData
                                .getNoOfUp()));
            }
        } else {            
            unlikeView
                    .setBackgroundResource(R.drawable.ic_sentiment_dissatisfied_grey_800_18dp);
            unlikeView.setTag(-1);
            unlikecountview.setText(String
                    .valueOf(askandAnswerAnswerData.getNoOfUp()));
        }
    }
    
    /**
     * Shows the answer view, then fills its text and attaches its tap handler; the text must be
     * set first because the tap handler reads it.
     */
    public void setAnswerData(AQuery aQuery,
            AskandAnswerExpertAnswerData expertAnswerData, int pos,
            LinearLayout frameLayout) {
        aQuery.id(R.id.answerViewId).visible();
        // call setElipssedData
        setAnswerElippsedData(aQuery, pos, expertAnswerData);
        setAnswerClick(aQuery, pos, expertAnswerData);

    }
    
    /**
     * Builds the image resolver Html.fromHtml calls for each img tag. A null source gives no
     * drawable. Paths without "http" are prefixed with the site host, then looked up in
     * hashMapImages. On a miss it starts an ImageGetterAsyncTask and returns null, so the HTML
     * first renders without that image. Each miss starts its own task, including repeated binds
     * before a download ends.
     */
    public Html.ImageGetter getImageHTML(final String data, final int position,
            final TextView textView, final ProgressBar progressBar) {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                if (source == null) {
                    drawable = null;
                } else {
                    // Relative image paths are resolved against the site host
                    if (!source.contains("http")) {
                        source = "http://www.learning-portal.example" + source;
                    }
                    System.out.println("adapter_source==" + source);

                    drawable = hashMapImages.get(source);
                    System.out.println("drawable22==" + drawable + "position=="
                            + position);
                    if (drawable != null) {
                        System.out.println("drawable22__iff==" + drawable
                                + "position==" + position);
                    } else {
                        new ImageGetterAsyncTask(position, data, textView,
                                progressBar).execute(source);
                    }
                }
                return drawable;
            }
        };
        return imgGetter;
    }
    
    /**
     * Links in the text are made tappable first. A Spanned cached for this position is reused as
     * is. Otherwise the answer HTML is built, stripped of backslashes and rendered with the image
     * getter. This method only reads the cache; the map is handed to EllipsizingTextView.
     */
    public void setAnswerElippsedData(AQuery aQuery, final int position,
            AskandAnswerExpertAnswerData expertAnswerData) {        
        aQuery.id(R.id.answerViewId).getTextView().setMovementMethod(LinkMovementMethod.getInstance());
        if (hashMapElicpseText.get(position) != null) {
            aQuery.id(R.id.answerViewId).text(hashMapElicpseText.get(position));
        } else {            
            String data = Utils.getAnswerData(expertAnswerData, false);
            data = data.replace("\\", "");
            if (position > 280) {
                System.out.println("original__data===" + data);
            }
            // The tag is only set by ImageGetterAsyncTask. Views not tagged with this position
            // render the answer without the "(more)" suffix.
            if (Integer.valueOf(position).equals(aQuery.id(R.id.answerViewId).getTextView().getTag())) {
                data = data + ELLIPSIS2;
            }
            
            Html.ImageGetter imgGetter = getImageHTML(data, position, aQuery
                    .id(R.id.answerViewId).getTextView(),
                    aQuery.id(R.id.anserLoad_progressBar).getProgressBar());
            Spanned spanned = Html.fromHtml(data, imgGetter, null);
            // Trailing blank lines are removed before display; the cast expects the helper to
            // return a Spanned.
            spanned = (Spanned) Utils.noTrailingwhiteLines(spanned);
            aQuery.id(R.id.answerViewId).text(spanned);
            // The ellipsizing view gets the getter, position and HTML only for answers without
            // images.
            if (!expertAnswerData.isImageContained()) {
                EllipsizingTextView ellipsizingTextView = (EllipsizingTextView) aQuery
                        .id(R.id.answerViewId).getView();
                ellipsizingTextView.setImageGetter(imgGetter, position, data, expertAnswerData);
            }
        } 
        
        // Attached on every bind, whether the text came from the cache or was built fresh.
        Utils.setTextViewLinkClickListener(aQuery.id(R.id.answerViewId).getTextView(), context);
    }

    /**
     * While CommonConstants.isUrlClick is true a tap does nothing. Otherwise the full answer HTML
     * opens in WebViewActivity, with a header made of the author name and post text. This happens
     * when the HTML holds an image or MathML, or when the shown text contains "more".
     */
    public void setAnswerClick(final AQuery aQuery, final int position,
            final AskandAnswerExpertAnswerData expertAnswerData) {
        aQuery.id(R.id.answerViewId).clicked(new View.OnClickListener() {
            public void onClick(View view) {
                String webdata = Utils.getAnswerData(expertAnswerData, true);
                webdata = webdata.replace("\\", "");
                if (!CommonConstants.isUrlClick) {
                    // Images and formulas always open the full view, since the preview may not
                    // show them properly.
                    if (webdata.contains("<img") || webdata.contains("mathml")) {
                        Intent mIntent = new Intent(context,
                                WebViewActivity.class);
                        mIntent.putExtra("webdata", webdata);
                        mIntent.putExtra("webheaderdata", aQuery
                                .id(R.id.answer_user_name).getText().toString()
                                + aQuery.id(R.id.answer_text_desc).getText().toString().replace("\\", ""));
                        ((Activity) context).startActivityForResult(mIntent, CommonConstants.WEBVIEW_ACTIVITY_REQUEST_CODE);
                        ((Activity) context).overridePendingTransition(
                                R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        // A substring test, so it matches the "(more)" suffix and also any answer
                        // whose own text contains "more".
                        if (aQuery.id(R.id.answerViewId).getText().toString()
                                .contains("more")) {
                            Intent mIntent = new Intent(context,
                                    WebViewActivity.class);
                            mIntent.putExtra("webdata", webdata);
                            mIntent.putExtra("webheaderdata", aQuery
                                    .id(R.id.answer_user_name).getText().toString()
                                    + aQuery.id(R.id.answer_text_desc).getText().toString().replace("\\", ""));
                            ((Activity) context).startActivityForResult(mIntent, CommonConstants.WEBVIEW_ACTIVITY_REQUEST_CODE);
                            ((Activity) context)
                                    .overridePendingTransition(
                                            R.anim.slide_in_right,
                                            R.anim.slide_out_left);
                        }
                    }
                }
            }
        });
    }    

    public static final String htmlText = "<body><h1>Heading Text</h1><p>This tutorial "
            + "explains how to display <strong>HTML </strong>text in android text view "
            + "and this is android is good operating system.&nbsp;</p></body>";

    ListView listView;
    HashMap<Integer, WebView> hashMap = new HashMap<Integer, WebView>();

    // The hash map for ellipsized text

    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, Spanned> hashMapElicpseText = new HashMap<Integer, Spanned>();
    WebView webView = null;
    // The hash map for async task
    HashMap<Integer, Spanned> hashMapAsyncTask = new HashMap<Integer, Spanned>();
    String stringOrg = "Kindly refer the following link.<br />"
            + "<a href=\"http://www.learning-portal.example/ask-answer/"
            + "question/i-did-not-understand-how-a-beam-balance-works/"
            + "measurement/2586372\" target=\"blank\">http://www.demo-site.example"
            + "/ask-answer/question/i-did-not-understand-how-a-beam-balance"
            + "-works/measurement/2586372</a>"
            + "<br /> <br /> It used to measure the mass of an object.";

    // The hash map for html http images cache
    public static HashMap<String, Drawable> hashMapImages = new HashMap<String, Drawable>();

    @Override
    public int getCount() {
        // Zero when the answer list was never set, as with the two-argument constructor.
        return expertAnswerList != null ? expertAnswerList.size() : 0;
    }

    @Override
    public boolean isEmpty() {
        // Always false, so a ListView never treats this adapter as empty, even with no answers,
        // and never shows its empty view.
        return false;
    }

}
