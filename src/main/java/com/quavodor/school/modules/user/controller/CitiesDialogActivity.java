/*
 * Shows a dialog-styled city picker and returns the chosen city name and id. It reads the address
 * type, selected country, country id and state id from the launching intent and asks UserManager
 * for the city list. When the country is "India" the request is keyed by the state id, otherwise
 * by the country id. The response reaches onAPIResponse, which passes the id-to-name map to
 * setcountryList. That method fills and sorts valueList, attaches the adapter and dismisses the
 * progress dialog held statically by UpdateUserAddressActivity or AddYourSchoolActivity, depending
 * on addressType. Server or parsing failures dismiss the same dialog and show a toast.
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

import com.facebook.AppEventsLogger;
import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.askandanswer.model.data.Subject;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;

public class CitiesDialogActivity extends BaseActivity implements OnAPIResponseListener{
    
	private final String TAG = "DEBUG123-CitiesDialogActivity";
	private Dialog loginLoaderWaitDialog;
    private Handler handler;
    private TextView tv_HeadingTextView;
    private ListView lv;
    private Subject subject;
    private TreeMap<String,String> countriesList;
    boolean bReceiversRegistered = false;
    ArrayList<String> valueList=new ArrayList<String>();
    private String addressType;
    private String UserSelectedCountry;
    private String countryId;
    private String stateId;
    private BroadcastReceiver broadcastReceiver;
	
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.CustomDialogTheme);
        setContentView(R.layout.dialog_askandanswer_select);
        // Runs before the request so lv exists by the time setcountryList attaches the adapter.
        initlizeUi();  
        // The launching intent must carry extras. addressType is compared with "UserAddress" later
        // to pick which static dialog to dismiss.
        addressType = getIntent().getExtras().getString("addressType");
        UserSelectedCountry = (String) getIntent().getExtras().get("UserSelectedCountry");
        countryId = getIntent().getExtras().getString("countryId");
        stateId = getIntent().getExtras().getString("stateId");
        // UserSelectedCountry must be present, since equals is called on it.
        if(UserSelectedCountry.equals("India")){
        	// Passing this as the listener routes the reply to onAPIResponse,
        	// onInternalServerError or onAPIParsingException.
        	UserManager userManager  = new UserManager(new UserParser(stateId,UserSelectedCountry), this);
        	 // Integer.parseInt throws NumberFormatException unless stateId is a decimal integer;
        	 // countryId below has the same requirement.
        	 userManager.getCitiesList("GET_CITIES", Integer.parseInt(stateId), UserSelectedCountry);	
        }else{
        	UserManager userManager  = new UserManager(new UserParser(countryId,UserSelectedCountry), this);
     	 userManager.getCitiesList("GET_CITIES", Integer.parseInt(countryId), UserSelectedCountry);	
        }
          
        
        // The returned receiver is kept so onDestroy can unregister it.
        broadcastReceiver = ProfileUtils.registerThemeColorChangeReceivers(CitiesDialogActivity.this);
        setColorTheme();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);      
     } 
   
   @Override
     protected void onResume() {
        super.onResume();   
        AppEventsLogger.activateApp(this);      
     }	

    
    @Override
    protected void onDestroy() {
        if(broadcastReceiver != null) {
            ProfileUtils.unRegisterThemeColorChangeReceivers(CitiesDialogActivity.this, broadcastReceiver);
        }
        super.onDestroy();
    }

    public void onThemeColorChange() {
        setColorTheme();
    }

    private int themeColor;
    private void setColorTheme() {
        String profileColorCode = SharedPrefUtils.getUserProfileThemeColor(CitiesDialogActivity.this);
        // Color.parseColor throws IllegalArgumentException if the stored preference is not a valid
        // color string.
        themeColor = Color.parseColor(profileColorCode);
        LinearLayout title_template_title_head_ll = (LinearLayout)findViewById(R.id.title_template_title_head_ll);
        
        title_template_title_head_ll.setBackgroundColor(themeColor);
    }
    /**
     * Either close view finishes without calling setResult, so the caller sees RESULT_CANCELED.
     */
    public void onClickEditIcon1(View v) {
        switch (v.getId()) {
        case R.id.search_close_icon1_ll:
        	finish();
            break;
        case R.id.search_close_icon1:
        	finish();
            break;  
        default:
             break;
        }
    }
    
    private void initlizeUi() {
        setupToolbar();
        lv = (ListView)findViewById(R.id.dialog_askandanswer_listview);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){



			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
				Intent intent = new Intent();
				// pos indexes the sorted display list, not the map order. For example, names Pune
				// and agra sort to agra, Pune, so tapping row 0 returns agra.
				intent.putExtra("CitySelection",valueList.get(pos));
				// The name is mapped back to its key by scanning the map. If two ids share a name,
				// the lowest key in the TreeMap order wins. A null key would become the string
				// "null".
				intent.putExtra("cityIdSelected",String.valueOf(getKeyFromValue(countriesList,valueList.get(pos))));				
		        setResult(RESULT_OK,intent);
		        finish();		
			}
        	
        });        
    }
	@Override
	protected void setupToolbar() {        
    Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
    toolbar.setContentInsetsAbsolute(0,0);
    setSupportActionBar(toolbar);
    ActionBar abar = getSupportActionBar();
    if(abar != null){    	
        abar.setDisplayHomeAsUpEnabled(false);
        abar.setTitle(getResources().getString(R.string.question_select_city));
    }
   }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag;

    //Item selections
    switch (item.getItemId()) {
        case android.R.id.home:					
            finish();
            flag = true;
            break;
        default:
        	return super.onOptionsItemSelected(item);
    	}
        return flag; 
    }
    
	/**
	 * Linear scan over the key set that returns the first key whose value equals the given one, or
	 * null when none matches.
	 */
	public static Object getKeyFromValue(Map hm, Object value){
		  for(Object o:hm.keySet()){
		   if(hm.get(o).equals(value)) {
		     return o;
		   }
		  }
		  return null;
		 }
	
	/**
	 * Keeps the map for the id lookup in the click listener and copies its values, in ascending
	 * key order, into valueList for display.
	 */
	public void setcountryList(TreeMap<String,String> parsedCountriesData){
		this.countriesList = parsedCountriesData;
		Set<Map.Entry<String, String>> set = countriesList.entrySet();
		Iterator<Map.Entry<String, String>> i = set.iterator();
		while (i.hasNext()) {
			Map.Entry<String, String> me = i.next();

			String mkey = me.getKey();
			String mvalue = me.getValue();
			
			valueList.add(mvalue);
		}
			// Sorting ignores case, so "agra" and "Agra" sit together; the map itself stays in key
			// order.
			Collections.sort(valueList, String.CASE_INSENSITIVE_ORDER);
			// The adapter is attached only here, so the list stays empty until a successful
			// response arrives.
			lv.setAdapter(new ChapterSelector(this,countriesList,valueList));	
			// Any addressType other than "UserAddress" dismisses the dialog of
			// AddYourSchoolActivity.
			if (addressType.equals("UserAddress")) {
				UpdateUserAddressActivity.dialog.dismiss();
			} else {
				AddYourSchoolActivity.dialog.dismiss();
			}
	}
	
	
    /**
     * Row count comes from the map while row text comes from valueList. The two sizes match
     * because valueList is filled from the map's values.
     */
    class ChapterSelector extends BaseAdapter{
    	
    	private Context context;
    	private TreeMap<String,String> values;
    	private ArrayList<String> valueList;

        public ChapterSelector(Context context, TreeMap<String,String> values, ArrayList<String> valueList ) {
            this.context = context;
            this.values = values;
            this.valueList = valueList;

          }
    	
		@Override
		public int getCount() {
			return values.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    View rowView = inflater.inflate(R.layout.e_askanswer_spinner,parent, false);
		    TextView textView = (TextView) rowView.findViewById(R.id.e_askanswer_spinner_adapter_txt);
		    textView.setText(valueList.get(position));
		    return rowView;
		  }
    
    }
	@Override
	public void onAPIResponse(AppData appData, String requestTag) {
		// Hides the progress indicator before any checks; a null appData ends the call with
		// nothing else done.
		hideProgressDialog();
		if(appData!=null){
			if(appData.isSucceeded()){	
				// Expects the response data to be a TreeMap from city id to city name.
				setcountryList((TreeMap<String,String>)appData.getData());
			}else {
				// Unsuccessful results go to the base class error handler and the list stays
				// unfilled.
				handleCommonErrors(appData);				
			}
    	}
	}

	@Override
	public void onInternalServerError(String message, String requestTag) {
		onCitiesRequestFailed(message);
	}

	@Override
	public void onAPIParsingException(JSONException jsonException,String requestTag) {
		// Parsing failures show a fixed message instead of the exception text.
		onCitiesRequestFailed("Unable to load cities");
	}

	/**
	 * Shared failure path: it clears both progress indicators and shows a toast only when a
	 * message is supplied.
	 */
	private void onCitiesRequestFailed(String message) {
		hideProgressDialog();
		if (addressType.equals("UserAddress")) {
			UpdateUserAddressActivity.dialog.dismiss();
		} else {
			AddYourSchoolActivity.dialog.dismiss();
		}
		if (message != null) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}
    
}
