/*
 * Builds the REST calls for the friends feature: listing friends, suggestions and sent or received
 * requests under /userapi/users/{id}/friends, acting on one friendship through an op_code,
 * verifying a phone or email code, and sharing a card with chosen friends. Each request method
 * only assembles a URL and optional form fields and hands them, with the caller's tag, to the
 * inherited getData or postData. The count helpers edit the profile held by the application
 * singleton, stamp the cache update time and save it through AuthManager.
 * removeUserFromPeopleYouMayKnow edits the static suggestion list held in FeedDashBoardUtils,
 * which is shared with other code.
 */
package com.quavodor.school.modules.user.model.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.common.MLog;
import com.quavodor.school.dashboard.feed.utils.FeedDashBoardUtils;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.user.model.data.FrndReqSentRecievedsuggest;
import com.quavodor.school.modules.user.model.data.User;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendsManager extends Manager {

    public FriendsManager() {

    }

    public FriendsManager(ApiParser parser, OnAPIResponseListener listener) {
        super(parser, listener);
    }


    /**
     * The URL carries userId, the VerificationCode path segment and a fixed mode=2. When isPost is
     * true, inputcode is sent as the "code" form field. Otherwise a GET with no parameters is
     * issued and inputcode is ignored.
     */
    public void getPhone_EmailVerify(String tag, int userId,  String VerificationCode, boolean isPost, String inputcode){

        String url = CommonConstants.MN_DOMAIN_NAME + "/userapi/users/"+userId+"/verify/"+VerificationCode+"?mode=2";
        MLog.e("URL","verifing the email"+url);

        if(isPost) {
            HashMap<String, String> params = new HashMap<>();
            params.put("code",inputcode);
            postData(url, null, params, tag);

        }else {
            getData(url, null, tag);

        }

    }

    /**
     * Paging is passed straight through as query values. For example, userId 7, offset 20 and
     * Limit 10 give ".../users/7/friends?type=friends&offset=20&limit=10".
     */
    public void getFriends(String tag, int userId, int offset, int Limit)
    {
        String url = CommonConstants.MN_DOMAIN_NAME + "/userapi/users/"+userId+"/friends?type=friends"+"&offset="+offset+"&limit="+Limit;
        getData(url,null, tag);
    }

    /**
     * The type value is a comma-separated list, so this one unpaged call asks for all four groups
     * together.
     */
    public void getFriendSuggestionsSendReceivedRequests(String tag, int userId)
    {
        String url = CommonConstants.MN_DOMAIN_NAME + "/userapi/users/"+userId+"/friends?type=friends,suggestion,sent,received";
        getData(url,null, tag);
    }

    /**
     * Unlike getFriendSuggestionsSendReceivedRequests, this combined friends-and-sent request is
     * paged with offset and limit.
     */
    public void getFriendsAndRequestSent(String tag, int userId, int offset, int Limit) {

        String url = CommonConstants.MN_DOMAIN_NAME + "/userapi/users/"+userId+"/friends?type=friends,sent"+"&offset="+offset+"&limit="+Limit;

        System.out.println("friendSentUrl===" + url);
        getData(url,null, tag);
    }

    public void getFriendsRequestReceivedSuggestions(String tag, int userId)
    {
        String url = CommonConstants.MN_DOMAIN_NAME + "/userapi/users/"+userId+"/friends?type=suggestion,received";
        getData(url,null, tag);
    }

    /**
     * invite, cancel, accept, reject and unfriend share one URL shape and differ only in op_code.
     * Each posts with no form fields, so the action is identified entirely by the path and the
     * op_code.
     */
    public void sendFriendRequests(String tag, int loggedinUserId, int friendiId)
    {
        String url = CommonConstants.MN_DOMAIN_NAME + "/userapi/users/"+loggedinUserId+"/friends/"+friendiId+"?op_code=invite";
        postData(url,null,null, tag);
    }

    public void cancelFriendRequests(String tag, int loggedinUserId, int friendiId)
    {
        String url = CommonConstants.MN_DOMAIN_NAME + "/userapi/users/"+loggedinUserId+"/friends/"+friendiId+"?op_code=cancel";
        postData(url,null,null, tag);
    }

    public void acceptFriendRequests(String tag, int loggedinUserId, int friendiId)
    {
        String url = CommonConstants.MN_DOMAIN_NAME + "/userapi/users/"+loggedinUserId+"/friends/"+friendiId+"?op_code=accept";
        postData(url,null,null, tag);
    }

    public void rejectFriendRequests(String tag, int loggedinUserId, int friendiId)
    {
        String url = CommonConstants.MN_DOMAIN_NAME + "/userapi/users/"+loggedinUserId+"/friends/"+friendiId+"?op_code=reject";
        postData(url,null,null, tag);
    }

    public void unfriend(String tag, int loggedinUserId, int friendiId)
    {
        String url = CommonConstants.MN_DOMAIN_NAME + "/userapi/users/"+loggedinUserId+"/friends/"+friendiId+"?op_code=unfriend";
        postData(url,null,null, tag);
    }

    /**
     * Uses the same per-friend path as the friendship actions, but with op_code=mutual and a GET
     * instead of a POST.
     */
    public void getMutualFriendIds(String tag, int loggedinUserId, int friendiId)
    {
        String url = CommonConstants.MN_DOMAIN_NAME + "/userapi/users/"+loggedinUserId+"/friends/"+friendiId+"?op_code=mutual";
        getData(url,null, tag);
    }

    public void getFriendsSuggestion(String tag, int loggedinUserId)
    {
        String url = CommonConstants.MN_DOMAIN_NAME + "/userapi/users/"+loggedinUserId+"/friends?type=suggestion";
        getData(url,null, tag);
    }


    /**
     * Assumes the singleton already holds a profile, because getFriendCount is called on it
     * without a null check. The count is raised by one, the cache update time is set to the
     * current milliseconds, and the same profile object is then saved through a new AuthManager.
     */
    public void incrementLoggedInUserFriendCount(Context mContext){
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        int friendCount = profileData.getFriendCount();
        friendCount=friendCount+1;
        profileData.setFriendCount(friendCount);

        SharedPrefUtils.putCacheUpdationtime(System.currentTimeMillis());
        AuthManager authManager = new AuthManager();
        authManager.updateUserProfile(profileData);
    }
    public void decrementLoggedInUserFriendCount(Context mContext){
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        int friendCount = profileData.getFriendCount();
        // Clamps at zero, so a count of 0 stays 0 while a count of 3 becomes 2, before the same
        // save path as the increment runs.
        if(friendCount>0)
            friendCount=friendCount-1;
        profileData.setFriendCount(friendCount);
        SharedPrefUtils.putCacheUpdationtime(System.currentTimeMillis());
        AuthManager authManager = new AuthManager();
        authManager.updateUserProfile(profileData);
    }

    //removes the given user from the people-you-may-know list, if present
    public void removeUserFromPeopleYouMayKnow(String friendID){
        if(FeedDashBoardUtils.mFrndSuggested!=null){
            for(int i=0;i<FeedDashBoardUtils.mFrndSuggested.size();i++){
                // Integer.parseInt runs on each pass, so a non-numeric friendID throws
                // NumberFormatException, but only when the list exists and is non-empty.
                if(FeedDashBoardUtils.mFrndSuggested.get(i).getId()==Integer.parseInt(friendID)){
                    FeedDashBoardUtils.mFrndSuggested.remove(i);
                    // Returning right after the first match removes only that one entry. It also
                    // avoids continuing the loop over indexes that remove has just shifted.
                    return;
                }
            }
        }
    }

    /**
     * Gson maps the whole object first. The raw "suggestion" array is then walked to copy each
     * element's grade_name onto the suggestion at the same index; optString gives an empty string
     * when the key is absent. Malformed JSON, a missing "suggestion" array or a length mismatch
     * all end in the catch block, which prints the trace and returns null.
     */
    private FrndReqSentRecievedsuggest parseUserFrndReqSentRecievedsuggestData(String json) {
        try {
            FrndReqSentRecievedsuggest data=new Gson().fromJson(json,FrndReqSentRecievedsuggest.class);

            String gradename = null;
            JSONArray ja = new JSONObject(json).getJSONArray("suggestion");
            for(int i=0; i<ja.length(); i++) {
                JSONObject jo = new JSONObject(ja.get(i).toString());
                gradename = jo.optString("grade_name");
                data.getSuggestion().get(i).setGradeName(gradename);
            }

            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void shareWitMnFriends(String tag, String userid, String friendIds, String cardJson) {
        String url = CommonConstants.MN_DOMAIN_NAME + "/corephp/uf/share_card/";
        HashMap<String,String> params = new HashMap<>();

        params.put("userId", userid);
        // The whole friendIds string goes out as the single value of the "friendIds[]" field.
        params.put("friendIds[]", friendIds);
        params.put("cardJson",cardJson);

        postData(url, null, params, tag);
    }

    public void shareWitMnFriends(String tag, String userid, ArrayList<User> friendIds, String cardJson) {
        String url = CommonConstants.MN_DOMAIN_NAME + "/corephp/uf/share_card/";
        HashMap<String,String> params = new HashMap<>();

        params.put("userId", userid);

        // Each friend gets its own indexed key. For example, users with ids 4 and 9 produce
        // friendIds[0]=4 and friendIds[1]=9, while an empty list sends no friend field at all.
        for(int i = 0;i < friendIds.size(); i++) {
            params.put("friendIds[" + i + "]", String.valueOf(friendIds.get(i).getId()));
        }
        params.put("cardJson",cardJson);

        postData(url, null, params, tag);
    }

    public void shareWitMnFriends(String tag, String userid, String cardJson) {
        String url = CommonConstants.MN_DOMAIN_NAME + "/corephp/uf/share_card/";
        HashMap<String,String> params = new HashMap<>();

        params.put("userId", userid);

        // Sends "0" as the only friend id, with the same userId and cardJson fields as the other
        // overloads.
        params.put("friendIds[]", "0");
        params.put("cardJson",cardJson);

        postData(url, null, params, tag);
    }
}
