/*
 * Android screen that lets the user narrow ask-and-answer content by board, grade, subject and
 * chapter, and returns the choice to its caller as an AnAFilterData extra. Selecting a board,
 * grade or subject clears every lower list back to a single header entry with id 0, and a non-zero
 * id then loads the next level. Boards and grades come from AuthManager's local lists or, when
 * those are empty, from the server. Subjects and chapters are always requested through
 * AskAnswerManager, and every server reply arrives in onAPIResponse, routed by its string tag.
 * When a previously applied filter is passed in, the saved lists and ids are restored directly,
 * and the isFilterApplied flag keeps the board, grade and subject listeners from cascading until
 * it is cleared two seconds later.
 */
package com.quavodor.school.modules.ana.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.ana.adapters.BoardSpinnerAdapter;
import com.quavodor.school.modules.ana.adapters.GradeSpinnerAdapter;
import com.quavodor.school.modules.app_init_auth.model.data.BoardData;
import com.quavodor.school.modules.app_init_auth.model.data.GradeData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.modules.doubts.controller.adapters.ChapterSpinnerAdapter;
import com.quavodor.school.modules.doubts.controller.adapters.SubjectSpinnerAdapter;
import com.quavodor.school.modules.doubts.model.data.AnAFilterData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Managers created with this as their listener report back through the OnAPIResponseListener
 * methods below, always with the same tag strings used in the requests.
 */
public class AnAFilterActivity extends BaseActivity implements OnAPIResponseListener {

    /* GUI Variables*/
    private Spinner spinnerBoard, spinnerGrade, spinnerSubject, spinnerChapter;
    private Button resetFilter;

    /* Board/Grade/Subject/Chapter Lists*/
    private List<BoardData> boardDataList = new ArrayList<>();
    /**
     * Every list starts with a header entry whose id is 0, and the listeners treat id 0 as nothing
     * chosen, so no request is made for the next level.
     */
    private List<GradeData> gradeDataList = new ArrayList<>();
    private List<SubjectData> subjectDataList = new ArrayList<>();
    private ArrayList<ChapterData> chapterDataList = new ArrayList<>();

    /*ID's backup variables*/
    private int selectedBoardId, selectedGradeId, selectedSubjectId, selectedChapterId;

    /*Filter data model object*/
    private AnAFilterData anAFilterData;

