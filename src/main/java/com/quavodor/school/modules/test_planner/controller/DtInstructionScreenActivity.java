/*
 * Lets a student either start a planner test at once or schedule it for a chosen date and time,
 * and creates the plan on the server in both cases. A button click, or a launch carrying the
 * "navigation_from" extra, either calls createTestPlan directly or runs the date picker, then the
 * time picker, then vaildateDtDate before calling it; the isDtEnabled field records which path was
 * taken. The server reply arrives in onAPIResponse. It stores the new planner id, sends the
 * analytics event built up in eventData and broadcasts a local "planner_event_created" intent. It
 * then either opens the test instruction screen, or sets a reminder alarm, stores notification
 * data and opens the planner report. Most inputs (subject, test type, test date, chapters,
 * textbook) come from the launching intent's extras.
 */
package com.quavodor.school.modules.test_planner.controller;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.SubjectDesignConstants;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.mnOffline.model.manager.ProductManager;
import com.quavodor.school.modules.olympiad.Controller.TestInstructionActivity;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;
import com.quavodor.school.modules.olympiad.utils.TimeUtils;
import com.quavodor.school.modules.test_planner.model.data.PlannerNotificationData;
import com.quavodor.school.modules.test_planner.model.data.TestPlannerConfig;
import com.quavodor.school.modules.test_planner.model.manager.TestPlannerManager;
import com.quavodor.school.modules.test_planner.model.parser.TestPlannerParser;
import com.quavodor.school.reciever.AlarmManagerBroadcastReceiver;
import com.quavodor.school.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the plan-creation result through the OnAPIResponseListener callbacks, because it passes
 * itself to TestPlannerManager as the listener.
 */
public class DtInstructionScreenActivity extends BaseActivity implements OnAPIResponseListener{

    private Button		btnTakeTestNow;
    private Button		btnScheduleTestLater;

    /**
     * Set by the time picker to the same Calendar object as the calendar field, after the hour and
     * minute have been applied.
     */
    Calendar			plannerCalendar;

    /**
     * Starts as the "test_planner_id" extra and is replaced by the id in a successful server
     * reply. That id is then used for the alarm request code, the stored notification data, the
     * report screen and the test screen.
     */
    private int			testPlannerId;

    private String		isNavigationFrom;
    /**
     * Created in showDatePicker from server time, then changed by the date and time listeners;
     * onAPIResponse reads it only on the schedule path, where the pickers have already run.
     */
    private Calendar	calendar;
    /**
     * True means the test starts as soon as the plan is created; false means the plan is scheduled
     * with a reminder. A launch through onCreate or onNewIntent never sets it, so it keeps its
     * default of false there.
     */
    boolean isDtEnabled;

    /**
     * Filled with test details in createTestPlan and completed with profile fields in
     * trackPlannerBusinessEvent, which runs only after a successful reply.
     */
    JSONObject eventData;

    /**
     * Like onCreate, opens the date picker only when the extras carry "navigation_from". The new
     * intent replaces the one getIntent() returns, so its extras are read here and later on.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("navigation_from")) {
            Bundle b = getIntent().getExtras();
            testPlannerId = b.getInt("test_planner_id", 0);
            isNavigationFrom = b.getString("navigation_from", "");
            showDatePicker();
        } 
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        changeScreenOrientationForTablet10Inch(this); 
        setContentView(R.layout.activity_dt_screen);
        btnScheduleTestLater = (Button) findViewById(R.id.btnScheduleTestLater);
        btnTakeTestNow = (Button) findViewById(R.id.btnTakeTestNow);
        // With this extra the buttons are bypassed and scheduling begins at once; because
        // isDtEnabled stays false, a successful reply takes the alarm-and-report path.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("navigation_from")) {
            Bundle b = getIntent().getExtras();
            testPlannerId = b.getInt("test_planner_id", 0);
            isNavigationFrom = b.getString("navigation_from", "");
            showDatePicker();
        }
    }

    /**
     * Both buttons need a connection and a paid course before anything happens. The pressed button
     * is made unclickable so a second tap cannot start another picker or request. Buttons are
     * re-enabled by a dialog dismissal, an error callback, any reply, or onResume.
     */
    public void onClickView(View v) {
        if(!Utils.isInternetConnected(this)) {
            showShortToast("No Internet Access! Please check your network settings and try again.");
            return;
        }
        boolean flag = new ProductManager().isPaidForCurrentSelectedCourse();
        if(flag){
        if (v.getId() == R.id.btnScheduleTestLater) {
            isDtEnabled = false;
            btnScheduleTestLater.setClickable(false);
            showDatePicker();
        } else if (v.getId() == R.id.btnTakeTestNow) {
            isDtEnabled = true;
            btnTakeTestNow.setClickable(false);   
            createTestPlan();
        }
        }else{
            CommonUtils.paidAlert(getSupportFragmentManager());
        }
    }

