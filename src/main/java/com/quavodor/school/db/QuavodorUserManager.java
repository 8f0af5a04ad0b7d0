package com.quavodor.school.db;

import android.content.Context;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.data.QuavodorUser;

/**
 * For managing locally stored Quavodor users
 */
public class QuavodorUserManager {

    /**
     * quavodorUserDAO
     */
    private QuavodorUserDAO quavodorUserDAO;

    /**
     * Constructor
     *
     * @param context context
     */
    public QuavodorUserManager(Context context) {
        // All managers share the single DAO instance.
        setQuavodorUserDAO(context);
    }

    /**
     * for adding a new user or updating the stored one
     *
     * @param mnUser user
     */
    public void addOrUpdate(QuavodorUser mnUser, CommonConstants.LOGIN_API_TYPE loginApiType) {
        // Looked up by id to decide between insert and update.
        QuavodorUser oldUserObject = getQuavodorUserDAO().getById(mnUser.getQuavodorUserId());
        if (oldUserObject == null) {
            getQuavodorUserDAO().add(mnUser);
            // The user's cache directories are set up only when the user is first added.
            QuavodorApplication.getInstance().getCacheManager().setUpUserDirectories(mnUser.getQuavodorUserId());
        }
        else {
            // updateUser writes every column. A missing Facebook JSON or passphrase would
            // otherwise replace the stored one with NULL.
            if (mnUser.getFbUserJson() == null && oldUserObject.getFbUserJson() != null) {
                mnUser.setFbUserJson(oldUserObject.getFbUserJson());
            }
            if (mnUser.getPassphrase() == null && oldUserObject.getPassphrase() != null) {
                mnUser.setPassphrase(oldUserObject.getPassphrase());
            }
            // Any other null field overwrites the stored value, and the update result is ignored.
            getQuavodorUserDAO().updateUser(mnUser);
        }

    }

    /**
     * Method for updating Facebook id and json of user
     *
     * @param mnUser user
     */
    public boolean updateFbUserData(QuavodorUser mnUser) {
        return getQuavodorUserDAO().updateFbUserJson(mnUser);
    }

    /**
     * for removing session from quavodor db
     */
    public boolean removeSession(QuavodorUser mnUser) {
        return getQuavodorUserDAO().removeSession(mnUser);
    }

    /**
     * for deleting a user
     *
     * @param user user
     * @return boolean
     */
    public boolean delete(QuavodorUser user) {
        return getQuavodorUserDAO().delete(user);
    }

    /**
     * for deleting all users
     */
    public void deleteAll() {
        getQuavodorUserDAO().deleteAll();
    }

    /**
     * Method getById
     *
     * @param id
     * @return QuavodorUser
     */
    public QuavodorUser getById(int id) {
        return getQuavodorUserDAO().getById(id);
    }

    public QuavodorUser getMnUser() {
        return getQuavodorUserDAO().getMnUser();
    }

    /**
     * @return the quavodorUserDAO
     */
    private QuavodorUserDAO getQuavodorUserDAO() {
        return quavodorUserDAO;
    }

    /**
     * @param context context used to obtain the quavodorUserDAO
     */
    private void setQuavodorUserDAO(Context context) {
        this.quavodorUserDAO = QuavodorUserDAO
                .getQuavodorUserDAO(context);
    }
}
