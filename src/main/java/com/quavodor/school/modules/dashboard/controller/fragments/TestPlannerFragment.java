/*
 * Shows the student's test planner as a month calendar and lets them add a planned test or open
 * the report for one. On creation it asks for the planner config, and only a successful config
 * reply triggers the planner listing request. The listing is grouped into two maps: one keyed by
 * date to find a day's plans on tap, and one keyed by year and month to mark the days of the shown
 * month. A local broadcast sets a flag, and the next onResume fetches again and redraws the month
 * the user was viewing instead of the current one.
 */
package com.quavodor.school.modules.dashboard.controller.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.utils.SharedPrefUtils;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.olympiad.Controller.TestInstructionActivity;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;
import com.quavodor.school.modules.test_planner.AddEventActivity;
import com.quavodor.school.modules.test_planner.controller.PlannerReportActivity;
import com.quavodor.school.modules.test_planner.model.data.PlannerDetails;
import com.quavodor.school.modules.test_planner.model.manager.TestPlannerManager;
import com.quavodor.school.modules.test_planner.model.parser.TestPlannerParser;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.widget.YearMonthPickerDialog;
import com.stacktips.view.CalendarListener;
import com.stacktips.view.CustomCalendarView;
import com.webengage.sdk.android.WebEngage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Receives both API replies through onAPIResponse and tells them apart by their tag strings.
 */
public class TestPlannerFragment extends Fragment implements OnAPIResponseListener {

    private ProgressBar progressBar;
    private Toolbar calToolbar;

    private TextView toolBarTitle;

    /**
     * Calendar widget redrawn by initCalendarView each time the shown month or the plan data
     * changes.
     */
    CustomCalendarView calendarView;
    /**
     * Plans grouped by a "year_month" key with a 1-based, unpadded month: a March plan goes under
     * "<year>_3". initCalendarView builds the same key, so the two formats must stay in step.
     */
    private HashMap<String,ArrayList<com.quavodor.school.modules.test_planner.model.data.PlannerDetails>> monthPlansHashMap = new HashMap<>();
    /**
     * Plans grouped by their raw scheduled date string. Tap lookups format the tapped day as
     * yyyy-MM-dd, so they only match if the server sends dates in that form. The map is static, so
     * it is held on the class and shared by every instance of this fragment.
     */
    public static HashMap<String, ArrayList<PlannerDetails>> allPlansHashMap = new HashMap<String, ArrayList<PlannerDetails>>();
    /**
     * The full listing as received; it is handed to AddEventActivity from both the button and a
     * tap on a free day.
     */
    private ArrayList<com.quavodor.school.modules.test_planner.model.data.PlannerDetails> allEventsArrayList = new ArrayList<>();
    private RelativeLayout fabContainer;

    /**
     * Colour resources for marked days, picked by position in generateRandomnumber, so their order
     * matters.
     */
    ArrayList<Integer> colorList = new ArrayList<Integer>();
    /**
     * Month currently shown. A redraw after a planner update uses it, and it is the starting value
     * for the month picker.
     */
    private Calendar selectedCalendar = null;
    private BroadcastReceiver refreshCalenderReceiver;
    /**
     * Set only by the local broadcast. It makes onResume fetch again and makes the listing reply
     * redraw selectedCalendar instead of jumping back to the current month.
     */
    private boolean isPlannerUpdate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The colours are added in a fixed order, because generateRandomnumber picks by index.
        View view = inflater.inflate(R.layout.fragment_test_planner, null, false);
        colorList.add(R.color.random1);
        colorList.add(R.color.random2);
        colorList.add(R.color.random11);
        colorList.add(R.color.random4);
        colorList.add(R.color.random5);
        colorList.add(R.color.random6);
        colorList.add(R.color.random7);
        colorList.add(R.color.random8);
        colorList.add(R.color.random9);
        colorList.add(R.color.random10);
        // initUi must run before the request so the progress indicator and the broadcast receiver
        // are ready when replies come in.
        initUi(view);
        getPlannerConfig();
        FloatingActionButton addEventFab = view.findViewById(R.id.fabNextButton);