    /*Spinner click event listeners*/
    private AdapterView.OnItemSelectedListener boardSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The selected item is read from the spinner rather than by position, and the whole
            // block is skipped while a restored filter is active so restore does not wipe the
            // lists it just set.
            BoardData boardData = (BoardData) spinnerBoard.getSelectedItem();
            if(boardData != null && !anAFilterData.isFilterApplied()){
                // Lower levels are reset before loading, so grades, subjects or chapters of a
                // previously chosen board cannot stay visible under a new one.
                initGradeList();
                initSubjectList();
                initChapterList();
                selectedBoardId = boardData.getBoardId();
                // Picking the "Select Board" header (id 0) leaves grade, subject and chapter empty
                // apart from their headers.
                if(boardData.getBoardId() != 0) {
                    getGradeList(boardData);
                }
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    private AdapterView.OnItemSelectedListener gradeSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            GradeData gradeData = (GradeData) spinnerGrade.getSelectedItem();
            if(gradeData != null && !anAFilterData.isFilterApplied()){
                // The grade id is stored before the reset because getSubjectList and
                // getChapterListNew read selectedGradeId when building their requests.
                selectedGradeId = gradeData.getGradeId();
                initSubjectList();
                initChapterList();
                if(gradeData.getGradeId() != 0 ) {
                    getSubjectList();
                }
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    private AdapterView.OnItemSelectedListener subjectSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            SubjectData subjectData = (SubjectData) spinnerSubject.getSelectedItem();
            if(subjectData != null && !anAFilterData.isFilterApplied()){
                selectedSubjectId = subjectData.getSubjectId();
                initChapterList();
                // Choosing "All Subjects" (id 0) leaves only the "All Chapters" entry, so no
                // chapter request is sent.
                if(subjectData.getSubjectId() != 0){
                    getChapterListNew(subjectData);
                }
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    private AdapterView.OnItemSelectedListener chapterSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Unlike the other listeners this one does not check isFilterApplied, so a restored
            // chapter selection still updates selectedChapterId.
            ChapterData chapterData = (ChapterData) spinnerChapter.getSelectedItem();
            if(chapterData != null){
                selectedChapterId = chapterData.getChapterId();
                // Textbook header rows built by setChapterList cannot be chosen: the spinner jumps
                // back to its first entry and reopens its dropdown so the user picks an actual
                // chapter, and the jump fires this listener again to overwrite selectedChapterId.
                if(chapterData.getIsTextBook()){
                    spinnerChapter.setSelection(0);
                    spinnerChapter.performClick();
                }
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_ana_filter);
        // A caller may pass an earlier filter under the key "anAFilterData"; without it a fresh,
        // unapplied filter is used.
        anAFilterData = getIntent().getParcelableExtra("anAFilterData");
        if(anAFilterData==null)
            anAFilterData = new AnAFilterData();
        // initViews has to run first, because both the restore path and getBoardList use the
        // spinner fields and the header lists it creates.
        initViews();
        initToolBar();
        /*Call APIs*/
        if(anAFilterData.isFilterApplied()){
            // The reset button is shown only when an applied filter was passed in.
            resetFilter.setVisibility(View.VISIBLE);
            restoreOldFilter();
        }else {
            getBoardList();
        }
    }


    /**
     * Restore old filter up on state changes
     */
    private void restoreOldFilter() {
        /** Board data restore **/
        boardDataList = anAFilterData.getBoardDataList();
        // Each level's list is installed and its adapter set before the saved id is looked up,
        // because the position search reads the freshly assigned list.
        selectedBoardId = anAFilterData.getSelectedBoardId();
        setBoardAdapter();
        spinnerBoard.setSelection(getBoardDataPosition(selectedBoardId));
        /** Grade data restore **/
        gradeDataList = anAFilterData.getGradeDataList();
        selectedGradeId = anAFilterData.getSelectedGradeId();
        setGradeAdapter();
        spinnerGrade.setSelection(getGradeDataPosition(selectedGradeId));
        /** Subject data restore **/
        subjectDataList = anAFilterData.getSubjectDataList();
        selectedSubjectId = anAFilterData.getSelectedSubjectId();
        setSubjectAdapter();
        spinnerSubject.setSelection(getSubjectDataPosition(selectedSubjectId));
        /** Chapter data restore **/
        chapterDataList = anAFilterData.getChapterDataList();
        selectedChapterId = anAFilterData.getSelectedChapterId();
        setChapterAdapter();
        // getAnAChapterDataPosition falls back to position 0 when the saved chapter id is no
        // longer in the list.
        spinnerChapter.setSelection(getAnAChapterDataPosition(selectedChapterId));
        // The selection callbacks caused by the setSelection calls above must still see the flag
        // as true, so it is cleared only after a 2000 ms delay, after which changes cascade
        // normally again.
        spinnerChapter.postDelayed(new Runnable() {
            @Override
            public void run() {
                anAFilterData.setFilterApplied(false);
            }
        },2000);
    }

    /**
     * Select default board from new profile data
     */
    private void selectDefaultBoard() {
        if(!anAFilterData.isFilterApplied()){
            // The profile's board id is used as the default; selecting it fires
            // boardSelectionListener, which in turn loads that board's grades.
            int id = QuavodorApplication.getInstance().getNewProfileData().getBoardId();
            spinnerBoard.setSelection(getBoardDataPosition(id));
        }
    }

    /**
     * Get position for Board id in BoardDataList
     */
    private int getBoardDataPosition(int boardId) {
        // Linear search that returns the first match, or 0 when the id is absent; with ids [0, 3,
        // 5], id 5 gives 2 and id 9 gives 0, the header.
        int position =0;
        for (int i = 0; i < boardDataList.size(); i++) {
            if (boardDataList.get(i).getBoardId() == boardId){
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Get position for Grade id in GradeDataList
     */
    private int getGradeDataPosition(int gradeId) {
        int position =0;
        for (int i = 0; i < gradeDataList.size(); i++) {
            if (gradeDataList.get(i).getGradeId() == gradeId){
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Get position for Subject id in SubjectDataList
     */
    private int getSubjectDataPosition(int subjectId) {
        int position =0;
        for (int i = 0; i < subjectDataList.size(); i++) {
            if (subjectDataList.get(i).getSubjectId() == subjectId){
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Get position for Chapter id in ChapterDataList
     */
    private int getAnAChapterDataPosition(int chapterId) {
        int position =0;
        for (int i = 0; i < chapterDataList.size(); i++) {
            if (chapterDataList.get(i).getChapterId() == chapterId){
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Select default grade from new profile data
     */
    private void selectDefaultGrade() {
        if(!anAFilterData.isFilterApplied()){
            int id = QuavodorApplication.getInstance().getNewProfileData().getGradeId();
            // Selecting the profile's grade fires gradeSelectionListener, which then requests
            // subjects for the chosen board and grade.
            spinnerGrade.setSelection(getGradeDataPosition(id));
        }
    }

    /**
     * Get Board list from DB or server if there is no BoardDataList
     */
    private void getBoardList() {
        // Boards stored locally are used first; only when none exist is the server asked,
        // answering later under tag "YOUR_BOARD".
        AuthManager authManager = new AuthManager(new AuthParser(), this);
        ArrayList<BoardData> boardDataList = authManager.getBoardList();
        if (boardDataList != null && boardDataList.size() > 0) {
            // Appended after the "Select Board" header from initBoardList, so the header stays at
            // position 0.
            this.boardDataList.addAll(boardDataList);
            setBoardAdapter();
            selectDefaultBoard();
        } else {
            showProgressDialog(this);
            authManager.pullBoardFromServer("YOUR_BOARD");
        }
    }

    /**
     * Get Grade list from DB or server if there is no GradeDataList
     *
     * @param boardData board data
     */
    private void getGradeList(BoardData boardData) {
        // Grades of the given board are read locally first, and they are appended after the
        // "Select Grade" header added by the board listener.
        List<GradeData> gradeList = new AuthManager(new AuthParser(), this).getAllGradesOfABoard(boardData.getBoardId());
        if (gradeList != null && gradeList.size() > 0) {
            gradeDataList.addAll(gradeList);
            setGradeAdapter();
            selectDefaultGrade();
        } else {
            showProgressDialog(this);
            ArrayList<BoardData> board = new ArrayList<>();
            board.add(boardData);
            // The server path gives the parser a one-element list holding just this board, and the
            // reply comes back under tag "YOUR_GRADE".
            AuthParser authParser = new AuthParser(board);
            AuthManager authManager = new AuthManager(authParser, this);
            authManager.pullGradeFromServer("YOUR_GRADE",boardData.getBoardId()+"");
        }
    }

    /**
     * Get Subject list from server for ANA module
     */
    private void getSubjectList() {
        // The request carries the selected board and grade ids as strings, and the reply is
        // handled under tag "ASK_AND_ANSWER_SUBJECT".
        showProgressDialog(this);
        if(QuavodorApplication.getInstance().getNewProfileData()!=null) {
            AskAnswerParser parser = new AskAnswerParser();
            AskAnswerManager addAskManager = new AskAnswerManager(parser, this);
            addAskManager.getAnaSubjects("ASK_AND_ANSWER_SUBJECT", String.valueOf(selectedBoardId), String.valueOf(selectedGradeId));
        }
    }

    /**
     * Set chapter data based on textbooks of student's profile
     * Note : Always create new object of ChapterData if you are adding value
     * from server to ChapterDataList otherwise old one will modified
     *
     * @param data chapter data
     */
    private void setChapterList(List<TextbookData> data) {
        // Builds a flat list: for each textbook that has chapters, one header row marked as a
        // textbook, then a copy of each of its chapters tagged with the textbook id.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                List<ChapterData> chapterDataList = data.get(i).getChapterDataList();
                // Textbooks whose chapter list is null or empty get no header, so for textbooks A
                // (2 chapters), B (none) and C (1), the list gains A, a1, a2, C, c1 after "All
                // Chapters".
                if (chapterDataList == null || chapterDataList.size() == 0) {
                    continue;
                }
                ChapterData chapterHeader = new ChapterData();
                chapterHeader.setIsTextBook(true);
                chapterHeader.setTextBookName(data.get(i).getName());
                chapterHeader.setTextbookId(data.get(i).getTextbookId());
                this.chapterDataList.add(chapterHeader);
                for (ChapterData chapterData : chapterDataList) {
                    ChapterData temp = new ChapterData();
                    temp.setIsTextBook(false);
                    temp.setChapterId(chapterData.getChapterId());
                    temp.setChapterName(chapterData.getChapterName());
                    temp.setTextbookId(data.get(i).getTextbookId());
                    this.chapterDataList.add(temp);
                }
            }
        }
        // The adapter is rebuilt even when data is null or empty, leaving only the entries already
        // in the list.
        setChapterAdapter();
    }

    /**
     * Set Custom Adapter board data set
     */
    private void setBoardAdapter(){
        // A new adapter is built over the live list each time the list is refilled, instead of
        // notifying an existing adapter.
        BoardSpinnerAdapter boardSpinnerAdapter = new BoardSpinnerAdapter(this, R.layout.e_spinner_item, boardDataList);
        spinnerBoard.setAdapter(boardSpinnerAdapter);
    }

    /**
     * Set Custom Adapter grade data set
     */
    private void setGradeAdapter(){
        GradeSpinnerAdapter gradeSpinnerAdapter = new GradeSpinnerAdapter(this, R.layout.e_spinner_item, gradeDataList);
        spinnerGrade.setAdapter(gradeSpinnerAdapter);
    }

    /**
     * Set Custom Adapter subject data set
     */
    private void setSubjectAdapter(){
        SubjectSpinnerAdapter subjectSpinnerAdapter = new SubjectSpinnerAdapter(this, R.layout.e_spinner_item, subjectDataList);
        spinnerSubject.setAdapter(subjectSpinnerAdapter);
    }

    /**
     * Set Custom Adapter chapter data set
     */
    private void setChapterAdapter(){
        ChapterSpinnerAdapter chapterSpinnerAdapter = new ChapterSpinnerAdapter(this, R.layout.e_spinner_item, chapterDataList);
        spinnerChapter.setAdapter(chapterSpinnerAdapter);
    }


    /**
     * Api response
     */
    @Override
    public void onAPIResponse(AppData appData, String tag) {
        // The progress dialog is hidden for every reply, whether it succeeded or failed.
        hideProgressDialog();
        if (appData != null && appData.isSucceeded()) {
            switch (tag) {
                case "YOUR_GRADE":
                    ArrayList<GradeData> listGradeData = (ArrayList<GradeData>) appData.getData();
                    if (listGradeData != null && listGradeData.size() > 0) {
                        for (int i = 0; i < listGradeData.size(); i++) {
                            GradeData gradeData =  listGradeData.get(i);
                            // Only server grades with an id of 6 or more are kept; for ids 4
                            // through 8, grades 6, 7 and 8 are appended after the header.
                            if(gradeData.getGradeId() >= 6){
                                gradeDataList.add(gradeData);
                            }
                        }
                        setGradeAdapter();
                        selectDefaultGrade();
                    }
                    break;
                case "YOUR_BOARD":
                    ArrayList<BoardData> listBoardData = (ArrayList<BoardData>) appData.getData();
                    if (listBoardData != null && listBoardData.size() > 0) {
                        // Server boards are appended after the "Select Board" header, matching the
                        // local path in getBoardList.
                        boardDataList.addAll(listBoardData);
                        setBoardAdapter();
                        selectDefaultBoard();
                    }
                    break;
                case "ASK_AND_ANSWER_SUBJECT" :
                    List<SubjectData> subjectDataList = (List<SubjectData>) appData.getData();
                    // The list is cleared and the header re-added here, so the list holds exactly
                    // one "All Subjects" entry even though initSubjectList already added one.
                    this.subjectDataList.clear();
                    SubjectData headerSubject = new SubjectData();
                    headerSubject.setSubjectId(0);
                    headerSubject.setName("All Subjects");
                    this.subjectDataList.add(headerSubject);

                    // A null or empty reply leaves "All Subjects" as the only choice.
                    if(subjectDataList!=null && subjectDataList.size()>0){
                        this.subjectDataList.addAll(subjectDataList);
                    }
                    setSubjectAdapter();
                    break;
                case "ASK_AND_ANSWER_CHAPTERS" :
                    // Chapter replies are appended to the list that the subject listener reset to
                    // "All Chapters".
                    setChapterList((List<TextbookData>) appData.getData());
                    break;
                default:
                    break;
            }
        } else {
            // A null or unsuccessful response is passed to the shared error handling of
            // BaseActivity.
            handleCommonErrors(appData);
        }
    }

    @Override
    public void onInternalServerError(String TAG, String url) {
        hideProgressDialog();
        // The toast shows the request tag, not the url.
        showLongToast(TAG);
    }

    @Override
    public void onAPIParsingException(JSONException jsonException, String tag) {
        hideProgressDialog();
        showLongToast(jsonException.getMessage());
    }

    /**
     * Init tool bar initialization
     */
    private void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.anaFilterToolBar);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.inflateMenu(R.menu.menu_ana_filter);
        // Only the applyFilter menu item is handled here; other items do nothing.
        toolbar.setOnMenuItemClickListener(
                new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.applyFilter) {
                            applyFilter();
                        }
                        return false;
                    }
                });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without setResult leaves the caller with the default cancelled result,
                // so the previous filter stays in effect.
                finish();
            }
        });

    }


    /**
     * Reset the filter and return it as the result
     */
    public void resetFilter(View v){
        // Returns the same filter object with only its flag cleared; its stored lists and ids are
        // left as they were.
        resetFilter.setVisibility(View.GONE);
        anAFilterData.setFilterApplied(false);
        Intent intent = new Intent();
        intent.putExtra("anAFilterData",anAFilterData);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Apply filter based on selection
     */
    public void applyFilter(View v){
        applyFilter();
    }
    private void applyFilter() {
        // Stores the current ids and lists so that reopening the screen can restore them without
        // any requests, and sets the flag that sends onCreate down the restore path.
        anAFilterData.setSelectedBoardId(selectedBoardId);
        anAFilterData.setBoardDataList(boardDataList);
        anAFilterData.setSelectedGradeId(selectedGradeId);
        anAFilterData.setGradeDataList(gradeDataList);
        anAFilterData.setSelectedSubjectId(selectedSubjectId);
        anAFilterData.setSubjectDataList(subjectDataList);
        anAFilterData.setSelectedChapterId(selectedChapterId);
        anAFilterData.setChapterDataList(chapterDataList);
        anAFilterData.setFilterApplied(true);
        Intent intent = new Intent();
        // Both apply and reset return RESULT_OK under the same extra key, so the caller tells them
        // apart only by isFilterApplied.
        intent.putExtra("anAFilterData",anAFilterData);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Reset/init Board list
     */
    private void initBoardList(){
        // Resetting always leaves exactly one header entry with id 0, which the listeners use to
        // skip loading.
        boardDataList.clear();
        BoardData boardHeader = new BoardData();
        boardHeader.setBoardId(0);
        boardHeader.setBoardName("Select Board");
        boardDataList.add(boardHeader);
        setBoardAdapter();
    }

    /**
     * Reset/init Grade list
     */
    private void initGradeList(){
        gradeDataList.clear();
        GradeData gradeHeader = new GradeData();
        gradeHeader.setGradeId(0);
        gradeHeader.setGradeName("Select Grade");
        gradeDataList.add(gradeHeader);
        setGradeAdapter();
    }

    /**
     * Reset/init Subject list
     */
    private void initSubjectList(){
        subjectDataList.clear();
        SubjectData subjectHeader = new SubjectData();
        subjectHeader.setSubjectId(0);
        subjectHeader.setName("All Subjects");
        subjectDataList.add(subjectHeader);
        setSubjectAdapter();
    }

    /**
     * Reset/init Chapter list
     */
    private void initChapterList(){
        chapterDataList.clear();
        ChapterData chapterHeader = new ChapterData();
        chapterHeader.setChapterId(0);
        chapterHeader.setChapterName("All Chapters");
        chapterDataList.add(chapterHeader);
        setChapterAdapter();
    }

    /**
     * Initialize GUI views
     */
    private void initViews(){
        spinnerBoard = (Spinner) findViewById(R.id.spinnerBoard);
        spinnerGrade = (Spinner) findViewById(R.id.spinnerGrade);
        spinnerSubject = (Spinner) findViewById(R.id.spinnerSubject);
        spinnerChapter = (Spinner) findViewById(R.id.spinnerChapter);
        resetFilter = (Button) findViewById(R.id.resetFilter);
        // The header lists are created before the listeners are attached, so every spinner has an
        // adapter when its first selection callback arrives.
        initBoardList();
        initGradeList();
        initSubjectList();
        initChapterList();
        spinnerBoard.setOnItemSelectedListener(boardSelectionListener);
        spinnerGrade.setOnItemSelectedListener(gradeSelectionListener);
        spinnerSubject.setOnItemSelectedListener(subjectSelectionListener);
        spinnerChapter.setOnItemSelectedListener(chapterSelectionListener);
    }

    /**
     * Call chapter API
     */
    private void getChapterListNew(SubjectData subjectData) {
        showProgressDialog(this);
        AskAnswerParser parser;
        parser = new AskAnswerParser();
        AskAnswerManager addAskManager = new AskAnswerManager(parser, AnAFilterActivity.this);
        // The reply, tagged "ASK_AND_ANSWER_CHAPTERS", is passed by onAPIResponse to
        // setChapterList.
        addAskManager.getAnaChapters("ASK_AND_ANSWER_CHAPTERS", String.valueOf(selectedBoardId),
                String.valueOf(selectedGradeId), subjectData.getSubjectId());
    }

}
