/*
 * Shows one test planner as two switchable tabs, a plan view and a progress view, each a fragment
 * built from the same PlannerReportData. Startup reads the intent extras, fetches planner details
 * first when arriving by deep link, then registers three local broadcast receivers and requests
 * either the planner details or the progress report. Every server reply comes back through
 * onAPIResponse, where a string tag decides whether to send the next request or which tab to
 * redraw. Fields such as the subject, test type, dates and dTestId come from extras or detail
 * replies and are copied onto the report before a fragment is shown. Editing or deleting the
 * planner goes through updatePlanner, whose reply arrives under CREATE_PLANNER_TAG.
 */
package com.quavodor.school.modules.test_planner.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.ana.activities.AnAPostActivity;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.dashboard.controller.fragments.TestPlannerFragment;
import com.quavodor.school.modules.olympiad.Controller.TestInstructionActivity;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;
import com.quavodor.school.modules.olympiad.utils.TimeUtils;
import com.quavodor.school.modules.test_planner.TpUtils;
import com.quavodor.school.modules.test_planner.model.data.PlannerDetails;
import com.quavodor.school.modules.test_planner.model.data.PlannerNotificationData;
import com.quavodor.school.modules.test_planner.model.data.PlannerReportData;
import com.quavodor.school.modules.test_planner.model.data.TestPlannerConfig;
import com.quavodor.school.modules.test_planner.model.manager.TestPlannerManager;
import com.quavodor.school.modules.test_planner.model.parser.TestPlannerParser;
import com.quavodor.school.reciever.AlarmManagerBroadcastReceiver;
import com.quavodor.school.utils.CommonUtils;
import com.webengage.sdk.android.WebEngage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PlannerReportActivity extends BaseActivity implements OnAPIResponseListener{

    private ProgressBar progressBar;
    private PlannerReportData plannerReportData;
    private TextView btnPlan, btnProgress;
    /**
     * reportType is 1 for the plan tab and 2 for the progress tab, and every redraw after a reply
     * or broadcast reads it so the tab the user picked stays shown. A positive dTestId makes
     * setData skip the details request and ask for the report directly.
     */
    private int reportType = 1, passedSubjectId, passedTestypeId, passedTestPlannerId, dTestId;
    /**
     * True only when the intent carried a non-empty NAVIGATION_KEY; it gates the create event
     * tracked after the report loads.
     */
    boolean isNavigationPrepareReport;
    private String passedTestDate;
    private String passedTestCreatedDate;
    private boolean isDeepLinkNavigation;
    private String navigationFrom;
    /**
     * Passed to the first plan fragment and then cleared, so the card animation plays at most once
     * per activity instance.
     */
    private boolean isShowCardAnimation = true;
    /**
     * Set by updatePlanner when the action code is 0 (delete). It is read by the
     * CREATE_PLANNER_TAG and TEST_PLANNER_DETAIL_TAG branches, and the details branch resets it to
     * false once a report is loaded.
     */
    boolean isFinish = false ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
        getIntentData();
        // A deep-link launch is resolved from the planner id alone: details are fetched first, and
        // setData runs from setDeeplinkParams once they arrive.
        if(isDeepLinkNavigation)
            getParamsonDeepLink();
        else
            setData();

    }

    private void setData() {
        registerReceiver();
        registerTimeSpentReceiver();
        registerTestReceiver();
        // With a positive dTestId the details are taken as known and the report is requested
        // straight away. Otherwise the details reply fills in the missing fields and then requests
        // the report.
        if(dTestId <= 0)
            getPlannerDetail(passedTestPlannerId, "TEST_PLANNER_DETAIL_TAG");
        else
            getTestPlannerProgressReport();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the screen to analytics on every start, including returns from other screens.
        WebEngage.get().analytics().screenNavigated("TP_Planner");
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(questionPostedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timeSpentReceiver);
        unregisterTestReceiver();
        super.onDestroy();
    }

    @Override
    protected void setupToolbar() {
    }

    @Override
    public void initUi() {
        // adjust the screen orientation for 10 inch tablets
        changeScreenOrientationForTablet10Inch(this);

        setContentView(R.layout.activity_planner_report);
        // The thumb layout is inflated once here and reused by every getThumb call, so getThumb
        // must not run before initUi.
        thumbView = LayoutInflater.from(this).inflate(R.layout.view_test_planner_seekbar_thumb, null, false);
          btnPlan = (TextView) findViewById(R.id.btnPlan);
          btnProgress = (TextView) findViewById(R.id.btnProgress);
          progressBar = (ProgressBar) findViewById(R.id.progressBar);
        CommonUtils.setProgressBarColor(this, progressBar);
        Button askMentorButton = (Button) findViewById(R.id.askFabButton);
        askMentorButton.setVisibility(View.VISIBLE);
        askMentorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The value 1 tells the ask screen that it was opened from this planner screen.
                bundle.putInt("ask_navigation_from", 1);
                openActivity(AnAPostActivity.class, bundle);

            }
        });
    }

    /**
     * Tab click handler for the two tab views. reportType is set before rendering, so later
     * refreshes from replies or broadcasts keep this tab.
     */
    public void onClickView(View view) {
        switch(view.getId()) {
            case R.id.btnPlan:
                reportType = 1;
                onclickPlanBtn();
                break;

            case R.id.btnProgress:
                reportType = 2;
                onclickProgressBtn();
                break;
        }
    }

    /**
     * Highlights the plan tab and swaps in a new plan fragment built from the current report. Only
     * the first call passes true for the card animation.
     */
    private void onclickPlanBtn() {
        setViewBgColor(btnPlan, ContextCompat.getColor(this, R.color.color_primary));
        setViewBgColor(btnProgress, ContextCompat.getColor(this, R.color.white));
        setViewTextColor(btnPlan, ContextCompat.getColor(this, R.color.white));
        setViewTextColor(btnProgress, ContextCompat.getColor(this, R.color.black));

        setFragment(PlannerReportFragment.newInstance(plannerReportData, isShowCardAnimation), "PlannerReportFragment");
        if(isShowCardAnimation)
            isShowCardAnimation = false;
    }

    /**
     * Mirror of onclickPlanBtn for the progress tab. It never passes an animation flag.
     */
    private void onclickProgressBtn() {
        setViewBgColor(btnProgress, ContextCompat.getColor(this, R.color.color_primary));
        setViewBgColor(btnPlan, ContextCompat.getColor(this, R.color.white));
        setViewTextColor(btnProgress, ContextCompat.getColor(this, R.color.white));
        setViewTextColor(btnPlan, ContextCompat.getColor(this, R.color.black));

        setFragment(PlannerProgressFragment.newInstance(plannerReportData), "PlannerProgressFragment");
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle == null)
            return;
        navigationFrom = getIntent().getStringExtra("navigation_from");
        // Extras are read key by key, so only the keys present change fields. Absent ints stay 0
        // and strings stay null, and later checks such as passedSubjectId <= 0 and dTestId <= 0
        // treat those values as unknown.
        for(String key : bundle.keySet()){
            switch (key) {
                case "test_planner_id":
                    passedTestPlannerId = bundle.getInt("test_planner_id");
                    // A negative id shows a toast and closes the screen; zero passes this check.
                    if (passedTestPlannerId < 0) {
                        showLongToast("Invalid planner id");
                        finish();
                    }
                    break;

                case "passed_test_type_id":
                    passedTestypeId = bundle.getInt("passed_test_type_id");
                    break;

                case "passedSubject":
                    passedSubjectId = bundle.getInt("passedSubject");
                    break;

                case "test_date_key":
                    passedTestDate = bundle.getString("test_date_key");
                    break;

                case "passed_planner_created_date":
                    passedTestCreatedDate = bundle.getString("passed_planner_created_date");
                    break;

                case "isDeepLinkNavigation" :
                    isDeepLinkNavigation = bundle.getBoolean("isDeepLinkNavigation",false);
                    break;

                case "NAVIGATION_KEY":
                    // Only the presence of a non-empty value counts; its content is not used.
                    isNavigationPrepareReport = !TextUtils.isEmpty(bundle.getString("NAVIGATION_KEY"));
                    break;

                case "dTestId" :
                    dTestId = bundle.getInt("dTestId");
                    MLog.d("sdsd", "sdsd");
                break;
            }
        }
    }

    @Override
    public void onAPIResponse(AppData data, String tag) {
        // The progress bar is hidden for every reply. A null reply is dropped without any message.
        hideProgressBar(progressBar);
        if(data != null) {
            if(data.isSucceeded()) {
                switch (tag) {
                    case "CREATE_PLANNER_TAG":
                        // Only a positive planner id in the reply counts as success; otherwise
                        // nothing changes on screen.
                        if(((TestPlannerConfig) data).getTestPlannerId() > 0) {
                            notifyCalender();
                            // Delete path: removes the local notification entry for this planner,
                            // refreshes calendar listeners, notifies AlarmManagerBroadcastReceiver
                            // and leaves through onBackPressed.
                            if(isFinish){
                                TestPlannerManager testPlannerManager = new TestPlannerManager();

                                testPlannerManager.deleteTpNotification(passedTestPlannerId);
                                notifyCalender();
                                showLongToast("Planner deleted successfully");
                                sendBroadcast();
                                onBackPressed();
                            } else {
                                // Update path: without a dTestId the reschedule is handed to
                                // TpNotificationReceiver and the screen closes. With one, the
                                // details are reloaded so the new scheduled and created dates
                                // reach the shown fragment.
                                if(dTestId <= 0){
                                    new TpNotificationReceiver().onClickReschedule(this, passedTestPlannerId, false);
                                    finish();
                                }
                                else
                                    getPlannerDetail(passedTestPlannerId, "TEST_PLANNER_DETAIL_TAG");
                            }
                        }
                        break;

                    case "TEST_PLANNER_DETAIL_REPORT_TAG":
                        // The launch parameters are copied onto the reply, so the fragments read
                        // everything from one object. The tab named by reportType is then rebuilt.
                        plannerReportData = ((PlannerReportData) data);
                        plannerReportData.setPassedSubjectId(passedSubjectId);
                        plannerReportData.setPassedTestDate(passedTestDate);
                        plannerReportData.setPassedTestypeId(passedTestypeId);
                        plannerReportData.setTestPlannerId(passedTestPlannerId);
                        plannerReportData.setPassedTestCreatedDate(passedTestCreatedDate);
                        plannerReportData.setdTestId(dTestId);
                        if(reportType == 1)
                            onclickPlanBtn();
                        else
                            onclickProgressBtn();

                        wenbengageTrackingonTpCreate();

                        break;

                    case "TEST_PLANNER_DETAIL_TAG":
                        PlannerDetails plannerDetails = ((PlannerDetails) data);
                        // dTestId is always overwritten from the reply, even when it came from the
                        // extras.
                        dTestId = plannerDetails.getdTestId();
                        // First load: when no subject was passed, the subject, test type and
                        // dTestId come from the reply. The dates always come from the reply. The
                        // report is then requested, and its reply lands in
                        // TEST_PLANNER_DETAIL_REPORT_TAG.
                        if(plannerReportData == null) {
                            if (passedSubjectId <= 0) {
                                passedSubjectId = plannerDetails.getSubjectid();
                                passedTestDate = plannerDetails.getSchedulesdDate();
                                passedTestypeId = plannerDetails.getTestTypeId();
                                passedTestCreatedDate = plannerDetails.getCreatedDate();
                                dTestId = plannerDetails.getdTestId();
                            }
                            passedTestDate = plannerDetails.getSchedulesdDate();
                            passedTestCreatedDate = plannerDetails.getCreatedDate();
                            getTestPlannerProgressReport();
                        } else {
                            // A report is already loaded. Without a pending delete, the new dates
                            // refresh both the fields and the existing report, and the current tab
                            // is redrawn without a new report request. With isFinish set, the
                            // whole report is requested again.
                            if (!isFinish){
                                passedTestDate = plannerDetails.getSchedulesdDate();
                                passedTestCreatedDate = plannerDetails.getCreatedDate();
                                plannerReportData.setPassedTestDate(plannerDetails.getSchedulesdDate());
                                plannerReportData.setPassedTestCreatedDate(plannerDetails.getCreatedDate());
                                if(reportType == 1)
                                    onclickPlanBtn();
                                else
                                    onclickProgressBtn();
                            }else {
                                getTestPlannerProgressReport();
                            }
                            isFinish = false;
                        }
                        break;

                    case "TEST_PLANNER_DETAIL_TAG_ON_DEEPLINK":
                        // Fills the launch fields from the reply and then continues with the
                        // normal setData flow.
                        PlannerDetails plannerDetailsDeeplink = ((PlannerDetails) data);
                        setDeeplinkParams(plannerDetailsDeeplink);
                        break;
                }
            } else {
                handleCommonErrors(data);
            }
        }
    }

    private void setDeeplinkParams(PlannerDetails plannerDetailsDeeplink) {
        dTestId = plannerDetailsDeeplink.getdTestId();
        passedSubjectId = plannerDetailsDeeplink.getSubjectid();
        passedTestypeId = plannerDetailsDeeplink.getTestTypeId();
        passedTestDate = plannerDetailsDeeplink.getSchedulesdDate();
        passedTestCreatedDate = plannerDetailsDeeplink.getCreatedDate();
        setData();
    }

    private void notifyCalender() {
        // Sends the local broadcast "planner_event_created" with no extras, so any screen
        // listening for that action can refresh its calendar.
        Intent intent=new Intent();
        intent.setAction("planner_event_created");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onInternalServerError(String message, String tag) {
        hideProgressBar(progressBar);
        showShortToast(message);
    }

    @Override
    public void onAPIParsingException(JSONException e, String tag) {
        hideProgressBar(progressBar);
        showShortToast(e.getMessage());
    }

    private void setFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace leaves only the new fragment in the container. commitAllowingStateLoss lets this
        // run from network replies and broadcasts that may arrive after the activity state was
        // saved; in that case the change is not kept on restore.
        fragmentTransaction.replace(R.id.llFragContainer, fragment, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public PlannerReportFragment getPlannerReportFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The tag matches the one used in onclickPlanBtn. The lookup returns null while the
        // progress tab has replaced this fragment.
        return (PlannerReportFragment) fragmentManager.findFragmentByTag("PlannerReportFragment");
    }

    public PlannerProgressFragment getPlannerProgressFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The tag matches the one used in onclickProgressBtn. The lookup returns null while the
        // plan tab is showing.
        return (PlannerProgressFragment) fragmentManager.findFragmentByTag("PlannerProgressFragment");
    }

    private void getTestPlannerProgressReport() {
        showProgressBar(progressBar);
        TestPlannerManager testPlannerManager = new TestPlannerManager(new TestPlannerParser(), this);
        // The planner id is sent as a decimal string, and the reply returns to onAPIResponse under
        // TEST_PLANNER_DETAIL_REPORT_TAG.
        testPlannerManager.getPlannerProgressReportDetail("TEST_PLANNER_DETAIL_REPORT_TAG", passedTestPlannerId + "");
    }

    /**
     * The TAG picks which onAPIResponse branch handles the reply: the normal details branch or the
     * deep-link one.
     */
    private void getPlannerDetail(int plannerId, String TAG) {
        showProgressBar(progressBar);
        TestPlannerManager testPlannerManager = new TestPlannerManager(new TestPlannerParser(), this);
        testPlannerManager.getPlannerDetails(TAG, plannerId);
    }

    public String getSubjectName() {
        return TpUtils.getSubjectName(passedSubjectId);
    }

    public String getTestTypeName() {
        return TpUtils.getTestTypeName(passedTestypeId);
    }

    /**
     * actionCode 0 deletes the planner; any other value updates it with testDate.
     * plannerReportData must already be loaded, because its chapter list is read without a null
     * check.
     */
    public void updatePlanner(int actionCode, String testDate) {

        if(actionCode == 0)
            wenbengageTrackingForDeletePlanner();
        else
            wenbengageTrackingForUpdatePlanner(testDate);


        isFinish = actionCode == 0;


        // The duplicate check applies only to updates. It is keyed by the date string in
        // TestPlannerFragment.allPlansHashMap, and a hit stops before any request is sent.
        if(!isFinish && TestPlannerFragment.allPlansHashMap.containsKey(testDate)) {
            showPopupMessage("A test is already added for the selected date. You cant add more than 1 test for a date.", "Info", "OK");
            return;
        }


        showProgressBar(progressBar);
        List<ChapterData> chapterDataList = plannerReportData.getChapterDataList();
        // Groups chapter ids by textbook. For example, chapters (tb 5, ch 1), (tb 5, ch 2) and (tb
        // 7, ch 9) give {5: [1, 2], 7: [9]}. A null or empty list sends an empty map.
        HashMap<Integer, ArrayList<Integer>> map = new HashMap<>();
        if(chapterDataList != null && !chapterDataList.isEmpty()) {
            for (ChapterData chapterData : chapterDataList) {
                if(!map.containsKey(chapterData.getChapterTextbookId()))
                    map.put(chapterData.getChapterTextbookId(), new ArrayList<Integer>());

                map.get(chapterData.getChapterTextbookId()).add(chapterData.getChapterId());
            }
        }

        //update api

        TestPlannerManager testPlannerManager = new TestPlannerManager(new TestPlannerParser(), this);

        // A given date is first checked against the past. A past date sends no request, and
        // isPastDate itself hides the progress bar and shows the toast. A null or empty date, as
        // from the delete menu, reuses passedTestDate.
        if(!TextUtils.isEmpty(testDate)) {
            if (!isPastDate(testDate))
                testPlannerManager.updateTestPlaner("CREATE_PLANNER_TAG", passedSubjectId, passedTestypeId, testDate, map, actionCode, passedTestPlannerId);
        } else
            testPlannerManager.updateTestPlaner("CREATE_PLANNER_TAG", passedSubjectId, passedTestypeId, passedTestDate, map, actionCode, passedTestPlannerId);
    }



    /**
     * Compares era, year and day of year in the default calendar and time zone, so time of day is
     * ignored. For example, 00:05 and 23:50 on the same date give true.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);


        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Today counts as valid. If the server time is 14:00 and the selected date parses to that
     * day's midnight, before() would be true, but isSameDay answers false first. The current time
     * comes from ServerTimerHelper rather than the device clock.
     */
    public boolean isPastDate(String testDate) {
        Date selectedDate = TimeUtils.formatToDate(testDate);
        Date currentDate = new Date(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
        if(isSameDay(selectedDate, currentDate))
            return false;
        else if(selectedDate != null && selectedDate.before(currentDate)) {
            hideProgressBar(progressBar);
            showLongToast("You can not add test for past date");
            return true;
        } else
            return false;
    }

    /**
     * Does the same past-date check as isPastDate and adds the duplicate-date popup, but leaves
     * the progress bar alone. A true result means the date must not be used.
     */
    public boolean isPreviousDate(String testDate) {
        if(TestPlannerFragment.allPlansHashMap.containsKey(testDate)) {
            showPopupMessage("A test is already added for the selected date. You cant add more than 1 test for a date.", "Info", "OK");
            return true;
        }
        Date selectedDate = TimeUtils.formatToDate(testDate);
        Date currentDate = new Date(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
        if(isSameDay(selectedDate, currentDate))
            return false;
        else if(selectedDate != null && selectedDate.before(currentDate)) {
            showLongToast("You can not add test for past date");
            return true;
        } else
            return false;
    }

    public void onClickViewMore(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.menu_planner_view_more, popupMenu.getMenu());
        // The listener ignores which item was chosen, so any item in this menu deletes the
        // planner.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                updatePlanner(0, null);
                return true;
            }
        });
        popupMenu.show();
    }

    private View thumbView;
    /**
     * Draws the shared thumb layout, with value as its text, into a bitmap the size of its
     * measured width and height; the layout bounds are fixed at 50 by 50. Each call rewrites the
     * same view, so each returned drawable is a snapshot of that call's value.
     */
    public Drawable getThumb(int value) {
        TextView textView = (TextView) thumbView.findViewById(R.id.tvProgressTp);
        textView.setText(""+ value);
        thumbView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Bitmap bitmap = Bitmap.createBitmap(thumbView.getMeasuredWidth(), thumbView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        thumbView.layout(0, 0, 50, 50);
        thumbView.draw(canvas);
        return new BitmapDrawable(getResources(), bitmap);
    }

    private BroadcastReceiver questionPostedReceiver;
    private void registerReceiver() {
        questionPostedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String serviceCall = intent.getStringExtra("message");
                // Only the matching message opens the post-question screen, and it does so 100 ms
                // later through a Handler on the receiving thread.
                if(serviceCall.equals("question_posted_planner_navigation")) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openActivity(PostAskQuestionActivity.class, null);
                        }
                    }, 100);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("question_posted_planner_navigation");
        LocalBroadcastManager.getInstance(this).registerReceiver(questionPostedReceiver, intentFilter);
    }

    @Override
    public void onBackPressed() {

        // When launched from a notification action, the tab host is restarted in a fresh task on
        // the planner tab. Otherwise an existing tab host is brought forward with CLEAR_TOP and
        // SINGLE_TOP, and super finishes this screen with a slide animation.
        if(!TextUtils.isEmpty(navigationFrom) && navigationFrom.equals("tp_notification_action")) {
            Bundle bundle = new Bundle();
            bundle.putString("current_tab_index", "PLANNER");
            openActivityClearTask(BottomTabParentActivity.class, bundle);
            finish();
        }
        else {
            Intent intent = new Intent(this, BottomTabParentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_mn_slide_in_right, R.anim.activity_mn_slide_out_left);
            super.onBackPressed();
        }


    }

    private BroadcastReceiver timeSpentReceiver;
    private void registerTimeSpentReceiver(){
        timeSpentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent != null) {

                    // Adds the reported seconds to every chapter whose textbook and chapter ids
                    // both match. contentType 3 updates the Rn time and any other type updates the
                    // Lp time, each capped at its average. For example, Rn 120 + 90 with an
                    // average of 180 stores 180. The current tab is then rebuilt, and
                    // plannerReportData must already be loaded.
                    int contentType = intent.getIntExtra("contentType", 0);
                    long timeSpentInSeconds = intent.getLongExtra("timeSpentInSeconds", 0);
                    int passedSubject = intent.getIntExtra("passedSubject", 0);
                    int textbookID = intent.getIntExtra("textbookID", 0);
                    int chapter1d = intent.getIntExtra("chapter1d", 0);

                    List<ChapterData> chapterDataList = plannerReportData.getChapterDataList();
                    if(chapterDataList == null)
                        return;
                    for(int i=0; i<chapterDataList.size(); i++) {
                        ChapterData chapterData = chapterDataList.get(i);
                        if(chapterData.getChapterTextbookId() == textbookID && chapterData.getChapterId() == chapter1d)
                            if (contentType == 3) {
                                long updatedTimeRn = chapterData.getTimeSpentRn() + timeSpentInSeconds;
                                if(updatedTimeRn > chapterData.getAvgTimeSpentRn())
                                    updatedTimeRn = chapterData.getAvgTimeSpentRn();

                                chapterData.setTimeSpentRn(updatedTimeRn);
                            } else {
                                long updatedTimeLp = chapterData.getTimeSpentLp() + timeSpentInSeconds;
                                if(updatedTimeLp > chapterData.getAvgTimeSpentLp())
                                    updatedTimeLp = chapterData.getAvgTimeSpentLp();

                                chapterData.setTimeSpentLp(updatedTimeLp);
                            }
                    }

                    if(reportType == 1)
                        onclickPlanBtn();
                    else
                        onclickProgressBtn();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("planner_time_spent");
        LocalBroadcastManager.getInstance(this).registerReceiver(timeSpentReceiver, intentFilter);
    }

    private void wenbengageTrackingForDeletePlanner() {

        // The stored date is parsed as yyyy-MM-dd; a parse failure leaves a null Date in the event
        // map.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date oldDate = null;
        try {
            oldDate = sdf.parse(passedTestDate);
        } catch (Exception e) {

        }


        Map<String, Object> hashMap_RL = new HashMap<>();
        hashMap_RL.put("Subject_Id", passedSubjectId);
        hashMap_RL.put("Planner_id", passedTestPlannerId );
        hashMap_RL.put("Date", oldDate);
        hashMap_RL.put("Test_Type", TestPlannerConfig.getTestTypeName(passedTestypeId));
        Utils.trackWebEngageEvent("TP_Delete", hashMap_RL);

    }


    private void wenbengageTrackingForUpdatePlanner(String newDate) {
        // No edit event is sent unless a report with at least one chapter is loaded.
        if(plannerReportData == null || plannerReportData.getChapterDataList() == null || plannerReportData.getChapterDataList().size() == 0)
            return;


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");


        Date oldDate = null;
        Date date2 =null;
        // Both dates are parsed in one try block, so a failure on the old date leaves the new date
        // null as well.
        try {
            oldDate = sdf.parse(passedTestDate);
            date2 = sdf.parse(newDate);
        } catch (Exception e) {

        }

        Map<String, Object> hashMap_RL = new HashMap<>();
        hashMap_RL.put("Subject_Id", passedSubjectId);
        hashMap_RL.put("Old_Date", oldDate);
        hashMap_RL.put("New_Date", date2);
        hashMap_RL.put("Test_Type", TestPlannerConfig.getTestTypeName(passedTestypeId));
        hashMap_RL.put("Planner_id", passedTestPlannerId );

        // Chapter keys are numbered from 0 in list order.
        for(int i=0; i< plannerReportData.getChapterDataList().size(); i++) {
            hashMap_RL.put("Chapter_name_" + i, plannerReportData.getChapterDataList().get(i).getChapterName());
        }


        Utils.trackWebEngageEvent("TP_Edit", hashMap_RL);

    }





    private void wenbengageTrackingonTpCreate(){

        // Tracked only for screens opened with NAVIGATION_KEY, and only once the report has
        // chapters.
        if(!isNavigationPrepareReport)
            return;

        if(plannerReportData == null || plannerReportData.getChapterDataList() == null || plannerReportData.getChapterDataList().size() == 0)
            return;


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");


        Date oldDate = null;
        try {
            oldDate = sdf.parse(passedTestDate);
        } catch (Exception e) {

        }

        Map<String, Object> hashMap_RL = new HashMap<>();
        hashMap_RL.put("Date", oldDate);
        hashMap_RL.put("Test_Type", TestPlannerConfig.getTestTypeName(passedTestypeId));
        hashMap_RL.put("Planner_id", passedTestPlannerId );

        for(int i=0; i< plannerReportData.getChapterDataList().size(); i++) {
            // diagState 2 marks an optional chapter. The index comes from the shared list
            // position, so states [2, 1, 2] give Optional_Chapter_Name_0, Mandatory_Chapter_Name_1
            // and Optional_Chapter_Name_2.
            if (plannerReportData.getChapterDataList().get(i).getDiagState() == 2) //optional chapter
                hashMap_RL.put("Optional_Chapter_Name_" + i, plannerReportData.getChapterDataList().get(i).getChapterName());
            else
                hashMap_RL.put("Mandatory_Chapter_Name_" + i, plannerReportData.getChapterDataList().get(i).getChapterName());
        }

        Utils.trackWebEngageEvent("TP_Create", hashMap_RL);

    }

    private void getParamsonDeepLink() {
        // The reply is handled by the TEST_PLANNER_DETAIL_TAG_ON_DEEPLINK branch, which then calls
        // setData.
        getPlannerDetail(passedTestPlannerId, "TEST_PLANNER_DETAIL_TAG_ON_DEEPLINK");
    }

    BroadcastReceiver mFinshTestReceiver;
    private void registerTestReceiver() {
        mFinshTestReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String serviceCall = intent.getStringExtra("message");
                int testType = intent.getIntExtra("TestType",-1);
                String nodeId = intent.getStringExtra("testId_key");

                // Reloads the progress report when the message extra is either of these two
                // values. The filter below admits only the finish_descriptive_test_tag action.
                if(serviceCall.equalsIgnoreCase("finish_descriptive_test_tag") || serviceCall.equalsIgnoreCase("pause_test")) {
                    getTestPlannerProgressReport();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_descriptive_test_tag");
        LocalBroadcastManager.getInstance(this).registerReceiver(mFinshTestReceiver, intentFilter);
    }

    private void unregisterTestReceiver() {
        // The null guard covers screens where setData never ran. An IllegalArgumentException from
        // an unregistered receiver is printed and ignored.
        try{
            if (mFinshTestReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mFinshTestReceiver);
            }
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        };

    }

    /**
     * Starts a planner test from the locally stored planner and returns without action if none is
     * found. Chapters are stored as "textbookId->c1,c2" groups joined by '#'. For example,
     * "12->3,4#15->7" gives testId {"120": 3, "121": 4, "150": 7} and tbChapters {12: [3, 4], 15:
     * [7]}.
     */
    public void startTg() {


        PlannerNotificationData plannerNotificationData = new TestPlannerManager().getPlannerById(passedTestPlannerId);
        if(plannerNotificationData == null)
            return;


        Intent intent = new Intent(this, TestInstructionActivity.class);
        intent.putExtra("test_planner_id", passedTestPlannerId);

        String chaptersString = plannerNotificationData.getTextbookChapters();
        String[] textbookChapterIdArray = chaptersString.split("#");
        HashMap<String, Integer> testId = new HashMap<String, Integer>();
        HashMap<Integer, ArrayList<Integer>> map = new HashMap<>();
        for (String textbookChapterString : textbookChapterIdArray) {
            String[] chapterIdArray = textbookChapterString.split("->");
            Integer textbookId = Integer.parseInt(chapterIdArray[0]);
            String[] chapterIds = chapterIdArray[1].split(",");

            for (int j = 0; j < chapterIds.length; j++) {
                // The key joins the textbook id and the chapter's position as text.
                testId.put(textbookId + "" + j, Integer.parseInt(chapterIds[j]));
                if(map.get(textbookId) == null) {
                    map.put(textbookId, new ArrayList<Integer>());
                }
                map.get(textbookId).add(Integer.parseInt(chapterIds[j]));
            }
        }

        intent.putExtra("testId_key", testId);
        intent.putExtra("textbookID", plannerNotificationData.getTextbooksIds());
        intent.putExtra("tbChapters", map);
        intent.putExtra("passedSubject", plannerNotificationData.getSubjectId());
        intent.putExtra("passed_test_type_id", plannerNotificationData.getTestypeId());
        intent.putExtra("test_date_key", plannerNotificationData.getTestDate());
        intent.putExtra("test_category", TEST_CATEGORY.PLANNER_TESTS);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        // NEW_TASK is set as the only flag, replacing any flags set earlier on this intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void sendBroadcast() {
        // Explicit broadcast to AlarmManagerBroadcastReceiver carrying the planner id. Its only
        // caller is the delete path in onAPIResponse.
        Intent intentReceiver = new Intent(this, AlarmManagerBroadcastReceiver.class);
        intentReceiver.putExtra("testPlannerId",passedTestPlannerId);
        intentReceiver.setAction("com.quavodor.school.ACTION_SHOW_TEST_PLANNER_NOTIFICATION");
        sendBroadcast(intentReceiver);
    }

    /**
     * Plain int constants for plan item kinds (0–5). The progress kinds below use 10–14, so the
     * two sets never collide.
     */
    public interface TestPlannerItemType {
        int
                HEADER_TOP_EDIT_CARD = 0,
                CONCEPTS = 1,
                PRACTICE = 2,
                REVISION_NOTES = 3,
                MOCK_TESTS = 4,
                HEADER_TOP_TASK_DETAIL_CARD = 5;
    }

    public interface ProgressItemType
    {
        int
                OVERALL_COMPLETION = 10,
                COMPLETION_OVER_TIME = 11,
                STRENGTH_OVER_TIME = 12,
                COMPLETION_CHAPTER = 13,
                STRENGTH_CHAPTER = 14;

    }
}
