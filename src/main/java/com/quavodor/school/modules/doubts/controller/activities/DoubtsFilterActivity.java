/*
 * Lets the user pick a subject and a chapter and returns the choice to the calling activity as a
 * result. On creation both spinners get a placeholder entry with id 0, then a request for subjects
 * matching the profile's board and grade is sent; a successful response rebuilds the subject list
 * with the placeholder kept first. Choosing a subject rebuilds the chapter list from that
 * subject's textbooks, and the selection listeners keep the chosen subject, chapter and textbook
 * ids in fields. The done button checks those ids, the login state and doubts access, then returns
 * an AnAFilterData or shows a paid alert or product page instead.
 */
package com.quavodor.school.modules.doubts.controller.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.modules.doubts.controller.adapters.ChapterSpinnerAdapter;
import com.quavodor.school.modules.doubts.controller.adapters.SubjectSpinnerAdapter;
import com.quavodor.school.modules.doubts.model.data.AnAFilterData;
import com.quavodor.school.modules.mnOffline.model.manager.ProductManager;
import com.quavodor.school.modules.purchase.controller.ProductDetailActivity;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class DoubtsFilterActivity extends BaseActivity implements OnAPIResponseListener {

    /**
     * Backs the subject spinner; after initSubjectList or a successful subject response, index 0
     * is the "Select Subject" placeholder with id 0.
     */
    private List<SubjectData> subjectDataList = new ArrayList<SubjectData>();
    /**
     * Backs the chapter spinner and mixes textbook header entries with chapter entries after the
     * "Select Chapter" placeholder. getChapterList only appends, so initChapterList must clear it
     * first, as the subject listener does.
     */
    private ArrayList<ChapterData> chapterDataList = new ArrayList<ChapterData>();

    private Spinner spinnerSubject;
    private Spinner spinnerChapter;
    private Button buttonConnect;

    /**
     * Id 0 means nothing chosen, which onDoneClick checks; the textbook id is copied from
     * whichever chapter entry is selected.
     */
    private int selectedSubjectId;
    private int selectedChapterId;
    private int selectedTextBookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_doubt_filter);

        // Views and placeholder lists are set up before the subject request, so the spinners exist
        // when the response repopulates them.
        initViews();
        initToolBar();
        getSubjectList();
    }

    /**
     * Shows a progress dialog and requests subjects for the profile's board and grade; the result
     * arrives in onAPIResponse. With no profile loaded, no request is sent.
     */
    private void getSubjectList() {
        showProgressDialog(this);
        NewProfileData mProfileData = QuavodorApplication.getInstance().getNewProfileData();
        if (mProfileData != null) {
            int boardId = mProfileData.getBoardId();
            int gradeId = mProfileData.getGradeId();

            AskAnswerManager manager = new AskAnswerManager(new AskAnswerParser(), this);
            // This tag must match a case in onAPIResponse, otherwise a successful result is
            // dropped.
            manager.getFilteredSubjects("req_tag_get_filtered_subjects", String.valueOf(boardId), String.valueOf(gradeId));
        }
    }

    // Builds the chapter list with one header entry per textbook followed by its chapters
    private void getChapterList(SubjectData subjectData) {
        List<TextbookData> textBookList = subjectData.getTextBookList();
        if (null != textBookList && textBookList.size() > 0) {
            // Example: textbook A with chapters 1 and 2 plus textbook B with none gives
            // placeholder, header A, chapter 1, chapter 2. Textbooks without chapters are skipped,
            // so a header never appears on its own.
            for (int count = 0; count < textBookList.size(); count++) {
                List<ChapterData> chapterDataList1 = textBookList.get(count).getChapterDataList();
                if (null == chapterDataList1 || chapterDataList1.size() == 0) {
                    continue;
                }

                ChapterData chapterData = new ChapterData();
                // Header entries are flagged so the chapter listener can refuse them as a
                // selection.
                chapterData.setIsTextBook(true);
                chapterData.setTextBookName(textBookList.get(count).getName());
                chapterData.setTextbookId(textBookList.get(count).getTextbookId());
                this.chapterDataList.add(chapterData);

                for (ChapterData c : chapterDataList1) {
                    // Each chapter is copied into a new entry so it also carries its textbook id,
                    // which the chapter listener stores as selectedTextBookId.
                    ChapterData chapterData2 = new ChapterData();
                    chapterData2.setIsTextBook(false);
                    chapterData2.setChapterId(c.getChapterId());
                    chapterData2.setChapterName(c.getChapterName());
                    chapterData2.setTextbookId(textBookList.get(count).getTextbookId());
                    this.chapterDataList.add(chapterData2);
                }
            }
        }

        // A new adapter is set so the spinner shows the rebuilt list.
        setChapterAdapter();
    }

    private void setSubjectAdapter() {
        SubjectSpinnerAdapter adapter = new SubjectSpinnerAdapter(this, R.layout.e_spinner_item, subjectDataList);
        spinnerSubject.setAdapter(adapter);
    }

    private void setChapterAdapter() {
        ChapterSpinnerAdapter adapter = new ChapterSpinnerAdapter(this, R.layout.e_spinner_item, chapterDataList);
        spinnerChapter.setAdapter(adapter);
    }

    @Override
    public void onAPIResponse(AppData data, String tag) {
        hideProgressDialog();
        if (data != null && data.isSucceeded()) {
            switch (tag) {
                case "req_tag_get_filtered_subjects":
                case "ASK_AND_ANSWER_SUBJECT":
                    // Assumes the payload for these tags is a List of SubjectData; any other type
                    // makes this cast fail at runtime.
                    List<SubjectData> list = (List<SubjectData>) data.getData();
                    // The placeholder is re-added first so position 0 still means no subject, even
                    // when the list is null or empty.
                    subjectDataList.clear();
                    SubjectData selectSubject = new SubjectData();
                    selectSubject.setSubjectId(0);
                    selectSubject.setName("Select Subject");
                    subjectDataList.add(selectSubject);
                    if (null != list && list.size() > 0) {
                        subjectDataList.addAll(list);
                    }
                    setSubjectAdapter();
                    break;
            }
        } else {
            handleCommonErrors(data);
        }
    }

    @Override
    public void onInternalServerError(String arg0, String arg1) {
        hideProgressDialog();
        showLongToast(arg0);
    }

    @Override
    public void onAPIParsingException(JSONException e, String tag) {
        hideProgressDialog();
        showLongToast(e.getMessage());
    }

    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.anaFilterToolBar);
        toolbar.setNavigationIcon(R.drawable.input_cross);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Leaves only the placeholder, so once the spinner reports its selection the stored chapter id
     * becomes 0.
     */
    private void initChapterList() {
        chapterDataList.clear();
        ChapterData selectSubject = new ChapterData();
        selectSubject.setChapterId(0);
        selectSubject.setChapterName("Select Chapter");
        chapterDataList.add(selectSubject);
        setChapterAdapter();
    }

    private void initSubjectList() {
        subjectDataList.clear();
        SubjectData selectSubject = new SubjectData();
        selectSubject.setSubjectId(0);
        selectSubject.setName("Select Subject");
        subjectDataList.add(selectSubject);
        setSubjectAdapter();
    }

    private void initViews() {
        spinnerSubject = findViewById(R.id.spinnerSubject);
        spinnerChapter = findViewById(R.id.spinnerChapter);
        buttonConnect = findViewById(R.id.bt_connect);

        // Placeholder lists are installed before the listeners are attached.
        initSubjectList();
        initChapterList();

        spinnerSubject.setOnItemSelectedListener(subjectSelectionListener);
        spinnerChapter.setOnItemSelectedListener(chapterSelectionListener);

        buttonConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneClick();
            }
        });
    }

    /**
     * On each pick it stores the subject id and resets the chapters, building them only for a real
     * subject; picking the placeholder leaves just "Select Chapter".
     */
    private AdapterView.OnItemSelectedListener subjectSelectionListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> adapter, View view,
                                   int position, long id) {
            SubjectData subjectData = (SubjectData) spinnerSubject.getSelectedItem();
            if (subjectData != null) {
                selectedSubjectId = subjectData.getSubjectId();
                initChapterList();
                if (subjectData.getSubjectId() != 0)
                    getChapterList(subjectData);
            }
        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }

    };

    private AdapterView.OnItemSelectedListener chapterSelectionListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> adapter, View view,
                                   int position, long id) {
            ChapterData chapterData = (ChapterData) spinnerChapter.getSelectedItem();
            if (chapterData != null) {
                // The ids are stored before the header check, but setSelection(0) below changes
                // the position, so this listener runs again for the placeholder and sets
                // selectedChapterId back to 0.
                selectedChapterId = chapterData.getChapterId();
                selectedTextBookId = chapterData.getTextbookId();
                // Textbook headers are not selectable; reset and reopen the dropdown
                if (chapterData.getIsTextBook()) {
                    spinnerChapter.setSelection(0);
                    spinnerChapter.performClick();
                }
            }
        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }

    };

    /**
     * Checks run in order: subject, login, access (freemium flag or paid for this subject), then
     * chapter. Example: subject 5, freemium off and not paid tracks an event and shows the paid
     * alert even when no chapter is chosen.
     */
    public void onDoneClick() {
        if (selectedSubjectId == 0) {
            showLongToast("Please select a subject");
        } else {
            int loggedInUserId = QuavodorApplication.getInstance().getLoggedInUserId();
            if(loggedInUserId <= 0){
                showLongToast("Session Expired");
                // Hands the expired session to the shared error handling as an AppData carrying
                // error code 3.
                handleCommonErrors(new AppData().setErrorCode(3));
            } else if (SharedPrefUtils.isDOCFreemiumAllowed() || new ProductManager().isPaidForDoubtsOnChat(selectedSubjectId)) {
                if (selectedChapterId == 0) {
                    showLongToast("Please select a chapter");
                } else {
                    AnAFilterData anAFilterData = new AnAFilterData();
                    anAFilterData.setSelectedSubjectId(selectedSubjectId);
                    anAFilterData.setSelectedChapterId(selectedChapterId);
                    anAFilterData.setSelectedTextBookId(selectedTextBookId);
                    anAFilterData.setFilterApplied(true);
                    Intent intent = new Intent();
                    // The caller reads the result through these two extra keys.
                    intent.putExtra("anAFilterData", anAFilterData);
                    intent.putExtra("isFreemiumMode", getTrueFreemiumMode());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } else {
                Utils.trackWebEngageEvent("DOC_Paid_Alert");
                showPaidAlert();
            }
        }
    }

    /**
     * True only when freemium is allowed, the subject is not paid for and the config state is not
     * 3. For example, a paid subject always yields false here.
     */
    private boolean getTrueFreemiumMode() {
        return SharedPrefUtils.isDOCFreemiumAllowed()
                && !new ProductManager().isPaidForDoubtsOnChat(selectedSubjectId)
                && SharedPrefUtils.getDoubtsOnChatConfigState()!=3;
    }

    /**
     * Looks up a pack id for the user's grade. If the map is null or empty, there is no profile,
     * or the grade has no entry, it shows the generic paid alert; otherwise it opens that
     * product's detail page.
     */
    private void showPaidAlert() {
        HashMap<String, String> gradeIdDoubtsOnChatMap = QuavodorApplication.getInstance()
                .getGradeIdDoubtsOnChatMap();
        if (gradeIdDoubtsOnChatMap == null || gradeIdDoubtsOnChatMap.isEmpty()) {
            CommonUtils.paidAlert(getSupportFragmentManager());
            return;
        }

        NewProfileData userData = QuavodorApplication.getInstance().getNewProfileData();
        if (userData != null) {
            int gradeId = userData.getGradeId();
            // The map is keyed by the grade id as a string, so grade 7 reads key "7".
            String packId = gradeIdDoubtsOnChatMap.get("" + gradeId);
            if (!TextUtils.isEmpty(packId)) {
                Bundle bundle = new Bundle();
                // With a map entry of "123" this passes productId 123; 0 is given as the fallback
                // value.
                bundle.putInt("productId", Utils.parseInt(packId, 0));
                bundle.putBoolean("isDeepLinkBundle", true);
                openActivity(ProductDetailActivity.class, bundle);
            } else {
                CommonUtils.paidAlert(getSupportFragmentManager());
            }
        } else {
            CommonUtils.paidAlert(getSupportFragmentManager());
        }
    }
}
