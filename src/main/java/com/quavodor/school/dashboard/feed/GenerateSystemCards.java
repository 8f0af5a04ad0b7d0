package com.quavodor.school.dashboard.feed;

import com.quavodor.school.R;
import com.quavodor.school.common.MLog;
import com.quavodor.school.dashboard.feed.model.Card;
import com.quavodor.school.modules.user.model.data.Parent;
import com.quavodor.school.modules.user.model.data.Profile;
import com.quavodor.school.modules.user.model.data.UserProfile;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the ordered list of profile-completion card layouts from the cached profile and decides
 * at which feed positions those cards are inserted.
 */
public class GenerateSystemCards {

    /**
     * counter to check which card is supposed to show in stream
     */
    public int cardsCounter;
    /**
     * Layout ids in display order. generateCardList fills it and checkToAddSystemCards reads it,
     * so generateCardList must run first.
     */
    List<Integer> cardsList;
    /**
     * Next feed position that gets a system card after position 6. The value -1 matches no
     * position until it is set.
     */
    private int addCounter = -1;

    public int getCardsCounter() {
        return cardsCounter;
    }

    public void setCardsCounter(int cardsCounter) {
        this.cardsCounter = cardsCounter;
    }

    public int getAddCounter() {
        return addCounter;
    }

    public void setAddCounter(int addCounter) {
        this.addCounter = addCounter;
    }

    /**
     * The order of this array matters because arrangeCards picks entries by fixed index.
     */
    public List<Integer> generateCardList() {
        cardsList = arrangeCards(new int[]{
            R.layout.profile_page_add_school_card_view,
            R.layout.profile_page_verify_mobile_number_card_view,
            R.layout.profile_page_parent_detail_card_view,
            R.layout.profile_page_add_address_card_view,
            R.layout.profile_page_find_friends_card_view,
            R.layout.profile_page_verify_email_id_card_view
        });
        return cardsList;
    }

    /**
     * A card is added only when its profile data is missing, so the list can be empty; a null
     * cached profile always gives an empty list. The result keeps this order: school, mobile,
     * parent, address, email.
     */
    private List<Integer> arrangeCards(int[] cards) {
        // initialising new list of cards
        // In case of redundant data, it will clear data + avoid duplicates.  
        cardsList = new ArrayList<Integer>();
        cardsList.clear();

        UserProfile usertProfile = SharedPrefUtils.getProfileCachedObject(null);
        /*
         * will check if profile is not null and if school Id is null or empty then it will add 
         * "Add your school system card to cards List.
         */
        if (usertProfile != null
                && usertProfile.getProfile() != null
                && (usertProfile.getProfile().getSchoolId() == null
                || usertProfile.getProfile().getSchoolId().isEmpty())) {
            cardsList.add(cards[0]);
        }

        if (usertProfile != null) {
                Profile profile = usertProfile.getProfile();
                Parent parent = usertProfile.getParent();
            if (profile != null) {
                MLog.e("DEBUG123-","is active for feed"+profile.getIsActive()+",is Mobile Verified = "+profile.getIsMobileVerified());
            }
                /*
                 * will check if profile is not null and if Mobile verified value
                 * is null, "null" or "0" then it will add 
                 * "Mobile Number Verification system card to cards List.
                 */
                if (profile != null
                        && (profile.getIsMobileVerified() == null
                        || profile.getIsMobileVerified().equalsIgnoreCase("null")
                        || profile.getIsMobileVerified().equalsIgnoreCase("0"))) {
                    cardsList.add(cards[1]);
                }
                /*
                 * will check if parent is not null and if Any of the parent data is null or empty 
                 * then it will add "Add your Parent Details system card to cards List.
                 */
                if (parent != null
                        && (parent.getFatherName() == null
                        || parent.getParentEmail() == null
                        || parent.getParentMobile() == null
                        || parent.getFatherName().isEmpty()
                        || parent.getParentEmail().isEmpty()
                        || parent.getParentMobile().isEmpty())) {
                    cardsList.add(cards[2]);
                }

                /*
                 * will check if profile is not null and if Any of the address data is null or empty 
                 * then it will add "Add your Address system card to cards List.
                 */
                if (profile != null
                        && (profile.getAddress() == null
                        || profile.getCountryId() == null
                        || profile.getStateId() == null
                        || profile.getCityId() == null
                        || profile.getAddress().isEmpty()
                        || profile.getCountryId().isEmpty()
                        || profile.getStateId().isEmpty()
                        || profile.getCityId().isEmpty())) {
                    cardsList.add(cards[3]);
                }

                /*
                 * if the active status is "2" then it will add
                 * "Verify Email Id" system card to cards List.
                 */
                if (profile != null && profile.getIsActive()!= null && profile.getIsActive().equalsIgnoreCase("2")) {
                    // Index 5 is the email layout in the array built by generateCardList.
                    cardsList.add(cards[5]);
                }

            }
        return cardsList;
    }

    /**
     * Cards go in at counter 2 and 6, then every 8 positions. At 6, addCounter becomes 14; at 14 a
     * card is added and addCounter becomes 22, then 30, and so on.
     */
    public void checkToAddSystemCards(int counter, List<Card> feedList) {
        // add SystemCards in displayed feed List at positio 2nd and 6th
        if (counter == 2 || counter == 6) {
            addSystemCard(cardsList, feedList);
            // if counter == 6 then increase addCounter by 8 ,need to add another card at 14 position
            if (counter == 6) {
                incrementAddCounter(counter, 8);
            }
        }
        // add SystemCard in displayed feed list sequentially at position addCounter
        if (counter == getAddCounter()) {
            addSystemCard(cardsList, feedList);
            incrementAddCounter(counter, 8);
        }
    }

    private void incrementAddCounter(int counter, int increment) {
        addCounter = counter + increment;
    }

    /**
     * Adds nothing when the list is empty or cardsCounter is past its end. Otherwise it cycles
     * round-robin: with 3 cards the indexes go 0, 1, 2, 0.
     */
    public void addSystemCard(List<Integer> cardsList, List<Card> feedList) {
        if (cardsList.size() > cardsCounter) {
            MLog.e("dhskjdhs", "card counter" + cardsCounter);
            // instantiate new SystemCard Object
            Card card = new Card();
            // set cardType = "systemcard"
            card.setCardType("systemcard");
            // This is the default tag. It is replaced below for the cards that can later be
            // removed by tag after verification.
            card.setCardTag("systemcard");
            /* set current layoutInflatingId depending on current value of counter group the layout id from 
             cards system List and move according to counter value.
             */
            card.setLayoutInflatingId(cardsList.get(cardsCounter));
            if (card.getLayoutInflatingId() == R.layout.profile_page_verify_mobile_number_card_view) {
                card.setCardTag("mobile_card_tag");
            } else if (card.getLayoutInflatingId() == R.layout.profile_page_verify_email_id_card_view) {
                card.setCardTag("email_card_tag");
            } else if (card.getLayoutInflatingId() == R.layout.profile_page_parent_detail_card_view) {
                card.setCardTag("parent_details");
            } else if (card.getLayoutInflatingId() == R.layout.profile_page_add_address_card_view) {
                card.setCardTag("address");
            }
            feedList.add(card);
            // pointer to move in Systemcard List to fetch cards from systemcards list
            cardsCounter++;
            // if cardsCounter >= size of systemCardList then reset cardsCounter = 0 again 		
            if (cardsCounter >= cardsList.size()) {
                cardsCounter = 0;
            }
        }
    }
}
