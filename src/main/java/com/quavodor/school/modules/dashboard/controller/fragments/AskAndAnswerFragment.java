/*
 * Ask-and-answer screen hosted inside BottomTabParentActivity. It connects the parent's toolbar
 * Ask action and spinner to an AskandAnswerUtils instance, which the other methods delegate list,
 * filter and comment work to. The parent calls back through ViewEventListeners to forward activity
 * results, touches, window focus and new intents. On attach it registers a logout broadcast
 * receiver that finishes the host activity, and it unregisters that receiver in onDestroy.
 * askandAnswerUtils is only set once onCreateView has run, so onResume, setSpinnerItem and
 * setPosition depend on the view having been created.
 */
package com.quavodor.school.modules.dashboard.controller.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.facebook.AppEventsLogger;
import com.quavodor.school.R;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAConstants;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.askandanswer.controller.AskQuestionActivity;
import com.quavodor.school.modules.askandanswer.utils.AskandAnswerUtils;
import com.quavodor.school.modules.askandanswer.utils.CustomEditText;
import com.quavodor.school.modules.askandanswer.utils.MyQandAUtils;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.utils.CommonUtils;

public class AskAndAnswerFragment extends Fragment implements BottomTabParentActivity.ViewEventListeners
{
    private AskandAnswerUtils askandAnswerUtils;
    private AQuery aQuery;
    /**
     * Records whether the logout receiver is registered, so unregisterReceivers does nothing when
     * registration never happened.
     */
    private boolean bReceiversRegistered = false;
    private AHBottomNavigation mBottomNavTabs;
    public int height;
    public int width;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Static, so every instance shares it. It is set true in onResume and is not cleared anywhere
     * in this class.
     */
    public static boolean activityResumed=false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The layout is inflated without a parent. The fragment framework attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.askandanswer_expertanswer, null, false);
        initializeView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // The cast assumes the host is BottomTabParentActivity. Any other host throws
        // ClassCastException here.
        BottomTabParentActivity parentActivity = (BottomTabParentActivity) getActivity();
        parentActivity.setToolbarViews(parentActivity, true, false, false, "", false, false, null,true,true,false);
        parentActivity.showToolBar(true);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * This needs initializeView to have run, because askandAnswerUtils is null before that.
     */
    public void setSpinnerItem(int position){
        askandAnswerUtils.getIcsSpinner().setSelection(position);
    }
    public void setPosition(int position){
        askandAnswerUtils.setPosition(position);
    }

    private void initializeView(View view)
    {
        // The spinner and the Ask action are looked up on the activity, not on the fragment view,
        // because they belong to the parent's toolbar.
        FragmentActivity activity= getActivity();
        CommonUtils.setProgressBarColor(activity, (ProgressBar) view.findViewById(R.id.progressBar));
        MLog.e("DEBUG123-", "initializeView" + activity.getIntent().getExtras());
        ((BottomTabParentActivity) activity).setToolbarViews((BottomTabParentActivity) activity, true, false, false, "", false,false,null);
        Spinner mIcsSpinner = (Spinner) activity.findViewById(R.id.ics_spinner);
        TextView toolbarActionTv = (TextView) activity.findViewById(R.id.toolbarActionTv);
        toolbarActionTv.setText(getResources().getString(R.string.ask));
        toolbarActionTv.setVisibility(View.VISIBLE);
        toolbarActionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askButtonClick(v);
            }
        });

        // AQuery is created only once per fragment instance and is bound to the view passed on
        // that first call.
        if (aQuery == null)
        {
            aQuery = new AQuery(view);
        }
        askandAnswerUtils = new AskandAnswerUtils(activity, mIcsSpinner, aQuery, view);
    }

    public void askButtonClick(View view){
        FragmentActivity activity = getActivity();
        // The analytics event is logged before the ask screen opens. Request code 2 routes that
        // screen's result to setCommentData in onFilterResult.
        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(GAConstants.CATEGORY_ANA_TOP_HEADER,GAConstants.ACTION_ANA_ASk_QUESTION, GAConstants.LABEL_ANA_CLICK), activity);
        Bundle bundle = new Bundle();
        bundle.putString("ask_question", "ask_question");
        CommonUtils.openActivity(activity, null, AskQuestionActivity.class, false, bundle, 2);
    }

    private void registerReceivers(){
        final FragmentActivity activity = getActivity();
        IntentFilter intentFilter = new IntentFilter();
        // The flag is set before the receiver is created and registered.
        bReceiversRegistered = true;
        intentFilter.addAction("com.meritnaton.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // The activity is captured when the receiver is registered, so a logout broadcast
                // finishes that activity even after the fragment is detached.
                if (activity != null)
                {
                    activity.finish();
                }
            }
        };
        activity.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((CustomEditText) aQuery.id(R.id.askeditSearch).getEditText()).clearEdittextFocus();
        // Focus on the search field is cleared and the keyboard hidden on destroy as well as on
        // pause. After that, the logout receiver is removed.
        CommonUtils.hideKeyBoard(aQuery.id(R.id.askeditSearch).getEditText(), getActivity());
        unregisterReceivers();
    }
    @Override
    public void onPause()
    {
        super.onPause();
        FragmentActivity activity = getActivity();
        ((CustomEditText) aQuery.id(R.id.askeditSearch).getEditText()).clearEdittextFocus();
        CommonUtils.hideKeyBoard(aQuery.id(R.id.askeditSearch).getEditText(), activity);
        // Pairs with activateApp in onResume so the Facebook app-events logger tracks when this
        // screen is in the foreground.
        AppEventsLogger.deactivateApp(activity);
    }

    private void unregisterReceivers(){

        if (bReceiversRegistered)
        {
            // The reference is cleared along with the flag, so a second call finds nothing to
            // unregister.
            if(broadcastReceiver!=null){
                getActivity().unregisterReceiver(broadcastReceiver);
                bReceiversRegistered = false;
                broadcastReceiver = null;
            }
        }
    }
    @Override
    public void onResume()
    {
        super.onResume();
        activityResumed=true;
        askandAnswerUtils.notifyAdapter();
        AppEventsLogger.activateApp(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        // The receiver and the listener are registered only for a BottomTabParentActivity host.
        // Each attach registers a new receiver.
        if(context instanceof BottomTabParentActivity){
            registerReceivers();
            ((BottomTabParentActivity) context).setOnFocusChangeLisetner(this);
        }
        super.onAttach(context);
    }

    public void onFilterResult(int requestCode, int resultCode, Intent data)
    {
        // Code 2 with RESULT_OK passes a new comment from the ask screen, and code 1 with
        // RESULT_OK passes filter data. The webview code plays the slide-back animation whatever
        // the result code is.
        if(requestCode==2 && resultCode== Activity.RESULT_OK){
            askandAnswerUtils.setCommentData(data);
        }else if(requestCode==1 && resultCode== Activity.RESULT_OK){
            askandAnswerUtils.setFilterData(requestCode,resultCode, data,null);
        }else if(requestCode == CommonConstants.WEBVIEW_ACTIVITY_REQUEST_CODE){
            getActivity().overridePendingTransition (R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event) {
        // Any forwarded touch dismisses the popup if one exists. The null checks cover touches
        // that arrive before initializeView.
        if(askandAnswerUtils != null) {
            MyQandAUtils myQandAUtils = askandAnswerUtils.getMyQandAUtilsObject();
            if(myQandAUtils != null)
                myQandAUtils.cancelPopUp();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The top shadow is hidden only when focus is gained. Losing focus leaves it as it is.
        if(hasFocus) {
            aQuery.id(R.id.shadowViewTopId).gone();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

        // Intents without extras are ignored. If reading the "ask" extra throws, the exception is
        // swallowed and getExtra stays null, so the null-filter call below is made.
        String getExtra = null;
        if (intent.getExtras() != null)
        {
            MLog.e("DEBUG123-", "Filter is removed or not intent"+"sak value on intent value" + intent.getExtras().getString("ask"));
            try
            {
                getExtra = intent.getExtras().getString("ask");
            }
            catch (Exception e)
            {
            }
            if (getExtra != null)
            {
                askandAnswerUtils.setFilteredOpenQuestions(intent, getExtra, null);
            }
            else
            {
                askandAnswerUtils.setFilteredOpenQuestions(intent, null, null);
            }
        }

    }

}
