/*
 * Shows, in a dialog-styled screen, the chapters of one subject grouped under their textbooks, and
 * returns the tapped row to the caller. onCreate reads the subject, board id, grade id and
 * expert-answer flag from the intent extras, shows a non-cancelable loader and builds the list.
 * Chapters come from the local study store when board and grade match the app's own; otherwise
 * they come from each textbook's chapter list. When the first textbook has none, they are
 * requested from the server and rebuilt in onAPIResponse. The list reaches the ListView through a
 * Handler message that also closes the loader, and a logout broadcast closes the screen.
 */
package com.quavodor.school.modules.askandanswer.controller;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.askandanswer.model.data.AskAnswerChapterSelectData;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Receives the chapter request's outcome through OnAPIResponseListener, and every one of its
 * callbacks either rebuilds the list or closes the loader.
 */
public class ChapterDialogActivity extends BaseActivity implements OnAPIResponseListener {

    private Dialog mDialog;
    private final String TAG = "DEBUG123-ChapterDialogActivity";
    private ListView lv;
    private Handler handler;
    /**
     * Flat list behind the adapter. Index 0 is a Select Chapters placeholder with chapter and
     * textbook id 0. After it come, for each textbook that has chapters, one header row
     * (isTextBook true) followed by its chapter rows. getChapterData creates it anew and
     * fetchChapters only appends to it.
     */
    private ArrayList<AskAnswerChapterSelectData> askAnswerChapterList;
    private boolean bReceiversRegistered = false;
    /**
     * The subject's textbook list, extended with its textbook solutions unless the screen was
     * opened from expert answers.
     */
    private List<TextbookData> listTextbook;
    private boolean isFromExpertAns;
    private Dialog loginLoaderWaitDialog;
    private SubjectData subject;
    /**
     * Read from the Board_Id and Grade_Id extras, 0 when absent, and compared with the app's board
     * and grade to choose the chapter source.
     */
    private int boardId, gradeId;
    private boolean isTextbookDataSetInChapterObj = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.CustomDialogTheme);
        setContentView(R.layout.dialog_askandanswer_select);
        initlizeUi();
        // Created before loading starts and bound to the looper of the thread running onCreate.
        // Each message closes the loader and attaches a new adapter over the current chapter list.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loginLoaderWaitDialog.dismiss();
                lv.setAdapter(new ChapterSelector(ChapterDialogActivity.this, askAnswerChapterList));
            }
        };
        // Shown before loading. Each path through fetchChapters, loadChapters and the API
        // callbacks ends either in dismissing it or in another chapter request.
        loginLoaderWaitDialog.show();
        // getExtras() must hold a serialized SubjectData under passedSubject, since all of loading
        // reads its textbook lists.
        subject = (SubjectData) getIntent().getExtras().getSerializable("passedSubject");
        boardId = getIntent().getIntExtra("Board_Id", 0);
        gradeId = getIntent().getIntExtra("Grade_Id", 0);
        isFromExpertAns = getIntent().getBooleanExtra("isFromExpertAns", false);
        getChapterData(subject);
        // Paired with unregisterReceivers in onDestroy.
        registerReceivers();

    }


    private BroadcastReceiver broadcastReceiver;

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meritnaton.ACTION_LOGOUT");
        // Set here so unregisterReceivers knows there is a receiver to remove.
        bReceiversRegistered = true;

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        registerReceiver(broadcastReceiver, filter);

    }

    /**
     * Recreates the same handler as onCreate, bound to the calling thread's looper. fetchChapters
     * calls it only when the handler field is null.
     */
    public void handleMessage() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loginLoaderWaitDialog.dismiss();
                lv.setAdapter(new ChapterSelector(ChapterDialogActivity.this, askAnswerChapterList));
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
    }

    /**
     * The flag and the null check both prevent a second unregisterReceiver call, which would throw
     * IllegalArgumentException.
     */
    private void unregisterReceivers() {
        if (bReceiversRegistered) {
            if (broadcastReceiver != null) {
                unregisterReceiver(broadcastReceiver);
                bReceiversRegistered = false;
                broadcastReceiver = null;
            }
        }
    }

    /**
     * Closes without calling setResult, so the caller gets the default canceled result.
     */
    public void onClickEditIcon1(View v) {
        finish();

    }


    private void initlizeUi() {

        setupToolbar();
        lv = (ListView) findViewById(R.id.dialog_askandanswer_listview);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Intent in1 = new Intent();
                Bundle bundle = new Bundle();
                // The whole row object is returned, so choosing the placeholder at index 0 hands
                // back chapter and textbook id 0.
                bundle.putSerializable("askanswer_chapter_intent", (Serializable) (askAnswerChapterList.get(position)));
                in1.putExtras(bundle);
                MLog.e(TAG, "textBookB name" + askAnswerChapterList.get(position).getTextbookId());
                MLog.e(TAG, "clicked chapter name" + askAnswerChapterList.get(position).getChapterName());
                // The caller reads result code 20001 and the chosen row under
                // askanswer_chapter_intent.
                setResult(20001, in1);
                finish();
            }
        });




        loginLoaderWaitDialog = new Dialog(this, R.style.CustomDialogTheme);
        loginLoaderWaitDialog.setContentView(R.layout.loader);

        // Not cancelable, so only code can dismiss the loader.
        loginLoaderWaitDialog.setCancelable(false);
    }

    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tlbSearch);
        toolbar.setContentInsetsAbsolute(0,0);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle(getResources().getString(R.string.question_select_chapter));
        }
    }

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;

    switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            result = true;
            break;

        default:
            result = super.onOptionsItemSelected(item);
            break;
    }
    return result;
}


    /**
     * Resets the chapter list and chooses the textbooks to show before fetchChapters fills it.
     */
    private void getChapterData(SubjectData subject) {
        askAnswerChapterList = new ArrayList();
        listTextbook = subject.getTextBookList();

        // Outside expert answers, textbook solutions are appended after the textbooks, so their
        // chapters follow them in the list.
        if (!isFromExpertAns) {
            if (subject.getTextBookSolutions() != null)
                listTextbook.addAll(subject.getTextBookSolutions());
        }
        fetchChapters(subject);

    }

    /**
     * Builds askAnswerChapterList from listTextbook or falls back to loadChapters, and the choice
     * rests only on the first textbook. If that textbook has no chapters, the server path is taken
     * even when later textbooks have some. If it has chapters, later textbooks without chapters
     * are skipped and get no header. Example: textbooks A with 3 chapters and B with 0 give the
     * placeholder, header A and three chapter rows, five rows in all.
     */
    private void fetchChapters(SubjectData subject) {
        // With no textbooks the loader closes and no adapter is set, so the list stays empty.
        if (listTextbook.size() == 0) {
            loginLoaderWaitDialog.dismiss();
        } else {
            List list;
            boolean isList_static = false;
            // Chapters of the user's own board and grade come from the local database
            if (boardId == CommonUtils.getAppBoardId() && gradeId == CommonUtils.getAppGradeId(CommonUtils.getAppBoardId(), (QuavodorApplication.getInstance().getAccountData().getGradeId()))) {
                // The study store is queried by textbook id. isList_static makes the loop below
                // use this same source for every textbook.
                list = new StudyModuleManager().getChapters(listTextbook.get(0).getTextbookId());
                isList_static = true;
            } else {
                list = listTextbook.get(0).getChapterDataList();
            }
            if (list.size() != 0) {
                for (int j = 0; j < listTextbook.size(); j++) {
                    if (!isList_static) {
                        list = listTextbook.get(j).getChapterDataList();
                    } else {
                        list = new StudyModuleManager().getChapters(listTextbook.get(j).getTextbookId());

                    }
                    if (list.size() != 0) {
                        AskAnswerChapterSelectData textbookdata = new AskAnswerChapterSelectData();
                        textbookdata.setTextBook(true);
                        textbookdata.setTextBookName(listTextbook.get(j).getName());
                        textbookdata.setTextbookId(listTextbook.get(j).getTextbookId());
                        askAnswerChapterList.add(textbookdata);

                        // Each element is cast to ChapterData whichever source produced the list.
                        // Every chapter row keeps its textbook id so the caller knows its book.
                        for (Object obj : list) {
                            ChapterData cdobj = (ChapterData) obj;
                            AskAnswerChapterSelectData data = new AskAnswerChapterSelectData();
                            data.setTextBook(false);
                            data.setChapterId(cdobj.getChapterId());
                            data.setChapterName(cdobj.getChapterName());
                            data.setTextbookId(listTextbook.get(j).getTextbookId());
                            askAnswerChapterList.add(data);
                        }

                    }

                }

                AskAnswerChapterSelectData data = new AskAnswerChapterSelectData();
                data.setChapterName("Select Chapters");

                data.setChapterId(0);
                data.setTextbookId(0);
                data.setTextBook(false);
                // Inserted at index 0 after the loop so it sits above the first header.
                askAnswerChapterList.add(0, data);

                if (handler == null) {
                    handleMessage();
                }
                // The adapter is attached in the handler, not here.
                handler.sendEmptyMessage(0);
            } else {
                loadChapters(subject);
            }
        }
    }

    /**
     * Finds the subject's textbooks through AccountManager and either stops, when their chapters
     * are already downloaded, or requests them. The ids are joined with a trailing comma that is
     * cut before sending: ids 12 and 15 give 12,15, and then 12,15 without the final comma.
     */
    private void loadChapters(SubjectData subject) {
        List<TextbookData> textbookDataList = null;
        String txtbookId = "";
        AccountManager manager = new AccountManager();
        textbookDataList = manager.getTextBookListsBySubjectid(subject.getSubjectId());
        List<Integer> textBookIdsList = new ArrayList<>();
        for (TextbookData textbookData : textbookDataList) {
            txtbookId += textbookData.getTextbookId() + ",";
            textBookIdsList.add(textbookData.getTextbookId());
        }

        // If the chapters for every textbook of the subject are already downloaded, there is
        // nothing more to load, so the loader is closed. Otherwise they are requested from the
        // server and the response rebuilds it.
        if (manager.getChapterDownloadStatus(textBookIdsList)) {
            loginLoaderWaitDialog.dismiss();
        } else {
            AccountManager accountManager = new AccountManager(new UserApiParser(), this);
            String textBookIds = txtbookId.trim().substring(0, txtbookId.length() - 1).trim();
            MLog.e("DEBUG123-", "textBookIds" + textBookIds);
            // The reply comes back through onAPIResponse under this same tag. The third argument
            // is sent empty.
            accountManager.doSubjectData("chapter_call_tagSS", textBookIds, "");

        }


    }

    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        // Only a successful reply to the chapter request rebuilds the list. A failed reply closes
        // the loader.
        if (requestTag.equals("chapter_call_tagSS")) {
            if (appData != null && appData.isSucceeded()) {
                fetchChapters(subject);
            } else {
                loginLoaderWaitDialog.dismiss();
            }
        }
    }

    /**
     * Server errors and parse failures only close the loader, whatever the tag, and leave any list
     * already shown.
     */
    @Override
    public void onInternalServerError(String responseMessage, String requestTag) {
        loginLoaderWaitDialog.dismiss();
    }

    @Override
    public void onAPIParsingException(JSONException ex, String requestTag) {
        loginLoaderWaitDialog.dismiss();
    }

    /**
     * Adapter over the flat chapter list, which tells rows apart by isTextBook.
     */
    class ChapterSelector extends BaseAdapter {

        private List<AskAnswerChapterSelectData> values;
        private Context context;

        public ChapterSelector(Context coninstance, List<AskAnswerChapterSelectData> maplist) {
            this.context = coninstance;
            this.values = maplist;
        }

        @Override
        public int getCount() {
            return values.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, and getItemId returns 0. The click handler reads rows
            // from askAnswerChapterList directly, not through these methods.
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

            // A new row is inflated on every call and convertView is ignored, so rows are never
            // reused.
            View rowView = inflater.inflate(R.layout.e_askanswer_spinner, parent, false);


            TextView txt = (TextView) rowView
                    .findViewById(R.id.e_askanswer_spinner_adapter_txt);

            TextView txtBook = (TextView) rowView
                    .findViewById(R.id.e_askanswer_spinner_textbook_adapter_txt);

            View rowSeparator = rowView.findViewById(R.id.row_separator);
            // The separator is hidden in every row.
            rowSeparator.setVisibility(View.GONE);
            // Header rows show the textbook name in the second text view and clear the row's click
            // and long-click handlers. Chapter rows and the placeholder show the chapter name
            // instead.
            if (values.get(position).isTextBook()) {
                txtBook.setVisibility(View.VISIBLE);
                txt.setVisibility(View.GONE);
                txtBook.setText(values.get(position).getTextBookName());
                rowView.setOnClickListener(null);
                rowView.setOnLongClickListener(null);
                rowView.setLongClickable(false);
            } else {
                txtBook.setVisibility(View.GONE);
                txt.setVisibility(View.VISIBLE);
                txt.setText(values.get(position).getChapterName());
            }
            return rowView;
        }
    }
}
