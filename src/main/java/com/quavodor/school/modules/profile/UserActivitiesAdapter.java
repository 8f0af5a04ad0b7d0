/*
 * Supplies a RecyclerView with a user's activity items, each shown as a bold user name followed by
 * a description with the item's title worked into it. The constructor tags every incoming item as
 * a normal card. For the logged-in user, arrangeCards reads the app-wide profile data to collect
 * prompt cards (school, mobile, parent details, address, email), and prepareCards builds the final
 * list from the activity items and those cards. For anyone else the incoming list is shown as is,
 * or a single no-result card when it is empty. getItemViewType maps each item's card type to a
 * view type, onCreateViewHolder inflates the matching layout and onBindViewHolder fills it.
 * Tapping an activity's text parses a link out of its title to open a question screen.
 */
package com.quavodor.school.modules.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.doubts.controller.activities.AnaQuestionDetailActivity;
import com.quavodor.school.modules.feed.controller.FeedActivity;
import com.quavodor.school.modules.feed.controller.FeedConstants;
import com.quavodor.school.modules.user.controller.NcertActivity;
import com.quavodor.school.modules.user.model.data.ActivityFeed;
import com.quavodor.school.modules.user.model.data.Feed;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class UserActivitiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The list the RecyclerView actually shows; getItemCount and every bind read from it.
     */
    private List<ActivityFeed> finalFeedList = new ArrayList<>();
    /**
     * Incoming items; on the logged-in path prepareCards moves entries out of this list into
     * finalFeedList, so it is empty once building is done.
     */
    private List<ActivityFeed> feedList = new ArrayList<>();
    Context context;

    private final int NORMAL_CARD_TYPE = 0;

    /**
     * Card types of the prompt cards that apply to the current profile, in the order arrangeCards
     * adds them.
     */
    private ArrayList<Integer> cardsList = new ArrayList<>();
    /**
     * Index into cardsList of the next prompt card addSystemCard will append; wraps to 0 after the
     * last one.
     */
    private int cardsCounter;
    boolean isLoggedInUser;
    private String type;
    private String title;
    private String description;
    private String titleinner;
    private String descriptioninner;
    private String firstName;
    /**
     * Only its first entry is read, as the avatar URL when the card is not the user's own activity
     * on the profile screen.
     */
    private String[] data;

    /**
     * Expects feedList.getFeed() to return a non-null list, and prepareCards removes entries from
     * that same list. arrangeCards must run before prepareCards, since the latter appends whatever
     * cardsList holds. On the other path finalFeedList becomes the very same list object as
     * this.feedList.
     */
    public UserActivitiesAdapter(Context context, String[] data, Feed feedList, String type, boolean isLoggedInUser, String firstName) {
        this.type = type;
        this.firstName = firstName;
        this.context = context;
        this.isLoggedInUser = isLoggedInUser;
        this.data = data;
        this.feedList.clear();
        this.feedList = feedList.getFeed();
        for (int i = 0; i < this.feedList.size(); i++) {
            this.feedList.get(i).setCardType(NORMAL_CARD_TYPE);
        }
        this.finalFeedList.clear();
        if (isLoggedInUser) {
            arrangeCards();
            prepareCards();
        } else {
            this.finalFeedList = this.feedList;
            // An empty feed on this path still yields one row, the no-result card, so getItemCount
            // is at least 1 here.
            if(finalFeedList.size() == 0)
            {
                ActivityFeed activityFeed = new ActivityFeed();
                activityFeed.setCardType(FeedConstants.NO_RESULT_FOUND_CARD);
                finalFeedList.add(activityFeed);
            }
        }

    }

    /**
     * Translates card types into the numbers onCreateViewHolder expects: school 1, mobile 2,
     * parent 3, address 4, friends 5, email 6, post 8, status 9, no result 10, anything else 0. A
     * null entry yields -1. Types 8, 9 and -1 have no layout of their own and get the progress
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (finalFeedList.get(position) != null) {
            if (finalFeedList.get(position).getCardType() == FeedConstants.SCHOOL_CARD) {
                return 1;
            } else if (finalFeedList.get(position).getCardType() == FeedConstants.POST_YOUR_STATUS_CARD) {
                return 9;
            } else if (finalFeedList.get(position).getCardType() == FeedConstants.MOBILE_VERIFY) {
                return 2;
            } else if (finalFeedList.get(position).getCardType() == FeedConstants.PARENT_DETAIL) {
                return 3;
            } else if (finalFeedList.get(position).getCardType() == FeedConstants.ADDRESS_CARD) {
                return 4;
            } else if (finalFeedList.get(position).getCardType() == FeedConstants.FRIENDS_CARD) {
                return 5;
            } else if (finalFeedList.get(position).getCardType() == FeedConstants.VERIFY_EMAIL_CARD) {
                return 6;
            }else if (finalFeedList.get(position).getCardType() == FeedConstants.NO_RESULT_FOUND_CARD) {
                return 10;
            }else if (finalFeedList.get(position).getCardType() == FeedConstants.POST_CARD) {
                return 8;
            } else {
                return NORMAL_CARD_TYPE;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0 is a user activity card; 1-6 are system cards, 10 is the empty state, anything else shows progress
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == NORMAL_CARD_TYPE) {
            View l = LayoutInflater.from(context).inflate(R.layout.profile_page_user_feed_card_view, parent, false);
            viewHolder = new VideoViewHolder(l);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_page_add_school_card_view, parent, false);
            viewHolder = new FeedActivity.AddSchoolViewHolder(v);
        } else if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_page_verify_mobile_number_card_view, parent, false);
            viewHolder = new FeedActivity.VerifyMobileNumberViewHolder(v);
        } else if (viewType == 3) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_page_parent_detail_card_view, parent, false);
            viewHolder = new FeedActivity.ParentDetailsViewHolder(v);
        } else if (viewType == 4) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_page_add_address_card_view, parent, false);
            viewHolder = new FeedActivity.AddAddressViewHolder(v);
        } else if (viewType == 5) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_page_find_friends_card_view, parent, false);
            viewHolder = new FeedActivity.FindFriendsViewHolder(v);
        } else if (viewType == 6) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_page_verify_email_id_card_view, parent, false);
            viewHolder = new FeedActivity.VerifyEmailNumberViewHolder(v);
        } else if (viewType == 10) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_view_no_result_found, parent, false);
            viewHolder = new FeedActivity.NoResultViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            viewHolder = new FeedActivity.ProgressViewHolder(v);
        }
        return viewHolder;
    }

    /**
     * Dispatches on the holder's class rather than the view type. The final cast to
     * ProgressViewHolder holds because onCreateViewHolder builds that holder for every view type
     * without its own branch.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            handleAcitivtyCard(context, videoHolder, position);
        } else if (holder instanceof FeedActivity.AddSchoolViewHolder) {
            ((FeedActivity.AddSchoolViewHolder) holder).verify_head_layout.setVisibility(View.VISIBLE);
        } else if (holder instanceof FeedActivity.VerifyMobileNumberViewHolder) {

            onBindMobileNumberVerify(holder, position);
        } else if (holder instanceof FeedActivity.ParentDetailsViewHolder) {
            ((FeedActivity.ParentDetailsViewHolder) holder).verify_head_layout.setVisibility(View.VISIBLE);
        } else if (holder instanceof FeedActivity.AddAddressViewHolder) {
            ((FeedActivity.AddAddressViewHolder) holder).verify_head_layout.setVisibility(View.VISIBLE);
        } else if (holder instanceof FeedActivity.VerifyEmailNumberViewHolder) {
            onBindEmailVerify(holder, position);
        } else if (holder instanceof FeedActivity.NoResultViewHolder) {
            ((FeedActivity.NoResultViewHolder) holder).llNoResultFound.setVisibility(View.VISIBLE);
        }else {
            FeedActivity.ProgressViewHolder progressViewHolder = (FeedActivity.ProgressViewHolder) holder;
            progressViewHolder.progressBar.setIndeterminate(true);
            progressViewHolder.progressBar.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.color_primary), PorterDuff.Mode.MULTIPLY);
        }
    }


    private void onBindMobileNumberVerify(RecyclerView.ViewHolder holder, int position) {
        final FeedActivity.VerifyMobileNumberViewHolder verifyMobileNumberViewHolder = (FeedActivity.VerifyMobileNumberViewHolder) holder;
        // With no profile data the mobile field is left unchanged.
        if (QuavodorApplication.getInstance().getNewProfileData() != null) {
            verifyMobileNumberViewHolder.etMobile.setText(QuavodorApplication.getInstance().getNewProfileData().getMobileNumber());
        }
    }

    private void onBindEmailVerify(RecyclerView.ViewHolder holder, int position) {
        final FeedActivity.VerifyEmailNumberViewHolder verifyEmailNumberViewHolder = (FeedActivity.VerifyEmailNumberViewHolder) holder;
        if (QuavodorApplication.getInstance().getNewProfileData() != null) {
            verifyEmailNumberViewHolder.etEmail.setText(QuavodorApplication.getInstance().getNewProfileData().getEmail());
        }
    }

    @Override
    public int getItemCount() {
        return finalFeedList.size();
    }


    /**
     * Holder for normal activity cards: a text line and an avatar image, both filled by
     * handleAcitivtyCard.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        private ImageView image;

        public VideoViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.feed_activity_edtv);
            image = (ImageView) itemView.findViewById(R.id.feed_activity_imgv);
        }
    }

    /**
     * Builds cardsList in a fixed order: school when the school id is 0, and mobile when it is not
     * verified. Parent details are added when father name, parent email or parent mobile is null
     * or empty. Address is added when the address text is null or empty or any country, state or
     * city id is 0. Email is added only when its verified flag equals 2. With no profile data the
     * list stays empty and no prompt cards appear.
     */
    private void arrangeCards() {
        cardsList.clear();
        NewProfileData data = QuavodorApplication.getInstance().getNewProfileData();
        if (data != null) {

            if (data.getSchoolId() == 0) {
                cardsList.add(FeedConstants.SCHOOL_CARD);
            }

            if (data.getIsMobileVerified() == 0) {
                cardsList.add(FeedConstants.MOBILE_VERIFY);
            }

            // All three null checks come before any isEmpty call in the || chain, so isEmpty is
            // never reached on a null value.
            if (data.getFatherName() == null || data.getParentEmailId() == null || data.getParentMobileNumber() == null
                    || data.getFatherName().isEmpty() || data.getParentEmailId().isEmpty() || data.getParentMobileNumber().isEmpty()) {
                cardsList.add(FeedConstants.PARENT_DETAIL);
            }


            if (data.getAddress() == null || data.getMnCountryId() == 0 || data.getMnStateId() == 0 || data.getMnCityId() == 0
                    || data.getAddress().isEmpty()) {
                cardsList.add(FeedConstants.ADDRESS_CARD);
            }

            if (data.getIsEmailVerified() != 0) {
                if (data.getIsEmailVerified() == 2)
                    cardsList.add(FeedConstants.VERIFY_EMAIL_CARD);
            }
        }
    }

    /**
     * Moves activity items into finalFeedList in batches of 2, then 4, then 8. Once a batch is not
     * smaller than what remains, the rest is drained, so with feedSize outer passes the source
     * list always ends empty. Example with 10 items: pass 0 moves 2 (8 left), pass 1 moves 4 (4
     * left), and pass 2 has batch 8, not below 4, so all 4 remaining are drained. Every prompt
     * card from cardsCounter onward is then appended once, after all activity items.
     */
    private void prepareCards() {
        int feedSize = feedList.size();
        for (int i = 0; i < feedSize; i++) {
            int multiplier = getSystemCardFrequencyNumber(i);
            for (int j = 0; j < multiplier; j++) {
                if (multiplier < feedList.size()) {
                    ActivityFeed listItem = feedList.get(0);
                    finalFeedList.add(listItem);
                    feedList.remove(0);
                } else {
                    while (!feedList.isEmpty()) {
                        ActivityFeed listItem = feedList.get(0);
                        finalFeedList.add(listItem);
                        feedList.remove(0);
                    }
                }
            }
        }

        if (cardsCounter < cardsList.size()) {
            int cardSize = cardsList.size();
            // addSystemCard advances cardsCounter in step with i, so the card type passed here
            // equals the entry it reads for the layout id.
            for (int i = cardsCounter; i < cardSize; i++) {
                addSystemCard(cardsList.get(i));
            }
        }
    }

    /**
     * Appends a placeholder ActivityFeed carrying the given card type and, as its inflating layout
     * id, the cardsList entry at cardsCounter. It then advances the counter and wraps it to 0 at
     * the end. Does nothing when the counter is not below the list size.
     */
    private void addSystemCard(int infaltingViewType) {
        if (cardsList.size() > cardsCounter) {
            ActivityFeed feed = new ActivityFeed();
            feed.setCardType(infaltingViewType);
            feed.setInflatingLayoutId(cardsList.get(cardsCounter));
            finalFeedList.add(feed);

            cardsCounter++;
            if (cardsCounter >= cardsList.size()) {
                cardsCounter = 0;
            }
        }
    }

    /**
     * The argument is the pass index from prepareCards. The result is 2 * 2^n capped at 8: n=0
     * gives 2, n=1 gives 4, n=2 gives 8, and n=3 gives 16, clamped to 8. The negative check
     * catches int overflow. At n=30 the product wraps to Integer.MIN_VALUE. From n=31 the
     * double-to-int cast saturates at Integer.MAX_VALUE and doubling gives -2. Both are reset to
     * 8.
     */
    private int getSystemCardFrequencyNumber(int multiplier) {
        // 2, 4, 8, 8....
        int frequency = (int) Math.pow(2, multiplier) * 2;
        if (frequency > 8 || frequency < 0) {
            frequency = 8;
        }
        return frequency;
    }

    /**
     * Fills one normal card from finalFeedList at position: picks the name and avatar, renders the
     * bolded text, loads the image, and wires a text click that turns the title's link into
     * navigation.
     */
    private void handleAcitivtyCard(final Context context, VideoViewHolder videoHolder, final int position) {
        if (finalFeedList.size() > 0) {
            videoHolder.image.setVisibility(View.VISIBLE);

            String userNamanew = null;
            String imageUrl = null;
            // Own activity on the profile screen takes the avatar from the app-wide profile data;
            // otherwise it comes from data[0]. The name is firstName either way.
            if("my_activity".equals(type) && context instanceof UserProfileActivity) {
                userNamanew = firstName;
                imageUrl = QuavodorApplication.getInstance().getNewProfileData().getUserImageUrlOriginal();
            }else {
                userNamanew = firstName;
                imageUrl = data[0];
            }

            description = null;
            title = null;


            description = finalFeedList.get(position).getDescription();
            title = finalFeedList.get(position).getTitle();
            // Expects non-null description and title. A "~~" marker is replaced by the title,
            // stripped of markup and bolded; without a marker the bolded title goes at the end.
            // Example: description "asked ~~ today" with title "<a href="/x">Why?</a>" becomes
            // "asked  <b>Why?</b> today".
            if (description.contains("~~")) {
                description = description.replace("~~", " <b>" + Html.fromHtml(title).toString() + "</b>");
            } else {
                description = description + " <b>" + Html.fromHtml(title).toString() + "</b>" + "";
            }

            // The name is bolded ahead of the description and the whole string is parsed as HTML
            // into the TextView.
            String sourceString = "<b>" + userNamanew + "</b> " + description;
            videoHolder.text.setText(Html.fromHtml(sourceString));

            // Picasso shows the default image until the URL loads.
            Picasso.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.default_image)
                    .into(videoHolder.image);


            // The click reads the item again at the captured position rather than using the
            // strings bound above.
            videoHolder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    descriptioninner = finalFeedList.get(position).getDescription();
                    titleinner = finalFeedList.get(position).getTitle();
                    // The title must start with a tag such as <a href=", nine characters long, so
                    // the link starts 9 characters after the first '<' and ends one character
                    // before the first '>', dropping the closing quote. With no '<', no '>'
                    // (indexOf gives -1) or no room between them, the item is reported as not
                    // clickable.
                    if (titleinner.indexOf("<") < 0 || titleinner.indexOf("<") + 9 > titleinner.indexOf(">") - 1) {
                        ProfileUtils.showToast(context, "This activity is not clickable...");
                        return;
                    }
                    // Example: for <a href="/ask-answer/why-x/123">Why?</a> the link path is
                    // /ask-answer/why-x/123. Splitting on '/' gives an empty first segment and
                    // ask-answer at index 1.
                    String linkPath = titleinner.substring(titleinner.indexOf("<") + 9, (titleinner.indexOf(">") - 1));
                    String[] getsegmentlist = linkPath.split("/");
                    if (getsegmentlist.length > 1 && getsegmentlist[1].equals("ask-answer")) {
                        String questionId = extractQuestionId(titleinner);
                        if (questionId != null) {
                            Intent intent = new Intent(context, AnaQuestionDetailActivity.class);
                            intent.putExtra("questionId", questionId);
                            context.startActivity(intent);
                        }
                    } else if (getsegmentlist.length > 3 && ((getsegmentlist[3].equals("ncert-solutions")) || (getsegmentlist[3].equals("textbook-solutions")))) {
                        String questionSegment = getsegmentlist[8];
                        String partnedquestionId[] = questionSegment.split("_");
                        int questionID = Integer.parseInt(partnedquestionId[2]);
                        Intent intent = new Intent(context, NcertActivity.class);
                        intent.putExtra("questionId", questionID);
                        context.startActivity(intent);
                    } else {
                        ProfileUtils.showToast(context, "This activity is not clickable...");
                    }

                }
            });

            videoHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    /**
     * Cuts the title at its first '>' and returns what lies between the last '/' and the final
     * character, which drops the closing quote. For <a href="/ask-answer/why-x/123"> this yields
     * 123.
     */
    private String extractQuestionId(String titleinner) {
        String temp = titleinner.substring(0, (titleinner.indexOf(">")));

        String substring = temp.substring(temp.lastIndexOf("/") + 1, temp.length() - 1);


        return substring;

    }

}
