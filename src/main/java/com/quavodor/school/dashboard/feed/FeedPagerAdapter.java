/*
 * Pages the messages of one feed card in a ViewPager, at most five at a time. The constructor
 * takes the card's message list. When that list holds a single message with answer IDs,
 * manipulateMessageList splits it into one message per answer whose author is among the card's
 * user IDs. createPagesList fills messageListUsed with the next window and adds a tag-1 clone as a
 * "load more" page when more messages remain. loadMorePages empties the list and fills the next
 * window. Each page is a new CustomFeed view, and getItemPosition returns POSITION_NONE, so every
 * notifyDataSetChanged rebuilds all pages.
 */
package com.quavodor.school.dashboard.feed;

import android.content.Context;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.quavodor.school.R;
import com.quavodor.school.dashboard.feed.model.AnswerDetail;
import com.quavodor.school.dashboard.feed.model.Card;
import com.quavodor.school.dashboard.feed.model.CustomFeed;
import com.quavodor.school.dashboard.feed.model.FeedData;
import com.quavodor.school.dashboard.feed.model.Message;
import com.quavodor.school.utils.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class FeedPagerAdapter extends PagerAdapter implements CustomFeed.LoadMorePageListener {

    private Context context;
    private FeedData feedData;
    private List<Message> messageList;
    private List<Message> messageListUsed;
    /**
     * Index just past the last message already paged in.
     */
    private int pagesTraveresed;
    private LayoutInflater layoutInflater;
    private int layoutId;
    private Card card;
    private ShareLayoutListener shareLayoutListener;
    private AQuery listAquery;
    private int cardPosition;
    public static int zzz = 0;
    /**
     * Row view that holds the ViewPager with id feedpager; loadMorePages looks the pager up
     * through it.
     */
    public View convertView;
    CustomFeed customFeed;

    public FeedPagerAdapter(Context context, FeedData feedData,
                            int layoutId, Card card, ShareLayoutListener shareLayoutListener,
                            AQuery listAquery, int cardPosition, View convertView) {

        super();
        this.cardPosition = cardPosition;
        this.layoutId = layoutId;
        this.card = card;
        this.convertView = convertView;
        this.feedData = feedData;
        this.listAquery = listAquery;
        this.shareLayoutListener = shareLayoutListener;
        this.context = context;
        this.messageList = card.getMessage();
        this.messageListUsed = new ArrayList<>();
        layoutInflater = CommonUtils.getLayoutInflater(context);
        // Only a single message that carries answer IDs is split into several.
        if (messageList != null && messageList.size() == 1 && messageList.get(0).getAnswerIds() != null) {
            manipulateMessageList(feedData);
        }
        createPagesList();
    }

    public int getUserId(FeedData feedData, List<Integer> answerIdList, int pos) {
        // The answer map is keyed by the ID as a string. A missing answer gives 0, and a user ID
        // that is not a number makes parseInt throw.
        AnswerDetail answerDetail = feedData.getMessageDetails().getAnswerMap().get(String.valueOf(answerIdList.get(pos)));
        return answerDetail != null ?  Integer.parseInt(answerDetail.getUserId()): 0;
    }

    public void manipulateMessageList(FeedData feedData) {

        List<Integer> answersIdList = messageList.get(0).getAnswerIds();

        // Removes duplicate IDs but keeps first-seen order, e.g. [4, 7, 4] becomes [4, 7].
        LinkedHashSet<Integer> hashSet = new LinkedHashSet<>(answersIdList);

        List<Integer> answerIdList = new ArrayList<>(hashSet);

        messageList.get(0).setAnswerId(answerIdList);

        List<Integer> userList = card.getUserIds();
        Message message1 = messageList.get(0);
        if (answerIdList != null && answerIdList.size() > 1) {
            card.setCardAnswerType("type");

            // The original message is kept only if the author of its first answer is in the card's
            // user list.
            if(!(userList.contains(getUserId(feedData,answerIdList,0)))) {
                messageList.remove(message1);
            }

            // Each other answer by a listed author gets a cloned message. Its ID list is that ID
            // followed by nulls up to the original length, e.g. [4, 7, 9] at i = 2 gives [9, null,
            // null].
            for (int i = 1; i < answerIdList.size(); i++) {

                try {
                    if(userList.contains(getUserId(feedData,answerIdList,i))) {
                        Message message = (Message) message1.clone();
                        ArrayList<Integer> newAnswerIdList = new ArrayList<>();
                        newAnswerIdList.add(answerIdList.get(i));
                        for(int j =0 ; j< answerIdList.size() - 1 ;j++)
                            newAnswerIdList.add(null);
                        message.setAnswerId(newAnswerIdList);
                        messageList.add(message);
                    }

                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            // When no message is left, the card is flagged as having an empty message list.
            if(messageList.size() == 0){
                card.setMessageListEmpty(true);
            }
        }
    }

    public void createPagesList() {
        if (messageList == null) {
            return;
        }
        //every 5 card in list
        if (messageList.size() <= 5) {
            // Five or fewer messages are shown directly from the card's list and get no "load
            // more" page.
            messageListUsed = messageList;

        } else {
            // With 12 messages, the first call pages 0–4 plus "load more", the second pages 5–9
            // plus "load more", and the third pages 10–11 with no extra page.
            int i = pagesTraveresed;
            int remainings = messageList.size() - pagesTraveresed;
            if (remainings >= 5 || pagesTraveresed == 0) {
                pagesTraveresed += 5;
            } else {
                pagesTraveresed += remainings;
            }

            while (i < pagesTraveresed) {
                messageListUsed.add(messageList.get(i));
                i++;
            }

            if (pagesTraveresed < messageList.size()) {
                addMoreLayout();
            }
        }
    }

    /**
     * Same windowing as createPagesList, but it runs on a live adapter and notifies the pager
     * after each change.
     */
    public void createPagesList2() {
        //every 5 card in list
        if (messageList.size() <= 5) {
            messageListUsed = messageList;

        } else {
            int i = pagesTraveresed;
            int remainings = messageList.size() - pagesTraveresed;
            if (remainings >= 5 || pagesTraveresed == 0) {
                pagesTraveresed += 5;
            } else {
                pagesTraveresed += remainings;
            }

            while (i < pagesTraveresed) {
                messageListUsed.add(messageList.get(i));
                this.notifyDataSetChanged();
                i++;
            }

            if (pagesTraveresed < messageList.size()) {
                addMoreLayout();
                this.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void loadMorePages() {
        // Removes every page, the "load more" page included, from the end backward, then builds
        // the next window and returns the pager to page 0.
        int i = messageListUsed.size() -1;
        int m = 0;
        while(i >= m){
            messageListUsed.remove(i);
            this.notifyDataSetChanged();
            i--;
        }
        createPagesList2();
        ViewPager viewPager = (ViewPager) convertView.findViewById(R.id.feedpager);
        viewPager.setCurrentItem(0);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so notifyDataSetChanged recreates each one; pages are
        // replaced in place, and stale views would stay otherwise.
        return POSITION_NONE;
    }

    public void addMoreLayout() {
        try {
            // The clone of the first message gives the extra page a Message object. If cloning
            // fails, the error is only logged and no page is added.
            Message message = (Message) messageList.get(0).clone();
            // tag 1 marks the extra "load more" page
            message.setTag(1);
            messageListUsed.add(message);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return messageListUsed.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key.
        return view.equals(object);
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }

    @Override
    public Object instantiateItem(View collection, int position) {

        // Each page gets a fresh row view and a new CustomFeed, which renders messageListUsed at
        // this position. The customFeed field keeps only the last one built.
        View view = layoutInflater.inflate(R.layout.feed_rowitem, null);
        customFeed = new CustomFeed(context, feedData,
                layoutId, card, shareLayoutListener, listAquery,
                cardPosition, null, convertView,this);
        customFeed.setFeedPagerAdapter(this);
        customFeed.setView(view,position,messageListUsed);

        TextView aaaaa = (TextView) view.findViewById(R.id.aaaaa);
        aaaaa.setText(position + "");

        if (collection instanceof ViewPager) {
            ((ViewPager) collection).addView(view, 0);
        }
        return view;
    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView((View) arg2);
    }

    /**
     * Passed through to CustomFeed for each page.
     */
    public interface ShareLayoutListener{
        void setShareLayout(String title, AQuery aquery, int cardHeader, int adapterPosition,
                            String shortDescription, String imageURL);
    }
}