    /**
     * Sets the clickable state of both buttons together; the error paths and reply handlers call
     * it with true.
     */
    private void setOnCLick(boolean flag){
        btnTakeTestNow.setClickable(flag);
        btnScheduleTestLater.setClickable(flag);
    }

    /**
     * Forwards the launching intent's test details to TestInstructionActivity with the
     * PLANNER_TESTS category, using the planner id from the server reply.
     */
    private void startTg(){
        int passedSubject = getIntent().getIntExtra("passedSubject", 0);
        int passed_test_type_id = getIntent().getIntExtra("passed_test_type_id", 0);
        int passed_dTest_id = getIntent().getIntExtra("dTestId", 0);
        String passed_test_date = getIntent().getStringExtra("test_date_key");
        String test_creation_date = getIntent().getStringExtra("passed_planner_created_date");
        HashMap<Integer, ArrayList<String>>  chapetrsList = (HashMap<Integer, ArrayList<String>>) getIntent().getSerializableExtra("tbChapters");
        HashMap<String, Integer> testIdMap = (HashMap<String, Integer>) getIntent().getSerializableExtra("testId_key");
        String textbookId = getIntent().getStringExtra("textbookID");
        Intent intent = new Intent(DtInstructionScreenActivity.this, TestInstructionActivity.class);
        intent.putExtra("test_planner_id", testPlannerId); 
        intent.putExtra("testId_key", testIdMap);
        intent.putExtra("textbookID", textbookId);
        intent.putExtra("tbChapters", chapetrsList);
        intent.putExtra("passedSubject", passedSubject);
        intent.putExtra("passed_test_type_id", passed_test_type_id);
        intent.putExtra("test_date_key", passed_test_date);
        intent.putExtra("test_category", TEST_CATEGORY.PLANNER_TESTS);
        Bundle b = new Bundle();
        intent.putExtras(b);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent); 
        // Closing this screen means going back from the test screen does not return here.
        finish();
    }

    /**
     * Sends the create request and prepares analytics data; the result comes back later through
     * the listener callbacks, matched by the "CREATE_PLANNER_TAG" tag. The empty-selection toast
     * does not stop the request.
     */
    private void createTestPlan() {
        showProgressbar();
        HashMap<Integer, ArrayList<Integer>> chapetrsList = (HashMap<Integer, ArrayList<Integer>>) getIntent().getSerializableExtra("tbChapters");
        if(chapetrsList != null){
            if(chapetrsList.size() == 0){
                showLongToast("Select at least 1 chapter to generate a test");
            }
        }
        int testPlannerId = getIntent().getIntExtra("test_planner_id", 0);
        int passedSubject = getIntent().getIntExtra("passedSubject", 0);
        int passed_test_type_id = getIntent().getIntExtra("passed_test_type_id", 0);
        String passed_test_date = getIntent().getStringExtra("test_date_key");
        String test_creation_date = getIntent().getStringExtra("passed_planner_created_date");
        TestPlannerManager manager = new TestPlannerManager(new TestPlannerParser(), this);
        manager.createTestPlan("CREATE_PLANNER_TAG", passedSubject, passed_test_type_id, passed_test_date, chapetrsList, 1);
        //Track DT or Planner Created Event
        eventData = new JSONObject();
        List<String> dtChapterIdList = new ArrayList<String>();
        // Keys are dropped and only the values are joined. {3:[11, 12], 5:[20]} gives
        // "11,12,20", in HashMap order.
        for (Map.Entry<Integer, ArrayList<Integer>> entry : chapetrsList.entrySet())
        {
            String commaSeperatedValueAsString = TextUtils.join(",", entry.getValue());
            dtChapterIdList.add(commaSeperatedValueAsString);
        }
        String finalChapterId = null;
        if(!dtChapterIdList.isEmpty()){
            finalChapterId = TextUtils.join(",",dtChapterIdList);
        }
        List<String> dtChapterNameList = new ArrayList<String>();
        // Names come from the application's shared config in insertion order, so {11:"Cells",
        // 12:"Tissues"} gives "Cells,Tissues".
        LinkedHashMap<Integer, String> selectedChapterNameList = QuavodorApplication.getInstance().getTestPlannerConfig().getSelectedChapterNameList();
        if(selectedChapterNameList!=null&&!selectedChapterNameList.isEmpty())
        for (Integer itemKey : selectedChapterNameList.keySet())
        {
            String chapterName = selectedChapterNameList.get(itemKey);
            dtChapterNameList.add(chapterName);
        }
        String finalChapterName = null;
        if(!dtChapterNameList.isEmpty()){
            finalChapterName = TextUtils.join(",",dtChapterNameList);
        }
        try {
            // "Date" is added only when the test date string parses.
            Date date =  TimeUtils.formatToDate(passed_test_date);
            if(date != null){
                eventData.put("Date", date);
            }
            eventData.put("Test Type", "" + passed_test_type_id);
            eventData.put("SubjectId", "" + passedSubject);
            // A subject id with no entry in the name map leaves "SubjectName" out.
            String subjectName = SubjectDesignConstants.SUBJECT_NAME_MAP.get(passedSubject);
            if(!TextUtils.isEmpty(subjectName)){
                eventData.put("SubjectName", subjectName);
            }
            if(!TextUtils.isEmpty(finalChapterId)){
                eventData.put("ChapterId",finalChapterId);
            }
            if(!TextUtils.isEmpty(finalChapterName)){
                eventData.put("ChapterName",finalChapterName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both failure callbacks hide the progress dialog, show the message and make the buttons
     * clickable again, so the user can retry.
     */
    @Override
    public void onInternalServerError(String errorMsg, String tag) {
        hideProgressbar();
        showShortToast(errorMsg);
        btnTakeTestNow.setClickable(true);
        btnScheduleTestLater.setClickable(true);
    }

    @Override
    public void onAPIParsingException(JSONException e, String tag) {
        hideProgressbar();
        showShortToast(e.getMessage());
        setOnCLick(true);
    }

    @Override
    public void onAPIResponse(AppData data, String tag) {
        // Runs for any tag, before the tag is checked.
        setOnCLick(true);
        hideProgressbar();
        if (tag.equals("CREATE_PLANNER_TAG")) {
            // A refused or empty reply made no plan: its message is shown, and nothing goes on.
            if (data == null || !data.isSucceeded()) {
                handleCommonErrors(data);
                return;
            }
            // A successful reply to this tag is treated as a TestPlannerConfig carrying the new
            // planner id.
            TestPlannerConfig mTestPlannerConfig = (TestPlannerConfig) data;
            testPlannerId = mTestPlannerConfig.getTestPlannerId();
            //Track DT or Planner Created Event
            trackPlannerBusinessEvent();
            notifyCalender();
            // Order matters on the schedule path: the alarm and the stored data both use the
            // planner id just read from the reply, and the report screen opens last.
            if(isDtEnabled){
                startTg();
            }else {
                long dateSheduled = calendar.getTimeInMillis();
                setAlarm(dateSheduled, testPlannerId);
                persistPlannerData(calendar);
                navigateToPlannerReport(testPlannerId);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen clears any unclickable state left by an earlier tap.
        setOnCLick(true);
    }

    private void navigateToPlannerReport(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("test_planner_id", id);
        openActivity(PlannerReportActivity.class, bundle);
    }

    /**
     * Sent only within this app, so any registered receiver for "planner_event_created" can
     * refresh after a plan is created.
     */
    private void notifyCalender() {
        Intent intent = new Intent();
        intent.setAction("planner_event_created");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Applies the chosen time to the given Calendar. Seconds and milliseconds are zeroed, so 17:45
     * means exactly 17:45:00.000. createTestPlan runs only when vaildateDtDate returns false,
     * meaning the date was accepted.
     */
    private void showTimePicker(final Calendar calendar) {        
        TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener()
        {
            @Override
            public void onTimeSet(TimePicker view,int hour,int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);	
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                plannerCalendar = calendar;
                if (!vaildateDtDate(calendar.getTime())) {
                    createTestPlan();
                    return;
                }
            }
        };
        // The initial hour and minute come from the device clock, while the date picker starts
        // from server time.
        Calendar currCal = Calendar.getInstance();
        int currentHour = currCal.get(Calendar.HOUR_OF_DAY);
        int currentMinute = currCal.get(Calendar.MINUTE);

        // The final false selects a 12-hour clock with AM/PM.
        TimePickerDialog timepicker = new TimePickerDialog(this,TimePickerDialog.THEME_DEVICE_DEFAULT_LIGHT,timePickerListener,currentHour,currentMinute,false);
        // Dismissal follows both a chosen time and a cancel, so the buttons become clickable
        // either way.
        timepicker.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                setOnCLick(true);

            }
        });
        timepicker.show();

    }

    /**
     * Starts the picker on today's date by server time. The listener then sets the year, month and
     * day on the field calendar before opening the time picker.
     */
    private void showDatePicker() {
        calendar = Calendar.getInstance();
        long currentTimeInMillis = ServerTimerHelper.getInstance().getCurrentTimeInMillis();
        calendar.setTimeInMillis(currentTimeInMillis);
        int year = calendar.get(Calendar.YEAR);
        // Adding one here and subtracting one at the constructor cancels out; the picker gets
        // Calendar's zero-based month.
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener mDateSetListner = new  DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view,int year,int monthOfYear,int dayOfMonth){
                // Only the date changes here; the hour and minute still hold server time until the
                // time picker sets them.
                calendar.set(year, monthOfYear, dayOfMonth);
                showTimePicker(calendar);
            }
        };

        DatePickerDialog mDatePicker = new DatePickerDialog(this,DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, mDateSetListner,year, month-1, day);
        mDatePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                setOnCLick(true);
            }
        });
        mDatePicker.show();
    }

    /**
     * Schedules a wakeup broadcast to AlarmManagerBroadcastReceiver that carries the planner id.
     */
    private void setAlarm(long startTime, int testPlannerId ) {
        android.app.AlarmManager alarmManager = (android.app.AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(DtInstructionScreenActivity.this, AlarmManagerBroadcastReceiver.class);
        intent.setAction("com.quavodor.school.ACTION_SHOW_TEST_PLANNER_NOTIFICATION");
        intent.putExtra("testPlannerId", testPlannerId);
         int cFlag = Utils.getImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT);

        // The action is fixed and extras are not compared when matching PendingIntents, so the
        // planner id is the request code: AlarmManager.set replaces only this planner's earlier
        // alarm, and another planner's reminder stays.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(DtInstructionScreenActivity.this, testPlannerId, intent, cFlag);
        // The alarm fires 30 minutes before the scheduled time, so a test set for 18:00 triggers
        // at 17:30. This matches the notify time of 30 stored in persistPlannerData.
        alarmManager.set(AlarmManager.RTC_WAKEUP, startTime - TimeUnit.MINUTES.toMillis(30),pendingIntent);
    }

    /**
     *
     * @param calendar - Planner ScheduledTime
     *
     */
    private void persistPlannerData(Calendar calendar) {
        int passedSubject = getIntent().getIntExtra("passedSubject", 0);
        int passed_test_type_id = getIntent().getIntExtra("passed_test_type_id", 0);
        String passed_test_date = getIntent().getStringExtra("test_date_key");

        HashMap<Integer, ArrayList<String>> chapetrsList = (HashMap<Integer, ArrayList<String>>) getIntent().getSerializableExtra("tbChapters");
        String textbookId = getIntent().getStringExtra("textbookID");
        List<String> stringList = new ArrayList<String>();
        // Each textbook entry becomes "key->values", and entries are joined by "#". For example,
        // {4:[7,8], 9:[2]} gives "4->7,8#9->2" in HashMap order.
        for (Map.Entry<Integer, ArrayList<String>> entry : chapetrsList.entrySet()) {
            Integer chapterId = entry.getKey();
            String commaSeperatedValueAsString = TextUtils.join(",",entry.getValue());
            String value = chapterId + "->"
                    + commaSeperatedValueAsString;
            stringList.add(value);
        }
        PlannerNotificationData mPlannerNotificationData = new PlannerNotificationData();
        mPlannerNotificationData.setPlannerId(testPlannerId);
        mPlannerNotificationData.setSubjectId(passedSubject);
        mPlannerNotificationData.setTestypeId(passed_test_type_id);
        mPlannerNotificationData.setTestDate(passed_test_date);
        //Default value for Planner Notification period set to 30 minutes
        mPlannerNotificationData.setNotifyTime(30);
        // Without a calendar, the schedule date is left unset and the rest of the data is still
        // stored.
        if (calendar != null)
            mPlannerNotificationData.setScheduleDate(calendar.getTime());
        mPlannerNotificationData.setTextbooksIds(textbookId);
        mPlannerNotificationData.setTextbookChapters(TextUtils.join("#",stringList));

        TestPlannerManager manger = new TestPlannerManager();
        manger.persistPlannerNotificationData(mPlannerNotificationData);
    }

    private void showProgressbar() {
        showProgressDialog(this);
    }

    private void hideProgressbar() {
        hideProgressDialog();
    }

    /**
     * Returns true when the picked time is rejected, after showing a toast saying why. The upper
     * limit is midnight after the test date, so for a test on day D, D 23:59 and D+1 00:00 pass,
     * while D+1 00:01 is rejected. Times before the current server time are also rejected.
     */
    public boolean vaildateDtDate(Date pickerDate) {
        Date deadlineDate = null;
        String test_date = getIntent().getStringExtra("test_date_key");
        deadlineDate = TimeUtils.formatToDate(test_date);
        Calendar cal = Calendar.getInstance();
        cal.setTime(deadlineDate);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DATE, 1);
        Date Tommorow = cal.getTime();
        Date currentDate = new Date(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
        if (pickerDate != null && Tommorow != null) {
            if (pickerDate.after(Tommorow)) {
                showLongToast("Your Diagnostic Test can not be scheduled on a date after the test date");
                return true;
            } else if (pickerDate.before(currentDate)) {
                showLongToast("Your Diagnostic Test can not be scheduled for the past dates");
                return true;
            }
        }
        return false;
    }

    /**
     * Compares era, year and day of year in the default time zone, so 09:00 and 23:00 on the same
     * calendar day match, and the same day-of-year in different years does not.
     */
    public static boolean isSameDay(Date stddate, Date todayDate) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(stddate);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(todayDate);

        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1
                .get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Adds grade and school id only when they are non-zero, then sends eventData under the event
     * name "TP_Created". It returns early when createTestPlan has not built eventData.
     */
    private void trackPlannerBusinessEvent() {
        if(eventData == null){
            return;
        }
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        if(newProfileData != null){
            try {
                if(newProfileData.getGradeId() != 0){
                    eventData.put("Grade", newProfileData.getGradeId());
                }
                if(newProfileData.getSchoolId() != 0){
                    eventData.put("SchoolId", newProfileData.getSchoolId());
                }
                // The literal text "null" is treated the same as an empty school name and is left
                // out.
                if(!TextUtils.isEmpty(newProfileData.getSchoolName()) && !newProfileData.getSchoolName().equalsIgnoreCase("null")){
                    eventData.put("SchoolName", "" + newProfileData.getSchoolName());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Utils.trackWebEngageBusinessEvent("TP_Created",eventData);
    }
}
