/*
 * Lets the user pick one subject, one test type and a date for a new planner test, then hands
 * those three values to PlannerChapterSelectActivity. onCreate builds the views and reads a preset
 * date and the existing plans from the intent. It then fills two FlexboxLayouts with one button
 * per config entry through FlexBoxViewAdapter. Button taps update selectedSubjectId or
 * selectedTestTypeId and the isSelected flags on the config's lists, which setData reads to style
 * every button. The date comes from the intent or a DatePickerDialog, which rejects days that
 * already hold a plan and days before the server's current day.
 */
package com.quavodor.school.modules.test_planner;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.olympiad.utils.TimeUtils;
import com.quavodor.school.modules.test_planner.controller.PlannerChapterSelectActivity;
import com.quavodor.school.modules.test_planner.model.data.PlannerDetails;
import com.quavodor.school.modules.test_planner.model.data.PlannerTestTypeData;
import com.quavodor.school.modules.test_planner.model.data.TestPlannerConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public class AddEventActivity extends BaseActivity{

    private ProgressBar progressBar;

    private FlexboxLayout flexboxSubject, flexboxTestType;

    private EditText edtSelectDate;

    private TestPlannerConfig testPlannerConfig;

    private int selectedSubjectPos, selectedTestypePos;

    private String selectedDate;

    /**
     * -1 means nothing is selected; validate relies on a negative id to block the Next button.
     */
    private int selectedSubjectId = -1, selectedTestTypeId = -1;
    /**
     * Buttons indexed by list position and filled by getView, so a tap can restyle every sibling
     * in its group.
     */
    private View[] subjectViews, testTypeViews;
    /**
     * Existing plans grouped by scheduled-date string; only its keys are consulted, to refuse a
     * second test on one date.
     */
    private HashMap<String, ArrayList<PlannerDetails>> allPlansHashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUi must run before getIntentData, because setDate writes into edtSelectDate.
        initUi();
        getIntentData();
        setupToolbar();
        // Fetched after getIntentData, which does not use it, but before setFlexBoxItems, which
        // sizes the button arrays from its lists.
        testPlannerConfig = QuavodorApplication.getInstance().getTestPlannerConfig();
        setFlexBoxItems();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle == null)
            return;
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            switch (key) {
                case "test_date_key":
                    selectedDate = bundle.getString("test_date_key");
                    // For example, "07-03-2024" becomes "2024-03-07", the order setDate parses as
                    // yyyy-MM-dd.
                    String[] split = selectedDate.split("-");
                    // reverse the three date parts
                    if(split != null && split.length >= 3){
                        selectedDate = split[2] + "-" + split[1] + "-" + split[0];
                    }
                    // setDate then rewrites the value again without zero padding.
                    setDate();
                    break;
                case "allEventsList":
                    ArrayList<PlannerDetails> allPlansList = bundle.getParcelableArrayList(key);
                    if (allPlansList != null && allPlansList.size() > 0) {
                        // Stays the empty map when the extra is missing or empty, so no date is
                        // then rejected as taken.
                        allPlansHashMap = getAllEventsHapMap(allPlansList);
                    }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the selection flags before the screen closes; the toolbar's back arrow also
        // routes here.
        resetSelection();
        super.onBackPressed();
    }

    /**
     * Parses selectedDate as yyyy-MM-dd, rewrites both it and the field without zero padding, and
     * returns it as a Calendar; e.g. "2024-03-07" becomes "2024-3-7". Returns null when
     * selectedDate is empty, or when it does not parse, in which case the field keeps the raw
     * value. selectDate uses the result to open the picker on the current choice.
     */
    private Calendar setDate() {
        if(TextUtils.isEmpty(selectedDate))
            return null;
        edtSelectDate.setText(selectedDate);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = simpleDateFormat.parse(selectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        String[] split = selectedDate.split("-");
        if (split == null || split.length == 0 || split.length < 2)
            return null;

        Calendar currentPlanDate = Calendar.getInstance();
        currentPlanDate.setTime(date);

        int day = currentPlanDate.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the +1 for the text.
        int month = currentPlanDate.get(Calendar.MONTH) + 1;
        int year = currentPlanDate.get(Calendar.YEAR);

        selectedDate = year + "-" + month + "-" + day;
        edtSelectDate.setText(selectedDate);
        return currentPlanDate;
    }

    @Override
    public void initUi() {
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_add_events);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        flexboxSubject = findViewById(R.id.flexboxSubject);
        flexboxTestType = findViewById(R.id.flexboxTestType);
        edtSelectDate = findViewById(R.id.edtSelectDate);
        FloatingActionButton fabNextButton = findViewById(R.id.fabNextButton);
        fabNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network check comes first, so no validation message appears while offline.
                if (!Utils.isNetworkConnected(AddEventActivity.this)) {
                    showLongToast("No Internet Access! Please check your network settings and try again.");
                    return;
                }
                if (validate()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("passedSubject", selectedSubjectId);
                    bundle.putInt("passed_test_type_id", selectedTestTypeId);
                    bundle.putString("test_date_key", selectedDate);
                    // The date is passed in whichever form it last took: padded from the picker,
                    // unpadded from setDate.
                    openActivity(PlannerChapterSelectActivity.class, bundle);
                    // Only the list flags are cleared after launching; the selected ids in this
                    // activity keep their values.
                    resetSelection();
                }
            }
        });
        edtSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDate();
            }
        });
    }

    /**
     * Checks subject, then test type, then date, and reports only the first that is missing.
     */
    private boolean validate() {
        if (selectedSubjectId < 0) {
            showLongToast("Select the Subject");
            return false;
        } else if (selectedTestTypeId < 0) {
            showLongToast("Select Test Type");
            return false;
        } else if (TextUtils.isEmpty(selectedDate)) {
            showLongToast("Select Date");
            return false;
        }
        return true;
    }

    private void selectDate() {
        // Opens the picker on the current choice, falling back to today; setDate also rewrites
        // selectedDate unpadded as a side effect.
        Calendar mcurrentDate = setDate();
        if (mcurrentDate == null)
            mcurrentDate = Calendar.getInstance();

        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            // The picker's month is zero-based like Calendar.MONTH, so it is passed in directly
            // and only incremented for the strings.
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                String day = "", month = "";
                if (selectedday < 10)
                    day = "0" + selectedday;
                else day = selectedday + "";

                if ((selectedmonth + 1) < 10)
                    month = "0" + (selectedmonth + 1);
                else month = "" + (selectedmonth + 1);

                // Shows dd-MM-yyyy but stores yyyy-MM-dd; e.g. year 2024, month index 2, day 7
                // shows "07-03-2024" and stores "2024-03-07".
                edtSelectDate.setText(day + "-" + month + "-" + selectedyear);
                selectedDate = selectedyear + "-" + month + "-" + day;

                // The padded string is looked up as it is among the plans' scheduled-date keys; a
                // hit clears the choice, so at most one test can be added per date.
                if (allPlansHashMap.containsKey(selectedDate)) {
                    showPopupMessage("A test is already added for the selected date. You cant add more than 1 test for a date.", "Info", "OK");
                    selectedDate = "";
                    edtSelectDate.setText(selectedDate);
                    return;
                }
                // isPastDate shows its own toast, so only the field is cleared here.
                if (isPastDate(selectedDate)) {
                    selectedDate = "";
                    edtSelectDate.setText(selectedDate);
                }
            }
        }, mYear, mMonth, mDay);
        mDatePicker.show();
    }

    /**
     * Arrays are sized before any getView call, since getView stores each button at its position.
     * Each adapter serves one layout, and every item's view is built once and added directly
     * rather than through an AdapterView.
     */
    private void setFlexBoxItems() {
        subjectViews = new View[testPlannerConfig.getSubjectDataList().size()];
        testTypeViews = new View[testPlannerConfig.getTestTypeDataList().size()];
        FlexBoxViewAdapter flexBoxViewAdapter = new FlexBoxViewAdapter(this, flexboxSubject);
        for (int index = 0; index < testPlannerConfig.getSubjectDataList().size(); ++index) {
            View v = flexBoxViewAdapter.getView(index, null, null);
            flexboxSubject.addView(v);
        }
        flexBoxViewAdapter = new FlexBoxViewAdapter(this, flexboxTestType);
        for (int index = 0; index < testPlannerConfig.getTestTypeDataList().size(); ++index) {
            View v = flexBoxViewAdapter.getView(index, null, null);
            flexboxTestType.addView(v);
        }
    }

    /**
     * Used only as a view factory for the two flex layouts; the identity check flexbox ==
     * flexboxSubject decides whether it reads the subject list or the test-type list and which
     * view array it fills. As an inner class it writes the activity's selection fields directly.
     */
    public class FlexBoxViewAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflter;
        FlexboxLayout flexbox;

        public FlexBoxViewAdapter(Context applicationContext, FlexboxLayout flexbox) {
            this.context = applicationContext;
            this.inflter = (LayoutInflater.from(applicationContext));
            this.flexbox = flexbox;
        }

        @Override
        public int getCount() {
            if(flexbox == flexboxSubject){
                return testPlannerConfig.getSubjectDataList() != null ? testPlannerConfig.getSubjectDataList().size() : 0;
            }else{
                return testPlannerConfig.getTestTypeDataList() != null ? testPlannerConfig.getTestTypeDataList().size() : 0;
            }
        }

        @Override
        public AppData getItem(int i) {
            if(flexbox == flexboxSubject){
                return testPlannerConfig.getSubjectDataList() != null ? testPlannerConfig.getSubjectDataList().get(i) : null;
            }else{
                return testPlannerConfig.getTestTypeDataList() != null ? testPlannerConfig.getTestTypeDataList().get(i) : null;
            }
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Inflates a fresh view on each call and ignores the passed-in view; setFlexBoxItems
            // calls this once per position.
            view = inflter.inflate(R.layout.view_flexbox_item, null);
            final Button btn = (Button) view.findViewById(R.id.btnFlexBox);
            if (flexbox == flexboxSubject) {
                subjectViews[position] = btn;
            } else testTypeViews[position] = btn;
            setData(position, btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (flexbox == flexboxSubject) {
                        onClickSubjects(position);
                    } else onClickTestTypes(position);
                }
            });
            return view;
        }

        /**
         * Clears the flag on every other subject and toggles the tapped one, so at most one
         * subject is selected. Tapping the selected one again deselects it and sets the id back to
         * -1. All buttons are then restyled from the flags.
         */
        private void onClickSubjects(int index) {
            selectedSubjectPos = index;
            SubjectData data = (SubjectData) getItem(index);
            if (data == null)
                return;
            for(int i = 0; i < testPlannerConfig.getSubjectDataList().size(); i++){
                if(i != index){
                    testPlannerConfig.getSubjectDataList().get(i).setSelected(false);
                }
            }
            data.setSelected(!data.isSelected());
            selectedSubjectId = data.isSelected() ? data.getSubjectId() : -1;

            for(int i = 0; i < testPlannerConfig.getSubjectDataList().size(); i++){
                setData(i, (Button)subjectViews[i]);
            }
        }

        /**
         * Same toggle as onClickSubjects, over the test-type list and testTypeViews, storing the
         * item's getId.
         */
        private void onClickTestTypes(int index) {
            selectedTestypePos = index;
            PlannerTestTypeData data = (PlannerTestTypeData) getItem(index);
            if (data == null)
                return;

            for(int i = 0; i < testPlannerConfig.getTestTypeDataList().size(); i++){
                if(i != index){
                    testPlannerConfig.getTestTypeDataList().get(i).setSelected(false);
                }
            }
            data.setSelected(!data.isSelected());
            selectedTestTypeId = data.isSelected() ? data.getId() : -1;

            for(int i = 0; i < testPlannerConfig.getTestTypeDataList().size(); i++){
                setData(i, (Button)testTypeViews[i]);
            }
        }

        /**
         * Sets the button's label and style from the item's name and isSelected flag; a null item
         * leaves the button untouched.
         */
        private void setData(int position, Button btn) {
            AppData data = getItem(position);
            if (data == null)
                return;
            if (data instanceof SubjectData) {
                SubjectData mDate = (SubjectData) data;
                if (mDate != null) {
                    btn.setText(mDate.getName());
                    setView(mDate.isSelected(), btn);
                }
            } else if (data instanceof PlannerTestTypeData){
                PlannerTestTypeData mDate = (PlannerTestTypeData) data;
                if (mDate != null) {
                    btn.setText(mDate.getName());
                    setView(mDate.isSelected(), btn);
                }
            }
        }

        /**
         * Selected buttons get white text on the green-filled shape; others get the primary colour
         * on the rounded green shape.
         */
        private void setView(boolean selected, Button btn) {
            if (selected) {
                btn.setTextColor(ContextCompat.getColor(context, R.color.white));
                btn.setBackgroundResource(R.drawable.shape_flex_box_item_with_green_bg);
            } else {
                btn.setTextColor(ContextCompat.getColor(context, R.color.color_primary));
                btn.setBackgroundResource(R.drawable.rounded_corner_green);
            }
        }
    }

    @Override
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Add an event");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        // Routes through onBackPressed so resetSelection runs on this path too.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Clears every isSelected flag in the config's two lists, which setData reads for styling, so
     * a screen later built from these lists does not start with items highlighted. If the subject
     * list is empty, the test-type flags are left untouched as well.
     */
    private void resetSelection() {
        if(testPlannerConfig != null && !testPlannerConfig.getSubjectDataList().isEmpty()){
            ArrayList<SubjectData> subjectDataList = testPlannerConfig.getSubjectDataList();
            if(subjectDataList != null){
                for(int i = 0; i < subjectDataList.size(); i++){
                    subjectDataList.get(i).setSelected(false);
                }
            }
            ArrayList<PlannerTestTypeData> testTypeDataList = testPlannerConfig.getTestTypeDataList();
            if(testTypeDataList != null){
                for(int i = 0; i < testTypeDataList.size(); i++){
                    testTypeDataList.get(i).setSelected(false);
                }
            }
        }
    }

    /**
     * Groups plans by getSchedulesdDate, keeping list order within each group; e.g. plans p1, p2,
     * p3 dated A, B, A give {A: [p1, p3], B: [p2]}.
     */
    private HashMap<String, ArrayList<PlannerDetails>> getAllEventsHapMap(ArrayList<PlannerDetails> allPlansList) {
        HashMap<String, ArrayList<PlannerDetails>> allPlansHashMap = new HashMap<>();
        for (int i = 0; i < allPlansList.size(); i++) {
            PlannerDetails details = allPlansList.get(i);
            if (!allPlansHashMap.containsKey(details.getSchedulesdDate())) {
                ArrayList<PlannerDetails> plans = new ArrayList<>();
                plans.add(details);
                allPlansHashMap.put(details.getSchedulesdDate(), plans);
            } else {
                ArrayList<PlannerDetails> details1 = allPlansHashMap.get(details.getSchedulesdDate());
                details1.add(details);
            }
        }
        return allPlansHashMap;
    }

    /**
     * Compares era, year and day of year in the default time zone, ignoring the time of day; e.g.
     * 09:00 and 23:59 on one date count as the same day.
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
     * The current time comes from ServerTimerHelper rather than new Date(). Today counts as not
     * past even when the parsed date is earlier in the day than now. Only dates before that return
     * true, with a toast.
     */
    private boolean isPastDate(String selectedDate) {
        Date selectedTestDate = TimeUtils.formatToDate(selectedDate);
        Date currentDate = new Date(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
        if (isSameDay(selectedTestDate, currentDate))
            return false;
        if (selectedTestDate != null && selectedTestDate.before(currentDate)) {
            showLongToast("You can not add test for past date");
            return true;
        }
        return false;
    }
}
