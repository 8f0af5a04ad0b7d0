/*
 * Reads the product and order ids from the intent, gets the distinct grades for that product from
 * AccountManager, and lists them as "curriculum - grade" rows, showing an empty view when there
 * are none. A tap looks up the courses linked to the grade and, if any exist, sends a
 * confirm_upgrade request for the first course's id. A progress dialog stays up until one of the
 * three callbacks hides it. Only a confirm_upgrade response shows a toast and closes the screen.
 */
package com.quavodor.school.modules.dashboard.controller.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.user.model.data.ProductInfoDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Lists the grades the subscription "clickedProductId" can be upgraded to (saved by the
 * "get_upgraded_product_info" parse) and, on a tap, asks the server to upgrade the order
 * "pbmId" to the product of that grade.
 */
public class UpgradeCourseActivity extends BaseActivity implements OnAPIResponseListener {

    private int clickedProductId;
    private int pbmId;
    /**
     * Starts empty and stays empty if the lookup returns null, so the adapter and click handler
     * never work on a null list.
     */
    private List<ProductInfoDetail> gradeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_course);
        // Missing extras default to 0, which reaches the lookups and the request unchanged.
        clickedProductId = getIntent().getIntExtra("clickedProductId", 0);
        pbmId = getIntent().getIntExtra("pbmId", 0);
        List<ProductInfoDetail> grades = new AccountManager().getDistinctGradeIds(clickedProductId);
        if (grades != null) {
            gradeList = grades;
        }
        List<String> gradeNames = new ArrayList<>();
        for (ProductInfoDetail detail : gradeList) {
            gradeNames.add(detail.getCurriculum_name() + " - " + detail.getGrade_name());
        }
        ListView lvGrades = (ListView) findViewById(R.id.lvUpgradeGrades);
        lvGrades.setEmptyView(findViewById(R.id.empty_view));
        // gradeNames is built in gradeList order, so a tapped row's position indexes its
        // ProductInfoDetail.
        lvGrades.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, gradeNames));
        lvGrades.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<ProductInfoDetail> courses = new AccountManager().getCourseLinkedWithGrade(
                        gradeList.get(position).getGrade_id(), clickedProductId);
                // With no linked course, the tap is ignored: no request is sent and no message is
                // shown.
                if (courses == null || courses.isEmpty()) {
                    return;
                }
                showProgressDialog(UpgradeCourseActivity.this);
                // Only the first linked course is sent. This activity is the listener, so the
                // result arrives in one of its callbacks.
                new AccountManager(new UserApiParser(), UpgradeCourseActivity.this)
                        .upgradeProduct("confirm_upgrade", pbmId, String.valueOf(courses.get(0).getId()));
            }
        });
    }

    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        hideProgressDialog();
        if ("confirm_upgrade".equals(requestTag)) {
            showShortToast(getString(R.string.upgrade_request_sent));
            finish();
        }
    }

    @Override
    public void onAPIParsingException(JSONException ex, String tag) {
        // A parse failure only clears the dialog, and the screen stays open with no message.
        hideProgressDialog();
    }

    @Override
    public void onInternalServerError(String message, String tag) {
        hideProgressDialog();
        showShortToast(message);
    }
}
