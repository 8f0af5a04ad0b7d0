/*
 * Shows a dialog-themed list of the states of one country and returns the picked state's name and
 * id to the caller. onCreate reads the addressType and countryId extras and asks UserManager for
 * the GET_STATES list, with this activity as the listener. A successful onAPIResponse hands the
 * id-to-name TreeMap to setcountryList, which fills the ListView with the names sorted
 * case-insensitively. A tap looks the id back up from the name and finishes with RESULT_OK.
 * Success and load failures both dismiss the wait dialog held statically by
 * UpdateUserAddressActivity or AddYourSchoolActivity, chosen by addressType, and the header colour
 * follows the profile theme colour.
 */
package com.quavodor.school.modules.user.controller;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.askandanswer.model.data.Subject;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.modules.user.util.RequestTagConstants;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;

public class StatesDialogActivity extends BaseActivity implements OnAPIResponseListener {

    private TextView tv_HeadingTextView;
    private Handler handler;
    private Subject subject;
    private Dialog loginLoaderWaitDialog;
    private ListView lv;
    /**
     * State id to state name map from the last successful response; the click listener
     * reverse-looks-up ids in it by name.
     */
    private TreeMap<String, String> countriesList;
    private String addressType;
    private String countryId;
    private final String TAG = "DEBUG123-StatesDialogActivity";
    private BroadcastReceiver broadcastReceiver;
    private int themeColor;
    private boolean bReceiversRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTheme(R.style.CustomDialogTheme);
        setContentView(R.layout.dialog_askandanswer_select);
        initlizeUi();
        // Both extras must be present, and countryId must be a decimal integer string, since
        // Integer.parseInt throws NumberFormatException otherwise.
        addressType = this.getIntent().getExtras().getString("addressType");
        countryId = this.getIntent().getExtras().getString("countryId");
        UserManager userManager = new UserManager(new UserParser(), this);
        userManager.getStatesList(RequestTagConstants.GET_STATES, Integer.parseInt(countryId));
        // The returned receiver is kept so onDestroy can unregister it; the null check there
        // covers a failed registration.
        broadcastReceiver = ProfileUtils.registerThemeColorChangeReceivers(this);
        setColorTheme();
    }

    @Override
    protected void onDestroy() {

        if (broadcastReceiver != null) {
            ProfileUtils.unRegisterThemeColorChangeReceivers(this, broadcastReceiver);
        }
        super.onDestroy();

    }

    /**
     * Re-reads the stored profile colour and repaints the header, so a theme change made while the
     * dialog is open shows at once.
     */
    public void onThemeColorChange() {

        setColorTheme();
    }

    private void setColorTheme() {
        String profileColorCode = SharedPrefUtils.getUserProfileThemeColor(this);
        // Color.parseColor accepts forms such as "#3F51B5" or "#AA3F51B5" and throws
        // IllegalArgumentException for a string it cannot parse.
        themeColor = Color.parseColor(profileColorCode);
        LinearLayout title_template_title_head_ll = (LinearLayout) findViewById(R.id.title_template_title_head_ll);

        title_template_title_head_ll.setBackgroundColor(themeColor);
    }

    /**
     * Both the close icon and its container finish without calling setResult, so the caller
     * receives RESULT_CANCELED and no extras.
     */
    public void onClickEditIcon1(View v) {

        switch (v.getId()) {
            case R.id.search_close_icon1_ll:
                finish();
                break;
            case R.id.search_close_icon1:
                finish();
                break;
        }
    }

    private void initlizeUi() {

        setupToolbar();
        lv = (ListView) findViewById(R.id.dialog_askandanswer_listview);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("StateSelection", valueList.get(position));
                intent.putExtra("stateIdSelected", String.valueOf(getKeyFromValue(countriesList, valueList.get(position))));
                setResult(RESULT_OK, intent);
                finish();//finishing activity
            }
        });
    }

    @Override
    protected void setupToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
        toolbar.setContentInsetsAbsolute(0, 0);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle(getResources().getString(R.string.question_select_state));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Row count comes from values.size() while row text comes from valueList by position, so both
     * must hold the same number of entries.
     */
    class ChapterSelector extends BaseAdapter {

        private Context context;
        private TreeMap<String, String> values;
        private ArrayList<String> valueList;

        public ChapterSelector(Context context, TreeMap<String, String> values, ArrayList<String> valueList) {
            this.context = context;
            this.values = values;
            this.valueList = valueList;
        }

        public int getCount() {
            return values.size();
        }

        /**
         * Returns the position itself rather than a name; the click listener reads valueList
         * directly instead of using getItem.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View row = null;
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = mInflater.inflate(R.layout.e_askanswer_spinner, parent, false);
            TextView adapterTxt = (TextView) row.findViewById(R.id.e_askanswer_spinner_adapter_txt);
            adapterTxt.setText(valueList.get(position));
            return row;
        }
    }

    /**
     * Linear scan that returns the first key whose value equals the given one, or null when none
     * match. With a TreeMap, keys come in ascending string order, so if "10" and "9" share a name,
     * "10" is returned.
     */
    public static Object getKeyFromValue(Map hm, Object value) {

        for (Object o : hm.keySet()) {
            if (hm.get(o).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /**
     * Sorted state names shared by the adapter (row text) and the click listener (selection); it
     * is appended to and never cleared.
     */
    ArrayList<String> valueList = new ArrayList<String>();

    public void setcountryList(TreeMap<String, String> parsedCountriesData) {

        countriesList = parsedCountriesData;
        // Only the values are copied; the keys stay in countriesList for the reverse lookup on
        // click.
        Iterator<Map.Entry<String, String>> i = countriesList.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry<String, String> e = i.next();
            String key = e.getKey();
            String value = e.getValue();
            valueList.add(value);
        }
        // Case-insensitive order puts "assam" before "Bihar", where the default ordering would put
        // uppercase first.
        Collections.sort(valueList, String.CASE_INSENSITIVE_ORDER);
        lv.setAdapter(new ChapterSelector(StatesDialogActivity.this, countriesList, valueList));
        // Any addressType other than "UserAddress" dismisses AddYourSchoolActivity's dialog; a
        // null addressType throws here, unlike the null-tolerant check in showLoadError.
        if (addressType.equals("UserAddress")) {
            UpdateUserAddressActivity.dialog.dismiss();
        } else {
            AddYourSchoolActivity.dialog.dismiss();
        }

    }

    @Override
    public void onAPIResponse(AppData object, String requestFlag) {
        // A null response only hides the progress dialog and leaves the list empty.
        hideProgressDialog();
        if (object != null) {

            if (object.isSucceeded()) {
                // The parser is expected to deliver a TreeMap<String, String> of id to name; a
                // different type fails this cast with ClassCastException.
                setcountryList((TreeMap<String, String>) object.getData());
            } else {
                handleCommonErrors(object);
            }

        }
    }

    /**
     * On these failures the list is never filled.
     */
    @Override
    public void onInternalServerError(String error, String requestFlag) {
        showLoadError(error);
    }

    @Override
    public void onAPIParsingException(JSONException error, String requestFlag) {
        // Passes the exception's message, or null when there is no exception.
        showLoadError(error != null ? error.getMessage() : null);
    }

    /**
     * Hides the progress dialog, dismisses the same caller dialog as the success path so the
     * caller is not left waiting, and shows the message as a short toast.
     */
    private void showLoadError(String message) {
        hideProgressDialog();
        if ("UserAddress".equals(addressType)) {
            UpdateUserAddressActivity.dialog.dismiss();
        } else {
            AddYourSchoolActivity.dialog.dismiss();
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
