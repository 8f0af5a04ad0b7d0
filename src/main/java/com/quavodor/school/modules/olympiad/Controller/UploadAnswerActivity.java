/*
 * Lists the answer files stored for a test attempt and lets the student upload more through
 * PostToSchool. onCreate starts a stats request through TestManager; the result comes back in
 * onAPIResponse, which dispatches on the request tag to handleSingleTestStatsResponse. That
 * handler finds this test's attempts with status 3, keeps the attempt's testUserId and fills the
 * list from its question history. A progress dialog is shown before each request and hidden in
 * every API callback. While the screen is started, two broadcast receivers are registered: a
 * CARD_POSTED broadcast shows a toast and fetches the stats again so new files appear, and
 * SHOW_POST_LOADER shows the progress dialog.
 */
package com.quavodor.school.modules.olympiad.Controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.feed.controller.PostToSchool;
import com.quavodor.school.modules.olympiad.TestManager;
import com.quavodor.school.modules.olympiad.TestParser;
import com.quavodor.school.modules.olympiad.model.AttemptHistoryData;
import com.quavodor.school.modules.olympiad.model.QuestionHistoryData;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class UploadAnswerActivity extends BaseActivity implements OnAPIResponseListener {

    RecyclerView rvFiles;
    Button btnUpload;
    private BroadcastReceiver broadcastReceiverPostCard;
    private BroadcastReceiver broadcastReceiverShowLoader;
    /**
     * Starts as the "testUserId" intent extra (0 if absent) and is replaced by the attempt found
     * in the stats response; the upload button sends whatever value it holds at click time.
     */
    int testUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.upload_answer_activity);
        rvFiles = (RecyclerView)findViewById(R.id.rvFiles);
        btnUpload = (Button)findViewById(R.id.btnUpload);
        testUserId=getIntent().getIntExtra("testUserId",0);

        rvFiles.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvFiles.setLayoutManager(llm);
        // The request is asynchronous, so the list stays empty until onAPIResponse runs.
        getTestStats();


        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(UploadAnswerActivity.this,PostToSchool.class);
                intent.putExtra("uploadAnswers",true);
                // testId is read from the launching intent on each click; testUserId reflects the
                // latest stats response, if one has arrived.
                intent.putExtra("testId",getIntent().getStringExtra("testId"));
                intent.putExtra("testUserId",testUserId);
                startActivity(intent);
            }
        });



    }
    /**
     * Shows the progress dialog, then requests stats for the current user and the intent's testId;
     * the tag passed here must match the case in onAPIResponse for the result to be handled.
     */
    private void getTestStats() {
        showProgressDialog(this);
        TestManager testManager=new TestManager(new TestParser(),this);
        // The user id is turned into a String by concatenation because getTestUserStats takes it
        // as text.
        String studentId=""+QuavodorApplication.getInstance().getNewProfileData().getUserId();
        testManager.getTestUserStats(studentId,getIntent().getStringExtra("testId"), "get_o_test_stats_tag","");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps both receivers active only
        // while the activity is visible; the returned instances are kept so the same objects can
        // be unregistered.
        broadcastReceiverPostCard = registerPostCardReceivers(this);
        broadcastReceiverShowLoader = registerShowLoaderReceivers(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
       unRegisterpostCardReceivers(this,broadcastReceiverPostCard);
        unRegisterShowLoaderReceivers(this,broadcastReceiverShowLoader);
    }

    @Override
    public void onAPIResponse(AppData response, String tag) {
        // The dialog is hidden before checking the result, so failed or unmatched responses still
        // dismiss it.
        hideProgressDialog();
        if (response != null && response.isSucceeded()) {
            // Only the stats tag is handled; responses with any other tag are ignored.
            switch (tag) {
                case "get_o_test_stats_tag":
                    handleSingleTestStatsResponse(response);
                    break;
            }
        }
    }


    private void handleSingleTestStatsResponse(AppData response) {
        if (response == null) {
            return;
        }
        // The response data is expected to map a test id to its attempts; the cast is unchecked.
        HashMap<String, List<AttemptHistoryData>> testStats = (HashMap<String, List<AttemptHistoryData>>) response.getData();
        if (testStats != null && testStats.size() > 0) {
            List<AttemptHistoryData> testWiseStats = testStats.get(getIntent().getStringExtra("testId"));
            if (testWiseStats != null && testWiseStats.size() > 0) {
                for(int i=0;i<testWiseStats.size();i++) {
                    // Every attempt with status 3 is visited in order, so when several match, the
                    // last one's testUserId and question list are the ones left in place; for
                    // statuses 1, 3, 3 the third attempt wins.
                    if (testWiseStats.get(i).getStatus() == 3) {
                        testUserId = testWiseStats.get(i).getTestUserId();
                        List<QuestionHistoryData> questionHistory=testWiseStats.get(i).getQuestionHistory();
                        // An empty or missing history leaves the previous adapter, and so the
                        // previous list, on screen.
                        if (questionHistory != null && questionHistory.size() > 0) {
                            RVAdapter rvAdapter=new RVAdapter(questionHistory,UploadAnswerActivity.this);
                            rvFiles.setAdapter(rvAdapter);
                        }

                    }
                }

            }
        }
    }



    /**
     * Server errors only dismiss the dialog; the list keeps its current contents.
     */
    @Override
    public void onInternalServerError(String message, String tag) {
        hideProgressDialog();
    }

    /**
     * A parse failure is handled the same way: dialog hidden, nothing else changes.
     */
    @Override
    public void onAPIParsingException(JSONException e, String message) {
        hideProgressDialog();
    }

    /**
     * One row per QuestionHistoryData, showing its file value.
     */
    public class RVAdapter extends RecyclerView.Adapter<RVAdapter.RVViewHolder>{

        List<QuestionHistoryData> testQuestionDataList;
        Context context;

         public RVAdapter(List<QuestionHistoryData> testQuestionDataList, Context context){
            this.testQuestionDataList=testQuestionDataList;
            this.context=context;
        }
        @Override
        public RVViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.uploade_files_listview, viewGroup, false);
            RVViewHolder rvViewHolder = new RVViewHolder(view);
            return rvViewHolder;
        }

        @Override
        public void onBindViewHolder(RVViewHolder rvViewHolder, int pos) {

            final QuestionHistoryData testQuestionData =testQuestionDataList.get(pos);

            // Concatenation with an empty string converts the file value to text, so a null file
            // shows as the word null.
            rvViewHolder.tvImagename.setText(""+testQuestionData.getFile());
            rvViewHolder.rlRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }


        @Override
        public int getItemCount() {
            return testQuestionDataList.size();
        }

        class RVViewHolder extends RecyclerView.ViewHolder{

            TextView tvImagename;
            ImageView ivTick;
            RelativeLayout rlRow;
            RVViewHolder(View itemView) {
                super(itemView);
                tvImagename = (TextView)itemView.findViewById(R.id.tvImagename);
                ivTick = (ImageView)itemView.findViewById(R.id.ivTick);
                rlRow = (RelativeLayout)itemView.findViewById(R.id.rlRow);
            }
        }
    }

    /**
     * Builds a receiver for the CARD_POSTED action that shows a success toast and re-runs
     * getTestStats so the list reloads; the receiver is returned so onStop can unregister it.
     */
    public BroadcastReceiver registerPostCardReceivers(final Context context) {
        BroadcastReceiver mReceiver = null;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quavodor.school.CARD_POSTED");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
              showShortToast("Uploaded Successfully");
                getTestStats();
            }
        };
        context.registerReceiver(mReceiver, filter);
        return mReceiver;
    }

    /**
     * Must be given the instance returned by registerPostCardReceivers; Android throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    public void unRegisterpostCardReceivers(Context context, BroadcastReceiver mReceiver) {
        context.unregisterReceiver(mReceiver);
    }

    /**
     * Builds a receiver for SHOW_POST_LOADER that shows the progress dialog; within this class it
     * is hidden again only by the API callbacks.
     */
    public BroadcastReceiver registerShowLoaderReceivers(final Context context) {
        BroadcastReceiver mReceiver = null;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quavodor.school.SHOW_POST_LOADER");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showProgressDialog(UploadAnswerActivity.this);
            }
        };
        context.registerReceiver(mReceiver, filter);
        return mReceiver;
    }

    /**
     * Same pairing rule as unRegisterpostCardReceivers, for the receiver returned by
     * registerShowLoaderReceivers.
     */
    public void unRegisterShowLoaderReceivers(Context context, BroadcastReceiver mReceiver) {
        context.unregisterReceiver(mReceiver);
    }


}
