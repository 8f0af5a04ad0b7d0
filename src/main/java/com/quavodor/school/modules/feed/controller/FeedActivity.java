/*
 * Runs a paged feed screen: it sends a login request through FeedManager, then loads feed pages of
 * limit cards at a growing offset and shows them in a RecyclerView through FeedAdapter, placing
 * profile-completion system cards between the fetched cards. Replies arrive in onAPIResponse keyed
 * by tag. Login_Tag leads to the first GET_USER_FEED request, and onLoadMore triggers each later
 * one. onLoadMore appends a null placeholder row, and the next reply removes it before appending.
 * cardsList and cardsCounter carry the rotation of system cards from one page to the next.
 */
package com.quavodor.school.modules.feed.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.widgets.CircleImageView;
import com.quavodor.school.common.MLog;
import com.quavodor.school.dashboard.feed.model.CustomFeed;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.feed.model.data.FeedCardData;
import com.quavodor.school.modules.feed.model.data.FeedData;
import com.quavodor.school.modules.user.controller.BadgeInDetailFragment;
import com.quavodor.school.modules.user.model.manager.FeedManager;
import com.quavodor.school.modules.user.model.parser.FeedParser;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Passed as the listener to every FeedManager it creates, and set as the adapter's
 * OnLoadMoreListener after each successful page.
 */
