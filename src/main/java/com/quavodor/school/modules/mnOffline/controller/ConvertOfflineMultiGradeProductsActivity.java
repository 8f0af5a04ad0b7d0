/*
 * Moves a user's multi-grade offline purchases onto simultaneous activation through a chain of
 * three server requests, started by the tvActivate view. Each request is tagged with an API name
 * string, and onAPIResponse uses that string to start the next step: the purchase list, then the
 * board-grade-course map, then the activation call carrying the offline data versions as JSON. The
 * activity is its own OnAPIResponseListener, so every reply and every error comes back here.
 * Success on the last step sets the simultaneous flag and hands off to AppNavigationManager. A
 * failed reply, a thrown exception, a server error or a parse error sets the same flag and opens
 * BottomTabParentActivity instead.
 */
package com.quavodor.school.modules.mnOffline.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.CourseData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.app_init_auth.model.maneger.AppNavigationManager;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.mnOffline.model.data.BoardData;
import com.quavodor.school.modules.mnOffline.model.data.PurchaseDetailData;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.model.manager.ProductManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ConvertOfflineMultiGradeProductsActivity extends BaseActivity implements OnAPIResponseListener {

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
    }

    @Override
    public void initUi() {
        // Called before setContentView, so any orientation change is applied before the layout is
        // inflated.
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_multigrade_offline_products);
        progressBar = findViewById(R.id.progressbar);
    }

    /**
     * Only the tvActivate view starts the conversion; clicks on any other view routed here do
     * nothing.
     */
    public void onClickView(View view) {
        if (view.getId() == R.id.tvActivate) {
            convertMultiGradeOfflineProductsToSimultaneous();
        }
    }

    /**
     * Without a connection no request is sent, and the user stays on this screen with a toast. The
     * user id is turned into a string by appending an empty string.
     */
    private void convertMultiGradeOfflineProductsToSimultaneous() {
        if (Utils.isNetworkConnected(this)) {
            showProgressDialog(this);
            new AccountManager(new UserApiParser(), this).getPurchaseProduct("get_purchase_product_list",
                    QuavodorApplication.getInstance().getNewProfileData().getUserId() + "");
        } else
            showLongToast("No Internet Access! Please check your network settings and try again.");
    }

    @Override
    public void onAPIResponse(AppData appData, String apiName) {
        // The dialog is hidden on every reply. Of the later steps, only getProductivationKey shows
        // it again, so the board-grade map request runs without it.
        hideProgressDialog();
        try {
            if (appData != null && appData.isSucceeded()) {
                // A succeeded reply whose apiName matches none of the three cases does nothing,
                // and the user stays on this screen.
                switch (apiName) {
                    case "get_purchase_product_list":
                        getBoardGradeCourseMapData();
                        break;
                    case "BOARD_GRADE_COURSEID_MAP_API":
                        getProductivationKey();
                        break;
                    case "ACTIVATE_OFFLINE_PRODUCTS":
                        SharedPrefUtils.setSimultaenousActivated(true);
                        navigateToDashboard();
                        break;
                }
            } else {
                // A reply that is null or not succeeded ends the flow. The simultaneous flag is
                // still set to true, and the dashboard tab activity replaces this screen.
                SharedPrefUtils.setSimultaenousActivated(true);
                openActivity(BottomTabParentActivity.class, null);
                finish();
            }
        } catch (Exception e) {
            // Exceptions thrown while starting the next step, and not only while reading the
            // reply, land here and take the same exit as a failed reply.
            SharedPrefUtils.setSimultaenousActivated(true);
            openActivity(BottomTabParentActivity.class, null);
            finish();
        }
    }

    @Override
    public void onInternalServerError(String msg, String apiName) {
        // The message is shown with its first letter upper-cased; for example, "timeout" becomes
        // "Timeout".
        showShortToast(Character.toUpperCase(msg.charAt(0)) + msg.substring(1));
        SharedPrefUtils.setSimultaenousActivated(true);
        openActivity(BottomTabParentActivity.class, null);
        finish();
    }

    @Override
    public void onAPIParsingException(JSONException e, String apiName) {
        showShortToast(Character.toUpperCase(e.toString().charAt(0)) + e.toString().substring(1));
        SharedPrefUtils.setSimultaenousActivated(true);
        openActivity(BottomTabParentActivity.class, null);
        finish();
    }

    private void getBoardGradeCourseMapData() {

        ProductManager mManager = new ProductManager();
        String courseIds = mManager.getAllPaidCourseIds();

        // Paid course ids from ProductManager are preferred. The account's course list is used
        // only when that string is null or empty.
        if (TextUtils.isEmpty(courseIds)) {
            courseIds = getCourseIds();
        }

        new AccountManager(new UserApiParser(), this).getBoardGradeCourseMap("BOARD_GRADE_COURSEID_MAP_API",
                courseIds);
    }

    /**
     * Builds a comma-separated list of distinct course ids in first-seen order; for example,
     * courses with ids 5, 7, 5 give "5,7". An empty course list gives an empty string.
     */
    private String getCourseIds() {
        AccountManager mAccountManager = new AccountManager();
        List<CourseData> courseData = mAccountManager.getCourseIdList();
        String courseIds = "";

        ArrayList courseIdList = new ArrayList<>();
        if (courseData.size() > 0) {
            for (CourseData data : courseData) {
                if (!courseIdList.contains(data.getCourseId()))
                    courseIdList.add(data.getCourseId());
            }
            courseIds = TextUtils.join(",", courseIdList);
        }
        return courseIds;
    }

    private void navigateToDashboard() {
        OfflineUtils.validateUser();
        AppNavigationManager appNavigationManager = new AppNavigationManager();
        appNavigationManager.navigate(this, QuavodorApplication.getInstance().getNewProfileData());
    }

    private void getProductivationKey() {
        ProductManager mProductManager = new ProductManager();
        List<PurchaseDetailData> multiGradeList = mProductManager.getMultiGradeProducts();

        // Only the first multi-grade product's board and grade are used. When the list is null or
        // empty, no activation request is sent, and because onAPIResponse has already hidden the
        // dialog, the screen stays as it is.
        if (multiGradeList != null && multiGradeList.size() > 0) {
            int board_id = multiGradeList.get(0).getBoardId();
            int grade_id = multiGradeList.get(0).getGradeId();
            showProgressDialog(this);
            // setOfflineDataVersion runs first and writes the product record for this board and
            // grade, before activateOfflineProducts reads offline version data from FileManager.
            setOfflineDataVersion(board_id, grade_id);
            activateOfflineProducts(board_id, grade_id);
        }
    }

    /**
     * Looks up the product for this board and grade, then stores it again with its product id,
     * AlohaKey and the version read from FileManager. When no product is found, nothing is
     * written.
     */
    private void setOfflineDataVersion(int board_id, int grade_id) {
        FileManager mFileManager = FileManager.getInstance();
        String version = mFileManager.getOfflineDataDataVersion();
        ProductManager mProductManager = new ProductManager();
        PurchaseDetailData oneMonthPackageData = mProductManager.geProductsBoardGradeWise(board_id, grade_id);
        if (oneMonthPackageData != null) {
            new ProductManager().updateOfflineProduct(board_id, grade_id, oneMonthPackageData.getProductId(), oneMonthPackageData.getAlohaKey(), version);
        }
    }

    private void activateOfflineProducts(int board_id, int grade_id) {
        FileManager mFileManager = FileManager.getInstance();
        ArrayList<BoardData> productList = mFileManager.getAllOfflineDataDataVersion();
        HashMap<String, String> params = new HashMap<String, String>();
        // serializeNulls keeps null fields as explicit nulls in the JSON, and disableHtmlEscaping
        // leaves characters such as < > & = unescaped.
        Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
        String json = gson.toJson(productList);
        MLog.d("json", json);
        // The request carries both the version for the chosen board and grade and the JSON of
        // every offline board entry.
        new UserManager(new UserApiParser(), this).activateOfflineProducts("ACTIVATE_OFFLINE_PRODUCTS",
                mFileManager.getOfflineDataDataVersionBoardGradeWise(board_id, grade_id), json);
    }

    @Override
    public void onBackPressed() {
        // Unlike the other exits, going back does not set the simultaneous flag before opening the
        // dashboard tab activity.
        super.onBackPressed();
        openActivity(BottomTabParentActivity.class, null);
        finish();
    }
}
