/*
 * Backs a feed list in which each row shows one Card from the current FeedData. Rows are either
 * question/answer cards or system cards, and system cards inflate a layout that the card itself
 * names. For an aggregated card, getView hands the row to a FeedPagerAdapter inside a ViewPager
 * with a CirclePageIndicator. Other question/answer cards go to a CustomFeed that fills the
 * included single-item view. Page swipes and share callbacks return through pageSelected and
 * setShareLayout, which find the card again by its mongo id and redraw that card's share footer
 * and "Answered by" line.
 */
package com.quavodor.school.dashboard.feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.StrictMode;
import androidx.viewpager.widget.ViewPager;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAConstants;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.common.MLog;
import com.quavodor.school.dashboard.feed.model.AnswerDetail;
import com.quavodor.school.dashboard.feed.model.Card;
import com.quavodor.school.dashboard.feed.model.CustomFeed;
import com.quavodor.school.dashboard.feed.model.FeedData;
import com.quavodor.school.dashboard.feed.model.FeedModel;
import com.quavodor.school.dashboard.feed.model.Message;
import com.quavodor.school.dashboard.feed.model.UserDetail;
import com.quavodor.school.dashboard.feed.utils.Constants;
import com.quavodor.school.dashboard.feed.utils.Utils;
import com.quavodor.school.dashboard.feed.views.CirclePageIndicator;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionList;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerUserData;
import com.quavodor.school.modules.askandanswer.utils.EllipsizingTextView;
import com.quavodor.school.modules.dashboard.controller.fragments.FeedFragment;
import com.quavodor.school.modules.user.util.ProfileUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedAdapter extends ArrayAdapter<AskandAnswerExpertQuestionList> implements CirclePageIndicator.PageChangeListener, FeedPagerAdapter.ShareLayoutListener{
    private List<AskandAnswerExpertQuestionList> expertAnswerList;
    private AskandAnswerInitData askandAnswerInitData;
    private Map<String, AskandAnswerUserData> userMap;
    private Context context;
    private LayoutInflater layoutInflater;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    @SuppressLint("UseSparseArrays")
    public static HashMap<Integer, Spanned> hashMapElicpseText= new HashMap<>();
    public FeedData feedData;
    private static Rect location;
    private int resource;
    /**
     * Cached result of feedData.getCards(); every position-based lookup in this adapter reads it,
     * so it must be reassigned whenever feedData is.
     */
    private List<Card> cardList;
    /**
	 * TYPE_MAX_COUNT is just the no. of types you are going to use 
	 */
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

    /**
     * Swaps in new feed data and refreshes the cached card list, so getCount and getView read the
     * new cards from then on.
     */
    public void setFeedData(FeedData feedData) {
        this.feedData = feedData;
        cardList = feedData.getCards();
    }

    /**
     * The adapter's count and items come from cardList rather than from ArrayAdapter's own list,
     * which super(context, resource) leaves empty; getCount is overridden for that reason.
     */
    public FeedAdapter(Context context,int resource,FeedData feedData) {
        super(context, resource);
        this.context = context;
        this.resource = resource;
        this.feedData = feedData;
        cardList = feedData.getCards();
        // Replaces the calling thread's StrictMode policy with one that permits every operation,
        // so StrictMode flags nothing on that thread from here on.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        EllipsizingTextView.setHashMap(hashMapElicpseText);
    }
    public static int height;

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    /**
     * Any card whose type equals "systemcard", ignoring case, maps to 1 (TYPE_SEPARATOR); every
     * other card maps to 0 (TYPE_ITEM). For example, "SystemCard" gives 1 and "question" gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        Card card = cardList.get(position);
        return card.getCardType().equalsIgnoreCase("systemcard") ? 1 : 0;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MLog.e("DEBUG123-", "feed_main__pos==="+position);
        // HashMap.equals compares contents, so the shared map is handed back to
        // EllipsizingTextView only when the map it holds now differs from this adapter's map.
        if(!EllipsizingTextView.getHashMap().equals(hashMapElicpseText)){
            EllipsizingTextView.setHashMap(hashMapElicpseText);
        }
        ViewHolder holder = null;
        final int type = getItemViewType(position);
        final Card card = cardList.get(position);
        // Recycled views arrive only for the same view type, so a reused convertView already
        // carries the ViewHolder built for that type. Only TYPE_ITEM holders have their fields
        // filled; a system-card holder stays empty.
        if (convertView == null) {
            switch (type) {
                case TYPE_ITEM:
                    convertView = layoutInflater.inflate(R.layout.feed_rowitem_pager, parent, false);
                    holder = new ViewHolder();
                    holder.viewPager = (ViewPager) convertView.findViewById(R.id.feedpager);
                    holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.feed_hscroll_childID);
                    holder.includedView = convertView.findViewById(R.id.feed_includedeView);
                    holder.questionViewId = (TextView) holder.includedView.findViewById(R.id.questionViewID);
                    holder.FrameLayout1 = (FrameLayout) holder.includedView.findViewById(R.id.FrameLayout1);
                    holder.answerTopLayoutID = holder.includedView.findViewById(R.id.answerTopLayoutID);
                    holder.feed_noofanswersId = (TextView) holder.includedView.findViewById(R.id.feed_noofanswersId);
                    holder.answerViewId = (TextView) holder.includedView.findViewById(R.id.answerViewId);
                    holder.topLayout = (LinearLayout)holder.includedView.findViewById(R.id.question_user_name_ll);
                    holder.feedIndicaterDividerView = convertView.findViewById(R.id.feed_indicatorDividerId);
                    holder.circlePageIndicator = (CirclePageIndicator) convertView.findViewById(R.id.feed_indicator);
                    break;
                case TYPE_SEPARATOR:
                    // A system card supplies its own layout resource, so different system cards
                    // can inflate different row layouts.
                    convertView = layoutInflater.inflate(card.getLayoutInflatingId(), parent, false);
                    holder = new ViewHolder();
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AQuery aQuery = new AQuery(convertView);
        MLog.e("DEBUG123-","feed__card=="+card+"position=="+position+"actionline=="+card.getActionLineFull()+"otype=="+card.getOType());
        if(type==0){
            List<Message> messageList = card.getMessage();
            int numberOfAnswer = messageList.size();
            int aggregation=card.getAggregationType();
            MLog.d("sachin",card.getActionLineFull()+"-aggregationType: "+aggregation+"-card.getOType(): "+card.getOType());
            // An aggregation type of 1, or of 2 when the card's oType is in OTYPE_GROUP_ANSWER,
            // routes the card to the swipeable pager. Any other combination, such as 2 with an
            // oType outside that group, or 0, renders a single item.
            if(aggregation==1 || (aggregation==2 && 
                    Arrays.asList(Constants.OTYPE_GROUP_ANSWER).contains(card.getOType()))){
                MLog.d("sachin", "showViewPager");
                showViewPager(aQuery, holder, card, position,convertView);
            }else{
                MLog.d("sachin", "showSingleItem");
                showSingleItem(aQuery, holder, card, position,convertView);
            }
        }else if(type==1){
            // The tag read here is the ViewHolder set in this method, so cardTag is that holder's
            // toString().
            String cardTag = convertView.getTag().toString();
            handleSystemCards(convertView, cardTag);
        }
        // Zero is a fully transparent color, so whatever background the row had before recycling
        // is cleared.
        convertView.setBackgroundColor(0);
        return convertView;
    }

    /**
     * Fills any mobile and email fields the inflated system-card layout contains with the current
     * user's profile values. A layout that lacks a field returns null from findViewById, and that
     * field is skipped.
     */
    private void handleSystemCards(View vi, String cardTag) {
        MLog.d("TAG_MOBILE", "TAG_MOBILE -\t" +vi.getTag().toString()+"\tcardTag\t"+cardTag);

        EditText etMobile = ((EditText)vi
                .findViewById(R.id.profile_verify_edit_mobileno__etv));
        if (etMobile != null) {
            etMobile.setText(QuavodorApplication.getInstance()
                    .getUserProfile().getProfile().getMobile());
        }
        EditText etEmail = ((EditText) vi
                .findViewById(R.id.email_profile_verify_edit_mobileno__etv));
        if (etEmail != null) {
            etEmail.setText(QuavodorApplication.getInstance()
                    .getUserProfile().getProfile().getEmail());
        }
    }

    /**
     * Hides the pager and its indicator and shows the static child layout. The included view is
     * then populated through CustomFeed, with 0 passed as the page index.
     */
    public void showSingleItem(AQuery aQuery, ViewHolder holder, Card card, int position,View convertView) {
        aQuery.id(holder.viewPager).gone();
        aQuery.id(holder.parentLayout).visible();
        holder.feedIndicaterDividerView.setVisibility(View.GONE);
        holder.circlePageIndicator.setVisibility(View.GONE);
        CustomFeed feedPagerAdapter = new CustomFeed(context, feedData, resource, card, this,aQuery,position,holder,convertView,null);
        MLog.e("DEBUG123-","feed_childCount111======"+"positiojn=="+position);
        feedPagerAdapter.setView(holder.includedView,0,null);

    }

    /**
     * Shows the pager and its indicator by default. showPageIndicator may hide the indicator again
     * when the card has only one message.
     */
    public void showViewPager(AQuery aQuery, ViewHolder holder, Card card, int position,View convertView) {
        FeedPagerAdapter feedPagerAdapter = new FeedPagerAdapter(context, feedData, resource, card, this,aQuery,position,convertView);
        MLog.e("DEBUG123-","actionlineee=="+card.getActionLineFull());
        aQuery.id(holder.viewPager).visible();
        aQuery.id(holder.parentLayout).gone();
        holder.viewPager.setAdapter(feedPagerAdapter);
        holder.feedIndicaterDividerView.setVisibility(View.VISIBLE);
        holder.circlePageIndicator.setVisibility(View.VISIBLE);

        showPageIndicator(card, R.id.feed_indicator, aQuery, holder.viewPager,position);
    }

    /**
     * Binds the indicator to this adapter as its page-change listener. It also passes the row
     * position, the AQuery and the card's first mongo id, which pageSelected later receives back.
     * The card's mongo id list must therefore be non-empty. The indicator and its divider stay
     * visible only when the card has more than one message; a card with one message gets neither.
     */
    public void showPageIndicator(Card card, int pageIndicaterId, AQuery aQuery, ViewPager viewPager,int position) {
        CirclePageIndicator pageIndicator = ((CirclePageIndicator) aQuery.id(pageIndicaterId).getView());
        pageIndicator.setPageChangeListener(this);
        pageIndicator.setCardPosition(position);
        pageIndicator.setaQuery(aQuery);
        // This id, not the list position, is what pageSelected and setShareLayout use to find the
        // card again, since the row position captured here can go stale.
        pageIndicator.setMongoId(card.getMongoIdList().get(0));
        if (card.getMessage() != null && card.getMessage().size() > 1) {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setViewPager(viewPager);
            aQuery.id(R.id.feed_indicatorDividerId).visible();
        } else {
            aQuery.id(R.id.feed_indicatorDividerId).gone();
            pageIndicator.setVisibility(View.GONE);
        }
    }


    @Override
    public int getCount() {
        return cardList.size();
    }

    /**
     * Caches the child views of a TYPE_ITEM row so a recycled row skips the findViewById calls;
     * for system cards every field stays null.
     */
    public static class ViewHolder {
        public ViewPager viewPager;
        public LinearLayout parentLayout;
        public FrameLayout FrameLayout1;
        public View answerTopLayoutID;
        public TextView questionViewId;
        public TextView feed_noofanswersId;
        public TextView answerViewId;
        public String tag;
        public View feedIndicaterDividerView;
        public CirclePageIndicator circlePageIndicator;
        public LinearLayout topLayout;
        public View includedView;
    }



    @Override
    public void pageSelected(int position,int cardPosition, AQuery aQuery,String mongoId) {
        FeedModel model=new FeedModel();
        cardPosition = model.getCardCurrentPosition(mongoId);
        cardList.get(cardPosition).pageIndex=position;
        System.out.println("page__selected=="+cardPosition);
        System.out.println("feed__answerId__cardPosition_____pageSelected####=="+cardPosition+"pagePositionn====="+position);
        int oType=cardList.get(cardPosition).getOType();
        // The card's oType picks the analytics action: NCERT textbook cards log the NCERT action,
        // and all others log the question-card label. Both log the aggregation-swipe label.
        if(Arrays.asList(Constants.OTYPE_GROUP_NCERT).contains(oType)){
            AnalyticsHelper.trackGAEvent(new GAAnalytics(),
                         new GAEvent(GAConstants.CATEGORY_FEED,GAConstants.ACTION_FEED_NCERT_TEXTBOOK_CARD,
                                 GAConstants.LABEL_FEED_AGGREGATION_SWIPE),context);
        }else{
            AnalyticsHelper.trackGAEvent(new GAAnalytics(),
                    new GAEvent(GAConstants.CATEGORY_FEED,GAConstants.LABEL_FEED_QUESTION_CARD,
                                    GAConstants.LABEL_FEED_AGGREGATION_SWIPE),context);
        }

        // Passing null for the description and question text is fine, because setShareLayout uses
        // neither and relies on pagePosition and mongoId alone.
        setShareLayout(null,aQuery,position,cardPosition,null,mongoId);
    }

    /**
     * Returns the view's on-screen bounds, or null when the view is null or getLocationOnScreen
     * throws a NullPointerException. For example, a 200x50 view at screen point (10, 300) gives
     * left 10, top 300, right 210, bottom 350.
     */
    public static Rect locateView(View v) {

        Rect rect = null;
        int[] loc_int = new int[2];
        if (v == null) return rect;
        try {

            v.getLocationOnScreen(loc_int);

        } catch (NullPointerException npe) {
            return rect;
        }
        // The result is also stored in the static location field, so the returned Rect is the same
        // object that field holds until the next call replaces it.
        location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
         rect = location;
        return rect;
    }

    @Override
    public void setShareLayout(String textDescp, final AQuery aQuery, int pagePosition,int cardPosition,String questionText, String mongoId) {
        FeedModel model=new FeedModel();
        // The card is found by mongo id instead of the cardPosition argument. pagePosition then
        // selects one message on it and must be within that card's message list.
        final int cardPos=model.getCardCurrentPosition(mongoId);
        final Message message = cardList.get(cardPos).getMessage().get(pagePosition);
        final Card card =cardList.get(cardPos);
        final String jsonString = card.getJsonString();
        // The "Answered by" line is refreshed before the solutions check, so it updates even when
        // the share footer is hidden below.
        setAnsweredByViewData(message,card,aQuery,cardPos,pagePosition);
        final String solutions = message.getSolutions();
        MLog.e("DEBUG123-FeedAdapter", "solutionss==="+message.getSolutions());
        // A null or empty solutions string hides the whole share footer. Only a non-empty one
        // wires the share button and fills the footer text.
        if(solutions!=null && solutions.length()>0){
            aQuery.id(R.id.feed_shareTextViewID).getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.trackGAEvent(new GAAnalytics(),
                            new GAEvent(GAConstants.CATEGORY_FEED,GAConstants.LABEL_FEED_QUESTION_CARD,
                                    GAConstants.LABEL_FEED_SHARE),context);

                    // The share count view is stored in a static field on FeedFragment before the
                    // dialog opens, which gives FeedFragment access to the view that displays the
                    // count.
                    FeedFragment.shareCountTextView=(TextView) aQuery.id(R.id.feed_shareTextViewID).getView();

                    ProfileUtils.setSharingDialog(context, card, message.getText(), jsonString,
                            (TextView) aQuery.id(R.id.feed_shareTextViewID).getView());
                    new Utils().trackFeedCardsEvents(card, 8,cardPos);
                }
            });
            int colorID = message.getSubjectColorId();
            aQuery.id(R.id.feed_shareLayout).visible();
            // The footer background comes from the message's subject color resource, so its color
            // follows the subject.
            aQuery.id(R.id.feed_shareLayout).getView().setBackgroundColor(context.getResources().getColor(colorID));
            aQuery.id(R.id.feed_shareTextViewID).text(String.valueOf(cardList.get(cardPos).getShareCounts()));

            TextView tvCardFooterText= aQuery.id(R.id.feed_card_deiscp_textViewID).getTextView();
            // LinkMovementMethod lets the footer TextView pass taps to the ClickableSpan added
            // below.
            tvCardFooterText.setMovementMethod(LinkMovementMethod.getInstance());

            if(card.getShareDetails()!=null){
                // The sharer's user id must have an entry in the feed's user map, or getName is
                // called on null.
                final String nameOfUser= feedData.getUserDetailMap().get(card.getShareDetails().getUserId()).getName();
                tvCardFooterText.setText(solutions, TextView.BufferType.SPANNABLE);
                Spannable str=(Spannable)tvCardFooterText.getText();

                ClickableSpan userNameSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ProfileUtils.goToOtherUsersProfile(context,Integer.parseInt(card.getShareDetails().getUserId()));
                    }
                };

                // The span covers the last nameOfUser.length() characters of solutions, so the
                // sharer's name is expected to end that string. For example, a 20-character
                // solutions string ending in a 5-character name makes characters 15 to 20 tappable
                // and white.
                str.setSpan(userNameSpan,solutions.length()-nameOfUser.length(),solutions.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // color the span text
                str.setSpan(new ForegroundColorSpan(Color.WHITE), solutions.length() - nameOfUser.length(), solutions.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                tvCardFooterText.setText(solutions);
            }
        }else{
            aQuery.id(R.id.feed_shareLayout).gone();
        }
    }

    /**
     * Shows "Answered by <name>" for the first answer id on the message, only when the card has an
     * answer type and the message has at least one answer id; otherwise the line is hidden.
     */
    public void setAnsweredByViewData(Message message,Card card,AQuery aQuery,int cardPosition,int pagePosition){

        List<Integer> answerList = message.getAnswerIds();
        if(message!=null && card.getCardAnswerType()!=null && answerList!=null && answerList.size()>0){
            MLog.e("DEBUG123-","feed__answerId__cardPosition=="+cardPosition+"pagePositionn====="+pagePosition+"list=="+answerList);
            // Answer ids are stored as Integers but the answer map is keyed by String, so the id
            // is converted first. The answer's user id must also be in the user map, and it must
            // parse as an int for the profile link to work.
            AnswerDetail answerDetail = feedData.getMessageDetails().getAnswerMap().get(String.valueOf(answerList.get(0)));
            UserDetail userDetail = feedData.getUserDetailMap().get(answerDetail.getUserId());
            String text ="Answered by "+userDetail.getName();
            aQuery.id(R.id.feed_answered_by_view_id).getTextView().setText(text, TextView.BufferType.SPANNABLE);
            // The user's name inside the text is recolored and then made tappable to open that
            // user's profile, with the answer's user id parsed to an int.
            Utils.setColor(aQuery.id(R.id.feed_answered_by_view_id).getTextView(),text,userDetail.getName(),
                    context.getResources().getColor(R.color.userNameColor));
            aQuery.id(R.id.feed_answered_by_view_id).visible();
            Utils.setClickSpan(aQuery.id(R.id.feed_answered_by_view_id).getTextView(), text, userDetail.getName(),context,Integer.parseInt(answerDetail.getUserId()));
        }else{
            aQuery.id(R.id.feed_answered_by_view_id).gone();
        }
    }
}
