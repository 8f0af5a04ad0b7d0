/*
 * Runs mobile verification and the PIN-code check through the real screens against the
 * AppSession's local server. Each test edits the added user's server record directly, so that
 * sign-in lands on VerifyMobileActivity. The OTPs are then read back from the server's posted
 * "sms" list. type sets a field, taps a button and settles, so each check sees the server's
 * answer. The first test changes the number, proves that the OTP sent to the old number is refused
 * and that the newest one is accepted, then denies location and checks that the server rejects one
 * PIN and stores another. The second test checks that a non-Indian dial code is kept.
 */
package com.quavodor.school.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.quavodor.school.AppSession;
import com.quavodor.school.R;
import com.quavodor.school.modules.app_init_auth.controller.AskForSchoolActivity;
import com.quavodor.school.modules.app_init_auth.controller.VerifyMobileActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * A user whose mobile is not verified signs in, changes the number, and verifies it with the OTP that the
 * stand-in sent to the new number (the one sent to the old number is refused); then, looking for a school without
 * location, gives a PIN code, which the stand-in judges.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.auth.OtpAndPinTest"})
public class OtpAndPinTest {

    private final AppSession session = new AppSession();

    @After
    public void stopServer() {
        session.stop();
    }

    // The OTP of the most recent SMS, which after a number change belongs to the new number.
    private String lastOtp() throws Exception {
        return lastSms().getString("otp");
    }

    // Takes the last posted SMS; if none was posted, index -1 makes getJSONObject throw.
    private JSONObject lastSms() throws Exception {
        JSONArray sms = session.server.store.posted("sms");
        return sms.getJSONObject(sms.length() - 1);
    }

    private void type(Activity screen, int field, String text, String button) throws Exception {
        ((EditText) screen.findViewById(field)).setText(text);
        session.tap(screen, button);
        session.settle();
    }

    @Test
    public void mobileIsVerifiedByTheOtpSentAndThePinIsJudged() throws Exception {
        session.start();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        // The map holds the server's own record, so later changes made by the app appear in this
        // object and the checks below can read them.
        JSONObject asha = session.server.store.users.get("asha@example.com");
        // Leaving the mobile unverified sends sign-in to verification. Removing school_id leaves
        // the school to be asked for after verification. put returns the same object, which allows
        // the chain.
        asha.put("is_mobile_verified", "0").remove("school_id");
        Activity screen = signInToVerifyMobile();
        Activity verify = screen;
        // The first SMS goes to the number already on the profile, sent when verification opens.
        assertEquals("9876543210", session.server.store.posted("sms").getJSONObject(0).getString("mobile"));
        // Kept so the test can prove later that an OTP for the replaced number no longer works.
        String firstOtp = lastOtp();

        session.tap(verify, "Edit mobile");
        Activity edit = session.next(verify);
        type(edit, R.id.etMobileNumber, "9123456789", "Save mobile");
        // Going back to the verify screen and settling lets the new OTP be sent before the next
        // check.
        session.back(edit);
        session.settle();
        // The second SMS goes to the new number with the +91 prefix, while the typed number had
        // none.
        assertEquals("+919123456789", session.server.store.posted("sms").getJSONObject(1).getString("mobile"));

        type(verify, R.id.etOtp, firstOtp, "Verify mobile");
        assertEquals("The OTP is not correct", ShadowToast.getTextOfLatestToast());
        // The refused OTP leaves the server's flag unchanged.
        assertEquals("0", asha.getString("is_mobile_verified"));

        // lastOtp now reads the second SMS, the one sent to the new number.
        type(verify, R.id.etOtp, lastOtp(), "Verify mobile");
        Activity askForSchool = session.next(verify);
        assertEquals(AskForSchoolActivity.class, askForSchool.getClass());
        assertEquals("1", asha.getString("is_mobile_verified"));
        // The record keeps the bare number; the dial code appears only in the SMS address.
        assertEquals("9123456789", asha.getString("mobile"));

        // Without location the school search asks for the PIN code.
        session.tap(askForSchool, "Find school");
        Activity addSchool = session.next(askForSchool);
        // Delivering a denial of fine location straight to the screen makes it fall back to asking
        // for a PIN code, which the next screen does.
        addSchool.onRequestPermissionsResult(4, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        Activity pin = session.next(addSchool);

        type(pin, R.id.etPinCode, "012345", "Save pin code");
        assertEquals("Invalid area pin code", String.valueOf(((TextInputLayout) pin.findViewById(R.id.tilPinCode)).getError()));
        // The rejected PIN is not stored on the record, and the screen stays open for another try.
        assertNull(asha.opt("pincode"));
        assertFalse(pin.isFinishing());

        type(pin, R.id.etPinCode, "560001", "Save pin code");
        assertEquals("560001", asha.getString("pincode"));
        // An accepted PIN ends the screen with RESULT_OK for the screen that asked for it.
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
    }

    /**
     * A user whose profile holds another country's dial code ("1") changes the number: it is saved, and the OTP
     * sent, with that code, not India's. A sandbox of its own (the app reads its server address once per sandbox).
     */
    @Test
    @Config(instrumentedPackages = {"com.quavodor.standin", "com.quavodor.school.auth.OtpAndPinDialCode"})
    public void editedNumberKeepsTheUsersOwnDialCode() throws Exception {
        session.start();
        session.addUser("asha@example.com", "secret12", "Asha Rao");
        JSONObject asha = session.server.store.users.get("asha@example.com");
        // The dial code is given here without a plus, and the record's number is changed before
        // sign-in.
        asha.put("is_mobile_verified", "0").put("isd", "1").put("mobile", "2025550143");
        Activity screen = signInToVerifyMobile();

        session.tap(screen, "Edit mobile");
        Activity edit = session.next(screen);
        type(edit, R.id.etMobileNumber, "2025550199", "Save mobile");
        // After the save, the record holds the code with a leading plus, so the code reaches the
        // server normalised.
        assertEquals("+1", asha.getString("isd"));
        session.back(edit);
        session.settle();
        // The resent SMS joins the user's own code to the edited number instead of +91.
        assertEquals("+12025550199", lastSms().getString("mobile"));
    }

    /** Asha signs in through the sign-in screen, which goes on to verifying her mobile. */
    private Activity signInToVerifyMobile() throws Exception {
        Activity screen = session.openSignIn();
        ((EditText) screen.findViewById(R.id.etLoginId)).setText("asha@example.com");
        ((EditText) screen.findViewById(R.id.etPassword)).setText("secret12");
        session.tap(screen, "Login");
        // Follows screens one by one until verification, so the check does not depend on how many
        // screens sign-in passes through first.
        while (screen.getClass() != VerifyMobileActivity.class) {
            screen = session.next(screen);
        }
        return screen;
    }
}