public class FeedActivity extends BaseActivity implements
        OnLoadMoreListener,
        OnAPIResponseListener,
        CustomFeed.BadgesCallBacks,
        onLoadMorePageListener {

    private RecyclerView rv;
    private FeedAdapter adapter;
    protected Handler handler;
    /**
     * Index of the next page's first card. It grows by limit after the first page and after each
     * later non-empty page, and stays put after an empty one.
     */
    private int offset = 0;
    private int limit = 10;
    /**
     * Its user id goes into every feed and delete request, so it must be non-null when the login
     * reply arrives.
     */
    private NewProfileData profile_data;
    /**
     * load_more_count counts onLoadMorepages taps in a row on the same adapter position, and
     * loadMore_count_position holds the last tapped position.
     */
    public int load_more_count = 0;
    public int loadMore_count_position = -1;
    /**
     * Adapter index of the card being shared. resultReceiver reads it, so it must hold a valid
     * index before a result arrives.
     */
    public int shared_card_position = -1;
    int previous_load_more_card_position = -1;
    /**
     * Index into cardsList of the next system card to insert. It is reset only when the first page
     * builds the adapter, so later pages continue the rotation.
     */
    private int cardsCounter;
    private ArrayList<Integer> cardsList = new ArrayList<>();
    /**
     * Candidate system cards. arrangeCards picks them by index and uses only indexes 0, 1, 2, 3
     * and 5.
     */
    private int[] cards = {FeedConstants.SCHOOL_CARD, FeedConstants.MOBILE_VERIFY, FeedConstants.PARENT_DETAIL, FeedConstants.ADDRESS_CARD, FeedConstants.FRIENDS_CARD, FeedConstants.VERIFY_EMAIL_CARD};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.myactivities);
        handler = new Handler();
        rv = findViewById(R.id.rv);
        rv.setHasFixedSize(true);
        androidx.recyclerview.widget.LinearLayoutManager llm = new androidx.recyclerview.widget.LinearLayoutManager(this);
        rv.setLayoutManager(llm);
        // Only the login request is sent here; the feed is requested once its reply arrives.
        inizializeData();


    }

    /**
     * The result code and bundle are not inspected, so every result adds one share to the card at
     * shared_card_position and redraws only that row.
     */
    public ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            super.onReceiveResult(resultCode, resultData);
            adapter.getCards().get(shared_card_position).setShareCounts(adapter.getCards().get(shared_card_position).getShareCounts() + 1);
            adapter.notifyItemChanged(shared_card_position);
        }
    };

    /**
     * The progress dialog shown here is hidden by the first reply of any tag.
     */
    private void inizializeData() {
        this.showProgressDialog(this);
        FeedManager mgr = new FeedManager(new FeedParser(this), FeedActivity.this);
        mgr.login("Login_Tag");
        NewProfileData profile_data_1 = QuavodorApplication.getInstance().getNewProfileData();
        if (profile_data_1 != null) {
            profile_data = profile_data_1;
        }
    }

    @Override
    public void onAPIResponse(AppData event, String tag) {
        hideProgressDialog();
        // The login reply is not checked for success: any reply with this tag requests the first
        // page at the current offset.
        if (tag.equalsIgnoreCase("Login_Tag")) {
            FeedManager mgr = new FeedManager(new FeedParser(FeedActivity.this), FeedActivity.this);
            mgr.getUserFeed("GET_USER_FEED", profile_data.getUserId() + "", offset, limit);
        }
        if (tag.equalsIgnoreCase("GET_USER_FEED")) {

            if (event != null && event.isSucceeded()) {

                FeedData data = (FeedData) event.getData();
         /* first page creates the adapter, later pages are appended to it */
                if (adapter == null) {
                    cardsCounter = 0;
                    List<FeedCardData> final_card_list = new ArrayList<FeedCardData>();
                    // Server cards are tagged FEED_CARD so they differ from the system card types
                    // inserted next.
                    for (int i = 0; i < data.getCards().size(); i++) {
                        data.getCards().get(i).setCardType(FeedConstants.FEED_CARD);
                    }

                    /*here we arrange system cards */
                    final_card_list.clear();
                    arrangeCards();
                    final_card_list = prepareCards(data.getCards(), final_card_list);
                    adapter = new FeedAdapter(FeedActivity.this, data, final_card_list, rv, 0);
                    rv.setAdapter(adapter);
                    offset += limit;

                } else {
                    // Later pages merge into the adapter's existing FeedData, so cards from this
                    // page find their entries in the same user, ncert and ana maps.
                    FeedData feed_data_real = adapter.getFeedData();
                    List<FeedCardData> combined_card_list = adapter.getCards();
                    if (data.getCards().size() > 0) {
                        List<FeedCardData> final_card_list = new ArrayList<FeedCardData>();
                        feed_data_real.getCards().addAll(data.getCards());
                        feed_data_real.getUserData().putAll(data.getUserData());
                        feed_data_real.getNcertData().putAll(data.getNcertData());
                        feed_data_real.getAnaData().getAnswers().putAll(data.getAnaData().getAnswers());
                        feed_data_real.getAnaData().getQuestions().putAll(data.getAnaData().getQuestions());

                        //Remove the progress card from the end of the cards list
                        combined_card_list.remove(combined_card_list.size() - 1);
                        // After the removal, the size equals the index the placeholder had. For
                        // example, 15 cards plus the placeholder at index 15 leave size 15, which
                        // is reported as removed.
                        adapter.notifyItemRemoved(combined_card_list.size());

         /*here we arrange system cards again*/
                        List<FeedCardData> list_card = data.getCards();
                        for (int i = 0; i < list_card.size(); i++) {
                            list_card.get(i).setCardType(FeedConstants.FEED_CARD);
                        }
                        // The profile is re-read so completed system cards drop out. cardsCounter
                        // is kept, so if the rebuilt list is not longer than it, no system card is
                        // inserted until a page rebuilds the adapter.
                        arrangeCards();

                        // final_card_list is still empty, so prepareCards returns only this page's
                        // arranged cards, which are appended after the existing ones.
                        combined_card_list.addAll(prepareCards(list_card, final_card_list));

                        adapter.setCards(combined_card_list);
                        adapter.setFeedData(feed_data_real);
                        adapter.notifyDataSetChanged();
                        adapter.setLoaded();
                        offset += limit;


                    } else {
                        // An empty page only drops the placeholder. offset is not advanced, so the
                        // next load-more asks for the same offset again.
                        combined_card_list.remove(combined_card_list.size() - 1);
                        adapter.notifyItemRemoved(combined_card_list.size());
                        adapter.setLoaded();
                    }


                }
                adapter.setOnLoadMoreListener(FeedActivity.this);

            } else {
                // A failed first page leaves no adapter and nothing is shown. A failed later page
                // only drops the placeholder and calls setLoaded, as the success paths do.
                if (adapter != null) {
                    List<FeedCardData> combined_card_list_error = adapter.getCards();
                    combined_card_list_error.remove(combined_card_list_error.size() - 1);
                    adapter.notifyItemRemoved(combined_card_list_error.size());
                    adapter.setLoaded();


                }
            }

        }


    }

    @Override
    public void onInternalServerError(String error, String tag) {
        // This failure is only logged; the progress dialog and any load-more placeholder are left
        // as they are.
        MLog.d("API-ERROR: ", error);
    }

    @Override
    public void onAPIParsingException(JSONException error, String tag) {
        MLog.d("PARSING-ERROR: ", error.getMessage());
    }

    /**
     * Rebuilds cardsList in a fixed order from the current profile. It adds school when the school
     * id is 0, and mobile when it is not verified. It adds parent details when the father name,
     * parent email or parent mobile is null or empty, and address when the address is null or
     * empty or the country, state or city id is 0. Email is added only when the email flag equals
     * 2. A null profile leaves the list empty.
     */
    private void arrangeCards() {
        cardsList.clear();
        NewProfileData profile_data = QuavodorApplication.getInstance().getNewProfileData();
        if (profile_data != null) {
            if (profile_data.getSchoolId() == 0)
                cardsList.add(cards[0]);

            if (profile_data.getIsMobileVerified() == 0)
                cardsList.add(cards[1]);

            // All three null tests come first in the chain, so the isEmpty calls run only when
            // none is null.
            if (profile_data.getFatherName() == null || profile_data.getParentEmailId() == null || profile_data.getParentMobileNumber() == null
                    || profile_data.getFatherName().isEmpty() || profile_data.getParentEmailId().isEmpty() || profile_data.getParentMobileNumber().isEmpty())
                cardsList.add(cards[2]);

            if (profile_data.getAddress() == null || profile_data.getMnCountryId() == 0 || profile_data.getMnStateId() == 0 || profile_data.getMnCityId() == 0
                    || profile_data.getAddress().isEmpty())
                cardsList.add(cards[3]);

            if (profile_data.getIsEmailVerified() != 0 && profile_data.getIsEmailVerified() == 2)
                cardsList.add(cards[5]);


        }

    }

    /**
     * Moves the page's cards into final_card_list in groups of 2, 4, then 8. A system card goes
     * after a group only when feed cards remain, and the tail then appends each system card from
     * cardsCounter to the end. Example: with 10 feed cards, system cards A and B and counter 0,
     * groups of 2 and 4 are followed by A and B, and the counter wraps to 0. The third round
     * drains the last 4, and the tail adds A and B again, giving FF A FFFF B FFFF A B.
     */
    private List<FeedCardData> prepareCards(List<FeedCardData> combined_card_list, List<FeedCardData> final_card_list) {
        List<FeedCardData> real_feed_card_list = new ArrayList<FeedCardData>();
        real_feed_card_list.addAll(combined_card_list);
        int j = 0;
        int card_fre = 1;
        // the number of rounds is fixed by the initial size, the list shrinks inside the loop
        int size = real_feed_card_list.size();
        for (int i = 0; i < size; i++) {
            card_fre = getSystemCardFrequencyNumber(i);

            for (j = 0; j < card_fre; j++) {

                // When the remaining count is at or below the group size, the whole rest is
                // drained at once. For example, 4 left with a group of 4 empties the list on the
                // first pass.
                if (card_fre < real_feed_card_list.size()) {
                    final_card_list.add(real_feed_card_list.get(0));
                    real_feed_card_list.remove(0);

                } else {
                    while (real_feed_card_list.size() > 0) {
                        final_card_list.add(real_feed_card_list.get(0));
                        real_feed_card_list.remove(0);

                    }
                }

            }


            // j always equals card_fre after the inner loop, so the deciding test is whether feed
            // cards remain. No system card is placed after the last feed card here.
            if (j == card_fre) {
                if (real_feed_card_list.size() > 0) {
                    addSystemCard(final_card_list);

                }
            }

        }
        // An empty page skips the loop and lands here, so it yields only the system cards from
        // cardsCounter onward.
        if (cardsCounter < cardsList.size()) {
            int start = cardsCounter;

            for (int i = start; i < cardsList.size(); i++) {

                addSystemCard(final_card_list);

            }
        }
        return final_card_list;

    }

    /**
     * Appends a blank FeedCardData that carries only the next system card type, then advances
     * cardsCounter and wraps it to 0 after the last one. It does nothing when cardsCounter is not
     * below the list size, including when cardsList is empty.
     */
    private void addSystemCard(List<FeedCardData> final_card_list) {
        if (cardsList.size() > cardsCounter) {
            FeedCardData add_card = new FeedCardData();
            add_card.setCardType(cardsList.get(cardsCounter));
            final_card_list.add(add_card);
            cardsCounter++;
            if (cardsCounter >= cardsList.size()) {
                cardsCounter = 0;
            }

        }
    }

    /**
     * Gives the group size for round i: 2, 4, 8, then 8 for every later round. The below-zero case
     * covers int overflow: at i = 30 the product wraps to Integer.MIN_VALUE, and from i = 31 the
     * cast clamps to Integer.MAX_VALUE and doubling gives -2. Both fall back to 8.
     */
    private int getSystemCardFrequencyNumber(int i) {
        int card_frequency = (int) Math.pow(2, i) * 2;
        if (card_frequency > 8 || card_frequency < 0)
            card_frequency = 8;
        return card_frequency;

    }

    /**
     * Looks up verify_head_layout once per row, so binding code need not search the view again.
     */
    public static class AddSchoolViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout verify_head_layout;

        public AddSchoolViewHolder(View itemView) {
            super(itemView);
            verify_head_layout = (LinearLayout) itemView.findViewById(R.id.verify_head_layout);


        }
    }

    public static class NoResultViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llNoResultFound;

        public NoResultViewHolder(View itemView) {
            super(itemView);
            llNoResultFound = (LinearLayout) itemView.findViewById(R.id.llNoResultFound);

        }
    }


    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holds a nested RecyclerView and an animated progress bar in package-private fields.
     */
    public static class PeopleYouMayKnowViewHolder extends RecyclerView.ViewHolder {
        ProgressBar mProgressBarWithAnimation;

        RecyclerView rvFriendSuggestion;

        public PeopleYouMayKnowViewHolder(View itemView) {
            super(itemView);
            rvFriendSuggestion = (RecyclerView) itemView.findViewById(R.id.rvFriendSuggestion);
            mProgressBarWithAnimation = (ProgressBar) itemView.findViewById(R.id.animated_progressBar);
        }
    }

    public static class VerifyEmailNumberViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout email_verify_head_layout;
        public EditText etEmail;

        public VerifyEmailNumberViewHolder(View itemView) {
            super(itemView);
            email_verify_head_layout = (LinearLayout) itemView.findViewById(R.id.email_verify_head_layout);
            etEmail = (EditText) itemView.findViewById(R.id.email_profile_verify_edit_mobileno__etv);


        }
    }

    public static class PostStatusViewHolder extends RecyclerView.ViewHolder {
        TextView tvPostStatus;
        CircleImageView UserImage;
        ImageView ivCamera, ivText, ivPhoto;

        public PostStatusViewHolder(View itemView) {
            super(itemView);
            UserImage = (CircleImageView) itemView.findViewById(R.id.UserImage);
            tvPostStatus = (TextView) itemView.findViewById(R.id.tvPostStatus);
            ivCamera = itemView.findViewById(R.id.ivCamera);
            ivText = itemView.findViewById(R.id.ivText);
            ivPhoto = itemView.findViewById(R.id.ivPhoto);

        }
    }


    /**
     * Each row resolves ids within its own inflated view, so this holder and others can share the
     * verify_head_layout id.
     */
    public static class VerifyMobileNumberViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout verify_head_layout;
        public EditText etMobile;

        public VerifyMobileNumberViewHolder(View itemView) {
            super(itemView);
            verify_head_layout = (LinearLayout) itemView.findViewById(R.id.verify_head_layout);
            etMobile = (EditText) itemView.findViewById(R.id.profile_verify_edit_mobileno__etv);


        }
    }

    public static class AddAddressViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout verify_head_layout;

        public AddAddressViewHolder(View itemView) {
            super(itemView);
            verify_head_layout = (LinearLayout) itemView.findViewById(R.id.verify_head_layout);


        }
    }

    public static class ParentDetailsViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout verify_head_layout;

        public ParentDetailsViewHolder(View itemView) {
            super(itemView);
            verify_head_layout = (LinearLayout) itemView.findViewById(R.id.verify_head_layout);


        }
    }

    /**
     * Keeps no view references.
     */
    public static class FindFriendsViewHolder extends RecyclerView.ViewHolder {

        public FindFriendsViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * The stored theme color string must be parseable by Color.parseColor. Any badge fragment
     * already added under DETAILED_BADGES_FRAG is removed, and that removal is committed after the
     * new fragment is shown under the same tag.
     */
    @Override
    public void openBadgeDetail(int badgeId) {
        int themeColor = Color.parseColor(SharedPrefUtils.getUserProfileThemeColor(this));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        FragmentManager fm = getSupportFragmentManager();
        Fragment prev = fm.findFragmentByTag("DETAILED_BADGES_FRAG");
        if (prev != null) {
            ft.remove(prev);
        }
        BadgeInDetailFragment newFragment = BadgeInDetailFragment.newInstance(badgeId, themeColor);
        newFragment.show(fm, "DETAILED_BADGES_FRAG");
        ft.commit();
    }

    /**
     * Adds a null entry as the progress placeholder and requests the next page at the current
     * offset. Once the adapter exists, every GET_USER_FEED reply removes that last entry. Nothing
     * happens while the list is empty.
     */
    @Override
    public void onLoadMore() {
        if (adapter.getCards().size() > 0) {
            adapter.getCards().add(null);
            adapter.notifyItemInserted(adapter.getCards().size() - 1);
            FeedManager mgr = new FeedManager(new FeedParser(FeedActivity.this), FeedActivity.this);
            mgr.getUserFeed("GET_USER_FEED", profile_data.getUserId() + "", offset, limit);
        }
    }

    /**
     * Taps at positions 5, 5, 7 give load_more_count values of 1, 2 and 1. The position is stored
     * in public fields, and only that row is redrawn.
     */
    @Override
    public void onLoadMorepages(int adapter_position) {

        if (previous_load_more_card_position == adapter_position) {
            load_more_count++;
        } else {
            load_more_count = 1;
        }
        previous_load_more_card_position = adapter_position;
        loadMore_count_position = adapter_position;
        adapter.notifyItemChanged(adapter_position);
    }


    /**
     * On Yes with a connection, it sends the delete request with the card's mongo id and cache
     * name and removes the card locally at once. The DELETE_CARD reply only hides the progress
     * dialog. position is read when Yes is tapped, so it must still index the same card then.
     * Without a connection, the card stays and a toast is shown.
     */
    public void closeCard(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to Delete this card?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (NetworkUtils.isConnected(FeedActivity.this)) {
                            FeedManager mgr = new FeedManager(new FeedParser(FeedActivity.this), FeedActivity.this);
                            mgr.deletCard("DELETE_CARD", profile_data.getUserId() + "", adapter.getCards().get(position).getMongoId(), adapter.getCards().get(position).getCacheName());
                            adapter.getCards().remove(position);
                            adapter.notifyItemRemoved(position);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(FeedActivity.this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show();
                            dialog.cancel();

                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                }).setTitle("Confirm").setIcon(R.drawable.ic_dialog_alert_holo_light);
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

}
