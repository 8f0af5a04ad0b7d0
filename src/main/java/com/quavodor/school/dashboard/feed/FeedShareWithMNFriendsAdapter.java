/*
 * Binds a grid of friends, each cell showing a name and picture, and lets the user toggle a friend
 * by tapping the picture. A selection is recorded in two places. One is the User's isSelected
 * flag, which getView reads to restore the tick on recycled cells. The other is
 * selectedFriendsUserIdList, which the activity reads as the share target. The shown list is held
 * by reference, so its owner changes it and then calls notifyDataSetChanged.
 */
package com.quavodor.school.dashboard.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.user.model.data.User;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FeedShareWithMNFriendsAdapter extends BaseAdapter {

    LayoutInflater      inflater;
    private Context context;
    ArrayList<User>     allFriendsList;
    /**
     * Chosen User objects in tap order. The getter returns this live list, not a copy.
     */
    ArrayList<User>     selectedFriendsUserIdList = new ArrayList<>();

    public ArrayList<User> getAllFriendsList() {
        return allFriendsList;
    }

    public FeedShareWithMNFriendsAdapter(Context context, ArrayList<User> allFriendsList){
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.allFriendsList = allFriendsList;
        selectedFriendsUserIdList.clear();

    }

    public ArrayList<User> getSelectedFriendsUserIdList() {
        return selectedFriendsUserIdList;
    }

    @Override
    public int getCount() {
        return allFriendsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a User, so callers that need the friend must
        // index allFriendsList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Reuses a recycled cell when one is supplied, so every view state below has to be set on
        // each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.feed_share_with_mn_friends_grid_view_item, null);
        }
        LinearLayout ItemLinearLayout = (LinearLayout) convertView.findViewById(R.id.item_ll);
        // Reset on each bind because a recycled cell may carry another row's background.
        ItemLinearLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        final ImageView item1         = (ImageView) convertView.findViewById(R.id.img_icon);
        final ImageView imgIconBaseUnselect = (ImageView) convertView.findViewById(R.id.img_icon_base);
        final ImageView imgIconBaseSelect   = (ImageView) convertView.findViewById(R.id.img_icon_base1);
        TextView text               = (TextView) convertView.findViewById(R.id.tv_title);
        text.setText(allFriendsList.get(position).getName());

        // Shows the default image until the picture loads or if the load fails.
        Picasso
                .with(context)
                .load(allFriendsList.get(position).getImage())
                .placeholder(R.drawable.default_image)
                .into(item1);

        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible unselected base image marks the cell as unselected. Tapping such a
                // cell shows the selected base and adds the User; tapping a selected cell reverses
                // both.
                if (imgIconBaseUnselect.getVisibility() == View.VISIBLE){
                    imgIconBaseUnselect.setVisibility(View.INVISIBLE);
                    imgIconBaseSelect.setVisibility(View.VISIBLE);
                    if (selectedFriendsUserIdList != null)
                    {
                        selectedFriendsUserIdList.add(allFriendsList.get(position));
                        allFriendsList.get(position).setIsSelected(true);
                    }
                }
                else{
                    if (selectedFriendsUserIdList != null &&  selectedFriendsUserIdList.size() >0)
                    {
                        // remove(Object) drops the first entry equal to this User, so removal
                        // depends on User's equals.
                        selectedFriendsUserIdList.remove(allFriendsList.get(position));
                        allFriendsList.get(position).setIsSelected(false);
                    }
                    imgIconBaseSelect.setVisibility(View.INVISIBLE);
                    imgIconBaseUnselect.setVisibility(View.VISIBLE);
                }
                MLog.d("adapterItem", "adapterItem" + allFriendsList.get(position).getIsSelected()
                        + "\tselectedFriendsUserIdList size\t" + selectedFriendsUserIdList.size());
            }
        });
        MLog.d("adapterItem", "adapterItem" + allFriendsList.get(position).getIsSelected()
                +"\tselectedFriendsUserIdList size\t"+selectedFriendsUserIdList.size());
        // Restores the tick from the User's flag, since a recycled cell may still show the
        // previous row's state.
        if (allFriendsList.get(position).getIsSelected()){
            imgIconBaseUnselect.setVisibility(View.INVISIBLE);
            imgIconBaseSelect.setVisibility(View.VISIBLE);
        }
        else{
            imgIconBaseSelect.setVisibility(View.INVISIBLE);
            imgIconBaseUnselect.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

}
