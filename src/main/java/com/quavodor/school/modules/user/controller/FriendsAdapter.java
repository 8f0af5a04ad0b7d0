/*
 * Renders one row per User in one of three modes chosen by the tag string ("accept_frnd",
 * "add_frnd" or "friends"), and sends friend-request actions to the server. Row buttons show the
 * shared progress dialog and start a FriendsManager call with this adapter as the response
 * listener. onAPIResponse reads the single-key JSON reply, turns its status into a toast message,
 * reports the change through ListCallBack when hosted in FriendsActivity, and dismisses the
 * dialog. Tapping a row opens UserProfileActivity with that user and records the row's mode in the
 * static statusRequest. Both error callbacks only dismiss the dialog.
 */
package com.quavodor.school.modules.user.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.profile.UserProfileActivity;
import com.quavodor.school.modules.user.model.data.User;
import com.quavodor.school.modules.user.model.manager.FriendsManager;
import com.quavodor.school.modules.user.model.parser.FriendsParser;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsAdapter extends BaseAdapter implements OnAPIResponseListener{
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Rows read by getCount and getView; only the three-argument constructor sets it.
	 */
	private List<User> friendRequests;
	/**
	 * Called from onAPIResponse only when the context is a FriendsActivity, so such a host must
	 * call setListCallBackListener before any request completes.
	 */
	private ListCallBack listCallBackListener;
	/**
	 * Compared case-insensitively in getView against "accept_frnd", "add_frnd" and "friends"; any
	 * other value leaves getView returning null.
	 */
	private String tag;
	/**
	 * One dialog shared by every row: each button shows it before its request, and each of the
	 * three listener callbacks dismisses it.
	 */
	private Dialog dialog;
	/**
	 * Static, so it is shared by all adapter instances and keeps the mode of the most recently
	 * tapped row; gotoOtherUserProfilePageActivity writes it just before starting the profile
	 * screen.
	 */
	public static String statusRequest;
	public void setListCallBackListener(ListCallBack listCallBackListener) {
		this.listCallBackListener = listCallBackListener;
	}

	/**
	 * This constructor shows the dialog immediately and sets neither the list nor the tag.
	 */
	public FriendsAdapter(Context context){
		mContext = context;
		dialog = ProfileUtils.createDialog(mContext);
		dialog.show();
	}
	
	/**
	 * Builds the dialog without showing it; a row button shows it when its request starts.
	 */
	public FriendsAdapter(Context context, List<User> friendReuqests, String tag){
		mContext = context;
		this.friendRequests = friendReuqests;
		this.tag = tag;
		dialog = ProfileUtils.createDialog(mContext);
	}

	@Override
	public int getCount() {
		return friendRequests.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final User friendRequest = friendRequests.get(position);
		View v = null;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The count is a string, so an exact "1" gives "1 Mutual Friend" and anything else, such
		// as "3", gives "3 Mutual Friends".
		String mutualFriends = friendRequest.getMutualFriends();
		if(mutualFriends.equals("1"))
			mutualFriends += " Mutual Friend";
		else mutualFriends += " Mutual Friends";

		if (tag.equalsIgnoreCase("accept_frnd")) {
			v = mInflater.inflate(R.layout.profile_accept_frnd_req_notification, null);
			((TextView) v.findViewById(R.id.user_name_tv)).setText(friendRequest.getName());
			((TextView) v.findViewById(R.id.board_grade_tv)).setText(friendRequest.getBoard() + " " + friendRequest.getGrade());
			((TextView) v.findViewById(R.id.mutual_friends_tv)).setText(mutualFriends);
			ImageView profilePic = (ImageView)v.findViewById(R.id.profile_pic);
			Picasso.with(mContext).load(friendRequest.getImage()).placeholder(R.drawable.default_image).into(profilePic);
			((ImageView) v.findViewById(R.id.imgClose)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					dialog.show();					
					// Sends the signed-in user's id, parsed to int, and the row user's id; the
					// reply comes back through onAPIResponse on this adapter.
					new FriendsManager(new FriendsParser(), FriendsAdapter.this)
						.rejectFriendRequests("REJECT_FRIEND_REQUEST", Integer.parseInt(ProfileUtils.getUserId()), friendRequest.getId());					
				}
			});
			final Button btnAccept = (Button)v.findViewById(R.id.btnAccept);
			// Text turns white on press and back to black on release or cancel. The accept request
			// goes out only on ACTION_UP, and returning false lets the button's own touch handling
			// continue.
			btnAccept.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {		
					switch (event.getAction()) {
			            case MotionEvent.ACTION_DOWN:
		            	btnAccept.setTextColor(mContext.getResources().getColor(R.color.white));
			              break;
			            case MotionEvent.ACTION_UP:
			              btnAccept.setTextColor(mContext.getResources().getColor(R.color.black));
			              dialog.show();
			              new FriendsManager(new FriendsParser(), FriendsAdapter.this)
									.acceptFriendRequests("ACCEPT_FRIEND_REQUEST", Integer.parseInt(ProfileUtils.getUserId()), friendRequest.getId());
			              break;
			            case MotionEvent.ACTION_CANCEL: {
			            	btnAccept.setTextColor(mContext.getResources().getColor(R.color.black));
			              break;
			            }
			        }
					return false;
				}
				
			});
			// Tapping anywhere else on the row opens the profile in "accept_frnd" mode.
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					gotoOtherUserProfilePageActivity(friendRequest, "accept_frnd");
				}
			});
		} 
		else if (tag.equalsIgnoreCase("add_frnd")) {
			// Add mode reuses the shared add layout and makes its button visible with the label
			// "Add".
			v = mInflater.inflate(R.layout.profile_add_frnd_req_notification, parent, false);
			((TextView) v.findViewById(R.id.find_frnd_user_name_tv)).setText(friendRequest.getName());
			((TextView) v.findViewById(R.id.board_grade_tv)).setText(friendRequest.getBoard() + " " + friendRequest.getGrade());
			((TextView) v.findViewById(R.id.mutual_friends_tv)).setText(mutualFriends);
			ImageView profilePic = (ImageView) v.findViewById(R.id.profile_pic_imgv);
			Picasso.with(mContext).load(friendRequest.getImage()).placeholder(R.drawable.default_image).into(profilePic);
			final Button profile_invite_add_frnd__btn = (Button) v.findViewById(R.id.profile_invite_add_frnd__btn);
			profile_invite_add_frnd__btn.setVisibility(View.VISIBLE);
			profile_invite_add_frnd__btn.setText("Add");
			profile_invite_add_frnd__btn.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
			            case MotionEvent.ACTION_DOWN:
			            	profile_invite_add_frnd__btn.setTextColor(mContext.getResources().getColor(R.color.white));
			              break;
			            case MotionEvent.ACTION_UP:
			            	profile_invite_add_frnd__btn.setTextColor(mContext.getResources().getColor(R.color.black));
			            	dialog.show();
			              // Same press pattern as the accept button, but sends SEND_FRIEND_REQUEST
			              // for the row user.
			              new FriendsManager(new FriendsParser(), FriendsAdapter.this)
									.sendFriendRequests("SEND_FRIEND_REQUEST", Integer.parseInt(ProfileUtils.getUserId()), friendRequest.getId());
			              break;
			            case MotionEvent.ACTION_CANCEL: {
			            	profile_invite_add_frnd__btn.setTextColor(mContext.getResources().getColor(R.color.black));
			              break;
			            }
			        }
					return false;
				}
			});
		
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					gotoOtherUserProfilePageActivity(friendRequest, "add_frnd");
				}
			});
		} 
		
		else if (tag.equalsIgnoreCase("friends")) {
			// Friends mode uses the add layout but never makes the button visible; the label and
			// tick show the relationship instead.
			v = mInflater.inflate(R.layout.profile_add_frnd_req_notification, parent, false);
			((TextView) v.findViewById(R.id.find_frnd_user_name_tv)).setText(friendRequest.getName());
			((TextView) v.findViewById(R.id.board_grade_tv)).setText(friendRequest.getBoard() + " " + friendRequest.getGrade());
			((TextView) v.findViewById(R.id.mutual_friends_tv)).setText(mutualFriends);
			ImageView profilePic = (ImageView) v.findViewById(R.id.profile_pic_imgv);
			Picasso.with(mContext).load(friendRequest.getImage()).placeholder(R.drawable.default_image).into(profilePic);
			// A confirmed friend gets the tick and label. Otherwise the label reads "Request
			// Sent", and the profile opens with the "request_sent" status.
			if (friendRequest.getIsFriend()) {
				((ImageView) v.findViewById(R.id.tick_mark_imgv)).setVisibility(View.VISIBLE);
				((TextView) v.findViewById(R.id.tvFriend)).setVisibility(View.VISIBLE);
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						gotoOtherUserProfilePageActivity(friendRequest, "friends");
					}
				});
			}
			else {
				TextView tvFriend = (TextView) v.findViewById(R.id.tvFriend);
				tvFriend.setVisibility(View.VISIBLE);
				tvFriend.setText("Request Sent");
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						gotoOtherUserProfilePageActivity(friendRequest, "request_sent");
					}
				});
			}
			
			// Runs after the branch above, so in OtherUserFriendsActivity it hides both indicators
			// whichever branch ran.
			if(mContext instanceof OtherUserFriendsActivity) {
				TextView tvFriend = (TextView) v.findViewById(R.id.tvFriend);
				ImageView tickMarkImgv = (ImageView) v.findViewById(R.id.tick_mark_imgv);
				tvFriend.setVisibility(View.GONE);
				tickMarkImgv.setVisibility(View.GONE);
			}
		}
		return v;
	}
	
	/**
	 * The User travels as a Serializable under "key", and its id also travels as the "userId"
	 * extra. "parent" holds the host activity's class name and is omitted for other hosts.
	 */
	private void gotoOtherUserProfilePageActivity(User userObj, String status) {
		Bundle userBundle = new Bundle();
		userBundle.putSerializable("key", userObj);
		if(mContext instanceof FriendsActivity)
			userBundle.putString("parent", "FriendsActivity");
		else if(mContext instanceof OtherUserFriendsActivity)
			userBundle.putString("parent", "OtherUserFriendsActivity");
		
		statusRequest = status;
		Intent detailsPage = new Intent(mContext, UserProfileActivity.class);
		detailsPage.putExtra("userId", userObj.getId());
		detailsPage.putExtras(userBundle);
		mContext.startActivity(detailsPage);
	}
	
	/**
	 * stat receives the id key from the server reply, and param receives one of "accept",
	 * "reject", "invite" or "cancelled".
	 */
	public interface ListCallBack{	
		void setCallBack(final String stat, String param);
	}

	@Override
	public void onAPIResponse(AppData data, String requestName) {
		// Only a successful reply to one of the three request names is parsed; the dismiss at the
		// end runs in every case.
		if(data != null && data.isSucceeded()){
			if(requestName.equalsIgnoreCase("REJECT_FRIEND_REQUEST") ||
					requestName.equalsIgnoreCase("ACCEPT_FRIEND_REQUEST") ||
					requestName.equalsIgnoreCase("SEND_FRIEND_REQUEST")){
				JSONObject jsonResponse = null;
				String status = null;
				String id = null;
				try {
					// The reply is one JSON object whose first key is an id and whose value is the
					// new status. For example, {"42":"accepted"} gives id "42" and status
					// "accepted".
					jsonResponse = new JSONObject((String)data.getData());
					id = String.valueOf(jsonResponse.keys().next());
					status = jsonResponse.getString(id);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Each known status is replaced by a readable message; a status not listed here is
				// shown in the toast unchanged.
				if(status.equals("accepted")){
					if(mContext instanceof FriendsActivity){
						listCallBackListener.setCallBack(id, "accept");
					}
					status = "Friend Request Accepted";
				}
				else if(status.equals("rejected")){
					if(mContext instanceof FriendsActivity){
						listCallBackListener.setCallBack(id, "reject");
					}
					status = "Friend Request Rejected";
				}
				else if (status.equals("invited")){
					if(mContext instanceof FriendsActivity) {
						listCallBackListener.setCallBack(id, "invite");
					}
					status = "Friend Request Sent";
				}
				else if (status.equals("not_friend")){
					status = "Friend Removed";
				}
				else if(status.equals("unfriended")){
					// For an unfriend confirmed inside UserProfileActivity, that screen's friend
					// count is decremented.
					if(mContext instanceof UserProfileActivity)
						((UserProfileActivity) mContext).decrementFrndsCount();
					status = "Friend Removed";
				}
				else if(status.equals("cancelled")){
					if(mContext instanceof FriendsActivity){
						listCallBackListener.setCallBack(id, "cancelled");
					}
					status = "Cancelled";
				}
				
				ProfileUtils.showToast(mContext, status);
				if(dialog != null)
					dialog.dismiss();
			}
		}
		// Reached also for null or failed data and for other request names, so the dialog never
		// stays up after a reply.
		if(dialog != null)
			dialog.dismiss();
	}

	@Override
	public void onInternalServerError(String requestName, String error) {
		if(dialog != null)
			dialog.dismiss();
		
	}

	@Override
	public void onAPIParsingException(JSONException exception, String requestName) {
		if(dialog != null)
			dialog.dismiss();
		
	}
}
