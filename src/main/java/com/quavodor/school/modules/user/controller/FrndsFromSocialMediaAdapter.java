/*
 * Lists friends found through social media, showing each one's first name, class, mutual friend
 * count and picture, plus either an invite button or a tick depending on is_friend. Pressing
 * invite sends INVITE_ALL_FRIENDS for the row's uid through UserManager, with a UserParser that
 * holds that row's views. onAPIResponse gets those views back inside InviteAllFriendsData, toasts
 * the reply's first value, marks the row model as requestSent and hides the carried views. The
 * requestSent flag makes later getView calls redraw the row in its sent state. The error callbacks
 * do nothing.
 */
package com.quavodor.school.modules.user.controller;

import android.content.Context;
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
import com.quavodor.school.modules.user.controller.lazzyLoader.ImageLoader;
import com.quavodor.school.modules.user.model.data.FrndsFromSocialMedia;
import com.quavodor.school.modules.user.model.data.InviteAllFriendsData;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.modules.user.util.ProfileUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FrndsFromSocialMediaAdapter extends BaseAdapter implements OnAPIResponseListener{
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Overwritten on every getView call, so the listeners capture the final local rowFriend to
	 * keep their own row.
	 */
	FrndsFromSocialMedia frndsFromSocialMediaInstance;
	private List<FrndsFromSocialMedia> frndsFromSocialMedia;
	/**
	 * Created once per adapter and reused by every row's DisplayImage call.
	 */
	public ImageLoader imageLoader; 


	public FrndsFromSocialMediaAdapter(Context context, List<FrndsFromSocialMedia> frndsFromSocialMedia){
		mContext = context;
		this.frndsFromSocialMedia = frndsFromSocialMedia;
		 imageLoader= new ImageLoader(mContext);
	}
	
	@Override
	public int getCount() {
		return frndsFromSocialMedia.size();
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
		View v = null;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = mInflater.inflate(R.layout.profile_add_frnd_req_notification, null);
		frndsFromSocialMediaInstance = frndsFromSocialMedia.get(position);
		final FrndsFromSocialMedia rowFriend = frndsFromSocialMediaInstance;
		
		final TextView tvName = ((TextView) v.findViewById(R.id.find_frnd_user_name_tv));
		tvName.setText(frndsFromSocialMediaInstance.getFirstName());
		
		final TextView tvFriend = ((TextView) v.findViewById(R.id.tvFriend));
		// The tag links this view back to its model, which lets onAPIResponse set requestSent on
		// the right item.
		tvFriend.setTag(rowFriend);
		
		((TextView) v.findViewById(R.id.board_grade_tv)).setText("Class" + "	" + frndsFromSocialMediaInstance.getGradeId());
		((TextView) v.findViewById(R.id.mutual_friends_tv)).setText(frndsFromSocialMediaInstance.getMutual_friend_count() + "	" + "Mutual Friends");
		
		final ImageView ivTickMarkImgv = (ImageView) v.findViewById(R.id.tick_mark_imgv);
		final Button inviteFrndBtn = (Button) v.findViewById(R.id.profile_invite_add_frnd__btn);
		
		// is_friend is a string: "false" in any letter case shows the invite button; any other
		// value shows the tick.
		if(frndsFromSocialMediaInstance.getIs_friend().equalsIgnoreCase("false")) {
			ivTickMarkImgv.setVisibility(View.GONE);
			inviteFrndBtn.setVisibility(View.VISIBLE);
		}
		else {
			ivTickMarkImgv.setVisibility(View.VISIBLE);
			inviteFrndBtn.setVisibility(View.GONE);
		}
		
		ImageView profilePic = (ImageView) v.findViewById(R.id.profile_pic_imgv);
		imageLoader.DisplayImage(frndsFromSocialMediaInstance.getPicture(), profilePic);
		
		inviteFrndBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					inviteFrndBtn.setTextColor(mContext.getResources().getColor(R.color.white));
				}
				// The invite goes out on release. v is the button, and it travels with the name,
				// label and tick views through the parser into the response data.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					inviteFrndBtn.setTextColor(mContext.getResources().getColor(R.color.profile_top_bar_bg));
					new UserManager(new UserParser(tvName, v, tvFriend, ivTickMarkImgv), FrndsFromSocialMediaAdapter.this)
						.inviteAll("INVITE_ALL_FRIENDS", rowFriend.getUid());
				}
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					inviteFrndBtn.setTextColor(mContext.getResources().getColor(R.color.profile_top_bar_bg));
				}
				return false;
			}
			
		});
		
		// Applied last, so a sent request overrides the is_friend visibility chosen above.
		if(frndsFromSocialMediaInstance.isRequestSent()) {
			tvFriend.setVisibility(View.VISIBLE);
			tvFriend.setText("Request Sent");
			ivTickMarkImgv.setVisibility(View.GONE);
			inviteFrndBtn.setVisibility(View.GONE);
		}
		
		return v;
	}

	@Override
	public void onAPIResponse(AppData data, String requestName) {
		if(data!=null){
			// The cast requires data to be an InviteAllFriendsData carrying the row views.
			InviteAllFriendsData status = (InviteAllFriendsData) data;
			try {
				JSONObject jsonResponse = new JSONObject(status.getResponse());
				// The first key's value is the message; for example, {"status":"Invited"} toasts
				// "Invited".
				String message = jsonResponse.getString(jsonResponse.keys().next());
				ProfileUtils.showToast(mContext, message);
				status.getTvFrnd().setVisibility(View.VISIBLE);
				// The visible changes apply only to the current view; the requestSent flag on the
				// model keeps them when the row is rebuilt.
				status.getTvFrnd().setText("Request Sent");
				((FrndsFromSocialMedia) status.getTvFrnd().getTag()).setRequestSent(true);
				status.getTextView().setVisibility(View.GONE);
				status.getIvTickMarkImgv().setVisibility(View.GONE);
				status.getButtonView().setVisibility(View.GONE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onInternalServerError(String requestName, String error) {
		
	}

	@Override
	public void onAPIParsingException(JSONException exception,
			String requestName) {
		
	}

	public interface ListCallBack{
		void setCallBack(String stat, String param);
	}
}
