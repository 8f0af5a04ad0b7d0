/*
 * Tests two ProductManager checks without a server or screens. The first test feeds answers
 * straight into the parsers, a LOGIN answer and then a purchase order search, and checks which
 * courses count as paid. The second formats dates around the current time and checks the offline
 * product's validity window. signOut marks every profile logged out after each test, so the parsed
 * sign-in does not carry over into other tests.
 */
package com.quavodor.school.auth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavodor.school.modules.account.model.parser.UserApiParser;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;
import com.quavodor.school.modules.mnOffline.model.manager.ProductManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The courses a purchase opens, and the date window of an offline product.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseAndOfflineTest {

    @After
    public void signOut() {
        new AuthManager().updateAllProfileLoggedOut();
    }

    @Test
    public void courseIsPaidOnlyWithAnAccessOfTheSignedInUser() throws Exception {
        // Parsing a LOGIN answer directly makes uid 7 the signed-in user, whose orders are the
        // ones counted below.
        new AuthParser().parseApiResponse("u", "{\"status\":1,\"data\":{\"uid\":7,\"Board\":1,\"Grade\":9}}", "LOGIN");
        ProductManager productManager = new ProductManager();
        // Before any order has been parsed, no course is paid.
        assertFalse(productManager.isPaidForCourse("5"));

        // One order for user 7 whose access lists course 5; nothing else is granted.
        new UserApiParser().parseApiResponse("u", "{\"status_code\":200,\"data\":{\"orders\":[{\"product_id\":3,"
                + "\"user_id\":7,\"grade_id\":9,\"access\":[{\"course_id\":5,\"curriculum_id\":1,\"subject_id\":0,\"is_live\":0}]}]}}",
                "PURCHASE_ORDER_SEARCH_API");

        assertTrue(productManager.isPaidForCourse("5"));
        // Course 6 is not in the order's access, so it stays unpaid.
        assertFalse(productManager.isPaidForCourse("6"));
    }

    @Test
    public void offlineProductIsValidOnlyInsideItsDates() {
        // hh gives a 12-hour hour with no AM/PM marker, so a formatted time can read up to twelve
        // hours earlier than the real one; margins of a day or more keep each case on the same
        // side of now.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        long day = 24L * 60 * 60 * 1000;
        String yesterday = format.format(new Date(System.currentTimeMillis() - day));
        String tomorrow = format.format(new Date(System.currentTimeMillis() + day));
        String nextWeek = format.format(new Date(System.currentTimeMillis() + 7 * day));
        ProductManager productManager = new ProductManager();

        assertTrue(productManager.validateOfflineProduct(yesterday, tomorrow));
        // A window that has not yet started is invalid, just like one that has ended.
        assertFalse(productManager.validateOfflineProduct(tomorrow, nextWeek));
        // An empty start date is treated as invalid, not as an open start.
        assertFalse(productManager.validateOfflineProduct("", tomorrow));
    }
}
