/*
 * Shows the available boards in a list and passes the one the user picks either back to the caller
 * or on to grade selection. onCreate reads the flow mode from the intent and builds the layout. It
 * then fills the list from AuthManager's stored boards, or asks the server when none are stored
 * and fills the list in onAPIResponse. boardSelected is public and receives the chosen board; it
 * branches on navigationFlow.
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
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;
import com.webengage.sdk.android.WebEngage;

import java.util.ArrayList;

import org.json.JSONException;

public class SelectBoardActivity extends BaseActivity implements OnAPIResponseListener {

    private RecyclerView rvBoards;

    /**
     * Mode 1 hands the chosen board back through setResult, and mode 0 continues registration. The
     * field keeps 1 only when the intent has no extras. If extras exist but lack flow_type,
     * Bundle.getInt returns 0, so the registration path is taken.
     */
    private int navigationFlow = 1;//default is 1 - For choose mode...

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        selectedTheme = THEME.LIGHT;
        super.onCreate(savedInstanceState);

        // initViews must run before initToolbar and getBoardList: it calls setContentView and
        // assigns rvBoards, which their findViewById and setAdapter calls depend on.
        initNavigationFlow();
        initViews();
        initToolbar();
        getBoardList();
        makeStatusBarDim();
        sendScreenView("Board Screen");

    }

    private void initNavigationFlow(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            navigationFlow = bundle.getInt("flow_type");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        WebEngage.get().analytics().screenNavigated("Signup_Board_Select");
    }

    private void getBoardList() {

        // Stored boards are used when there is at least one. Otherwise a progress dialog is shown
        // and a request tagged "YOUR_BOARD" is sent; its reply comes back through onAPIResponse,
        // which closes the dialog.
        AuthManager manager = new AuthManager(new AuthParser(), this);
        ArrayList<BoardData> boardList = manager.getBoardList();
        if(boardList != null && boardList.size() > 0){
            setAdapter(boardList);
        } else {
            showProgressDialog(this);
            manager.pullBoardFromServer("YOUR_BOARD");
        }
    }

    private void setAdapter(ArrayList<BoardData> boardList) {
        BoardAdapter adapter = new BoardAdapter(this, boardList);
        rvBoards.setAdapter(adapter);
    }

    private void initViews() {
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_select_board);

        rvBoards = (RecyclerView) findViewById(R.id.rvBoards);
        rvBoards.setHasFixedSize(true);
        rvBoards.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle("  YOUR BOARD");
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

        // The dialog is closed before the reply is examined, on failure as well as success.
        hideProgressDialog();

        // Only a successful "YOUR_BOARD" reply with at least one board installs the adapter. An
        // empty list leaves the RecyclerView unset, and a null or failed appData goes to
        // handleCommonErrors.
        if (appData != null && appData.isSucceeded()) {
            switch (requestType) {
                case "YOUR_BOARD":

                    ArrayList<BoardData> boardList = (ArrayList<BoardData>) appData.getData();

                    if(boardList != null && boardList.size() > 0){
                        setAdapter(boardList);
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
     * A null board is ignored. Mode 1 puts selectedBoardId into a result intent with RESULT_OK and
     * closes, so the caller's onActivityResult gets the id. Mode 0 opens SelectGradeActivity with
     * flow_type 0 and the board id, keeping this screen underneath. Any other mode does no
     * navigation, but the analytics event with the board name is still sent.
     */
    public void boardSelected(BoardData selectedBoard){
        if(selectedBoard != null) {
            if(navigationFlow == 1){//choose board mode
                Intent i = new Intent();
                i.putExtra("selectedBoardId", selectedBoard.getBoardId());
                setResult(RESULT_OK, i);
                finish();
            } else if(navigationFlow == 0){ //registration flow
                Bundle bundle = new Bundle();
                bundle.putInt("flow_type", 0);

                bundle.putInt("selectedBoardId", selectedBoard.getBoardId());

                openActivity(SelectGradeActivity.class, bundle);
            }
            sendGAEvents("Sign Up", "Board", selectedBoard.getBoardName());
        }
    }
}
