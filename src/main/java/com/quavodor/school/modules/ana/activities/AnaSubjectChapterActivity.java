/*
 * Lets the user choose a subject and then one of its chapters, and hands the choice back to the
 * calling screen as an activity result. onCreate fills both spinners with a single placeholder row
 * and requests the subject list. Responses come back through onAPIResponse and are routed by
 * request tag. Picking a real subject resets the chapter spinner and requests that subject's
 * chapters, which arrive grouped by textbook. The two selection listeners write the chosen ids and
 * names into fields, and onDoneClick checks those fields before packing them into an AnAFilterData
 * result.
 */
package com.quavodor.school.modules.ana.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.modules.doubts.controller.adapters.ChapterSpinnerAdapter;
import com.quavodor.school.modules.doubts.controller.adapters.SubjectSpinnerAdapter;
import com.quavodor.school.modules.doubts.model.data.AnAFilterData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AnaSubjectChapterActivity extends BaseActivity implements OnAPIResponseListener {

    /*UI vars*/
    private Spinner spinnerSubject;
    private Spinner spinnerChapter;
    /**
     * A value of 0 means no subject is chosen, because the placeholder row at position 0 carries
     * id 0 and onDoneClick rejects it.
     */
    private int selectedSubjectId;
    private String selSubjectName;
    /**
     * A value of 0 means no chapter is chosen, as with the chapter placeholder row; onDoneClick
     * rejects it.
     */
    private int selectedChapterId;
    private String selChapterName;
    /*Data vars*/
    private List<SubjectData> subjectDataList = new ArrayList<>();
    /**
     * Index 0 is always the chapter placeholder; after a response it is followed, for each
     * textbook, by one header row and then that textbook's chapter rows.
     */
    private ArrayList<ChapterData> chapterDataList = new ArrayList<>();
    private int selectedTextBookId;
    private String selTextbookName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_ana_subject_chapter);
        initViews();
        initToolBar();
        // Runs after initViews because the subject response rebuilds the adapter of
        // spinnerSubject.
        getSubjectList();
    }

    private void getSubjectList() {
        // Without profile data no request is sent and no progress dialog is shown, so the subject
        // spinner keeps only its placeholder.
        if (QuavodorApplication.getInstance().getNewProfileData()!= null) {
            showProgressDialog(this);
            AskAnswerManager askAndAnswerManager = new AskAnswerManager(new AskAnswerParser(), this);
            askAndAnswerManager.getAnaSubjects("ASK_AND_ANSWER_SUBJECT");
        }
    }


    @Override
    public void onAPIResponse(AppData response, String tag) {
        // The dialog is hidden before the tag is checked, so both subject and chapter requests
        // close it here.
        hideProgressDialog();
        if (response != null && response.isSucceeded()) {
            switch (tag) {
                case "ASK_AND_ANSWER_SUBJECT":
                    // The list is rebuilt with the placeholder first, so position 0 always means
                    // no subject; a null or empty response leaves only that row.
                    List<SubjectData> responseData = (List<SubjectData>) response.getData();
                    subjectDataList.clear();
                    SubjectData subjectData = new SubjectData();
                    subjectData.setSubjectId(0);
                    subjectData.setName("Select Subject");
                    subjectDataList.add(subjectData);
                    if (responseData != null && responseData.size()>0)
                        subjectDataList.addAll(responseData);
                    setSubjectAdapter();
                    break;
                case "ASK_AND_ANSWER_CHAPTERS":
                    List<TextbookData> responseData2 = (List<TextbookData>) response.getData();
                    // The chapter rows are appended to chapterDataList, which the subject listener
                    // already reset to just the placeholder before sending this request.
                    setChapterList(responseData2);
                    break;
            }
        }
        else {
            // This branch handles both a null response and one that did not succeed.
            handleCommonErrors(response);
        }
    }


    @Override
    public void onInternalServerError(String response, String tag) {
        hideProgressDialog();
        showLongToast(response);
    }

    @Override
    public void onAPIParsingException(JSONException response, String tag) {
        hideProgressDialog();
        showLongToast(response.getMessage());
    }

    private void initViews() {
        spinnerSubject = (Spinner) findViewById(R.id.spinnerSubject);
        spinnerChapter = (Spinner) findViewById(R.id.spinnerChapter);
        // The placeholder adapters are set before the listeners are attached, so each spinner
        // starts on a row with id 0.
        initSubjectList();
        initChapterList();
        spinnerSubject.setOnItemSelectedListener(subjectSelectionListener);
        spinnerChapter.setOnItemSelectedListener(chapterSelectionListener);
    }

    private void setSubjectAdapter() {
        // A new adapter is created for every rebuild of the list, rather than the existing adapter
        // being notified of the change.
        SubjectSpinnerAdapter adapter = new SubjectSpinnerAdapter(this, R.layout.e_spinner_item, subjectDataList);
        spinnerSubject.setAdapter(adapter);
    }

    private void setChapterAdapter() {
        ChapterSpinnerAdapter adapter = new ChapterSpinnerAdapter(this, R.layout.e_spinner_item, chapterDataList);
        spinnerChapter.setAdapter(adapter);
    }

    private void initChapterList() {
        chapterDataList.clear();
        ChapterData chapterData = new ChapterData();
        chapterData.setChapterId(0);
        chapterData.setChapterName("Select Chapter");
        chapterDataList.add(chapterData);
        setChapterAdapter();

    }

    private void initSubjectList() {
        subjectDataList.clear();
        SubjectData subjectData = new SubjectData();
        subjectData.setSubjectId(0);
        subjectData.setName("Select Subject");
        subjectDataList.add(subjectData);
        setSubjectAdapter();
    }

    private AdapterView.OnItemSelectedListener subjectSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            SubjectData selSubjectData = (SubjectData) spinnerSubject.getSelectedItem();
            if (selSubjectData != null) {
                selectedSubjectId = selSubjectData.getSubjectId();
                selSubjectName = selSubjectData.getName();
                // This drops the previous subject's chapters, so the next chapter response starts
                // from the placeholder alone.
                initChapterList();
                /* call get chapter api for the selected subject */
                if (selSubjectData.getSubjectId() != 0) {
                    // The placeholder subject has id 0, so selecting it only clears the chapters
                    // and sends no request.
                    getChapterListNew(selSubjectData);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }
    };

    private void initToolBar()  {
        Toolbar toolbar = (Toolbar) findViewById(R.id.anaFilterToolBar);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void getChapterListNew(SubjectData selSubjectData) {
        showProgressDialog(this);
        AskAnswerManager askAndAnswerManager = new AskAnswerManager(new AskAnswerParser(), this);
        // The tag must match the case label in onAPIResponse for the response to reach
        // setChapterList.
        askAndAnswerManager.getAnaChapters("ASK_AND_ANSWER_CHAPTERS", selSubjectData.getSubjectId());
    }

    /**
     * Flattens textbooks into one spinner list. For example, textbook A with chapters 1 and 2 plus
     * textbook B with no chapters gives [placeholder, header A, chapter 1 of A, chapter 2 of A]; B
     * is skipped because it has no chapters.
     */
    private void setChapterList(List<TextbookData> responseData2) {
        if(responseData2 !=null && responseData2.size()>0) {
        for (int i = 0; i < responseData2.size(); i++) {
            List<ChapterData> chapData = responseData2.get(i).getChapterDataList();
            if (chapData != null && chapData.size() != 0) {
                ChapterData textBookData = new ChapterData();
                textBookData.setIsTextBook(true);
                textBookData.setTextBookName(responseData2.get(i).getName());
                textBookData.setTextbookId(responseData2.get(i).getTextbookId());
                chapterDataList.add(textBookData);
                for (ChapterData chapterData : chapData) {
                    ChapterData chapterData1 = new ChapterData();
                    chapterData1.setIsTextBook(false);
                    chapterData1.setChapterId(chapterData.getChapterId());
                    chapterData1.setChapterName(chapterData.getChapterName());
                    // Each chapter row copies its textbook's id and name, so selecting it also
                    // fills the textbook fields used in the result.
                    chapterData1.setTextbookId(responseData2.get(i).getTextbookId());
                    chapterData1.setTextBookName(responseData2.get(i).getName());
                    chapterDataList.add(chapterData1);
                }
            }
        }
        }
        // Runs even for an empty or null response, which leaves the spinner showing only the
        // placeholder.
        setChapterAdapter();
    }

    private AdapterView.OnItemSelectedListener chapterSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ChapterData chapterData = (ChapterData) spinnerChapter.getSelectedItem();
            if (chapterData != null) {
                // The fields are copied before the header check, so selecting a header row
                // overwrites them until a later selection replaces them.
                selectedChapterId = chapterData.getChapterId();
                selectedTextBookId = chapterData.getTextbookId();
                selChapterName = chapterData.getChapterName();
                selTextbookName = chapterData.getTextbookName();
                // A textbook header is a group label, not a valid choice. The spinner goes back to
                // the placeholder and its dropdown opens again so the user can pick an actual
                // chapter.
                if (chapterData.getIsTextBook()) {
                    // txt book clicked
                    spinnerChapter.setSelection(0);
                    spinnerChapter.performClick();
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    public void onDoneClick(View view) {
        // Both ids must be non-zero; each check stops at the first missing choice and returns
        // without setting a result.
        if (selectedSubjectId == 0) {
            showLongToast("Please a select subject");
            return;
        }
        if (selectedChapterId == 0) {
            showLongToast("Please a select chapter");
            return;
        }

        AnAFilterData anAFilterData = new AnAFilterData();
        anAFilterData.setSelectedSubjectId(selectedSubjectId);
        anAFilterData.setSubjectName(selSubjectName);
        anAFilterData.setSelectedChapterId(selectedChapterId);
        anAFilterData.setChapterName(selChapterName);
        anAFilterData.setSelectedTextBookId(selectedTextBookId);
        anAFilterData.setTextbookName(selTextbookName);
        // Marks the returned data as an applied filter.
        anAFilterData.setFilterApplied(true);

        Intent intent = new Intent();
        // The caller reads the selection from the extra stored under the key "anAFilterData".
        intent.putExtra("anAFilterData", anAFilterData);
        // Setting the result before finish() makes RESULT_OK and this intent the values delivered
        // to the caller.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
