/*
 * Pages through the messages of one feed card in a ViewPager, one page per message. The
 * constructor picks the typed message list matching the card's otype group and keeps the same list
 * as messageDatas, which sets the page count. instantiateItem inflates a page with its own
 * FeedRowViewholder and wires its close and continue buttons to the FeedPagerFragment found
 * through the hosting NavigationFeedActivity. It then hands the page's message to FeedUtils, or
 * shows a "view more" page instead. destroyItem unregisters the receiver kept on the page's holder
 * before removing the view.
 */
package com.quavodor.school.modules.feed.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.quavodor.school.R;
import com.quavodor.school.dashboard.feed.utils.Constants;
import com.quavodor.school.modules.dashboard.controller.fragments.FeedPagerFragment;
import com.quavodor.school.modules.doubts.controller.activities.NavigationFeedActivity;
import com.quavodor.school.modules.feed.model.data.FeedCardData;
import com.quavodor.school.modules.feed.model.data.FeedData;

import java.util.Arrays;
import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
    OnCloseCardListener onCloseCardListener;
    onLoadMorePageListener onLoadMorePageListener;
    Context context;
    /**
     * The card's row holder from the vertical feed, distinct from the per-page holders made in
     * instantiateItem.
     */
    FeedRowViewholder rowViewholder;
    FeedCardData carddata;
    List<FeedCardData.NcertData> ncertMszdatalist;
    List<FeedCardData.AnaData> anaDataMszlist;
    List<FeedCardData.BadgeData> badgeMszdatalist;
    List<FeedCardData.VideoData> videoMszdatalist;
    /**
     * These four hold the message of the most recently instantiated page, since each
     * instantiateItem call overwrites one of them and all four go to setCardData.
     */
    FeedCardData.NcertData ncertMszdata;
    FeedCardData.AnaData anaDataMsz;
    FeedCardData.BadgeData badgeMszdata;
    FeedCardData.VideoData videoMszdata;
    LayoutInflater mLayoutInflater;
    FeedData feedData;
    int cardPosition;
    int feedTabsFragmentIndex;


    public MyPagerAdapter(FeedRowViewholder rowViewholder, FragmentManager fragmentManager, Context context, List<? extends FeedCardData.MessageData> list, int otype, FeedCardData carddata, FeedData feedData, int cardPosition, int feedTabsFragmentIndex) {
        super();
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.cardPosition = cardPosition;
        this.context = context;
        this.rowViewholder = rowViewholder;
        this.feedTabsFragmentIndex = feedTabsFragmentIndex;
        this.carddata = carddata;
        // Membership in the NCERT or ANA group arrays, or the literal codes 31 and 309, picks the
        // branch; the cast trusts the caller's list to hold that type.
        if (Arrays.asList(Constants.OTYPE_GROUP_NCERT).contains(otype)) {
            this.ncertMszdatalist = (List<FeedCardData.NcertData>) list;
            this.messageDatas = list;
        } else if (Arrays.asList(Constants.OTYPE_GROUP_ANA).contains(otype)) {
            this.anaDataMszlist = (List<FeedCardData.AnaData>) list;
            this.messageDatas = list;
        } else if (otype == 31) {
            this.badgeMszdatalist = (List<FeedCardData.BadgeData>) list;
            this.messageDatas = list;
        } else if (otype == 309) {
            this.videoMszdatalist = (List<FeedCardData.VideoData>) list;
            this.messageDatas = list;
        }

        this.feedData = feedData;

    }

    /**
     * Stays null when otype matches none of the four branches, and getCount then throws a
     * NullPointerException, so callers must pass one of those otypes.
     */
    List<? extends FeedCardData.MessageData> messageDatas;

    @Override
    public int getCount() {
        return messageDatas.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container,
                                  final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.my_activities_swippable_view, container, false);
        FeedRowViewholder rowViewholder = new FeedRowViewholder(itemView);
        // The context must be a NavigationFeedActivity whose feed fragment at
        // feedTabsFragmentIndex is a FeedPagerFragment serving as both listeners; the fields are
        // reassigned with the same values on every page.
        onCloseCardListener = ((FeedPagerFragment) ((NavigationFeedActivity) context)
                .getFeedFragment().getFragment(feedTabsFragmentIndex));
        onLoadMorePageListener = ((FeedPagerFragment) ((NavigationFeedActivity) context)
                .getFeedFragment().getFragment(feedTabsFragmentIndex));
        rowViewholder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close passes the whole card; continue passes only the card's position in the
                // feed.
                onCloseCardListener.onCloseCard(carddata);
            }
        });
        rowViewholder.continue1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoadMorePageListener.onLoadMorepages(cardPosition);
            }
        });
        FeedUtils utils = new FeedUtils();
        // Chooses by the card's own otype rather than the constructor argument, and sets only the
        // matching field.
        if (Arrays.asList(Constants.OTYPE_GROUP_NCERT).contains(carddata.getoType())) {
            ncertMszdata = (FeedCardData.NcertData) messageDatas.get(position);
        } else if (Arrays.asList(Constants.OTYPE_GROUP_ANA).contains(carddata.getoType())) {
            anaDataMsz = (FeedCardData.AnaData) messageDatas.get(position);
        } else if (carddata.getoType() == Constants.OTYPE_BADGE) {
            badgeMszdata = (FeedCardData.BadgeData) messageDatas.get(position);
        } else if (carddata.getoType() == Constants.VIDEO_CARD) {
            videoMszdata = (FeedCardData.VideoData) messageDatas.get(position);
        }
        // every fifth page (unless the card holds exactly 6 messages) shows a "view more" page
        if (position != 0 && position % 5 == 0 && carddata.getMessageDatas().size() != 6) {
            rowViewholder.content.setVisibility(View.GONE);
            rowViewholder.answer_layout.setVisibility(View.GONE);
            // This hides the like row on this card's vertical holder, not on this page.
            this.rowViewholder.like_layout.setVisibility(View.GONE);
            rowViewholder.answerCount.setVisibility(View.GONE);
            rowViewholder.view_more_layout.setVisibility(View.VISIBLE);
            rowViewholder.continue1.setVisibility(View.VISIBLE);
            rowViewholder.rlQues.setVisibility(View.GONE);
            // The header is still filled on a view-more page; only the message content is hidden.
            utils.setHeaderData(rowViewholder, context, carddata, feedData, position, feedTabsFragmentIndex);
        } else {
            utils.setHeaderData(rowViewholder, context, carddata, feedData, position, feedTabsFragmentIndex);
            // Gets both the card's row holder and the new page holder.
            utils.setCardData(this.rowViewholder, rowViewholder, feedData, carddata, ncertMszdata, anaDataMsz, badgeMszdata, videoMszdata, position);
        }

        // destroyItem reads this tag to reach the page holder.
        itemView.setTag(rowViewholder);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page's holder keeps the receiver its setHeaderData call registered.
        FeedRowViewholder pageHolder = (FeedRowViewholder) ((View) object).getTag();
        if (pageHolder != null && pageHolder.postCardReceiver != null) {
            new FeedUtils().unRegisterpostCardReceivers(context, pageHolder.postCardReceiver);
            // Cleared so a later destroyItem for the same view skips unregistering again.
            pageHolder.postCardReceiver = null;
        }
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key object returned by instantiateItem is the page view itself.
        return view == o;
    }
}
