/*
 * onCreateView fills the board spinner from AuthManager's stored boards and preselects the
 * profile's board. Selecting a board, including the initial selection the spinner reports after
 * layout, reloads gradeList for that board and preselects the profile's class. saveBoardGrade puts
 * the two selected ids into an UpdateProfileData kept in a field. On success, onAPIResponse copies
 * those ids and the names at the spinners' positions into the cached NewProfileData, stores it and
 * finishes the host activity. boardList and gradeList must stay in the same order as their spinner
 * adapters, since spinner positions index into them.
 */
package com.quavodor.school.modules.user.controller.MyActivities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.app_init_auth.model.data.BoardData;
import com.quavodor.school.modules.app_init_auth.model.data.GradeData;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.user.model.data.UpdateProfileData;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.utils.NetworkUtils;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Change the user's board and class: the boards stored on the device and the classes of the
 * chosen board, preset to the user's own. Save sends both to the server and stores them in the
 * profile.
 */
public class ChangeBoardGradeFragment extends Fragment implements OnAPIResponseListener {

    /**
     * Request tag handed to makeProfileUpdateCall; onAPIResponse does not check it, as this
     * fragment makes only this one call.
     */
    private static final String UPDATE_PROFILE_CALL = "UPDATE_PROFILE_CALL";
    private Spinner spBoard, spGrade;
    private List<BoardData> boardList = new ArrayList<>();
    private List<GradeData> gradeList = new ArrayList<>();
    /**
     * Filled in saveBoardGrade right before the request and read in onAPIResponse, so a successful
     * response finds it set.
     */
    private UpdateProfileData updateProfileData;

    public static Fragment newInstance() {
        return new ChangeBoardGradeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_board_grade, container, false);
        spBoard = (Spinner) view.findViewById(R.id.spBoard);
        spGrade = (Spinner) view.findViewById(R.id.spGrade);
        final NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        final AuthManager authManager = new AuthManager();
        boardList = authManager.getBoardList();
        // Null from the manager counts as no boards, which leaves both spinners empty and makes
        // save show the selection toast.
        if (boardList == null) {
            boardList = new ArrayList<>();
        }
        List<String> boardNames = new ArrayList<>();
        // Stays 0 when there is no profile or no board matches it, so the first board shows. If
        // ids repeat, the last match wins.
        int selectedBoard = 0;
        for (int i = 0; i < boardList.size(); i++) {
            boardNames.add(boardList.get(i).getBoardName());
            if (profileData != null && boardList.get(i).getBoardId() == profileData.getBoardId()) {
                selectedBoard = i;
            }
        }
        spBoard.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, boardNames));
        spBoard.setSelection(selectedBoard);
        spBoard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // position indexes boardList because the adapter was built from it in the same
                // order.
                gradeList = authManager.getAllGradesOfABoard(boardList.get(position).getBoardId());
                if (gradeList == null) {
                    gradeList = new ArrayList<>();
                }
                List<String> gradeNames = new ArrayList<>();
                // Falls back to the first class when the profile's class is not in this board's
                // list.
                int selectedGrade = 0;
                for (int i = 0; i < gradeList.size(); i++) {
                    gradeNames.add(gradeList.get(i).getGradeName());
                    if (profileData != null && gradeList.get(i).getGradeId() == profileData.getGradeId()) {
                        selectedGrade = i;
                    }
                }
                // A fresh adapter on every board change replaces the classes of the previous
                // board.
                spGrade.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, gradeNames));
                spGrade.setSelection(selectedGrade);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        view.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBoardGrade();
            }
        });
        return view;
    }

    private void saveBoardGrade() {
        int boardPos = spBoard.getSelectedItemPosition();
        int gradePos = spGrade.getSelectedItemPosition();
        // An empty spinner reports -1. The size check keeps gradePos inside the gradeList that
        // save indexes next.
        if (boardPos < 0 || gradePos < 0 || gradePos >= gradeList.size()) {
            ((BaseActivity) getActivity()).showShortToast("Please select your board and class");
            return;
        }
        if (!NetworkUtils.isConnected(getActivity())) {
            ((BaseActivity) getActivity()).showShortToast("No Internet Access! Please check your network settings and try again.");
            return;
        }
        updateProfileData = new UpdateProfileData();
        updateProfileData.setBoardId(boardList.get(boardPos).getBoardId());
        updateProfileData.setGradeId(gradeList.get(gradePos).getGradeId());
        ((BaseActivity) getActivity()).showProgressDialog(getActivity());
        // The parser gets updateProfileData, and this fragment is the listener for the answer.
        new UserManager(new UserParser(getActivity(), updateProfileData), this)
                .makeProfileUpdateCall(getActivity(), UPDATE_PROFILE_CALL, updateProfileData);
    }

    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        // The answer can arrive after the fragment has left its activity; then nothing is touched,
        // not even the dialog.
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity) getActivity()).hideProgressDialog();
        if (appData != null && appData.isSucceeded()) {
            NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
            if (profileData != null) {
                // Names come from the current spinner positions, ids from updateProfileData. They
                // match as long as the selection has not changed since save.
                int boardPos = spBoard.getSelectedItemPosition();
                int gradePos = spGrade.getSelectedItemPosition();
                profileData.setBoardId(updateProfileData.getBoardId());
                profileData.setBoardName(boardList.get(boardPos).getBoardName());
                profileData.setGradeId(updateProfileData.getGradeId());
                profileData.setGradeName(gradeList.get(gradePos).getGradeName());
                // The cached profile object was changed in place above; this call persists it.
                new AuthManager().updateUserProfile(profileData);
            }
            ((BaseActivity) getActivity()).showShortToast("Class updated successfully");
            getActivity().finish();
        } else if (appData != null) {
            ((BaseActivity) getActivity()).handleCommonErrors(appData);
        }
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        // Only the dialog is hidden; a parse failure shows the user no message.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideProgressDialog();
        }
    }

    @Override
    public void onInternalServerError(String requestTag, String message) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideProgressDialog();
            ((BaseActivity) getActivity()).showShortToast(message);
        }
    }
}
