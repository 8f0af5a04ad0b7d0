/*
 * Shows a help dialog whose layout and first paragraph depend on the grade id in the application's
 * profile data: grades 6 to 8 get one layout and text, every other grade gets the other.
 * onCreateView removes the title, makes the window background transparent, inflates the chosen
 * layout, wires the close icon and fills both paragraphs from HTML string resources. Closing the
 * dialog tells the optional observer first and then dismisses it.
 */
package com.quavodor.school.modules.challenge.controller.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.challenge.controller.activities.ChallengeHomeActivity;

public class HelpDialogFragment extends DialogFragment implements View.OnClickListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private View mView;
    private TextView mHelpTextFirstParaTv , mHelpTextSecondParaTv;
    private int mUserGradeId;
    /**
     * Optional listener; when it is null the close icon only dismisses the dialog.
     */
    private ChallengeHomeActivity.HelpDialogClickedEvent mHelpDialogClickObserver;

    public HelpDialogFragment() {
    }

    /**
     * Told when the user closes the help dialog.
     */
    public void setHelpDialogClickObserver(ChallengeHomeActivity.HelpDialogClickedEvent helpDialogClickObserver) {
        mHelpDialogClickObserver = helpDialogClickObserver;
    }

    public static HelpDialogFragment newInstance(String param1, String param2) {
        HelpDialogFragment fragment = new HelpDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The title feature is requested here, before the returned view becomes the dialog's
        // content, because window features must be requested before content is added. The
        // transparent background leaves only the inflated layout drawn.
        Window window = getDialog().getWindow();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The grade is read again each time the view is created, and the range is inclusive: grade
        // 6, 7 or 8 picks the six-to-eight layout, while 5, 9 or anything else picks the
        // nine-to-ten one.
        mUserGradeId = QuavodorApplication.getInstance().getNewProfileData().getGradeId();

        if(mUserGradeId>=6 && mUserGradeId<=8)
            mView = inflater.inflate(R.layout.fragment_help_dialog_for_six_to_eight, container, false);
        else
            mView = inflater.inflate(R.layout.fragment_help_dialog_for_nine_to_ten, container, false);


        setClickListeners(mView);
        setHelpText(mView);
        return mView;
    }

    private void setClickListeners(View view) {
        view.findViewById(R.id.img_close).setOnClickListener(this);
    }

    /**
     * This uses the same range test as onCreateView, so the text matches the inflated layout. Both
     * layouts need txt_help_1, txt_help_2 and img_close, or findViewById returns null and the call
     * on it throws.
     */
    private void setHelpText(View view){
        if(mUserGradeId>=6 && mUserGradeId<=8)
            (mHelpTextFirstParaTv = (TextView) view.findViewById(R.id.txt_help_1)).
                    setText(Html.fromHtml(getResources().getString(R.string.help_first_para)));
        else
            (mHelpTextFirstParaTv = (TextView) view.findViewById(R.id.txt_help_1)).
                    setText(Html.fromHtml(getResources().getString(R.string.help_first_para_for_nine)));

        (mHelpTextSecondParaTv = (TextView) view.findViewById(R.id.txt_help_2)).
                setText(Html.fromHtml(getString(R.string.help_second_para)));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.img_close:
                // The observer is told before dismiss(), so it runs while the dialog is still
                // attached.
                if (mHelpDialogClickObserver != null) {
                    mHelpDialogClickObserver.setClickedEvent();
                }
                dismiss();
                break;
        }
    }

}
