/*
 * Gives callers one entry point for stored user profiles by forwarding each call to the shared
 * UserProfileDAO obtained in the constructor. addOrUpdate looks the user up by mn user id and then
 * either inserts a new profile or updates the stored one.
 */
package com.quavodor.school.db;

import android.content.Context;

import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.user.util.UserProfile;

public class UserProfileManager {

    private static final String TAG = null;
    private UserProfileDAO userProfileDAO;

    public UserProfileManager(final Context context) {
        setUserProfileDAO(context);
    }

    public long add(final UserProfile userProfile) {
        return getUserProfileDAO().add(userProfile);
    }

    /**
     * For example, if a row for mn user 42 is stored with _id 7, a profile for user 42 is written
     * with updateProfile and 7 is returned whatever that update reports. If no row exists, it
     * returns add's result, which is -1 when nothing was inserted.
     */
    public long addOrUpdate(final UserProfile userProfile) {
        long userProfileId = -1;
        final UserProfile oldProfile = getUserProfileDAO()
                .getUserProfileByUniqueKeys(userProfile.getMnUserId(),
                        userProfile.getGradeId(),
                        userProfile.getCurricullumId());
        if (oldProfile == null) {
            MLog.e(TAG, "adding in the userprofile");
            userProfileId = add(userProfile);
        } else{
            getUserProfileDAO().updateProfile(userProfile);
            userProfileId = oldProfile.getId();
        }
        
        return userProfileId;
    }

    public boolean delete(final UserProfile userProfile) {
        return getUserProfileDAO().delete(userProfile);
    }
    public void deleteAllprofile() {
        getUserProfileDAO().deleteAll();
    }
    public UserProfile getById(long userProfileId) {
        return getUserProfileDAO().getById(userProfileId);
    }
    public UserProfile getByMnId(long userMnProfileId) {
        return getUserProfileDAO().getMnId(userMnProfileId);
    }

    /**
     * Returns the stored UserProfile matching the given profile's user.
     * 
     * @return UserProfile
     */
    public UserProfile getUniqueUserProfile(final UserProfile userProfile) {
        return getUserProfileDAO().getUserProfileByUniqueKeys(
                userProfile.getMnUserId(), userProfile.getGradeId(),
                userProfile.getCurricullumId());
    }

    private UserProfileDAO getUserProfileDAO() {
        return userProfileDAO;
    }

    /**
     * Every manager shares the same DAO instance, whichever Context it is given.
     */
    private void setUserProfileDAO(final Context context) {
        this.userProfileDAO = UserProfileDAO.getUserProfileDAO(context);
    }


}
