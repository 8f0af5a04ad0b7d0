/*
 * Runs the dashboard feed screen: a toolbar with a notification badge, two floating buttons that
 * open the posting and challenge screens, and a six-tab ViewPager whose pages are
 * FeedPagerFragment instances built by position. onAttach registers four in-app broadcast
 * receivers and onDetach unregisters them with the same context and instances. Each receiver finds
 * the visible page through getFragment and forwards loader, comment, share, system-card or
 * new-post events to that page's FeedAdapter. The unseen-notification count is requested when the
 * view is created and arrives in onAPIResponse, which updates the badge; opening notifications
 * marks them notified and clears the badge.
 */
package com.quavodor.school.modules.dashboard.controller.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.quavodor.school.R;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.dashboard.feed.utils.Constants;
import com.quavodor.school.modules.challenge.controller.activities.ChallengerActivity;
import com.quavodor.school.modules.doubts.controller.activities.NavigationFeedActivity;
import com.quavodor.school.modules.feed.controller.FeedAdapter;
import com.quavodor.school.modules.feed.controller.FeedConstants;
import com.quavodor.school.modules.feed.controller.FeedNotificationActivity;
import com.quavodor.school.modules.feed.controller.PostToSchool;
import com.quavodor.school.modules.feed.controller.SystemCardHandleNew;
import com.quavodor.school.modules.feed.model.data.FeedCardData;
import com.quavodor.school.modules.feed.model.data.FeedData;
import com.quavodor.school.modules.user.model.manager.FeedManager;
import com.quavodor.school.modules.user.model.parser.FeedParser;
import com.webengage.sdk.android.WebEngage;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment passes itself to FeedManager as the response listener, so count results come back
 * through onAPIResponse, filtered by request tag.
 */
