/*
 * Renders one swipeable page of a feed card. create packs the card, this page's message object,
 * the feed data and three indexes into the argument Bundle so they survive recreation, and
 * onCreate reads them back. onCreate also looks up the FeedPagerFragment at fragmentIndex in the
 * hosting NavigationFeedActivity; that fragment serves as both the close listener and the
 * load-more listener. onCreateView inflates the page, wires the close and continue buttons, and
 * hands the data to FeedUtils. FeedUtils writes to this page's own holder and, for content pages,
 * to the outer card row holder as well.
 */
package com.quavodor.school.modules.feed.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quavodor.school.R;
import com.quavodor.school.dashboard.feed.model.CustomFeed;
import com.quavodor.school.dashboard.feed.utils.Constants;
import com.quavodor.school.modules.dashboard.controller.fragments.FeedPagerFragment;
import com.quavodor.school.modules.doubts.controller.activities.NavigationFeedActivity;
import com.quavodor.school.modules.feed.model.data.FeedCardData;
import com.quavodor.school.modules.feed.model.data.FeedData;

import java.util.Arrays;
import java.util.List;

public class FeedViewPagerFragment extends Fragment{
    /**
     * Both listeners are set to the same FeedPagerFragment, the one picked by fragmentIndex among
     * the feed tabs.
     */
    OnCloseCardListener onCloseCardListener;
    onLoadMorePageListener onLoadMorePageListener;
    CustomFeed.BadgesCallBacks badgesCallBacksHandler;
    int cardPosition, page_number, fragmentIndex;
    Context context;
    FeedCardData carddata;
    /**
     * At most one of these four is non-null, chosen by the card's oType in create; a card of any
     * other type leaves all four null.
     */
    FeedCardData.NcertData ncertMszdata;
    FeedCardData.AnaData anaDataMsz;
    FeedCardData.BadgeData badgeMszdata;
    FeedCardData.VideoData videoMszdata;
    FeedData feedData;
    /**
     * Per instance. create() sets it to the outer row holder of this page's card; a page the system
     * restores without create() builds it again in onCreateView.
     */
    FeedRowViewholder verticalRowViewholder;

    /**
     * page_number both names the page and indexes mszObjList, so it must be below the list's size
     * whenever the card's type matches one of the four branches. For other types the list is never
     * read.
     */
    public static FeedViewPagerFragment create (FeedRowViewholder verticalRowViewholder1, Context context,
                                                FeedCardData carddata, FeedData feedData,
                                                List<? extends FeedCardData.MessageData> mszObjList, int cardPosition, int page_number, int fragmentIndex) {
        FeedViewPagerFragment f = new FeedViewPagerFragment ();
        Bundle args = new Bundle ();
        args.putSerializable ("Carddata", carddata);
        // The checks run in order: the NCERT type group, then the ANA group, then the single badge
        // and video types. Only the first match stores a message.
        if (Arrays.asList (Constants.OTYPE_GROUP_NCERT).contains (carddata.getoType ())) {
            args.putSerializable("ncertMszdata",  mszObjList.get (page_number));
        } else if (Arrays.asList (Constants.OTYPE_GROUP_ANA).contains (carddata.getoType ())) {
            args.putSerializable("anaDataMsz",  mszObjList.get (page_number));
        } else if (carddata.getoType () == Constants.OTYPE_BADGE) {
            args.putSerializable("badgeMszdata",  mszObjList.get (page_number));
        }else if(carddata.getoType() == Constants.VIDEO_CARD){
            args.putSerializable("videoMszdata",  mszObjList.get (page_number));
        }
        args.putSerializable ("passed_feedData", feedData);
        args.putInt ("cardPosition", cardPosition);
        args.putInt ("page_number", page_number);
        args.putInt ("feedTabsFragmentIndex", fragmentIndex);
        f.setArguments (args);
        // The row holder wraps live views and cannot go into the Bundle, so it is set only on this
        // instance.
        f.verticalRowViewholder = verticalRowViewholder1;
        return f;
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);

        // Requires the arguments that create sets; a fragment built any other way has none, and
        // this line then fails.
        carddata = (FeedCardData) getArguments ().getSerializable ("Carddata");
        ncertMszdata = (FeedCardData.NcertData) getArguments ().getSerializable ("ncertMszdata");
        anaDataMsz = (FeedCardData.AnaData) getArguments ().getSerializable ("anaDataMsz");
        badgeMszdata = (FeedCardData.BadgeData) getArguments ().getSerializable ("badgeMszdata");
        videoMszdata = (FeedCardData.VideoData) getArguments ().getSerializable ("videoMszdata");
        feedData = (FeedData) getArguments ().getSerializable ("passed_feedData");
        cardPosition = getArguments().getInt ("cardPosition");
        page_number = getArguments().getInt ("page_number");
        fragmentIndex = getArguments().getInt ("feedTabsFragmentIndex");
        context = getActivity ();
        // The host must be a NavigationFeedActivity, and the fragment at fragmentIndex must be a
        // FeedPagerFragment, or these casts throw.
        onCloseCardListener = (FeedPagerFragment) ((NavigationFeedActivity) getActivity ()).getFeedFragment ().getFragment (fragmentIndex);
        onLoadMorePageListener = (FeedPagerFragment) ((NavigationFeedActivity) getActivity ()).getFeedFragment ().getFragment (fragmentIndex);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.my_activities_swippable_view, container, false);
        FeedRowViewholder feedRowViewholder = new FeedRowViewholder (rootView);
        if (verticalRowViewholder == null) {
            // Restored without create(): the card's row is the parent of the pager this page goes
            // in; when no pager is found, the page's own views stand in.
            verticalRowViewholder = new FeedRowViewholder (container != null ? (View) container.getParent () : rootView);
        }
        feedRowViewholder.close.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // The close button passes the whole card's data, not just this page, to the
                // listener.
                onCloseCardListener.onCloseCard (carddata);
            }
        });
        feedRowViewholder.continue1.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v){
                // Continue passes the card's position in the feed so the listener knows which card
                // needs more pages.
                onLoadMorePageListener.onLoadMorepages(cardPosition);
            }
        });
        FeedUtils feedUtils = new FeedUtils ();
        // Every fifth page shows a "continue" prompt instead of card content
        if(page_number != 0 && page_number % 5 == 0 && carddata.getMessageDatas ().size ()!= 6){
            feedRowViewholder.content.setVisibility(View.GONE);
            feedRowViewholder.answer_layout.setVisibility (View.GONE);
            // This hides the like bar on the card's outer row holder, not on this page's own view.
            verticalRowViewholder.like_layout.setVisibility(View.GONE);
            feedRowViewholder.answerCount.setVisibility(View.GONE);
            feedRowViewholder.view_more_layout.setVisibility(View.VISIBLE);
            feedRowViewholder.continue1.setVisibility(View.VISIBLE);
            feedRowViewholder.rlQues.setVisibility(View.GONE);
            // The header is still filled on a continue page, but setCardData is skipped, so no
            // message body is bound.
            feedUtils.setHeaderData(feedRowViewholder, context, carddata, feedData, page_number, fragmentIndex);

        }else{
            feedUtils.setHeaderData(feedRowViewholder, context, carddata, feedData, page_number, fragmentIndex);
            // setCardData receives both holders, so binding a page can also change views on the
            // outer card row.
            feedUtils.setCardData(verticalRowViewholder, feedRowViewholder, feedData, carddata,
                    ncertMszdata, anaDataMsz, badgeMszdata, videoMszdata, page_number);
        }
        return rootView;
    }
}
