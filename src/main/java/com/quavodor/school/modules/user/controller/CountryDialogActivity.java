/*
 * Presents a dialog-styled list of countries and returns the picked one to the caller. onCreate
 * applies the dialog theme and builds the list and toolbar. It then reads addressType, requests
 * the countries under the tag "GET_COUNTRIES" and registers a theme-colour receiver. A successful
 * response fills the list through setcountryList. Tapping a row puts "CountrySelection" and
 * "countryIdSelected" into the result with RESULT_OK and finishes. When addressType is not
 * "UserAddress", the dialog held statically in AddYourSchoolActivity is dismissed on success and
 * on failure.
 */
package com.quavodor.school.modules.user.controller;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.askandanswer.model.data.Subject;
import com.quavodor.school.modules.user.model.data.Place;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class CountryDialogActivity extends BaseActivity implements OnAPIResponseListener {

    private final String TAG = "DEBUG123-CountryDialogActivity";
    private Dialog loginLoaderWaitDialog;
    private Handler handler;
    private TextView tv_HeadingTextView;
    private Subject subject;
    private ListView lv;
    private int themeColor;
    private BroadcastReceiver broadcastReceiver;
    private boolean bReceiversRegistered = false;
    private String addressType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setTheme runs before setContentView, so the layout is inflated with the dialog theme.
        setTheme(R.style.CustomDialogTheme);
        setContentView(R.layout.dialog_askandanswer_select);
        initlizeUi();
        // Must be non-null, because setcountryList and onCountriesRequestFailed call equals on it.
        addressType = getIntent().getExtras().getString("addressType");
        new UserManager(new UserParser(), this).getCountriesList("GET_COUNTRIES");
        // The returned receiver is kept so that onDestroy can unregister it.
        broadcastReceiver = ProfileUtils.registerThemeColorChangeReceivers(this);
        setColorTheme();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (broadcastReceiver != null)
            ProfileUtils.unRegisterThemeColorChangeReceivers(this, broadcastReceiver);
        super.onDestroy();
    }

    public void onThemeColorChange() {
        setColorTheme();
    }

    private void setColorTheme() {
        // The stored colour is read again on each call. A theme change broadcast therefore
        // recolours the header layout, not the toolbar widget.
        themeColor = Color.parseColor(SharedPrefUtils.getUserProfileThemeColor(this));
        LinearLayout toolbar = (LinearLayout) findViewById(R.id.title_template_title_head_ll);
        toolbar.setBackgroundColor(themeColor);
    }

    /**
     * Both the close icon and its surrounding layout close the dialog without setting a result.
     */
    public void onClickEditIcon1(View view) {
        switch (view.getId()) {
            case R.id.search_close_icon1:
                finish();
                break;
            case R.id.search_close_icon1_ll:
                finish();
                break;
        }
    }

    private void initlizeUi() {

        setupToolbar();
        lv = (ListView) findViewById(R.id.dialog_askandanswer_listview);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                // Row 0 always returns "India" with id "1", whatever valueList holds at index 0.
                // Any other row returns that Place's value and key. For example, tapping row 3
                // returns valueList.get(3).getValue() and getKey().
                if (position == 0) {
                    intent.putExtra("CountrySelection", "India");
                    intent.putExtra("countryIdSelected", "1");
                } else {
                    intent.putExtra("CountrySelection", valueList.get(position).getValue());
                    intent.putExtra("countryIdSelected", valueList.get(position).getKey());
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle(this.getResources().getString(R.string.question_select_country));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Scans the keys in the map's iteration order and returns the first key whose value equals the
     * given one, or null if none matches. Every value must be non-null, since equals is called on
     * it.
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
     * Replaced wholesale by setcountryList. Rows cannot be clicked before then, because the list
     * has no adapter until the response arrives.
     */
    List<Place> valueList = new ArrayList<>();

    public void setcountryList(List<Place> values) {
        valueList = values;
        // A new adapter is built on each call around the same list that the click handler reads,
        // so row positions match.
        lv.setAdapter(new ChapterSelector(this, values));
        if (!addressType.equals("UserAddress"))
            if (AddYourSchoolActivity.dialog != null)
                AddYourSchoolActivity.dialog.dismiss();
    }

    /**
     * Row adapter over the Place list. getItem returns the position itself and every id is 0.
     * getView inflates a fresh row on each call without reusing convertView.
     */
    class ChapterSelector extends BaseAdapter {
        private Context context;
        private List<Place> valueList;

        public ChapterSelector(Context context, List<Place> values) {
            this.context = context;
            valueList = values;
        }

        @Override
        public int getCount() {
            return valueList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vi = mInflater.inflate(R.layout.e_askanswer_spinner, parent, false);
            TextView textView = (TextView) vi.findViewById(R.id.e_askanswer_spinner_adapter_txt);

            // The label for row 0 is fixed to agree with the fixed result in the click handler.
            if (position == 0)
                textView.setText("India");
            else
                textView.setText(valueList.get(position).getValue());
            return vi;
        }
    }


    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        hideProgressDialog();
        // A null result does nothing more here, so the static dialog in AddYourSchoolActivity is
        // not dismissed on this path.
        if (appData != null) {
            if (appData.isSucceeded()) {
                // Unchecked cast. The data for this request is expected to be a List of Place.
                setcountryList((List<Place>) appData.getData());
            } else {
                handleCommonErrors(appData);
            }
        }
    }

    @Override
    public void onAPIParsingException(JSONException jsonException, String requestTag) {
        onCountriesRequestFailed("Unable to load countries");
    }

    @Override
    public void onInternalServerError(String message, String requestTag) {
        onCountriesRequestFailed(message);
    }

    /**
     * Shared failure path. A parsing failure passes a fixed message, while a server error passes
     * its own message, which is shown only when it is non-null.
     */
    private void onCountriesRequestFailed(String message) {
        hideProgressDialog();
        if (!addressType.equals("UserAddress"))
            if (AddYourSchoolActivity.dialog != null)
                AddYourSchoolActivity.dialog.dismiss();
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }
}