        addEventFab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a connection the screen shows a toast and opens nothing.
                BaseActivity baseActivity = (BaseActivity) getActivity();
                if(!Utils.isNetworkConnected(getActivity())) {
                    baseActivity.showLongToast("No Internet Access! Please check your network settings and try again.");
                    return;
                }
                Bundle bundle = new Bundle();
                // The existing plans travel with the request so the add screen receives them.
                bundle.putParcelableArrayList("allEventsList", allEventsArrayList);

                ((BaseActivity) getActivity()).openActivity(AddEventActivity.class,bundle);
            }
        });
        calToolbar = view.findViewById(R.id.calToolbar);
        calToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCalenderPicker();
            }
        });
        toolBarTitle = view.findViewById(R.id.toolBarTitle);
        calendarView = (CustomCalendarView) view.findViewById(R.id.calendar_view);
        calendarView.setCalendarListener(new CalendarListener() {
            @Override
            public void onDateSelected(Date date) {
                onClickCalenderItem(date);
            }

            @Override
            public void onMonthChanged(Date date) {
                SimpleDateFormat df = new SimpleDateFormat("MM-yyyy");
            }
        });
        // Needs toolBarTitle and calendarView, which are looked up just above, so this call has to
        // stay after those lookups. It draws the current month with whatever plans are held at
        // this point.
        setCurrentMonthCalendar();
        return view;
    }
    /**
     * Lets the user jump to any month and year and redraws the calendar for it.
     */
    private void openCalenderPicker(){
        new YearMonthPickerDialog(getActivity(), new YearMonthPickerDialog.OnDateSetListener() {
            @Override
            public void onYearMonthSet(int year, int month) {
                Calendar calendar = Calendar.getInstance();
                // The day is set to 1 before the month changes. Calendar is lenient, so if today
                // were the 31st, setting a 30-day month would otherwise roll the date into the
                // following month.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                SimpleDateFormat ym = new SimpleDateFormat("MMMM yyyy");
                toolBarTitle.setText(ym.format(calendar.getTime()));
                initCalendarView(calendar);
                // Remembered so a later planner update redraws this month, and so the picker
                // reopens on it.
                selectedCalendar = calendar;
            }
        }, selectedCalendar).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A plan was created while this screen was in the background, so the whole
        // config-then-listing chain runs again.
        if(isPlannerUpdate) {
            getPlannerConfig();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        WebEngage.get().analytics().screenNavigated("TP_Calendar");
    }

    /**
     * A tap on a day that already has a plan opens that plan's report. A tap on a free day today
     * or later opens the add screen with that date filled in. A tap on a free past day only shows
     * the toast that isPastDate raises.
     */
    private void onClickCalenderItem(Date date){


        BaseActivity baseActivity = (BaseActivity) getActivity();
        if(!Utils.isNetworkConnected(getActivity())) {
            baseActivity.showLongToast("No Internet Access! Please check your network settings and try again.");
            return;
        }

        // Formatted with the same pattern used for the keys of allPlansHashMap, so the lookup
        // below can match.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String scheduledDate = sdf.format(date);

        ArrayList<PlannerDetails> plannerDetailsAlreadyAdded  = allPlansHashMap.get(scheduledDate);
        if(plannerDetailsAlreadyAdded !=null && !plannerDetailsAlreadyAdded.isEmpty()){

            // When several plans share a day, only the first one in listing order is opened.
            PlannerDetails plannerDetails = plannerDetailsAlreadyAdded.get(0);
            int test_planner_id = plannerDetails.getId();
            int passedSubject = plannerDetails.getSubjectid();
            int passed_test_type_id = plannerDetails.getTestTypeId();
            String test_date_key = plannerDetails.getSchedulesdDate();
            String passed_planner_created_date = plannerDetails.getCreatedDate();

            Bundle b = new Bundle();
            b.putInt("test_planner_id",test_planner_id);
            b.putInt("passedSubject",passedSubject);
            b.putInt("passed_test_type_id",passed_test_type_id);
            b.putString("test_date_key",test_date_key);
            b.putString("passed_planner_created_date",passed_planner_created_date);
            b.putInt("dTestId",plannerDetails.getdTestId());

            ((BaseActivity) getActivity()).openActivity(PlannerReportActivity.class, b);

        } else {
            // Days before today by server time are refused. The refusal toast comes from
            // isPastDate itself.
            if(!isPastDate(date)){
                Bundle b = new Bundle();
                // The add screen receives the date as dd-MM-yyyy, which differs from the
                // yyyy-MM-dd keys used here.
                SimpleDateFormat sdff = new SimpleDateFormat("dd-MM-yyyy");
                b.putString("test_date_key",sdff.format(date));
                b.putParcelableArrayList("allEventsList", allEventsArrayList);

                ((BaseActivity) getActivity()).openActivity(AddEventActivity.class, b);
            }

            return;
        }

    }

    /**
     * initViews all the Ui elements of this Fragment
     * @param view
     */
    private void initUi(View view) {

        // The cast requires the host activity to be a BottomTabParentActivity; any other host
        // throws ClassCastException here.
        BottomTabParentActivity dashboardActivity = (BottomTabParentActivity) getActivity();
        dashboardActivity.showToolBar(false);
        dashboardActivity.setTheme(0);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        CommonUtils.setProgressBarColor(getActivity(), progressBar);
        // Registered with the activity as context, and removed again in onDestroy through
        // unregisterReceiver.
        registerReceiver(getActivity());

        fabContainer = view.findViewById(R.id.fabContainer);
        showFabOnBoarding(fabContainer, false);

        // Only the 10-inch tablet layout fills in the user's name, board and grade, and only when
        // profile data is present.
        if (dashboardActivity.checkIsTablet10Inch()) {
            NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
            if (newProfileData != null) {
                ((TextView) view.findViewById(R.id.tvUserName)).setText(newProfileData.getFullName());
                ((TextView) view.findViewById(R.id.tvUserBoardAndClass)).setText(newProfileData.getBoardName() + " - " + newProfileData.getGradeName());
            }
        }

    }

    /**
     * Display onboarding screen for Add New Planner floating button, once.
     *
     * @param fabContainer        Relative layout containing "Add New Planner" floating button.
     * @param isAfterOneTimeTests not used.
     */
    private void showFabOnBoarding(View fabContainer, boolean isAfterOneTimeTests) {

        // The onboarding prompt is shown until it has been marked as shown under the key
        // "planner_fab", so it keeps reappearing until that flag is stored.
        if (!SharedPrefUtils.isOnBoardingShown("planner_fab")) {
            new MaterialTapTargetPrompt.Builder(getActivity())
                    .setTarget(fabContainer)
                    .setPrimaryText("Add your next test details")
                    .setSecondaryText("Get a customized study plan to crack your next exam.")
                    .setBackgroundColour(getResources().getColor(R.color.color_primary))
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                            // The shown flag is saved only when the prompt reports state 6. Any
                            // other state change leaves the prompt due to appear again.
                            if (state == 6) {
                                SharedPrefUtils.setOnBoardingShown("planner_fab", true);
                            }
                        }
                    }).show();
        }

    }

    /**
     * Redraws the given month, then marks each planned day in it with a colour and a label made of
     * the subject name and test type name.
     */
    private void initCalendarView(Calendar calendar){
        ArrayList<PlannerDetails> plannerDetailsAlreadyAddedList = new ArrayList<>();
        // Show Current Dates of the Calendar View
        calendarView.refreshCalendar(calendar);


        if(monthPlansHashMap != null && monthPlansHashMap.size()>0){

            // Picks this month's plans using the same "year_month" key built in
            // getEventsHapMapMonthWise, so MONTH is shifted by one to make it 1-based.
            ArrayList<PlannerDetails> monthPlans = monthPlansHashMap.get(calendar.get(Calendar.YEAR)+"_"+(calendar.get(Calendar.MONTH)+1));
            if (monthPlans !=null && monthPlans.size()>0) {

                String testType = "";
                String subject ="";
                for (int i = 0; i < monthPlans.size(); i++) {
                    Date planDate;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        planDate = sdf.parse(monthPlans.get(i).getSchedulesdDate());
                        if(allPlansHashMap!=null&& allPlansHashMap.size()>0){
                            // The label comes from the first plan stored for that date in
                            // allPlansHashMap, not necessarily from monthPlans.get(i) itself.
                            if(allPlansHashMap.containsKey(sdf.format(planDate))) {
                                plannerDetailsAlreadyAddedList = allPlansHashMap.get(sdf.format(planDate));
                            }
                        }

                        // The id-to-name maps come from the planner config fetched at the start of
                        // the request chain. A name is used only when its id is present in the
                        // map.
                        HashMap<Integer, String> testTypeModelHashMap = QuavodorApplication.getInstance().getTestPlannerConfig().getTestTypeMap();

                        if(testTypeModelHashMap!=null && testTypeModelHashMap.size()>0 && testTypeModelHashMap.containsKey(plannerDetailsAlreadyAddedList.get(0).getTestTypeId())){
                            testType = testTypeModelHashMap.get(plannerDetailsAlreadyAddedList.get(0).getTestTypeId());
                        }
                        HashMap<Integer,String> subjectMap = QuavodorApplication.getInstance().getTestPlannerConfig().getSubjectMap();
                        if(subjectMap!=null && subjectMap.size()>0 && subjectMap.containsKey(plannerDetailsAlreadyAddedList.get(0).getSubjectid())){
                            subject = subjectMap.get(plannerDetailsAlreadyAddedList.get(0).getSubjectid());
                        }
                        // Dates that fail to parse are logged and skipped, so one bad entry does
                        // not stop the rest of the month being marked.
                        calendarView.setPlannedDay(planDate, getResources().getColor(generateRandomnumber(planDate)), subject + " "+ testType);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }

            }


        }
    }


    /**
     * Starts the request chain. When this config reply succeeds, onAPIResponse goes on to
     * getPlannerDetail. The progress dialog is hidden by whichever reply arrives.
     */
    private void getPlannerConfig() {
        showProgressbar();
        TestPlannerParser testPlannerParser = new TestPlannerParser();
        TestPlannerManager testPlannerManager = new TestPlannerManager(testPlannerParser,this);
        testPlannerManager.getPlannerConfig("TEST_PLANNER_CONFIG_TAG");
    }

    @Override
    public void onAPIResponse(AppData result, String tag) {

        if(result !=null) {

            if (result.isSucceeded()) {

                // Tags route the two replies: the config reply starts the listing request, and the
                // listing reply fills the maps and redraws the calendar.
                switch (tag) {
                    case "TEST_PLANNER_CONFIG_TAG":
                        getPlannerDetail();
                        break;

                    case "TEST_PLANNER_LISTING_TAG":
                        allEventsArrayList = (ArrayList<PlannerDetails>) result.getData();
                        // When the listing is null or empty, both maps keep whatever they held
                        // before, and the redraw below uses them.
                        if(allEventsArrayList != null && allEventsArrayList.size()>0) {
                            allPlansHashMap = getAllEventsHapMap(allEventsArrayList);
                            monthPlansHashMap = getEventsHapMapMonthWise(allEventsArrayList);
                        }
                        // After a broadcast-driven update the month the user was viewing stays on
                        // screen. Otherwise the calendar returns to the current month.
                        if(isPlannerUpdate) {
                            initCalendarView(selectedCalendar);
                        } else {
                            setCurrentMonthCalendar();
                        }

                        // Cleared only after a successful listing, so a failed refresh leaves the
                        // flag set, and the next onResume tries again.
                        isPlannerUpdate = false;
                        break;
                    default:
                        break;
                }

            } else {
                // Failed replies are passed to the activity's common error handling, but only when
                // the host is a BaseActivity.
                FragmentActivity activity = this.getActivity();
                if (activity != null && activity instanceof BaseActivity) {
                    ((BaseActivity) activity).handleCommonErrors(result);
                }
            }

        }
        // Runs for every reply, including a null result, so the dialog is not left showing.
        hideProgressbar();

    }

    /**
     * Shows today's month and makes it the remembered selection.
     */
    private void setCurrentMonthCalendar() {
        Calendar calendar = Calendar.getInstance();
        selectedCalendar = calendar;
        SimpleDateFormat ym = new SimpleDateFormat("MMMM yyyy");
        toolBarTitle.setText(ym.format(calendar.getTime()));
        initCalendarView(calendar);
    }

    /**
     * Groups plans by "year_month" from their parsed scheduled date, keeping listing order within
     * each month; for example, two plans in the same March both end up in the list under
     * "<year>_3".
     */
    private HashMap<String, ArrayList<com.quavodor.school.modules.test_planner.model.data.PlannerDetails>> getEventsHapMapMonthWise(ArrayList<PlannerDetails> allEventsArrayList) {
        HashMap<String,ArrayList<com.quavodor.school.modules.test_planner.model.data.PlannerDetails>> dateWiseEventHashMap = new HashMap<>();

        for (int i = 0; i < allEventsArrayList.size(); i++) {
            com.quavodor.school.modules.test_planner.model.data.PlannerDetails alreadyAddedEvent = allEventsArrayList.get(i);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date planDate = null;
            try {
                // A parse failure is only logged, and planDate stays null for the setTime call
                // below.
                planDate = sdf.parse(alreadyAddedEvent.getSchedulesdDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(planDate);
            int day = cal.get(Calendar.DATE);
            int month = cal.get(Calendar.MONTH)+1;
            int year = cal.get(Calendar.YEAR);

            if(!dateWiseEventHashMap.containsKey(year + "_" + month)){
                ArrayList<com.quavodor.school.modules.test_planner.model.data.PlannerDetails> dateWiseEventArrayList = new ArrayList<com.quavodor.school.modules.test_planner.model.data.PlannerDetails>();
                dateWiseEventArrayList.add(alreadyAddedEvent);
                dateWiseEventHashMap.put(year + "_" + month,dateWiseEventArrayList );
            } else {
                dateWiseEventHashMap.get(year + "_" + month).add(alreadyAddedEvent);
            }

        }
        return dateWiseEventHashMap;
    }
    /**
     * Groups plans by their exact scheduled date string, with no parsing, so two spellings of the
     * same day would form separate keys.
     */
    private HashMap<String, ArrayList<com.quavodor.school.modules.test_planner.model.data.PlannerDetails>> getAllEventsHapMap(ArrayList<PlannerDetails> result) {
        HashMap<String,ArrayList<com.quavodor.school.modules.test_planner.model.data.PlannerDetails>> dateWiseEventHashMap = new HashMap<>();

        for (int i = 0; i < result.size(); i++) {
            com.quavodor.school.modules.test_planner.model.data.PlannerDetails alreadyAddedEvent = result.get(i);

            if(!dateWiseEventHashMap.containsKey(alreadyAddedEvent.getSchedulesdDate())){
                ArrayList<com.quavodor.school.modules.test_planner.model.data.PlannerDetails> dateWiseEventArrayList = new ArrayList<com.quavodor.school.modules.test_planner.model.data.PlannerDetails>();
                dateWiseEventArrayList.add(alreadyAddedEvent);
                dateWiseEventHashMap.put(alreadyAddedEvent.getSchedulesdDate(),dateWiseEventArrayList );
            } else {
                dateWiseEventHashMap.get(alreadyAddedEvent.getSchedulesdDate()).add(alreadyAddedEvent);
            }

        }
        return dateWiseEventHashMap;
    }


    /**
     * Hides the dialog and shows the server's message, but only when the host is a BaseActivity.
     */
    @Override
    public void onInternalServerError(String errorMessage, String tag) {
        hideProgressbar();
        FragmentActivity activity = this.getActivity();
        if (activity != null && activity instanceof BaseActivity){
            ((BaseActivity) activity).showShortToast(errorMessage);
        }
    }

    @Override
    public void onAPIParsingException(JSONException e, String tag) {
        hideProgressbar();
        FragmentActivity activity = this.getActivity();
        if (activity != null && activity instanceof BaseActivity){
            ((BaseActivity) activity).showShortToast(e.getMessage());
        }
    }


    private void showProgressbar() {
        // Does nothing when the fragment has no activity at this point.
        if (TestPlannerFragment.this.getActivity() != null) {
            ((BaseActivity) TestPlannerFragment.this.getActivity()).showProgressDialog(TestPlannerFragment.this.getActivity());
        }
    }



    private void hideProgressbar() {
        if (TestPlannerFragment.this.getActivity() != null) {
            ((BaseActivity) TestPlannerFragment.this.getActivity()).hideProgressDialog();
        }
    }

    /**
     * Second step of the chain. It requests plans for the start and end of the period set in the
     * application's planner config, and the reply comes back under the listing tag.
     */
    private void getPlannerDetail() {

        showProgressbar();
        String timePeriodStart = QuavodorApplication.getInstance().getTestPlannerConfig().getPlannerStartDate();
        String timePeriodEnd = QuavodorApplication.getInstance().getTestPlannerConfig().getPlannerEndDate();

        TestPlannerParser testPlannerParser = new TestPlannerParser();
        TestPlannerManager testPlannerManager = new TestPlannerManager(testPlannerParser,this);
        testPlannerManager.getPlannerPlannerListing("TEST_PLANNER_LISTING_TAG", timePeriodStart, timePeriodEnd);
    }
    /**
     * Chooses a day's colour from its day of month. For example, the 14th gives (14 + 1) % 4 = 3,
     * so the fourth entry is used. Because the index only runs from 0 to 3, only the first four
     * colours in colorList are ever picked.
     */
    private int generateRandomnumber( Date planDate) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(planDate);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int colorIndex = (day+1) % 4;
        return colorList.get(colorIndex);
    }


    /**
     * Builds the launch intent for a planner test from one plan and starts
     * TestInstructionActivity.
     */
    private void startTg(PlannerDetails alreadyAddedEvent) {
        HashMap<String, Integer> chapIdList = new HashMap<String, Integer>();
        // Chapter ids go into a map keyed by their position as a string, such as "0", "1", and so
        // on.
        for(int i =0; i< alreadyAddedEvent.getChapterIdsList().size(); i++){
            chapIdList.put(i+"",alreadyAddedEvent.getChapterIdsList().get(i));
        }
        // Textbook ids are joined with commas, so a list of 3 and 7 becomes "3,7".
        String textbookIds = TextUtils.join(",",alreadyAddedEvent.getTextbookIdsList());
        Intent i = new Intent(getActivity(), TestInstructionActivity.class);
        i.putExtra("test_planner_id", Integer.valueOf(alreadyAddedEvent.getId()));
        i.putExtra("testId_key",chapIdList);
        i.putExtra("textbookID",textbookIds);
        i.putExtra("subjectId",Integer.valueOf(alreadyAddedEvent.getSubjectid()));
        i.putExtra("dTestId",Integer.valueOf(alreadyAddedEvent.getdTestId()));
        i.putExtra("passedSubject", alreadyAddedEvent.getSubjectid());
        i.putExtra("passed_test_type_id", alreadyAddedEvent.getTestTypeId());
        i.putExtra("test_date_key", alreadyAddedEvent.getSchedulesdDate());
        i.putExtra("passed_planner_created_date", alreadyAddedEvent.getCreatedDate());
        i.putExtra("test_category", TEST_CATEGORY.PLANNER_TESTS);
        i.putExtras(new Bundle());
        // FLAG_ACTIVITY_NEW_TASK starts the activity in a new task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    private void registerReceiver(Context context){
        // The receiver only sets the flag. The actual reload waits for the next onResume.
        refreshCalenderReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                isPlannerUpdate = true;
            }
        };
        IntentFilter plannerFilter = new IntentFilter();
        // Only the "planner_event_created" action is listened for.
        plannerFilter.addAction("planner_event_created");

        LocalBroadcastManager.getInstance(context).registerReceiver(refreshCalenderReceiver,plannerFilter);
    }
    @Override
    public void onDestroy() {
        // The receiver is removed before the fragment is destroyed.
        unregisterReceiver();
        super.onDestroy();
    }

    private void unregisterReceiver(){
        // An IllegalArgumentException from unregistering a receiver that is not registered is
        // caught and logged.
        try {
            if (refreshCalenderReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshCalenderReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Two times on the same calendar day count as the same, because only era, year and day of year
     * are compared.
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

    private boolean isPastDate(Date date1) {

        // Today is taken from the server clock through ServerTimerHelper, not from the device
        // clock.
        Date currentTimeDate = new Date(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
        // Today itself never counts as past, whatever the time of day.
        if(isSameDay(date1, currentTimeDate)) {
            return false;
        } else if (date1 != null && date1.before(currentTimeDate)) {
            ((BaseActivity)getActivity()).showLongToast("You can not add test for past date");
            return true;

        } else {
            return false;
        }

    }

    /**
     * The progress dialog is dismissed whenever the screen stops, so it is not left showing if a
     * reply arrives later.
     */
    @Override
    public void onStop() {
        super.onStop();
        hideProgressbar();
    }
}
