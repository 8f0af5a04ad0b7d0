/*
 * Lists grades and passes the tapped one either back to the caller or forward into registration,
 * together with the board chosen on the previous screen. onCreate reads flow_type and
 * selectedBoardId from the intent and builds the layout. It then shows stored grades, or requests
 * grades from the server for the stored boards. If no boards are stored either, a toast asks for a
 * board and the screen closes. gradeSelected branches on navigationFlow in the same way as board
 * selection.
 */
package com.quavodor.school.modules.app_init_auth.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.app_init_auth.model.data.BoardData;
import com.quavodor.school.modules.app_init_auth.model.data.GradeData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;
import com.webengage.sdk.android.WebEngage;

import java.util.ArrayList;

import org.json.JSONException;

public class SelectGradeActivity extends BaseActivity implements OnAPIResponseListener {

    private RecyclerView rvGrade;
    private int navigationFlow = 1;//default is 1 - For choose mode...

    /**
     * This is the board id forwarded to registration in mode 0. It stays 1 when the intent has no
     * extras. It becomes 0 when extras exist without selectedBoardId, since Bundle.getInt defaults
     * to 0.
     */
    private int selectedBoardId = 1;//default board

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        selectedTheme = THEME.LIGHT;
        super.onCreate(savedInstanceState);
        
        // initNavigationFlow fills the fields that gradeSelected reads later. initViews must come
        // before initToolbar and getGradeList because it inflates the layout and assigns rvGrade.
        initNavigationFlow();
        initViews();
        initToolbar();
        getGradeList();
        makeStatusBarDim();

        sendScreenView("Grade Screen");
    }

    private void initNavigationFlow(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            navigationFlow = bundle.getInt("flow_type");
            selectedBoardId = bundle.getInt("selectedBoardId");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        WebEngage.get().analytics().screenNavigated("Signup_Grade_Select");
    }

    private void getGradeList() {

        AuthManager manager = new AuthManager(new AuthParser(), this);
        ArrayList<GradeData> gradeList = manager.getGradeList();
        if(gradeList != null && gradeList.size() > 0){
            setAdapter(gradeList);
        } else {
            // The dialog is shown before the boards are checked, so the no-board branch below has
            // to hide it again before the toast and finish.
            showProgressDialog(this);
            ArrayList<BoardData> boardList = manager.getBoardList();
            if(boardList != null && boardList.size() > 0){
                // A new AuthManager is built around a parser that holds the board list. The grade
                // request covers every stored board id joined by commas, not only selectedBoardId,
                // and its reply arrives in onAPIResponse as "YOUR_GRADE".
                manager = new AuthManager(new AuthParser(boardList), this);
                manager.pullGradeFromServer("YOUR_GRADE",getCommaSepCurrIds(boardList));
            } else {
                hideProgressDialog();
                showLongToast("Please select board first");
                finish();
            }
        }
    }

    /**
     * Appends a comma after every id except the last, so there is no trailing separator. Ids 1, 3,
     * 7 give "1,3,7", and a single id 4 gives "4". An empty list skips the loop and returns an
     * empty string.
     */
    public  String getCommaSepCurrIds(ArrayList<BoardData> currList){
        String commaSepCurr = "";
        for(int i = 0; i < currList.size(); i++) {
            if(i != currList.size() - 1){
                commaSepCurr = commaSepCurr + currList.get(i).getBoardId() +",";
            } else {
                commaSepCurr = commaSepCurr + currList.get(i).getBoardId();
            }
        }
        return commaSepCurr;
    }

    private void setAdapter(ArrayList<GradeData> gradeList) {
        GradeAdapter adapter = new GradeAdapter(this, gradeList);
        rvGrade.setAdapter(adapter);
    }

    private void initViews() {
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_select_grade);

        rvGrade = (RecyclerView) findViewById(R.id.rvGrade);
        rvGrade.setHasFixedSize(true);
        rvGrade.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle("  YOUR GRADE");
        toolbar.setTitleTextColor(getResources().getColor(R.color.color_primary));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView buttonLogin = (TextView) findViewById(R.id.buttonLogin);
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("flow_type", 0);
                openActivity(NewLoginActivity.class, bundle);
            }
        });
    }

    @Override
    public void onAPIResponse(AppData appData, String requestType) {

        // The dialog closes first whatever the outcome. Only a successful "YOUR_GRADE" reply with
        // at least one grade installs the adapter, and a null or failed appData is passed to
        // handleCommonErrors.
        hideProgressDialog();

        if (appData != null && appData.isSucceeded()) {
            switch (requestType) {
                case "YOUR_GRADE":

                    ArrayList<GradeData> gradeList = (ArrayList<GradeData>) appData.getData();

                    if(gradeList != null && gradeList.size() > 0){
                        setAdapter(gradeList);
                    }
                    break;
            }
        } else {
            handleCommonErrors(appData);
        }
    }

    @Override
    public void onInternalServerError(String statusCode, String errorMessage) {
        hideProgressDialog();
        showLongToast(statusCode);
    }


    @Override
    public void onAPIParsingException(JSONException je, String requestType) {
        hideProgressDialog();
        showLongToast(je.getMessage());
    }

    /**
     * A null grade is ignored. Mode 1 returns selectedGradeId with RESULT_OK and closes this
     * screen. Mode 0 opens NewRegisterActivity with the grade id and the board id received from
     * the board screen; no flow_type is added to that bundle. The analytics event with the grade
     * name is sent for every non-null grade, including unknown modes.
     */
    public void gradeSelected(GradeData selectedGrade) {
        if(selectedGrade != null) {
            if(navigationFlow == 1) {//choose grade mode
                Intent i = new Intent();
                i.putExtra("selectedGradeId", selectedGrade.getGradeId());
                setResult(RESULT_OK, i);
                finish();
            } else if(navigationFlow == 0){ //reg mode
                Bundle bundle = new Bundle();

                bundle.putInt("selectedGradeId", selectedGrade.getGradeId());
                bundle.putInt("selectedBoardId", selectedBoardId);

                openActivity(NewRegisterActivity.class, bundle);
            }
            sendGAEvents("Sign Up", "Grade", selectedGrade.getGradeName());
        }
    }
}
