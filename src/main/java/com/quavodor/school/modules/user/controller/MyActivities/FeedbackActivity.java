/*
 * onCreate sets feedbackType from the launch extras, in this order: a serializable HashMap under
 * featureTypekey, then a string under feedbackFeaturekey, then a fixed general label. The result
 * is shown as the heading. submitFeedback checks the text and the network, then builds a form map
 * of source, metadata, comment and, when a profile is cached, the contact fields. It posts the map
 * through UserManager with no files, and the three listener callbacks hide the progress dialog and
 * then either finish or toast.
 */
package com.quavodor.school.modules.user.controller.MyActivities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.utils.NetworkUtils;

import org.json.JSONException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Write feedback of the kind picked in the feedback sheet ("featureTypekey": heading and detail)
 * or about a content category ("feedbackFeaturekey"), and send it with the user's contact details.
 */
public class FeedbackActivity extends BaseActivity implements OnAPIResponseListener {

    private static final String FEEDBACK_POST = "feedback_post";
    private EditText etFeedback;
    private String feedbackType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        TextView tvFeedbackHeading = (TextView) findViewById(R.id.tvFeedbackHeading);
        TextView tvFeedbackDetail = (TextView) findViewById(R.id.tvFeedbackDetail);
        etFeedback = (EditText) findViewById(R.id.etFeedback);

        Bundle extras = getIntent().getExtras();
        // instanceof is false for null too, so a missing or non-map value falls through to the
        // next case.
        if (extras != null && extras.getSerializable("featureTypekey") instanceof HashMap) {
            HashMap item = (HashMap) extras.getSerializable("featureTypekey");
            // String.valueOf turns a missing key into the text null instead of throwing.
            feedbackType = String.valueOf(item.get("heading"));
            tvFeedbackDetail.setText(String.valueOf(item.get("detail")));
        } else if (extras != null && extras.getString("feedbackFeaturekey") != null) {
            feedbackType = extras.getString("feedbackFeaturekey");
            tvFeedbackDetail.setText("Tell us what is wrong");
        } else {
            // With no extras or neither key, the fixed label is used for both the heading and the
            // metadata, and the detail text keeps the layout's own text.
            feedbackType = "General Feedback";
        }
        tvFeedbackHeading.setText(feedbackType);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
    }

    private void submitFeedback() {
        // Trimmed first, so input of only spaces counts as empty.
        String comment = etFeedback.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            showShortToast("Please write your feedback");
            return;
        }
        if (!NetworkUtils.isConnected(this)) {
            showShortToast("No Internet Access! Please check your network settings and try again.");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", "MNAPP");
        params.put("metadata", feedbackType);
        params.put("comment", comment);
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        // Without a cached profile, the contact keys are left out of the map rather than sent
        // empty.
        if (profileData != null) {
            params.put("email", profileData.getEmail());
            params.put("fullname", profileData.getFullName());
            params.put("mobile", profileData.getMobileNumber());
        }
        showProgressDialog(this);
        // An empty file map, so the post carries form fields only.
        new UserManager(new UserParser(), this).doPostFeedback(FEEDBACK_POST, params, new HashMap<String, File>());
    }

    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        // Each of the three callbacks hides the dialog first, so it never stays up after a reply.
        hideProgressDialog();
        if (appData != null && appData.isSucceeded()) {
            showShortToast("Thank you for your feedback");
            finish();
        } else if (appData != null) {
            // A failed response shows its own error message; a null appData only hides the dialog.
            showShortToast(appData.getErrorMessage());
        }
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        hideProgressDialog();
        showShortToast("Sorry, something went wrong");
    }

    @Override
    public void onInternalServerError(String requestTag, String message) {
        hideProgressDialog();
        showShortToast("Sorry, something went wrong");
    }
}
