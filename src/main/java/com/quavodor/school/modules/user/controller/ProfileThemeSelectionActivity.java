/*
 * Shows every theme in a grid over a background painted with the colour saved in shared
 * preferences. Picking a cell opens a progress dialog and sends that colour through UserManager,
 * with this activity as the reply listener. On success the colour is saved, a "Change Theme Color"
 * broadcast is sent and the activity finishes; a failed response goes to handleCommonErrors.
 * onclickCancel sends the previously matched theme colour and closes at once without waiting for
 * the reply.
 */
package com.quavodor.school.modules.user.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.GridView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.user.model.data.Theme;
import com.quavodor.school.modules.user.model.data.UpdateProfileData;
import com.quavodor.school.modules.user.model.listeners.ProfileThemeUpdateCancelListener;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;

public class ProfileThemeSelectionActivity extends ProfileBaseActivity implements
        ProfileThemeUpdateCancelListener, OnAPIResponseListener {

    private GridView gridView;
    private ProfileThemeAdapter profileThemeAdapter;
    private HashMap<Integer, Theme> theme_list;
    private Dialog dialog;
    private UpdateProfileData updateddata;
    private String choosenColor;
    private String oldSelectedThemeCodeId;
    int position;
    AlertDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        onSetContentView(R.layout.s_profile_theme_select);

        gridView = (GridView)findViewById(R.id.gridView1);

        // The map may be null, in which case no adapter is set and the grid stays empty.
        theme_list = QuavodorApplication.getInstance().getTheme_list();

        if (theme_list != null) {
            profileThemeAdapter = new ProfileThemeAdapter(this, theme_list);
            gridView.setAdapter(profileThemeAdapter);
        }
        getCurrentThemeCode();
        setColorTheme();
    }

    /**
     * Finds the theme whose colour matches the saved one, ignoring case; oldSelectedThemeCodeId
     * stays null if none matches.
     */
    private void getCurrentThemeCode(){

        if (theme_list == null) {
            return;
        }
        String displayName = SharedPrefUtils.getUserProfileThemeColor(this);
        Iterator<Integer> it =  theme_list.keySet().iterator();
        while(it.hasNext()){

            Integer key = it.next();
            Theme theme=theme_list.get(key);
            if(displayName.equalsIgnoreCase(theme.getRgb())){
                oldSelectedThemeCodeId=theme.getRgb();
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause keeps the progress dialog from staying attached after the activity
        // leaves the screen.
        closeProgressDialog();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void closeProgressDialog(){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * choosenColor is kept so that a successful reply saves the value that was sent.
     */
    public void postProfileColorTheme(int position){
        if (theme_list != null) {
            choosenColor = theme_list.get(position).getRgb();
        }
        progressDialog = ProfileUtils.showProgressDialog(this);

        UserManager mgr = new UserManager(new UserParser(),
                ProfileThemeSelectionActivity.this);

        // The reply arrives in onAPIResponse under this tag. Integer.parseInt throws
        // NumberFormatException if the user id isn't numeric.
        mgr.updateThemeSelected("UPDATE_THEME_TASKID",
                Integer.parseInt(ProfileUtils.getUserId()), theme_list.get(position).getRgb());

    }

    @Override
    public void onclickCancel() {

       // choosenColor is reset to the saved colour, so if the reply arrives, that value is what
       // gets saved.
       choosenColor = SharedPrefUtils.getUserProfileThemeColor(this);
        UserManager mgr = new UserManager(new UserParser(),
                ProfileThemeSelectionActivity.this);
        mgr.updateThemeSelected("UPDATE_THEME_TASKID",
                Integer.parseInt(ProfileUtils.getUserId()), oldSelectedThemeCodeId);

          closeProgressDialog();
          finish();
    }

    private void setColorTheme(){

        // The saved colour must be a string Color.parseColor accepts, or this throws
        // IllegalArgumentException.
        int savedTheme = Color.parseColor(SharedPrefUtils.getUserProfileThemeColor(this));
        findViewById(R.id.theme_selection_ll).setBackgroundColor(savedTheme);
    }

    @Override
    public void onThemeColorChange() {
        setColorTheme();
    }

    @Override
    public void onAPIResponse(AppData result, String tag) {

        // The background is repainted from the saved colour before this reply's colour is stored.
        setColorTheme();
        switch (tag) {

            case "UPDATE_THEME_TASKID":
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Only success saves, broadcasts and closes; a failure shows the server's message.
                // The progress dialog is dismissed either way.
                closeProgressDialog();
                if (result.isSucceeded()) {
                    SharedPrefUtils.putUserProfileThemeColor(QuavodorApplication.getInstance().getApplicationContext(), choosenColor);

                    sendBroadcast(new Intent("Change Theme Color"));
                    closeProgressDialog();
                    finish();
                } else {
                    // handleCommonErrors receives the failed result.
                    handleCommonErrors(result);
                }

        }
    }
    /**
     * A parsing failure only closes the progress dialog and leaves the grid open for another pick.
     */
    @Override
    public void onAPIParsingException(JSONException e, String tag) {
        closeProgressDialog();
    }

    @Override
    public void onInternalServerError(String axiomErrorCode, String tag) {
        closeProgressDialog();
    }

}
