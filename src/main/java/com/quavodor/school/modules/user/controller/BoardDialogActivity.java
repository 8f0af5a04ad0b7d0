/*
 * Shows a dialog-styled screen that lists the boards held by the application instance and hands
 * the chosen one back to the caller. onCreate applies the dialog theme, builds the toolbar and
 * list, fills the list through the inner adapter from the shared board list, then registers a
 * theme-color receiver and tints the header. Tapping a row sets RESULT_OK with the row position,
 * board id and board name and finishes. The close icons and the home item finish without setting a
 * result. The receiver kept from onCreate is released in onDestroy.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.account.model.data.Board;
import com.quavodor.school.modules.askandanswer.model.data.Subject;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.List;

public class BoardDialogActivity extends BaseActivity {
    
	private final String TAG = "DEBUG123-BoardDialogActivity";
	private Dialog loginLoaderWaitDialog;
    private Handler handler;
    private TextView tv_HeadingTextView;
    private ImageView Iv_search_close_icon;
    private ListView lv;
    private List<Board> boardsList;
    private Subject subject;
    private BroadcastReceiver broadcastReceiver;
	
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the inflated layout picks up the dialog theme.
        setTheme(R.style.CustomDialogTheme);
        setContentView(R.layout.dialog_askandanswer_select);
        // Must run before setAdapter because it assigns lv; reversing the order would dereference
        // a null list view.
        initlizeUi();
        // The adapter and the click listener index this same list, so row i always maps to
        // boardsList.get(i).
        boardsList = QuavodorApplication.getInstance().getCurrentBoardList();
        lv.setAdapter(new ChapterSelector(this,boardsList));
        // The returned receiver is kept only so onDestroy can unregister it.
        broadcastReceiver = ProfileUtils.registerThemeColorChangeReceivers(BoardDialogActivity.this);
        // Runs after setContentView because it looks up the header view by id.
        setColorTheme();
        
    }

    /**
     * Re-reads the stored profile color on every call rather than reusing themeColor, so a changed
     * preference shows at once.
     */
    public void onThemeColorChange() {
        setColorTheme();
    }

    private int themeColor;
    private void setColorTheme() {
        String profileColorCode = SharedPrefUtils.getUserProfileThemeColor(BoardDialogActivity.this);
        // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on anything it cannot parse.
        themeColor = Color.parseColor(profileColorCode);
        LinearLayout title_template_title_head_ll = (LinearLayout)findViewById(R.id.title_template_title_head_ll);
        
        title_template_title_head_ll.setBackgroundColor(themeColor);
    }
    /**
     * Both close views finish without calling setResult, so the caller receives RESULT_CANCELED;
     * any other id is ignored.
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
    
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with activateApp in onResume so the event logger sees when this screen leaves the
        // foreground.
        AppEventsLogger.deactivateApp(this);      
     } 
   
   @Override
     protected void onResume() {
        super.onResume();   
        AppEventsLogger.activateApp(this);      
     }
    
    @Override
    protected void onDestroy() {
        // Skips unregistering when registration returned null.
        if(broadcastReceiver != null) {
            ProfileUtils.unRegisterThemeColorChangeReceivers(BoardDialogActivity.this, broadcastReceiver);
        }
        super.onDestroy();
    }
    
    private void initlizeUi() {
        setupToolbar();
        lv = (ListView)findViewById(R.id.dialog_askandanswer_listview);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
				// Example: tapping the third row gives pos 2, and the id and name come from
				// boardsList.get(2).
				Intent intent = new Intent();
				intent.putExtra("askanswer_chapter_intent", pos);
				intent.putExtra("SelectedBoardId",boardsList.get(pos).getId());
				intent.putExtra("SelectedBoardName",boardsList.get(pos).getName());
		        setResult(RESULT_OK,intent);
		        finish();		
			}
        	
        });        
    }

	@Override
	protected void setupToolbar() {
        
    Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
    // A clever way to remove contentInsetStart from toolbar
    toolbar.setContentInsetsAbsolute(0,0);
    // Makes the toolbar the action bar so getSupportActionBar below returns it.
    setSupportActionBar(toolbar);
    ActionBar abar = getSupportActionBar();
    if(abar != null){    	
        abar.setDisplayHomeAsUpEnabled(false);
        abar.setTitle(getResources().getString(R.string.question_select_board));
    }
   }

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// Set only in the home branch; every other item returns the base class answer directly.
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
     * Reads the board list passed in; getItem returns the position itself and getItemId is always
     * 0, so the click listener takes the Board straight from boardsList.
     */
    class ChapterSelector extends BaseAdapter{
    	
    	private Context context;
    	private List<Board> values;

        public ChapterSelector(Context context, List<Board> values ) {
            this.context = context;
            this.values = values;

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
		    // Each call inflates a fresh row and shows only the board name.
		    View rowView = inflater.inflate(R.layout.e_askanswer_spinner,parent, false);
		    TextView textView = (TextView) rowView.findViewById(R.id.e_askanswer_spinner_adapter_txt);
		    textView.setText(values.get(position).getName());
		    

		    return rowView;
		  }
    	
    }
    
    
    
	}
