/*
 * Runs a filter screen for the ask-and-answer feature where the user picks a board, a class, a
 * subject and a chapter, then returns the four ids to the calling screen as an activity result.
 * The caller's current ids arrive as intent extras and are used to preselect the spinners.
 * Subjects come either from the application's cached list or from a network request keyed by board
 * and grade, whose response lands in onAPIResponse. Spinner selections chain through
 * onItemSelected: a board fills the class spinner, a class triggers a subject load, and a subject
 * builds the chapter list. The openState, recalling and isDissable flags decide which of these
 * steps runs, and a chapter can also be chosen in a separate chapter dialog screen.
 */
package com.quavodor.school.modules.askandanswer.controller;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.Board;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.Grade;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.askandanswer.model.data.AskAnswerChapterSelectData;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * This is for showing select category
 */
public class FilterActivity extends BaseActivity implements
        android.widget.AdapterView.OnItemSelectedListener, OnAPIResponseListener {

    private static final String TAG = "DEBUG123-AskquestionSelectActivity";
    private ImageView backbutton;
    private TextView changeOptionTxt;
    private Spinner boardSelector;
    private Spinner classSelector;
    private Spinner subjectSelector;
    private TextView chapterSelector;
    private RelativeLayout boardlayout;
    private RelativeLayout classlayout;
    private RelativeLayout subjectlayout;
    private RelativeLayout chapterlayout;
    private TextView boardGradeTxt;
    private LinearLayout llCrosIconFilter;
    /**
     * Ids passed in by the caller as extras. Board, grade and subject are zeroed once the first
     * loaded subject list has been shown, and the chapter id once its chapter has been matched, so
     * later reloads stop forcing the incoming choice.
     */
    private int filteredBoardId, filteredGradeId, filteredsubjectId, filteredchaptered;
    /**
     * True from the moment the board and class rows are opened until the first onItemSelected call
     * has filled the class spinner from the selected board.
     */
    private boolean openState;
    /**
     * When true, the next onItemSelected call, from any spinner, does no work and only clears the
     * flag; it is set right after the class spinner is preselected with the account grade.
     */
    private boolean recalling;
    /**
     * Result ids assembled in onApply; subjectId is also read by setSubject's cached path to
     * reselect a subject when no incoming subject filter remains.
     */
    private int boardId;
    private int gradeId;
    private int subjectId;
    private int chapterId;
    /**
     * Board and converted grade last sent in a subject request from boardSetter; the chapter
     * dialog uses them, and falls back to the account values while both are still 0.
     */
    private int gradeidtocomp;
    private int boardidtocomp;
    /**
     * Stays true while the board and class rows are hidden, and setSubject then filters the
     * application's cached subject list; once cleared, setSubject always hands over to
     * boardSetter.
     */
    private boolean isDissable = true;
    /**
     * Chapter list built in setSubject's cached path; the chapter click handler checks its first
     * entry.
     */
    private List<AskAnswerChapterSelectData> chapterData;
    private Dialog loginLoaderWaitDialog;
    /**
     * Chapter currently chosen, either from the list built on subject selection or returned by the
     * chapter dialog; onApply reads its chapter id, which is 0 for the placeholder.
     */
    private AskAnswerChapterSelectData askanswerchapterselectObj;
    /**
     * Guards unregisterReceivers so the receiver is unregistered at most once.
     */
    private boolean bReceiversRegistered = false;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Board list shown in the board spinner, with a "Select Board" placeholder of id 0 at index 0.
     */
    private ArrayList<Board> curr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_filter);
        registerReceivers();
        setInitialFilter();
        initlizeUI();
        MLog.e(TAG, "setSelected class:::::::" + filteredGradeId);
        // An incoming board or grade alone is enough to open the board and class rows directly, as
        // if the change option had been tapped.
        if (filteredBoardId != 0 || filteredGradeId != 0) {
            isDissable = false;
            openState = true;
            boardlayout.setVisibility(View.VISIBLE);
            classlayout.setVisibility(View.VISIBLE);
            changeOptionTxt.setVisibility(View.GONE);

            // fillAdapter already selects the account board; the loop then overrides that with the
            // incoming board when it is in the list.
            fillAdapter();
            for (Board currboard : curr) {
                if (currboard.getId() == filteredBoardId) {
                    boardSelector.setSelection(curr.indexOf(currboard));
                    break;
                }
            }
        }

        initlizeListeners();
    }

    private void registerReceivers() {
        // The receiver closes this screen when the logout action is broadcast, and onDestroy
        // unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.meritnaton.ACTION_LOGOUT");
        bReceiversRegistered = true;
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        registerReceiver(broadcastReceiver, intentFilter);
    }

    public void setInitialFilter() {
        // Each id defaults to 0, meaning no filter; getExtras must be non-null, so the caller has
        // to start this screen with extras.
        filteredBoardId = getIntent().getExtras().getInt("boardId", 0);
        filteredGradeId = getIntent().getExtras().getInt("gradeId", 0);
        filteredsubjectId = getIntent().getExtras().getInt("subjectId", 0);
        filteredchaptered = getIntent().getExtras().getInt("chapterId", 0);
        Bundle bundle = getIntent().getExtras();
        MLog.e("DEBUG123-", "bundlein filter" + bundle.getInt("boardId", 0));
        if (bundle.getInt("boardId", 0) != 0) {
        }
        bundle.getInt("boardId", 0);
    }

    private void initlizeUI() {
        changeOptionTxt = (TextView) findViewById(R.id.s_filter_selectcategory_changebutton);
        boardlayout = (RelativeLayout) findViewById(R.id.s_filter_selectcategory_board_rl);
        classlayout = (RelativeLayout) findViewById(R.id.s_filter_selectcategory_class_rl);
        subjectlayout = (RelativeLayout) findViewById(R.id.s_filter_selectcategory_subject_rl);
        chapterlayout = (RelativeLayout) findViewById(R.id.s_filter_selectcategory_chapter_rl);
        boardSelector = (Spinner) findViewById(R.id.s_filter_selectcategory_board_spinner);
        classSelector = (Spinner) findViewById(R.id.s_filter_selectcategory_class_spinner);
        subjectSelector = (Spinner) findViewById(R.id.s_filter_selectcategory_subject_spinner);
        chapterSelector = (TextView) findViewById(R.id.s_filter_selectcategory_chapter_spinner);


        boardSelector.setPrompt("Select Board");
        classSelector.setPrompt("Select Class");
        subjectSelector.setPrompt("Select Subject");
        // A non-cancelable loader shown during each subject request and dismissed in subjects,
        // failures or onDestroy.
        loginLoaderWaitDialog = new Dialog(this, R.style.CustomDialogTheme);
        loginLoaderWaitDialog.setContentView(R.layout.loader);
        loginLoaderWaitDialog.setCancelable(false);
        setupToolbar();
        // On release, a subject spinner holding only its placeholder shows a hint and consumes the
        // touch, which keeps it from opening; a count of 1 means no class has produced subjects
        // yet.
        subjectSelector.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed = false;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (subjectSelector.getAdapter() != null && subjectSelector.getAdapter().getCount() == 1) {
                        CommonUtils.showToast(FilterActivity.this, "Please Select a Class");
                        consumed = true;
                    }
                }
                return consumed;
            }
        });
        // Never consumes the touch, so the board spinner always opens normally.
        boardSelector.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed = false;
                return consumed;
            }
        });
        // Same rule as the subject spinner: a class list holding only the "Select Class"
        // placeholder means no board with grades has been selected.
        classSelector.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed = false;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (classSelector.getAdapter().getCount() == 1) {
                        CommonUtils.showToast(FilterActivity.this, "Please Select a Board");
                        consumed = true;

                    }
                }
                return consumed;
            }
        });


        MLog.e(TAG, "Filtered id ==!0" + filteredsubjectId);
        // Without a connection the screen shows a message and finishes at once, even when a filter
        // was passed in.
        if (NetworkUtils.isConnected(this)) {
            // Without both an incoming board and grade, subjects are requested for the account's
            // board and grade, with the grade passed through getAppGradeId using board 0; the
            // response arrives in onAPIResponse under the same request tag.
            if (filteredBoardId == 0 || filteredGradeId == 0) {
                loginLoaderWaitDialog.show();
                int currCId = QuavodorApplication.getInstance().getAccountData().getBoardId();
                int currGId = CommonUtils.getAppGradeId(0, QuavodorApplication.getInstance().getAccountData().getGradeId());
                AskAnswerManager askAnswerManager = new AskAnswerManager(new AskAnswerParser(), this);
                askAnswerManager.getAnaSubjects("ASK_AND_ANSWER_SUBJECT", String.valueOf(currCId), String.valueOf(currGId));
            } else {
                setSubject();
            }

        } else {
            Toast.makeText(FilterActivity.this,
                    "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void setupToolbar() {
        // Zero insets let the toolbar content start at the edge; the home button gets a close icon
        // and simply finishes.
        Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
        toolbar.setContentInsetsAbsolute(0, 0);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            actionBar.setTitle(getResources().getString(R.string.FILTER));

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes without setting a result, so the caller gets RESULT_CANCELED; only the
        // apply item returns ids.
        boolean consumed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.start_resume:
                onApply();
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    /**
     * Returns the chosen board, grade, subject and chapter under the same keys this screen reads
     * in setInitialFilter. The caller can therefore pass them straight back next time. With no
     * selected subject item, subject id 0 is returned.
     */
    private void onApply() {
        MLog.e(TAG, "" + askanswerchapterselectObj);
        SubjectData selectedSubject = (SubjectData) subjectSelector.getSelectedItem();
        MLog.e(TAG, "" + (selectedSubject != null ? selectedSubject.getSubjectId() : 0));
        MLog.e(TAG, "" + this);

        // The board spinner has no adapter until its row is opened, so a null selection means the
        // user never changed board and the account board is used.
        if (boardSelector.getSelectedItem() != null) {
            boardId = ((Board) boardSelector.getSelectedItem()).getId();
        } else {
            boardId = QuavodorApplication.getInstance().getAccountData().getBoardId();
        }

        // Likewise for the class; when the account board is also 0, the account grade is converted
        // with getAppGradeId(0, ...), matching how the initial subject request converts it.
        if (classSelector.getSelectedItem() != null) {
            gradeId = ((Grade) classSelector.getSelectedItem()).getId();
            MLog.e("DEBUG123-", "selected tag setting main " + gradeId);
        } else {
            gradeId = QuavodorApplication.getInstance().getAccountData().getGradeId();
            if (boardId == 0) {
                gradeId = CommonUtils.getAppGradeId(0, QuavodorApplication.getInstance().getAccountData().getGradeId());
            }
            MLog.e("DEBUG123-", "selected tag setting edfault" + gradeId);
        }

        subjectId = selectedSubject != null ? selectedSubject.getSubjectId() : 0;
        // Picking the "Select Chapters" placeholder gives a chapter id of 0, the same as choosing
        // no chapter.
        if (askanswerchapterselectObj != null) {
            chapterId = askanswerchapterselectObj.getChapterId();
        } else {
            chapterId = 0;
        }
        MLog.e("DEBUG123-", "selected tag setting" + gradeId);
        Bundle bundle = new Bundle();
        bundle.putInt("boardId", boardId);
        bundle.putInt("gradeId", gradeId);
        bundle.putInt("subjectId", subjectId);
        bundle.putInt("chapterId", chapterId);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the start_resume item is handled here; onPrepareOptionsMenu retitles it with the
        // apply string before the menu is shown.
        getMenuInflater().inflate(R.menu.menu_test_instructions, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        String result = getResources().getString(R.string.FILTER_APPLY);
        menu.findItem(R.id.start_resume).setTitle(result);
        return super.onPrepareOptionsMenu(menu);
    }

    private void unregisterReceivers() {
        // Clearing the flag and the reference makes a repeated call a no-op.
        if (bReceiversRegistered && broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            bReceiversRegistered = false;
            broadcastReceiver = null;
        }
    }

    private void initlizeListeners() {

        // Tapping the change option opens the board and class rows, switches setSubject to
        // boardSetter by clearing isDissable, and fills the board spinner; openState makes the
        // next selection event fill the class spinner.
        changeOptionTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isDissable = false;
                openState = true;
                boardlayout.setVisibility(View.VISIBLE);
                classlayout.setVisibility(View.VISIBLE);
                changeOptionTxt.setVisibility(View.GONE);

                fillAdapter();
            }
        });

        boardSelector.setOnItemSelectedListener(this);
        classSelector.setOnItemSelectedListener(this);
        subjectSelector.setOnItemSelectedListener(this);

        // The chapter picker opens only when a real subject is selected or the cached chapter list
        // starts with a real chapter; because getChapterData always puts the id-0 placeholder
        // first, it comes down to the selected subject.
        chapterSelector.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SubjectData subject = (SubjectData) subjectSelector.getSelectedItem();
                if (((chapterData != null && chapterData.size() > 0
                        && chapterData.get(0).getChapterId() != 0)
                        || (subject != null && subject.getSubjectId() != 0))) {
                    int boardId, gradeId;
                    // Both ids stay 0 until boardSetter has sent a subject request, so until then
                    // the account board and its converted account grade are used.
                    if (boardidtocomp == 0 && gradeidtocomp == 0) {
                        boardId = QuavodorApplication.getInstance()
                                .getAccountData().getBoardId();
                        gradeId = CommonUtils.getAppGradeId(boardId, QuavodorApplication
                                .getInstance().getAccountData().getGradeId());
                    } else {
                        boardId = boardidtocomp;
                        gradeId = gradeidtocomp;
                    }
                    Intent intent = new Intent(FilterActivity.this,
                            ChapterDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("passedSubject", subject);
                    bundle.putInt("Board_Id", boardId);
                    bundle.putInt("Grade_Id", gradeId);
                    bundle.putBoolean("isFromExpertAns", true);
                    intent.putExtras(bundle);

                    // onActivityResult does not check request code 1101; any returned data is
                    // taken as the chosen chapter.
                    startActivityForResult(intent, 1101);
                } else {
                    Toast.makeText(FilterActivity.this, "Please select a Subject", Toast.LENGTH_LONG).show();
                }


            }
        });
    }

    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        // Only the subject request tag is handled; a null payload counts as a failure and shows
        // the error toast.
        if (appData != null) {
            if (requestTag.equalsIgnoreCase("ASK_AND_ANSWER_SUBJECT")) {
                // The payload is cast without a check, so for this tag the parser has to deliver a
                // List of SubjectData.
                subjects((List<SubjectData>) appData.getData());
            }

        } else {
            failures();
        }
    }

    @Override
    public void onInternalServerError(String error, String requestTag) {
        // Server errors and parse errors end the same way as a null payload: the loader is
        // dismissed and a generic message is shown.
        failures();
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        failures();
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // The next event after the account-grade preselection below is consumed here without any
        // work, and recalling is cleared.
        if (recalling) {
            recalling = false;
        } else {
            // This is the first event after the rows open, whichever spinner sent it. It fills the
            // class spinner from the selected board and preselects a grade.
            if (openState) {
                ClassAdapter adapter = (ClassAdapter) classSelector.getAdapter();
                List<Grade> gradelist = new ArrayList<Grade>();
                gradelist = ((Board) boardSelector.getSelectedItem()).getGradeList();
                // The "Select Class" placeholder with id 0 is prepended once; the name check stops
                // a second pass over the same list from adding another.
                if (gradelist != null && !gradelist.get(0).getName().equalsIgnoreCase("Select Class")) {
                    Grade subject = new Grade();
                    subject.setName("Select Class");
                    subject.setId(0);
                    gradelist.add(0, subject);
                }
                if (adapter != null) {
                    adapter.setClass(gradelist);
                    adapter.notifyDataSetChanged();
                } else {
                    classSelector.setAdapter(new ClassAdapter(this, R.layout.e_askanswer_spinner, gradelist));
                }


                int currentgradeId = QuavodorApplication.getInstance().getAccountData().getGradeId();
                // An incoming grade takes priority over the account grade. For example, incoming
                // grade id 7 with list [Select Class(0), 6, 7] selects index 2. recalling stays
                // false, so that selection's event goes on to load subjects, while the
                // account-grade branch sets recalling so its event is skipped.
                if (filteredGradeId != 0) {
                    for (Grade grade : gradelist) {
                        MLog.e(TAG, "setSelected class name:::default" + filteredGradeId);
                        MLog.e(TAG, "setSelected class name:::default name" + grade.getName());
                        if (filteredGradeId == grade.getId()) {
                            MLog.e(TAG, "setSelected class name" + grade.getName());
                            classSelector.setSelection(gradelist.indexOf(grade));
                            break;
                        }
                    }
                    openState = false;
                    recalling = false;
                } else {
                    for (Grade grade : gradelist) {
                        MLog.e(TAG, "setSelected class name:::default" + filteredGradeId);
                        MLog.e(TAG, "setSelected class name:::default name" + grade.getName());
                        if (currentgradeId == grade.getId()) {
                            MLog.e(TAG, "gradeId" + gradelist.indexOf(grade));
                            classSelector.setSelection(gradelist.indexOf(grade));
                            break;
                        }
                    }
                    openState = false;
                    recalling = true;
                }
            } else {

                MLog.e(TAG, "onItemselected" + parent);
                // Once the class spinner has been set up, events are routed by the spinner that
                // sent them.
                if (parent.equals(boardSelector)) {
                    // A new board replaces the class list with its grades behind the placeholder,
                    // or with the placeholder alone when the board has no grade list. It then
                    // resets the class to index 0 so the user has to pick a class again. That
                    // class event runs setSubject, and boardSetter then collapses subjects because
                    // the grade id is 0.
                    List<Grade> gradelist = new ArrayList<Grade>();
                    gradelist = ((Board) boardSelector.getSelectedItem()).getGradeList();
                    if (gradelist != null && !gradelist.get(0).getName().equalsIgnoreCase("Select Class")) {
                        Grade subject = new Grade();
                        subject.setName("Select Class");
                        subject.setId(0);
                        gradelist.add(0, subject);
                    }
                    if (gradelist == null) {
                        gradelist = new ArrayList<>();
                        Grade subject = new Grade();
                        subject.setName("Select Class");
                        subject.setId(0);
                        gradelist.add(0, subject);
                    }
                    ClassAdapter adapter = (ClassAdapter) classSelector.getAdapter();
                    if (adapter != null) {
                        adapter.setClass(gradelist);
                        adapter.notifyDataSetChanged();
                    } else {
                        classSelector.setAdapter(new ClassAdapter(this, R.layout.e_askanswer_spinner, gradelist));
                    }
                    classSelector.setAdapter(new ClassAdapter(this, R.layout.e_askanswer_spinner, gradelist));
                    gradeId = QuavodorApplication
                            .getInstance().getAccountData().getGradeId();
                    classSelector.setSelection(0);
                    MLog.e(TAG, "board Selector");
                } else if (parent.equals(classSelector)) {
                    // A class change reloads subjects through setSubject.
                    setSubject();
                } else if (parent.equals(subjectSelector)) {
                    SubjectData subject = ((SubjectData) subjectSelector.getSelectedItem());
                    // A real subject rebuilds its chapter list. An incoming chapter id is matched
                    // once and then cleared; otherwise index 0, the "Select Chapters" placeholder,
                    // is chosen. Selecting the subject placeholder only resets the chapter text.
                    if (subject.getSubjectId() != 0) {
                        List<AskAnswerChapterSelectData> chapterdataList = getChapterData((SubjectData) subjectSelector.getSelectedItem());
                        MLog.e(TAG, "select filteredchaptered" + filteredchaptered);
                        if (filteredchaptered != 0) {
                            for (AskAnswerChapterSelectData askandanswerchapter : chapterdataList) {
                                if (askandanswerchapter.getChapterId() == filteredchaptered) {
                                    int index = chapterdataList.indexOf(askandanswerchapter);
                                    askanswerchapterselectObj = (chapterdataList.get(index));
                                    chapterSelector.setText(askanswerchapterselectObj.getChapterName());
                                    filteredchaptered = 0;
                                    break;
                                }
                            }
                        } else {
                            askanswerchapterselectObj = (chapterdataList.get(0));
                            chapterSelector.setText(askanswerchapterselectObj.getChapterName());
                        }
                    } else {
                        chapterSelector.setText("Select Chapters");
                    }
                }
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Keeps its own list reference and serves count and items from it, so setClass followed by
     * notifyDataSetChanged swaps the grades without a new adapter.
     */
    class ClassAdapter extends ArrayAdapter<Grade> {

        private Context context;
        private List<Grade> values;

        public ClassAdapter(Context context, int textViewResourceId,
                            List<Grade> values) {
            super(context, textViewResourceId, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public int getCount() {
            return values.size();
        }

        @Override
        public Grade getItem(int position) {
            return values.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each row is inflated from the shared spinner layout and shows the grade name.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            View view = inflater.inflate(R.layout.e_askanswer_spinner,
                    parent, false);

            TextView adapterTxt = (TextView) view
                    .findViewById(R.id.e_askanswer_spinner_adapter_txt);
            adapterTxt.setText(values.get(position).getName());

            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // For a list holding only the placeholder, no drop-down row view is returned; the
            // class spinner's touch listener keeps such a list from opening.
            if (values.size() <= 1) {
                return null;
            } else {
                return getView(position, convertView, parent);
            }
        }

        /**
         * Only replaces the reference; callers follow it with notifyDataSetChanged.
         */
        public void setClass(List<Grade> values) {
            this.values = values;
        }

    }

    /**
     * Same structure as ClassAdapter, but for subjects; setSubjects lets boardSetter reset the
     * list in place.
     */
    class SubjectAdapter extends ArrayAdapter<SubjectData> {

        private Context context;
        private List<SubjectData> values;

        public SubjectAdapter(Context context, int textViewResourceId,
                              List<SubjectData> values) {
            super(context, textViewResourceId, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public int getCount() {
            return values.size();
        }

        @Override
        public SubjectData getItem(int position) {
            return values.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            View view = inflater.inflate(R.layout.e_askanswer_spinner,
                    parent, false);

            TextView adapterTxt = (TextView) view
                    .findViewById(R.id.e_askanswer_spinner_adapter_txt);
            adapterTxt.setText(values.get(position).getName());

            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // With only the placeholder, an empty layout is returned as the drop-down row.
            if (values.size() <= 1) {
                return new LinearLayout(context);
            } else {
                return getView(position, convertView, parent);
            }
        }

        public void setSubjects(List<SubjectData> values) {
            this.values = values;
        }

    }

    /**
     * Unlike the other two adapters, it shows a row separator in each row and always returns
     * drop-down rows, so a board list of only the placeholder can still open.
     */
    class BoardAdapter extends ArrayAdapter<Board> {

        private Context context;
        private List<Board> values;

        public BoardAdapter(Context context, int textViewResourceId,
                            List<Board> values) {
            super(context, textViewResourceId, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public int getCount() {
            return values.size();
        }

        @Override
        public Board getItem(int position) {
            return values.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            View view = inflater.inflate(R.layout.e_askanswer_spinner,
                    parent, false);

            TextView adapterTxt = (TextView) view
                    .findViewById(R.id.e_askanswer_spinner_adapter_txt);
            adapterTxt.setText(values.get(position).getName());

            View rowSeparator = view
                    .findViewById(R.id.row_separator);
            rowSeparator.setVisibility(View.VISIBLE);

            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getView(position, convertView, parent);
        }

    }

    /**
     * Chooses where subjects come from. With the rows open (isDissable false), both remaining
     * branches end in boardSetter, and the first condition casts both selected items, so both
     * spinners must have a selection by then. With the rows hidden, it filters the application's
     * cached subject list.
     */
    private void setSubject() {
        MLog.e(TAG, "Current boardid----" + filteredsubjectId);
        int condGradeId = QuavodorApplication.getInstance().getAccountData().getGradeId();
        int condCurrId = QuavodorApplication.getInstance().getAccountData().getBoardId();
        if (!isDissable && (condCurrId != ((Board) boardSelector.getSelectedItem()).getId()
                || condGradeId != ((Grade) classSelector.getSelectedItem()).getId())) {
            boardSetter();
        } else if (isDissable) {
            List<SubjectData> list = new ArrayList<SubjectData>();
            ArrayList<SubjectData> subjectsList = new ArrayList<>();
            list = QuavodorApplication.getInstance().getSubjectDataList();
            for (SubjectData subject : list) {
                // Two fixed subject ids, and any subject flagged as hidden for ask-and-answer, are
                // dropped.
                if (subject.getSubjectId() != 9 && subject.getSubjectId() != 29 && subject.getHideInAskAns() == 0) {
                    subjectsList.add(subject);
                }
            }
            // The placeholder is prepended unless the first entry already carries its name; an
            // empty list gets just the placeholder.
            if (subjectsList.isEmpty() || !subjectsList.get(0).getName().equalsIgnoreCase("Select Subject")) {
                SubjectData subject = new SubjectData();
                subject.setName("Select Subject");
                subject.setSubjectId(0);
                subjectsList.add(0, subject);
            }

            subjectSelector.setAdapter(new SubjectAdapter(this,
                    R.layout.e_askanswer_spinner, subjectsList));
            MLog.e(TAG, "restored selected subject" + filteredsubjectId);
            // An incoming subject is restored first; otherwise the subject matching subjectId is
            // selected, and since that field is 0 unless onApply has run, this is the placeholder.
            if (filteredsubjectId != 0) {
                for (SubjectData subject : subjectsList) {
                    if (subject.getSubjectId() == filteredsubjectId) {
                        MLog.e(TAG, "restored selected subject");
                        subjectSelector.setSelection(subjectsList.indexOf(subject), true);
                        break;
                    }
                }
            } else {
                for (SubjectData subject : subjectsList) {
                    if (subject.getSubjectId() == subjectId) {
                        subjectSelector.setSelection(subjectsList.indexOf(subject), true);
                        break;
                    }
                }
            }
            // Index 0 is the placeholder here, so getChapterData returns only its single "Select
            // Chapters" entry, and the size-1 branch makes that placeholder the current chapter.
            chapterData = getChapterData(subjectsList.get(0));
            MLog.e(TAG, "subjectsList###" + chapterData.size());
            if (chapterData.size() == 1) {
                askanswerchapterselectObj = chapterData.get(0);
            } else {
                askanswerchapterselectObj = chapterData.get(2);
            }
            chapterSelector.setText(askanswerchapterselectObj.getChapterName());
        } else {
            boardSetter();
        }
    }

    private void boardSetter() {
        // Offline, only a toast is shown and the subject list keeps its current content.
        if (NetworkUtils.isConnected(this)) {
            Board board = (Board) boardSelector.getSelectedItem();
            int bId = board.getId();
            Grade gradeid = (Grade) classSelector.getSelectedItem();

            // With the board or class placeholder selected, subjects collapse to the single
            // "Select Subject" entry. When a real subject is selected, the existing adapter is
            // refilled and index 0 selected, which lets the subject branch of onItemSelected reset
            // the chapter text; otherwise a new adapter is set.
            if (bId == 0 || gradeid.getId() == 0) {
                List<SubjectData> list = new ArrayList<SubjectData>();
                SubjectData subject = new SubjectData();
                subject.setName("Select Subject");
                subject.setSubjectId(0);
                list.add(subject);
                SubjectData selectedSubject = (SubjectData) subjectSelector.getSelectedItem();
                MLog.e(TAG, "subjectsList###adapter" + (selectedSubject != null ? selectedSubject.getName() : null));
                if (subjectSelector.getAdapter() != null && selectedSubject != null && !(selectedSubject.getSubjectId() == 0)) {
                    ((SubjectAdapter) subjectSelector.getAdapter()).setSubjects(list);
                    ((SubjectAdapter) subjectSelector.getAdapter()).notifyDataSetChanged();
                    subjectSelector.setSelection(0, true);
                } else {
                    List<SubjectData> list1 = new ArrayList<SubjectData>();
                    SubjectData subject1 = new SubjectData();
                    subject1.setName("Select Subject");
                    subject1.setSubjectId(0);
                    list1.add(subject1);
                    subjectSelector.setAdapter(new SubjectAdapter(this, R.layout.e_askanswer_spinner,
                            list1));

                }
                return;
            } else {
                // The grade goes through getAppGradeId with the selected board before the request,
                // and that converted pair is kept for the chapter dialog. The loader stays up
                // until subjects or failures dismisses it.
                loginLoaderWaitDialog.show();
                int boardId = ((Board) boardSelector.getSelectedItem()).getId();
                int gradeId = CommonUtils.getAppGradeId(boardId, ((Grade) classSelector.getSelectedItem()).getId());
                boardidtocomp = boardId;
                gradeidtocomp = gradeId;
                AskAnswerManager askAnswerManager = new AskAnswerManager(new AskAnswerParser(), this);
                askAnswerManager.getAnaSubjects("ASK_AND_ANSWER_SUBJECT", String.valueOf(boardId), String.valueOf(gradeId));
            }
        } else {
            Toast.makeText(FilterActivity.this, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // The loader is dismissed so a showing dialog is not left attached to a destroyed
        // activity, and the logout receiver is released.
        super.onDestroy();
        if (loginLoaderWaitDialog != null && loginLoaderWaitDialog.isShowing()) {
            loginLoaderWaitDialog.dismiss();
        }
        unregisterReceivers();
    }

    /**
     * Flattens the subject's textbooks into one list: each textbook adds a header entry flagged as
     * a textbook, followed by its chapters loaded by textbook id through StudyModuleManager. A
     * "Select Chapters" entry with ids 0 is always inserted at index 0, so the list is never
     * empty. For example, one textbook with two chapters gives [placeholder, textbook, chapter,
     * chapter], and subject id 0 gives [placeholder].
     */
    private List<AskAnswerChapterSelectData> getChapterData(SubjectData subject) {
        ArrayList<AskAnswerChapterSelectData> askAnswerChapterlist = new ArrayList<>();
        MLog.e(TAG, "Subject id" + subject.getSubjectId());
        if (subject.getSubjectId() != 0) {
            List<TextbookData> listTextbook = subject.getTextBookList();
            for (TextbookData textbook : listTextbook) {
                AskAnswerChapterSelectData textbookdata = new AskAnswerChapterSelectData();
                textbookdata.setTextBook(true);
                textbookdata.setTextBookName(textbook.getName());
                askAnswerChapterlist.add(textbookdata);

                List<ChapterData> chapterList = new StudyModuleManager().getChapters(textbook.getTextbookId());
                for (ChapterData chapter : chapterList) {
                    AskAnswerChapterSelectData chapterdata = new AskAnswerChapterSelectData();
                    chapterdata.setTextBook(false);
                    chapterdata.setChapterId(chapter.getChapterId());
                    chapterdata.setChapterName(chapter.getChapterName());
                    chapterdata.setTextbookId(textbook.getTextbookId());
                    askAnswerChapterlist.add(chapterdata);
                }
            }
        }
        AskAnswerChapterSelectData chapterdata = new AskAnswerChapterSelectData();
        chapterdata.setChapterName("Select Chapters");
        chapterdata.setChapterId(0);
        chapterdata.setTextbookId(0);
        chapterdata.setTextBook(false);
        askAnswerChapterlist.add(0, chapterdata);
        return askAnswerChapterlist;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-null result, whatever the request or result code, replaces the chosen chapter;
        // the extras must hold a chapter under the key the dialog writes.
        if (data != null) {
            AskAnswerChapterSelectData askData = (AskAnswerChapterSelectData) data.getExtras().getSerializable("askanswer_chapter_intent");
            askanswerchapterselectObj = askData;
            chapterSelector.setText(askData.getChapterName());
            MLog.e(TAG, "chapterSelectordata" + chapterSelector);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Copies the application's board list into a new list, so the placeholder insertion leaves the
     * application's list untouched, then preselects the account board. The application's list must
     * be non-empty, since its first entry is read.
     */
    private void fillAdapter() {
        int currentCurr = QuavodorApplication.getInstance().getAccountData().getBoardId();
        curr = new ArrayList<Board>();
        curr.addAll(QuavodorApplication.getInstance().getCurrentBoardList());
        if (curr != null && !(curr.get(0).getName().equals("Select Board"))) {
            Board subject = new Board();
            subject.setName("Select Board");
            subject.setId(0);
            curr.add(0, subject);
        }
        boardSelector.setAdapter(new BoardAdapter(this, R.layout.e_askanswer_spinner, curr));
        // If the account board is not in the list, index 0, the placeholder, stays selected.
        for (Board currboard : curr) {
            if (currboard.getId() == currentCurr) {
                boardSelector.setSelection(curr.indexOf(currboard));
                break;
            }
        }
    }

    /**
     * Shows a freshly loaded subject list, placeholder first, and restores the incoming subject
     * once.
     */
    public void subjects(List<SubjectData> list) {
        MLog.e(TAG, "restored selected subject::list " + filteredsubjectId);
        MLog.e(TAG, "restored selected subject::chapter " + filteredchaptered);

        // An empty response gets no placeholder, leaving the subject spinner empty.
        if (list.size() > 0 && !list.get(0).getName().equals("Select Subject")) {
            SubjectData subject = new SubjectData();
            subject.setName("Select Subject");
            subject.setSubjectId(0);
            list.add(0, subject);
        }

        subjectSelector.setAdapter(new SubjectAdapter(this,
                R.layout.e_askanswer_spinner, list));
        // The selection reaches the subject branch of onItemSelected, which builds the chapters
        // and applies any incoming chapter.
        if (filteredsubjectId != 0) {
            for (SubjectData subject : list) {
                if (subject.getSubjectId() == filteredsubjectId) {
                    MLog.e(TAG, "restored selected subject");
                    subjectSelector.setSelection(list.indexOf(subject), true);
                    break;
                }
            }
        } else {
            subjectSelector.setSelection(0, true);
        }
        MLog.e(TAG, "restored selected subject::getChapterId not zero" + filteredchaptered);

        if (loginLoaderWaitDialog != null && loginLoaderWaitDialog.isShowing()) {
            loginLoaderWaitDialog.dismiss();
        }
        // Clearing the incoming ids after the first load stops later board or class changes from
        // forcing them again; the chapter id is cleared separately once matched.
        filteredBoardId = 0;
        filteredGradeId = 0;
        filteredsubjectId = 0;
    }

    /**
     * Shared by the null-payload, server-error and parse-error paths; the spinners keep whatever
     * they showed before.
     */
    public void failures() {
        if (loginLoaderWaitDialog != null && loginLoaderWaitDialog.isShowing()) {
            loginLoaderWaitDialog.dismiss();
        }
        Toast.makeText(this, "Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
    }
}
