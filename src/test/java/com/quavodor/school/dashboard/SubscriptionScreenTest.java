/*
 * Checks the subscription screens against data the test stores itself. Products are persisted
 * through AccountManager before the list screen is built. The upgrade offers are parsed through
 * UserApiParser before the upgrade screen starts. Both screens read that stored data when they are
 * created, so it must be in place first.
 */
package com.quavodor.school.dashboard;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.dashboard.controller.activities.UpgradeCourseActivity;
import com.quavodor.school.modules.dashboard.controller.activities.ViewSubscriptionActivity;
import com.quavodor.school.modules.user.model.data.ProductInfo;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The subscription view lists the user's products, offers the upgrade where one exists,
 * and the upgrade screen lists the classes the server offers.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionScreenTest {

    /**
     * Signs in user 501, the same user id given to every product below.
     */
    @Before
    public void signedInUser() {
        NewProfileData profile = new NewProfileData();
        profile.setUserId(501);
        QuavodorApplication.getInstance().setNewProfileData(profile);
    }

    /**
     * Builds a product with fixed dates; only the id, description and upgrade flag vary between
     * calls.
     */
    private ProductInfo product(int productId, String description, boolean upgradable) {
        ProductInfo productInfo = new ProductInfo();
        productInfo.setUserId(501);
        productInfo.setProductId(productId);
        productInfo.setProductDescription(description);
        productInfo.setStartDate("2026-04-01");
        productInfo.setEndDate("2027-03-31");
        productInfo.setUpgradableProductAvailable(upgradable);
        return productInfo;
    }

    @Test
    public void subscriptionsAreListedWithTheirUpgrade() {
        // Stores the products in the order they should be listed: Science first without an
        // upgrade, then Maths with one.
        new AccountManager().persistProductInfo(Arrays.asList(product(7, "Class 9 Science", false),
                product(8, "Class 9 Maths", true)));

        // setup runs the activity through create, start and resume, so the list is filled from the
        // stored products.
        ViewSubscriptionActivity activity = Robolectric.buildActivity(ViewSubscriptionActivity.class).setup().get();
        RecyclerView rvClass = activity.findViewById(R.id.rvClass);
        // The list is measured and laid out by hand so it creates its row views; without this,
        // getChildAt has no rows to return.
        rvClass.measure(0, 0);
        rvClass.layout(0, 0, 1000, 2000);

        assertEquals(2, rvClass.getAdapter().getItemCount());
        View first = rvClass.getChildAt(0);
        assertEquals("Class 9 Science", ((TextView) first.findViewById(R.id.tvCourseName)).getText().toString());
        // A product with no upgrade hides its upgrade link entirely, while the upgradable one
        // shows it.
        assertEquals(View.GONE, first.findViewById(R.id.tvUpgrade).getVisibility());
        assertEquals(View.VISIBLE, rvClass.getChildAt(1).findViewById(R.id.tvUpgrade).getVisibility());
    }

    @Test
    public void upgradeScreenOffersTheServersClasses() throws Exception {
        // The parser is built with product 8, the same id the upgrade screen receives below as
        // clickedProductId.
        new UserApiParser(8).parseApiResponse("u", "{\"status_code\":200,\"data\":{\"products\":["
                + "{\"id\":81,\"curriculum_id\":\"1\",\"curriculum_name\":\"CBSE\",\"grade_id\":\"10\",\"grade_name\":\"Class 10\"}]}}",
                "get_upgraded_product_info");

        UpgradeCourseActivity activity = Robolectric.buildActivity(UpgradeCourseActivity.class,
                new Intent().putExtra("clickedProductId", 8).putExtra("pbmId", 3)).setup().get();
        ListView grades = activity.findViewById(R.id.lvUpgradeGrades);

        assertEquals(1, grades.getAdapter().getCount());
        // Each offer is shown as its curriculum name and grade name joined by " - ".
        assertEquals("CBSE - Class 10", grades.getAdapter().getItem(0));
    }
}
