/*
 * Follows the app's own product links as the system would open them and buys two products against
 * the AppSession's local server, stopping at the payment. follow resolves a link to the activity
 * declared for it and returns the screen that activity leads on to. buy goes from a product page
 * through the payment-options dialog to the order screen. order waits until the stored product has
 * an order id. The first product uses the address on the profile. The second needs a delivery
 * address, and the server refuses one PIN code before accepting another.
 */
package com.quavodor.school.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;
import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.modules.purchase.controller.ShipmentAddressActivity;
import com.quavodor.school.modules.purchase.model.manager.PurchaseManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A signed-in user follows the app's product links: picks the olympiad pack from the list and orders it with
 * the profile's address, then orders the correspondence pack to a delivery address whose PIN code the stand-in checks;
 * each order reaches the payment screen unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.auth.PurchaseTest"})
public class PurchaseTest {

    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    /** The screen that a link of the app's own scheme opens, as the system opens it. */
    private Activity follow(String link) throws Exception {
        // Limiting the intent to the app's package and then setting the resolved class makes the
        // launch explicit, so only the app's own handler for the link can open it.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        view.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        // The activity the link opens hands on to the product screen, which is the one returned.
        return session.next(session.open(view));
    }

    /** From a product's page through the payment options to the order screen. */
    private Activity buy(Activity detail) throws Exception {
        session.tap(detail, "Buy Now");
        session.settle();
        // The payment options live in a dialog window, so the tap is made on the dialog's decor
        // view and not on the activity's.
        AppSession.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Net banking");
        // The order screen is started from the product page, so next is asked about the page.
        return session.next(detail);
    }

    /**
     * The order that the stand-in gave for the product, as the order screen keeps it for the payment; the payment
     * itself can't open here (the gateway has no merchant key), so the order stays unpaid.
     */
    private String order(int productId) throws Exception {
        // Polls up to 100 times with 50 ms between tries, about five seconds, and idles the main
        // looper each time so posted callbacks can store the order id.
        for (int i = 0; i < 100 && new PurchaseManager().getMicroProductById(productId).getOrderId() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The toast is also the failure message, so a different outcome shows what the app
        // reported.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error in payment"));
        // Can be null if polling ran out, and the caller's comparison then fails.
        return new PurchaseManager().getMicroProductById(productId).getOrderId();
    }

    @Test
    public void productsAreOrderedUpToTheUnpaidPayment() throws Exception {
        session.start();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        // An address on the server's record lets the first order go ahead without the address
        // screen.
        session.server.store.users.get("asha@example.com").put("address", "12 MG Road, Bengaluru");
        session.signIn("asha@example.com", "secret12");

        Activity list = follow("mndoubts://product?page=Product_Category");
        assertTrue(session.shown.toString(), session.shown.contains("Olympiad Test Pack"));
        session.tap(list, "Olympiad Test Pack");
        Activity detail = session.next(list);
        assertTrue(session.shown.toString(), session.shown.contains("₹499"));
        buy(detail);
        // The first order the server hands out is stored on product 7001.
        assertEquals("9001", order(7001));

        detail = follow("mndoubts://product?page=Product_Details&productId=304");
        // Opening a product link with an id goes straight to its page, with no list in between.
        assertTrue(session.shown.toString(), session.shown.contains("Correspondence Test Pack") && session.shown.contains("₹1499"));
        Activity order = buy(detail);
        Activity address = session.next(order);
        assertEquals(ShipmentAddressActivity.class, address.getClass());
        ((Spinner) address.findViewById(R.id.spinnerState)).setSelection(1);
        // Settling after the state is chosen lets that choice take effect before the city is
        // picked.
        session.settle();
        ((Spinner) address.findViewById(R.id.spinnerCity)).setSelection(1);
        ((EditText) address.findViewById(R.id.etAddress)).setText("4 Lake View, Indiranagar");
        ((EditText) address.findViewById(R.id.etPinCode)).setText("012345");
        session.tap(address, "Save address");
        session.settle();
        // The refused PIN shows as an error on its field, and the screen stays so the PIN can be
        // corrected.
        assertEquals("Invalid area pin code", String.valueOf(((TextInputLayout) address.findViewById(R.id.tilPinCode)).getError()));
        ((EditText) address.findViewById(R.id.etPinCode)).setText("560038");
        session.tap(address, "Save address");
        session.settle();
        // Back from the saved address to the order screen, which then asks for the second order.
        session.back(address);
        assertEquals("9002", order(304));
    }
}
