/*
 * Builds the rows of a profile activity list, mixing the user's feed items with prompt cards that
 * ask for missing profile details, and reveals them a few at a time. The constructor marks every
 * feed item as a normal card. Only when the host is UserProfilePageActivity, arrangeCards then
 * picks prompt layouts from the app-wide profile data, and prepareCards interleaves them with the
 * feed into finalFeedList. getCount exposes at most mCount rows, starting at five, and
 * addMoreItems raises that cap until every row is visible. getView inflates each row from the
 * layout id stored on its item and binds it either as a prompt card or as a feed entry whose title
 * link opens a question screen.
 */
package com.quavodor.school.modules.user.controller;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.doubts.controller.activities.AnaQuestionDetailActivity;
import com.quavodor.school.modules.user.controller.lazzyLoader.ImageLoader;
import com.quavodor.school.modules.user.model.data.ActivityFeed;
import com.quavodor.school.modules.user.model.data.Feed;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivitiesAdapter extends BaseAdapter {
    /**
     * Number of rows currently exposed; starts at 5, is lowered by getCount when there are fewer
     * rows and raised by addMoreItems.
     */
    private int mCount = 5;
    /**
     * Merged output of prepareCards: feed items and system cards in display order; getView and the
     * click handlers index into it by position.
     */
    private List<ActivityFeed> finalFeedList;
    /**
     * Row total used by getCount; kept at least 1 so an empty list still shows one placeholder
     * row.
     */
    private int mItemCount;

    /**
     * Candidate system-card layouts; arrangeCards picks from this array by index, so reordering it
     * changes which card each profile check adds.
     */
    private int[] cards;
    /**
     * Layouts chosen by arrangeCards, in the order addSystemCard will insert them.
     */
    private ArrayList<Integer> cardsList;
    private final int SYSTEM_CARD_TYPE = 1;
    private final int NO_ACTIVITIES_FOUND_CARD_TYPE = -1;
    private final int NORMAL_CARD_TYPE = 0;
    private Feed activitiesFeedInstance;
    private List<ActivityFeed> feedList;

    /**
     * Index into cardsList of the next system card to insert; addSystemCard wraps it back to 0
     * after the last one.
     */
    private int cardsCounter;
    private Context context;
    /**
     * Only data[0] is read, as the image URL for feed rows that are not the signed-in user's own
     * activity on the profile page.
     */
    private String[] data;

    /**
     * Static, so each new adapter replaces the inflater shared by all instances.
     */
    private static LayoutInflater inflater = null;
    private String type;

    public ImageLoader imageLoader;

    public static final String MOBILE_CARD_TAG = "mobile_card_tag";
    public static final String EMAIL_CARD_TAG = "email_card_tag";
    public static final String PARENT_DETAIL_CARD_TAG = "parent_details";
    public static final String ADD_ADDRESS_CARD_TAG = "address";

    public ProfileActivitiesAdapter(Context mContext, String[] data, Feed activitiesFeedInstance, String mType) {
        cards = new int[]{
                R.layout.profile_page_add_school_card_view,
                R.layout.profile_page_verify_mobile_number_card_view,
                R.layout.profile_page_parent_detail_card_view,
                R.layout.profile_page_add_address_card_view,
                R.layout.profile_page_find_friends_card_view,
                R.layout.profile_page_verify_email_id_card_view
        };
        cardsList = new ArrayList<>();
        finalFeedList = new ArrayList<>();
        feedList = new ArrayList<>();
        type = mType;
        this.context = mContext;
        this.data = data;
        this.cardsCounter = 0;
        this.activitiesFeedInstance = activitiesFeedInstance;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(context);

        feedList.clear();
        feedList = activitiesFeedInstance.getFeed();
        // Every incoming feed item gets the normal card type and the user feed layout, so getView
        // can handle feed items and system cards alike through their layout id.
        for (int i = 0; i < feedList.size(); i++) {
            feedList.get(i).setCardType(NORMAL_CARD_TYPE);
            feedList.get(i).setCardTag("normal_card_tag");
            feedList.get(i).setInflatingLayoutId(R.layout.profile_page_user_feed_card_view);
        }

        finalFeedList.clear();
        // Cards are only built on the profile page; elsewhere finalFeedList stays empty and the
        // adapter shows the single placeholder row.
        if (mContext instanceof UserProfilePageActivity) {
            arrangeCards();
            prepareCards();
        }
        // Kept at least 1 so getCount reports one row and getView falls back to the no-activity
        // view when nothing was built.
        mItemCount = finalFeedList.size();
        if (mItemCount == 0) {
            mItemCount = 1;
        }
    }

    public List<ActivityFeed> getFinalFeedList() {
        return finalFeedList;
    }

    /**
     * Decides which prompt cards to show from the profile data held by the application, adding
     * them in a fixed order: school, mobile, parent details, address, then email. A card is added
     * when its data is missing: school id 0, mobile flag 0, any parent field null or empty,
     * address null or empty or any of country, state or city id 0, and email flag exactly 2. With
     * no profile data loaded, no cards are added.
     */
    private void arrangeCards() {
        cardsList.clear();
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        if (newProfileData != null) {
            if (newProfileData.getSchoolId() == 0) {
                cardsList.add(cards[0]);
            }
            if (newProfileData.getIsMobileVerified() == 0) {
                cardsList.add(cards[1]);
            }
            if (newProfileData.getFatherName() == null ||
                    newProfileData.getParentEmailId() == null ||
                    newProfileData.getParentMobileNumber() == null ||
                    newProfileData.getFatherName().isEmpty() ||
                    newProfileData.getParentEmailId().isEmpty() ||
                    newProfileData.getParentMobileNumber().isEmpty()) {
                cardsList.add(cards[2]);
            }
            if (newProfileData.getAddress() == null ||
                    newProfileData.getMnCountryId() == 0 ||
                    newProfileData.getMnStateId() == 0 ||
                    newProfileData.getMnCityId() == 0 ||
                    newProfileData.getAddress().isEmpty()) {
                cardsList.add(cards[3]);
            }
            if (newProfileData.getIsEmailVerified() != 0) {
                if (newProfileData.getIsEmailVerified() == 2) {
                    cardsList.add(cards[5]);
                }
            }
        }
    }

    /**
     * Moves feed items from the head of feedList into finalFeedList in batches of 2, 4, then 8 per
     * pass, placing the next system card after each batch while feed remains, then appends the
     * cards not yet placed. Example with 10 feed items and 3 cards: 2 items, card 0, 4 items, card
     * 1, the last 4 items with no card after them because the feed is now empty, then card 2 from
     * the tail loop. feedList is empty afterwards.
     */
    private void prepareCards() {
        int i = 0, k = 0;
        int feedCounter = 0;
        // feedSize is fixed before the loop, so passes continue after the feed runs out; those
        // later passes move nothing and add no card.
        int feedSize = feedList.size();
        // loop over cards with frequency
        for (feedCounter = 0; feedCounter < feedSize; feedCounter++) {
            // for frequency like 2,4
            int cardsVal = getSystemCardFrequencyNumber(feedCounter);

            // add activity cards with frequency [2, 4, 8]

            for (k = 0; k < cardsVal; k++) {
                // When the batch is at least as large as what remains, the first iteration drains
                // the whole remainder; e.g. 4 left and a batch of 4 moves all 4 and leaves the
                // following iterations nothing to do.
                if (cardsVal < feedList.size()) {
                    ActivityFeed feedItem = feedList.get(0);
                    finalFeedList.add(feedItem);
                    feedList.remove(0);
                } else {
                    while (feedList.size() > 0) {
                        ActivityFeed feedItem = feedList.get(0);
                        finalFeedList.add(feedItem);
                        feedList.remove(0);
                    }
                }
            }

            // k always ends at cardsVal here; what decides is the remaining-feed check, so no card
            // follows the final batch.
            if (k == cardsVal) {
                // add a system card after the activity cards
                if (feedList.size() > 0) {
                    addSystemCard();
                }
            }

        }

        // add the remaining system cards in list order
        if (cardsCounter < cardsList.size()) {
            // One call per card from cardsCounter to the end of the list; if cardsCounter had
            // wrapped to 0 while placing cards in the feed, this appends the whole list again.
            for (i = cardsCounter; i < cardsList.size(); i++) {
                addSystemCard();
            }
        }

    }

    /**
     * Appends a system-card row using the layout at cardsCounter and advances the counter,
     * wrapping to 0 after the last layout so further calls cycle through the list again; with an
     * empty cardsList it adds nothing.
     */
    private void addSystemCard() {
        if (cardsList.size() > cardsCounter) {
            ActivityFeed feedCard = new ActivityFeed();
            // add system card
            feedCard.setCardType(SYSTEM_CARD_TYPE);
            feedCard.setCardTag("SYSTEM_CARD_TYPE");
            feedCard.setInflatingLayoutId(cardsList.get(cardsCounter));
            finalFeedList.add(feedCard);
            cardsCounter++;

            if (cardsCounter >= cardsList.size()) {
                cardsCounter = 0;
            }
        }
    }

    /**
     * Batch size for a pass: 2 * 2^counter gives 2, 4, 8, and every later pass is capped at 8; for
     * very large counters the int cast saturates at the maximum int, which is also above 8 and
     * capped.
     */
    private int getSystemCardFrequencyNumber(int counter) {
        int postition;
        postition = (int) (2 * Math.pow(2, counter));
        if (postition > 8 || postition < 0) {
            return 8;
        }
        return postition;

    }

    /**
     * Appends a card of type -1 to the source Feed's list; no layout id is set on it.
     */
    private void inserNoActivityFoundCard() {
        ActivityFeed feedCard = new ActivityFeed();
        feedCard.setCardType(NO_ACTIVITIES_FOUND_CARD_TYPE);
        feedCard.setCardTag("NO_ACTIVITIES_FOUND_CARD_TAG");
        activitiesFeedInstance.getFeed().add(feedCard);
    }

    /**
     * Returns the visible-row cap. When fewer than 5 rows exist, mCount is pulled down to
     * mItemCount; e.g. 3 rows give 3, while 12 rows keep the initial 5 until addMoreItems raises
     * it.
     */
    @Override
    public int getCount() {
        if (mItemCount < 5) {
            mCount = mItemCount;
        }
        return mCount;
    }

    /**
     * Returns the position itself, not the feed item; row data is read from finalFeedList.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Raises the visible-row cap by incrementSize when more than 5 rows are hidden, otherwise by
     * exactly the hidden count, then refreshes the list. Example: 12 rows, 5 shown, increment 5
     * gives 10, then 12. Once nothing is hidden, the hosting profile page is asked to remove the
     * load-more button identified by the ListView's tag, so the ListView must carry a tag.
     */
    public void addMoreItems(int incrementSize, ListView listView) {
        int itemsPendingToShow = finalFeedList.size() - getCount();
        if (itemsPendingToShow > 0) {
            if (itemsPendingToShow > 5) {
                mCount += incrementSize;
            } else {
                mCount += itemsPendingToShow;
            }
            notifyDataSetChanged();
        }
        if ((finalFeedList.size() - getCount()) <= 0) {
            if (context instanceof UserProfilePageActivity) {
                ((UserProfilePageActivity) context).removeAddMoreBtn(
                        listView.getTag().toString());
            }

        }
    }

    /**
     * Drops the mobile-verification and email-verification cards from the merged list, recomputing
     * the row total (never below 1), capping the visible count at the new size and refreshing the
     * list after each removal.
     */
    public void OnSucessfullyVerified(String mbl) {


        for (int i = 0; i < finalFeedList.size(); i++) {
            if (finalFeedList.get(i).getInflatingLayoutId() == R.layout.profile_page_verify_mobile_number_card_view) {
                finalFeedList.remove(i);
                mItemCount = Math.max(finalFeedList.size(), 1);
                mCount = Math.min(mCount, finalFeedList.size());
                this.notifyDataSetChanged();
            } else if (finalFeedList.get(i).getInflatingLayoutId() == R.layout.profile_page_verify_email_id_card_view) {
                finalFeedList.remove(i);
                mItemCount = Math.max(finalFeedList.size(), 1);
                mCount = Math.min(mCount, finalFeedList.size());
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each row is inflated from its item's layout id, and the inflated root view's tag picks the
     * binder: the six prompt-card tags go to handleSystemCards, anything else is bound as a feed
     * entry, so every row layout needs a root tag. With no merged rows, the placeholder row uses
     * the plain feed card layout.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi=convertView;
        if (finalFeedList.size() > 0) {
            vi = inflater.inflate(finalFeedList.get(position).getInflatingLayoutId(), null);
            String tag = vi.getTag().toString();
            if(tag.equals("mobile") || tag.equals("email") || tag.equals("parent_details") || tag.equals("address")
                    || tag.equals("find_friends") || tag.equals("school")){
                handleSystemCards(vi, tag);
            }else{
                handleAcitivtyCard(vi, position);
            }
        }else{
            vi = showNoactivityFoundCard();
        }
        return vi;
    }

    private View showNoactivityFoundCard() {
        return inflater.inflate(R.layout.profile_page_user_feed_card_view, null);
    }

    /**
     * Prefills the mobile or email verification field from the profile data; the other system
     * cards get no binding.
     */
    private void handleSystemCards(View vi, String tag) {
        if(tag.equals("mobile")) {
            EditText mobileCard = (EditText) vi.findViewById(R.id.profile_verify_edit_mobileno__etv);
            if (QuavodorApplication.getInstance().getNewProfileData() != null) {
                mobileCard.setText(QuavodorApplication.getInstance().getNewProfileData().getMobileNumber());
            }
        }else if(tag.equals("email")){
            EditText mobileCard = (EditText) vi.findViewById(R.id.email_profile_verify_edit_mobileno__etv);
            if (QuavodorApplication.getInstance().getNewProfileData() != null) {
                mobileCard.setText(QuavodorApplication.getInstance().getNewProfileData().getEmail());
            }
        }
    }

    /**
     * Scratch fields rewritten on every bind or click; firstName is the name used for feed rows
     * not shown as the user's own activity.
     */
    private String titleinner,descriptioninner, title,description,firstName;

    /**
     * Builds the row text as the bold name followed by the description with the title's plain text
     * in bold, loads the avatar with Picasso, and makes the text open the linked content. Own
     * activity on the profile page uses the profile's first and last name and original image;
     * other rows use firstName and data[0].
     */
    private void handleAcitivtyCard(View vi, final int position) {
        TextView titleTv = (TextView) vi.findViewById(R.id.feed_activity_edtv);
        ImageView imageView = (ImageView) vi.findViewById(R.id.feed_activity_imgv);

        if (finalFeedList.size() > 0) {
            imageView.setVisibility(View.VISIBLE);
            String fullName;
            String imgUrl;

            if (type == "my_activity" && context instanceof UserProfilePageActivity) {
                fullName = QuavodorApplication.getInstance().getNewProfileData().getFirstName();
                if (QuavodorApplication.getInstance().getNewProfileData().getLastName() != null && !QuavodorApplication.getInstance().getNewProfileData().getLastName().equalsIgnoreCase("null")) {
                    fullName = fullName + QuavodorApplication.getInstance().getNewProfileData().getLastName();
                }
            } else {
                fullName = firstName;
            }

            if (type == "my_activity" && context instanceof UserProfilePageActivity) {
                imgUrl = QuavodorApplication.getInstance().getNewProfileData().getUserImageUrlOriginal();
            } else {
                imgUrl = data[0];
            }

            description = null;
            title = null;

            description = finalFeedList.get(position).getDescription();
            title = finalFeedList.get(position).getTitle();

            // "~~" in the description marks where the title goes
            if (description.contains("~~")) {
                // Html.fromHtml(...).toString() strips the title's markup; e.g. description
                // "answered ~~" with a title that links the word Algebra becomes "answered
                // <b>Algebra</b>".
                description = description.replace("~~", " <b>" + Html.fromHtml(title).toString() + "</b>");
            } else {
                // Without a marker the bold title is added at the end.
                description = description + " <b>" + Html.fromHtml(title).toString() + "</b>";
            }
            titleTv.setText(Html.fromHtml("<b>" + fullName + "</b> " + description));

            Picasso.with(context).load(imgUrl).placeholder(R.drawable.default_image).into(imageView);

            titleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The raw title is read again at click time; it is expected to start with an
                    // anchor tag whose href holds the link.
                    descriptioninner = finalFeedList.get(position).getDescription();
                    titleinner = finalFeedList.get(position).getTitle();

                    // Offset 9 skips the nine characters of the opening tag through the href's
                    // opening quote, and the end index drops the closing quote before the first
                    // '>'; a title with no '<', no '>' or nothing between those points is reported
                    // as not clickable.
                    if (titleinner.indexOf("<") < 0 || titleinner.indexOf("<") + 9 > titleinner.indexOf(">") - 1) {
                        ProfileUtils.showToast(context, "This activity is not clickable...");
                        return;
                    }
                    // path inside the link's href attribute
                    String substring = titleinner.substring(titleinner.indexOf("<") + 9, titleinner.indexOf(">") - 1);
                    String[] split = substring.split("/");
                    if (split.length > 1 && split[1].equals("ask-answer")) {
                        String questionId = extractQuestionId(titleinner);
                        if (questionId != null) {
                            Intent intent = new Intent(context, AnaQuestionDetailActivity.class);
                            intent.putExtra("questionId", questionId);
                            context.startActivity(intent);
                        }
                    }else if(split.length > 3 && (split[3].equals("ncert-solutions") || split[3].equals("textbook-solutions"))){
                        // The question number is the third underscore-separated part of the ninth
                        // path element, parsed as an int for NcertActivity.
                        String questionId = split[8].split("_")[2];
                        int questionid = Integer.parseInt(questionId);
                        Intent intent = new Intent(context, NcertActivity.class);
                        intent.putExtra("questionId", questionid);
                        context.startActivity(intent);
                    }else{
                        ProfileUtils.showToast(context, "This activity is not clickable...");
                    }
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * Takes the text before the first '>', keeps what follows the last '/', and drops its final
     * character, the closing quote; e.g. an href ending in /ask-answer/q/123 yields 123.
     */
    private String extractQuestionId(String titleinner) {
        String url = titleinner.substring(0, titleinner.indexOf(">"));
        int lastIndexOf = url.lastIndexOf("/");
        int length = url.length();
        return url.substring(lastIndexOf + 1, length - 1);
    }


}
