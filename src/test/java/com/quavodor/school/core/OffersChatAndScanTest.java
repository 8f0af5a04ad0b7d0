/*
 * Robolectric tests cover three separate features with no shared state. The NUU parser is fed
 * literal JSON answers, one accepted and one refused, and its typed fields are read back.
 * ChatActivity is built from an intent carrying a user id and a cookie, and shadows are used to
 * check the loaded WebView URL, the no-connection layout and the file chooser callback, including
 * the case where the network comes back and NetworkChangeReceiver is told of it. The barcode
 * reader's onScanned result is read from the activity result, and the effects of QRCodeHandler on
 * terminal codes are read from SharedPrefUtils.
 */
package com.quavodor.school.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.vision.barcode.Barcode;
import com.quavodor.school.R;
import com.quavodor.school.modules.android_vision.barcodereader.BarcodeReaderActivity;
import com.quavodor.school.modules.android_vision.barcodereader.QRCodeHandler;
import com.quavodor.school.modules.chat.ChatActivity;
import com.quavodor.school.modules.chat.NetworkChangeReceiver;
import com.quavodor.school.modules.nuu_mobile.model.data.NUUData;
import com.quavodor.school.modules.nuu_mobile.model.parser.NuuMobileParser;
import com.quavodor.school.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The NUU offer answer is read, the chat page is opened with the user's
 * token, and a scanned QR code is handed back and acted on.
 */
@RunWith(RobolectricTestRunner.class)
public class OffersChatAndScanTest {

    @Test
    public void nuuOfferCheckReadsTheTrialPeriod() throws Exception {
        String answer = "{\"status\":1,\"data\":{\"verification\":\"1\",\"message\":\"30 days\"}}";

        // The parser gets an empty first argument and the CHECK_NUU_OFFER tag, and status 1 sends
        // it down the data branch.
        NUUData data = (NUUData) new NuuMobileParser().parseApiResponse("", answer, "CHECK_NUU_OFFER");

        // verification arrives as the string "1" and comes back as the int 1, while message
        // becomes the trial period.
        assertEquals(1, data.getVerificationCode());
        assertEquals("30 days", data.getTrialPeriod());
    }

    @Test
    public void nuuOfferRefusalCarriesTheServerError() throws Exception {
        String answer = "{\"status\":0,\"error\":{\"code\":4001,\"message\":\"IMEI not eligible\"}}";

        // With status 0 and an error object, the code 4001 and its message are copied into the
        // result.
        NUUData data = (NUUData) new NuuMobileParser().parseApiResponse("", answer, "CHECK_NUU_OFFER");

        assertEquals(4001, data.getErrorCode());
        assertEquals("IMEI not eligible", data.getErrorMessage());
    }

    @Test
    public void chatOpensWithTheUserToken() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", "77").putExtra("password", "cookie42");

        // The userId and password extras are the only input the page needs, and the default
        // Robolectric network counts as connected here.
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.webView);
        // The password extra becomes the token, joined with "||mnapp" and followed by a timestamp
        // parameter.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("/?token=cookie42||mnapp&timestamp="));
        assertEquals(View.GONE, activity.findViewById(R.id.llNoInternetConnection).getVisibility());
    }

    @Test
    public void chatTokenKeepsTheCookieAsItIs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", "77").putExtra("password", "c2Vzc2lvbg+/w==");

        // The cookie holds '+', '/' and '=', so comparing the decoded token catches any rewriting
        // of those characters while the URL is built.
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();

        String page = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("c2Vzc2lvbg+/w==||mnapp", Uri.parse(page).getQueryParameter("token"));
    }

    @Test
    public void chatPageGetsThePickedImage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", "77").putExtra("password", "cookie42");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        Uri[][] picked = new Uri[1][];
        Uri image = Uri.parse("content://media/external/images/media/5");

        // The lambda is the callback the page would get, and null chooser params are enough for
        // the activity to start its picker for a result.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> picked[0] = value, null);
        // The result goes back to the very request the activity started, with RESULT_OK and the
        // image as its data.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(image));

        // The callback must receive a one-element array holding that image.
        assertArrayEquals(new Uri[]{image}, picked[0]);
    }

    @Test
    public void chatOpenedOfflineLoadsOnceTheNetworkIsBack() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The active network is removed before setup so that the activity starts in the offline
        // state.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent intent = new Intent(app, ChatActivity.class).putExtra("userId", "77").putExtra("password", "cookie42");
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        assertEquals(View.VISIBLE, chat.get().findViewById(R.id.llNoInternetConnection).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The receiver is called directly with a connectivity action instead of waiting for a
        // system broadcast.
        new NetworkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Up to 50 rounds of 100 ms, about five seconds, are allowed, with the main looper idled
        // each round, and the loop exits early once the no-connection layout is hidden.
        for (int i = 0; i < 50 && chat.get().findViewById(R.id.llNoInternetConnection).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        WebView webView = chat.get().findViewById(R.id.webView);
        // The loaded URL also serves as the failure message, and String.valueOf stops a null URL
        // from throwing before the check runs.
        assertTrue(String.valueOf(shadowOf(webView).getLastLoadedUrl()), String.valueOf(shadowOf(webView).getLastLoadedUrl())
                .contains("/?token=cookie42||mnapp&timestamp="));
        assertEquals(View.GONE, chat.get().findViewById(R.id.llNoInternetConnection).getVisibility());
    }

    @Test
    public void scannedCodeIsReturnedToTheCaller() {
        BarcodeReaderActivity activity = Robolectric.buildActivity(BarcodeReaderActivity.class).setup().get();
        Barcode barcode = new Barcode();
        // A terminal code is used as the scanned value, in the same form that QRCodeHandler reads
        // below.
        barcode.displayValue = "mn_terminal://change_chat_mode?mode=2&message=Chat%20mode%20changed";

        // onScanned is called directly instead of going through the camera.
        activity.onScanned(barcode);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The caller gets the scanned text unchanged under the "result" key, and the reader then
        // closes itself.
        assertEquals(barcode.displayValue, shadowOf(activity).getResultIntent().getStringExtra("result"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void terminalCodeChangesTheChatMode() {
        // A plain activity is enough as the context QRCodeHandler works in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new QRCodeHandler(activity).handleResult("mn_terminal://change_chat_mode?mode=2&message=ok");

        // The value mode=2 in the code's query is stored as the chat question notification mode.
        assertEquals(2, SharedPrefUtils.getChatQuestionNotificationMode());
    }

    @Test
    public void terminalCodeKeepsTheServerWhenTheAddressIsNotTheApps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The current server setting is read first so that it can be compared after the code runs.
        String server = SharedPrefUtils.getDomainNameConfig();

        new QRCodeHandler(activity).handleResult("mn_terminal://domain_name_change?url=https://www.example.org&message=Server%20changed");

        // The example.org address must leave the stored setting unchanged.
        assertEquals(server, SharedPrefUtils.getDomainNameConfig());
    }
}