public class FeedFragmentNew extends Fragment implements OnAPIResponseListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * Set in onAttach before any receiver is registered; the FAB intents and every register and
     * unregister call use it, and unregistering needs the same context that registered.
     */
    private Context mContext;
    private FloatingActionButton fabPost;
    private FloatingActionButton fabChallenge;
    /**
     * Built in setUpToolBar, so it stays null until onCreateView has run; editEmail,
     * openEditProfileActivity and OnClickUpdateProfileCard all delegate to it.
     */
    private SystemCardHandleNew mSystemCardHandle;
    private TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Kept from onCreateOptionsMenu because showOrHideNotificationCount looks up the badge's
     * action view through it, so the menu must exist before the badge is updated.
     */
    private Menu menu;
    /**
     * Each receiver instance is kept so that onDetach can pass the exact object that was
     * registered to unregisterReceiver.
     */
    private BroadcastReceiver broadcastReceiverShowLoader;
    private BroadcastReceiver broadcastReceiverHideLoader;
    private BroadcastReceiver broadcastReceiverCardActions;
    private BroadcastReceiver broadcastReceiverPostCard;
    public FeedFragmentNew() {
        // Required empty public constructor
    }

    /**
     * The two strings go into the arguments bundle so they survive fragment recreation; onCreate
     * reads them back into mParam1 and mParam2.
     */
    public static FeedFragmentNew newInstance(String param1, String param2) {
        FeedFragmentNew fragment = new FeedFragmentNew();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports a "Feed" screen visit to WebEngage analytics each time the fragment becomes
        // visible.
        WebEngage.get().analytics().screenNavigated("Feed");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework would not invoke onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_feed_fragment_new,container , false);
        fabPost = view.findViewById(R.id.fabPost);
        fabChallenge = view.findViewById(R.id.fabChallenge);

        fabPost.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, PostToSchool.class);
                startActivity(i);
            }
        });

        fabChallenge.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, ChallengerActivity.class);
                startActivity(i);
            }
        });
        // The toolbar is installed as the action bar before the options menu is inflated into it;
        // the count request comes last and its answer is handled asynchronously in onAPIResponse.
        setUpToolBar(view);
        setUpTabLayout(view);
        getNewNotificationCount();
        return view;
    }

    private void getNewNotificationCount() {
        // The request tag must match the string checked in onAPIResponse exactly, or the count
        // response is ignored.
        new FeedManager(new FeedParser(),this).getNewNotificationsCount("feed_notifications_count_request_tag");
    }

    private void setUpToolBar(View view) {
        // The cast requires the host activity to be a NavigationFeedActivity; any other host
        // throws ClassCastException here.
        NavigationFeedActivity activity = (NavigationFeedActivity) getActivity();
        activity.setTheme(0);

        Toolbar toolbar = view.findViewById(R.id.toolbar);

        // Makes this layout's toolbar the activity's action bar, so menu_feed is inflated into it
        // and the title below applies to it.
        activity.setSupportActionBar(toolbar);

        mSystemCardHandle = new SystemCardHandleNew(activity);

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle("Feed");
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_feed, menu);

        this.menu = menu;
        final MenuItem filterMenuItem = menu.findItem(R.id.notification);

        // The notification item shows a custom action view, which takes the taps itself, so this
        // listener forwards them to onOptionsItemSelected.
        filterMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(filterMenuItem);
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if(itemId == R.id.notification)
        {
            // Marks notifications as seen with the "feed_notified" tag; onAPIResponse ignores
            // responses with that tag, so the result is not used.
            new FeedManager(new FeedParser(),this).putNotified("feed_notified");
            // The badge is cleared at once instead of waiting for the server reply.
            showOrHideNotificationCount(0);
            startActivity(new Intent(getActivity(), FeedNotificationActivity.class));
        }
        // Every item is reported as handled, including items other than the notification icon.
        return true;
    }

    private void showOrHideNotificationCount(int count) {
        // The action view is assumed to be a RelativeLayout holding the badge TextView.
        RelativeLayout relativeLayout = (RelativeLayout) menu.findItem(R.id.notification).getActionView();
        TextView valueTV = relativeLayout.findViewById(R.id.notification_text);
        // A count of 5 shows "5"; zero or a negative count hides the badge entirely rather than
        // showing "0".
        if(count > 0)
        {
            valueTV.setVisibility(View.VISIBLE);
            valueTV.setText(count+"");
        }
        else
            valueTV.setVisibility(View.GONE);
    }

    /**
     * Forwards the URI only when a listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        // mContext is assigned first so all four registrations below use the attaching context,
        // which onDetach reuses to unregister.
        mContext = context;
        super.onAttach(context);
        broadcastReceiverShowLoader = registerShowLoaderReceivers(mContext);
        broadcastReceiverHideLoader = registerHideLoaderReceivers(mContext);
        broadcastReceiverCardActions = registerCardActionReceivers(mContext);
        broadcastReceiverPostCard = registerPostCardReceivers(mContext);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Each unregister call pairs with one register call in onAttach using the same context and
        // receiver.
        unRegisterShowLoaderReceivers(mContext,broadcastReceiverShowLoader);
        unRegisterHideLoaderReceivers(mContext,broadcastReceiverHideLoader);
        unRegisterCardActionsReceivers(mContext,broadcastReceiverCardActions);
        unRegisterpostCardReceivers(mContext,broadcastReceiverPostCard);

    }

    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        // Null or failed responses and any other request tag are ignored, so the badge keeps its
        // last state.
        if (appData != null && appData.isSucceeded() && requestTag.equals("feed_notifications_count_request_tag")) {
            // The data is expected to be a JSON string shaped like
            // {"data":{"newNotificationCount":3}}; a missing "data" object throws and is only
            // printed, while a missing count reads as 0 and hides the badge.
            String response = (String) appData.getData();
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject dataObject = jsonObject.getJSONObject("data");
                int count = dataObject.optInt("newNotificationCount");
                showOrHideNotificationCount(count);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parsing and server errors for these requests are ignored, leaving the badge unchanged.
     */
    @Override
    public void onAPIParsingException(JSONException jsonException, String requestTag) {

    }

    @Override
    public void onInternalServerError(String responseMsg, String requestTag) {

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Tab positions 0 to 5 follow this add order, and the same positions are passed to
     * FeedPagerFragment.create.
     */
    private void setUpTabLayout(View view) {
        tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Feed"));
        tabLayout.addTab(tabLayout.newTab().setText("Friends"));
        tabLayout.addTab(tabLayout.newTab().setText("My Section"));
        tabLayout.addTab(tabLayout.newTab().setText("My Class"));
        tabLayout.addTab(tabLayout.newTab().setText("My School"));
        tabLayout.addTab(tabLayout.newTab().setText("My Post"));


         viewPager = view.findViewById(R.id.viewpager);
        // The adapter is given tabLayout.getTabCount(), so the pager always has as many pages as
        // tabs, here six.
        FilterActivityViewPagerAdapter viewPagerAdapter = new FilterActivityViewPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(viewPagerAdapter);
        // Swiping the pager moves the tab indicator, and the listener below moves the pager when a
        // tab is tapped, keeping both in sync in each direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * FragmentStatePagerAdapter may destroy off-screen pages and save their state, so getItem must
     * build a fresh page for a position; the child fragment manager makes the pages children of
     * this fragment.
     */
    public class FilterActivityViewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Fixed at construction; getCount returns it unchanged.
         */
        int noofTabs;

        public FilterActivityViewPagerAdapter(FragmentManager childFragmentManager, int i) {
            super(childFragmentManager);
            noofTabs = i;
        }


        @Override
        public Fragment getItem(int position) {
            return FeedPagerFragment.create(position);
        }

        @Override
        public int getCount() {
            return noofTabs;
        }
    }

    // Looks up the pager page tagged "fragment:<position>" and returns the fragment stored on its parent's tag.
    public Fragment getFragment(int tabPosition) {
        Fragment fragment = null;
        if(viewPager!=null) {
           // Returns null while the pager is not built or the page for that position is not
           // currently attached; callers cast the result to FeedPagerFragment.
           View view = viewPager.findViewWithTag("fragment:"+tabPosition);
           if (view != null) {
               View container = (View) view.getParent();
               fragment = (Fragment) container.getTag();
           }
        }

        return fragment;
    }
    /**
     * Shows the loading indicator on the page of the currently selected tab when a
     * SHOW_POST_LOADER broadcast arrives.
     */
    public BroadcastReceiver registerShowLoaderReceivers(Context context){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quavodor.school.SHOW_POST_LOADER");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ((FeedPagerFragment) getFragment(viewPager.getCurrentItem())).showLoader();
            }
        };
        // From Android 13 runtime receivers must declare whether they are exported;
        // RECEIVER_NOT_EXPORTED accepts broadcasts only from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        return receiver;
    }
    public void unRegisterShowLoaderReceivers(Context context, BroadcastReceiver broadcastReceiver){
        context.unregisterReceiver(broadcastReceiver);
    }
    /**
     * Card-action broadcasts carry one of three boolean flags, checked in order; the first one set
     * decides which update runs.
     */
    public BroadcastReceiver registerCardActionReceivers(Context context){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quavodor.school.CARD_ACTIONS");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                FeedAdapter feedAdapter = ((FeedPagerFragment) getFragment(viewPager.getCurrentItem())).getFeedAdapter();
                if (intent.getBooleanExtra("isCommentType", false)) {
                    // Here itemId is the key into the post detail data; for itemId 42 and
                    // commentCount 3, post 42's comment count becomes 3, or 0 if the extra is
                    // absent.
                    int position = intent.getIntExtra("itemId", -1);
                    if (position != -1) {
                        ((FeedPagerFragment) getFragment(viewPager.getCurrentItem())).getFeedAdapter().getFeedData().getPostDetailData().get(position).setCommentsCount(intent.getIntExtra("commentCount", 0));
                        ((FeedPagerFragment) getFragment(viewPager.getCurrentItem())).getFeedAdapter().notifyDataSetChanged();
                    }

                }
                 else if (intent.getBooleanExtra("shareDetails", false)) {

                    // The share counter of the first card whose item id matches is increased by
                    // one, for example 10 to 11; the adapter is refreshed even when no card
                    // matches.
                    int position = intent.getIntExtra("itemId", -1);
                        if (position != -1) {
                            for(int i=0;i<feedAdapter.getCards().size();i++)
                            if (feedAdapter.getCards().get(i).getItemId() == position)
                            {
                                feedAdapter.getCards().get(i).setShareCounts(feedAdapter.getCards().get(i).getShareCounts()+1);
                                break;
                            }
                            feedAdapter.notifyDataSetChanged();
                        }

                }

                else if (intent.getBooleanExtra("systemCard", false)) {

                    // A missing cardType reads as -1 and is passed on unchanged to
                    // refreshAdapterToRemoveVerifiedCard.
                    int cardType = intent.getIntExtra("cardType", -1);
                    refreshAdapterToRemoveVerifiedCard(cardType);

                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        return receiver;
    }
    public BroadcastReceiver registerPostCardReceivers(Context context){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quavodor.school.CARD_POSTED");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Broadcasts without extras are ignored; the posted FeedData travels as a
                // Serializable extra under "FeedData".
                if(intent.getExtras()!=null) {

                    FeedData feedData = (FeedData) intent.getExtras().getSerializable("FeedData");

                    notifyPostedCardInFeed(feedData);
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        return receiver;
    }
    public void unRegisterpostCardReceivers(Context context, BroadcastReceiver broadcastReceiver){
        context.unregisterReceiver(broadcastReceiver);
    }
    private void notifyPostedCardInFeed(FeedData feedData) {
        // A null adapter or null feed data ends the update with no change.
        FeedAdapter feedAdapter = ((FeedPagerFragment) getFragment(viewPager.getCurrentItem())).getFeedAdapter();
        if (feedAdapter == null || feedData==null)
            return;
        FeedData data = feedAdapter.getFeedData();
        List<FeedCardData> cards = feedAdapter.getCards();
        // Incoming data without cards leaves the visible feed untouched.
        if(feedData.getCards().size()>0) {
            // The new cards and all their lookup maps (users, NCERT, answers, questions, videos,
            // post details) are merged into the adapter's current data so the inserted card can
            // resolve its related entries.
            data.getCards().addAll(feedData.getCards());
            data.getUserData().putAll(feedData.getUserData());
            data.getNcertData().putAll(feedData.getNcertData());
            data.getAnaData().getAnswers().putAll(feedData.getAnaData().getAnswers());
            data.getAnaData().getQuestions().putAll(feedData.getAnaData().getQuestions());
            data.getVideoDetailData().putAll(feedData.getVideoDetailData());
            data.getPostDetailData().putAll(feedData.getPostDetailData());
            List<FeedCardData> newFeedCardDatas = feedData.getCards();
            // Each incoming card whose oType is listed in Constants.OTYPE_GROUP_POST is typed as a
            // POST_CARD; all others become FEED_CARD.
            for(int i=0;i<newFeedCardDatas.size();i++)
                if(Arrays.asList(Constants.OTYPE_GROUP_POST).contains(feedData.getCards().get(i).getoType()))
                    feedData.getCards().get(i).setCardType(FeedConstants.POST_CARD);
                else
                    feedData.getCards().get(i).setCardType(FeedConstants.FEED_CARD);
            // The newly posted card goes right below the first card, or first when the list is empty.
            cards.add(Math.min(1, cards.size()),newFeedCardDatas.get(0));

            // An empty visible list takes the card at index 0.
            feedAdapter.setCards(cards);
            // The merged data is set back on the adapter before the refresh so the redraw sees
            // both the cards and their lookup maps.
            feedAdapter.setFeedData(data);
            feedAdapter.notifyDataSetChanged();
        }


    }

    public void unRegisterCardActionsReceivers(Context context, BroadcastReceiver broadcastReceiver){
        context.unregisterReceiver(broadcastReceiver);
    }
    public BroadcastReceiver registerHideLoaderReceivers(Context context){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quavodor.school.HIDE_POST_LOADER");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ((FeedPagerFragment) getFragment(viewPager.getCurrentItem())).hideLoader();
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        return receiver;
    }
    public void unRegisterHideLoaderReceivers(Context context, BroadcastReceiver broadcastReceiver){
        context.unregisterReceiver(broadcastReceiver);
    }
    /**
     * Reads the email field from this fragment's view, so it only works after onCreateView, and
     * hands it to the system card handler.
     */
    public void editEmail(View view){
        EditText verifiedNumberetv= (EditText)getView().findViewById(com.quavodor.school.R.id.email_profile_verify_edit_mobileno__etv);
        mSystemCardHandle.editEmail(verifiedNumberetv);
    }
    public void openEditProfileActivity(View view){
        // Looks up the profile mobile-number field in this fragment's view and passes it to the
        // system card handler.
        EditText verifiedNumberetv= (EditText)getView().findViewById(com.quavodor.school.R.id.profile_verify_edit_mobileno__etv);
        mSystemCardHandle.openEditProfileActivity(verifiedNumberetv);
    }
    public void OnClickUpdateProfileCard(View view){
        // Logs the handler reference before delegating the profile card click to it.
        MLog.e("DEBUG123-", "systemCardHandleinoncalledprofilecard"+mSystemCardHandle);
        mSystemCardHandle.OnClickUpdateProfileCard(view);
    }
    /**
     * Removes cards of the given card type from the visible page's list and tells the adapter
     * which position was removed, so only that row animates out.
     */
    public void refreshAdapterToRemoveVerifiedCard(int verificationCardType) {
        FeedAdapter feedAdapter = ((FeedPagerFragment) getFragment(viewPager.getCurrentItem())).getFeedAdapter();

        if (feedAdapter == null)
            return;
        List<FeedCardData> cards = feedAdapter.getCards();
        // A null or empty card list needs no change.
        if (cards != null && cards.size() > 0) {
            for (int i = 0; i < cards.size(); i++) {
                FeedCardData data = cards.get(i);
                if (data != null && data.getCardType() == verificationCardType) {
                    cards.remove(i);
                    feedAdapter.notifyItemRemoved(i);
                }
            }
        }
    }
    /**
     * Returns the selected tab index, or -1 before setUpTabLayout has created the pager.
     */
    public int getCurrentFragment()
    {
        if(viewPager!=null)
            return viewPager.getCurrentItem();
        return -1;
    }
}
