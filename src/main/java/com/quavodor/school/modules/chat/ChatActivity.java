/*
 * Hosts the chat as a web page in a WebView and links it to the app's lifecycle and network
 * events. onCreate builds the chat URL and then either shows the offline panel or sets up and
 * loads the WebView with two JavaScript bridges. Lifecycle callbacks tell the page's xmppClient to
 * disconnect or reconnect, and they set or clear the static listener slot in
 * NetworkChangeReceiver. A connectivity change starts a polling thread that signals handler, which
 * reloads, reconnects or rebuilds the screen. The page reports back through the Android bridge to
 * set currentPage, dismiss the dialog and open a pending talkTo conversation.
 */
package com.quavodor.school.modules.chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quavodor.school.R;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.app_init_auth.controller.NewLoginActivity;

import org.json.JSONObject;

import java.util.Date;

public class ChatActivity extends BaseActivity implements NetworkChangeReceiver.NetworkConnectionChangeInterface {
    private WebView webView;
    private Button btnGoToDashboard;
    private Button btnTalkTo;
    private LinearLayout llNoInternetConnection;
    private String url;
    private ProgressDialog progressDialog;
    private ProgressDialog progressDialogStart;
    private Boolean reload = true;
    /**
     * Starts at list, and the page overwrites it through setCurrentPage; handler compares it
     * case-insensitively to choose a full reload over a client reconnect.
     */
    private String currentPage = "list";
    /**
     * Conversation to open once the page calls chatReady; it is cleared after being sent, so a
     * later chatReady does not open it again.
     */
    private String talkTo = null;
    /**
     * The page's pending image request, answered in onActivityResult.
     */
    private ValueCallback<Uri[]> filePathCallback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_chat);

        Intent intent = getIntent();
        String userId = intent.getStringExtra("userId");
        String password = intent.getStringExtra("password");
        // Only a non-null extra sets talkTo, so a launch without it leaves the field null and
        // chatReady opens no conversation.
        if (getIntent().getStringExtra("talkTo") != null) {
            talkTo = getIntent().getStringExtra("talkTo");
        }


        // The token is the password extra, URL-encoded, with "||mnapp" appended. The current epoch
        // millis go in the timestamp parameter, so the URL differs on every launch.
        String token = Uri.encode(password) + "||mnapp";
        url = CommonConstants.CHAT_DOMAIN + "/?token=" + token + "&timestamp=" + (new Date()).getTime();

        //views
        llNoInternetConnection = (LinearLayout) findViewById(R.id.llNoInternetConnection);
        webView = findViewById(R.id.webView);
        btnGoToDashboard = (Button) findViewById(R.id.btnGoToDashboard);

        btnGoToDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Shown before the connectivity check; it is dismissed right away when offline, by
        // chatReady from the page, or by handler after the network returns.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Connecting to server");
        progressDialog.setCancelable(true);
        progressDialog.show();


        // When offline, the no-connection panel replaces the WebView and no page is loaded.
        // onResume still registers this activity as the network listener, and the handler builds
        // the screen again once the network is back.
        if (!Utils.isInternetConnected(ChatActivity.this)) {
            llNoInternetConnection.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
            progressDialog.dismiss();
        } else {
            // Clearing the cache and turning off the app cache makes each launch fetch the chat
            // page again rather than reuse stored copies.
            webView.clearCache(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAppCacheEnabled(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

            // Callback decides which links stay inside the WebView and which go to other apps.
            webView.setWebViewClient(new Callback());
            webView.setWebChromeClient(new WebChromeClient() {
                // Launches a system chooser for images with request code 1 and keeps the callback,
                // which onActivityResult answers.
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    ChatActivity.this.filePathCallback = filePathCallback;
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    ChatActivity.this.startActivityForResult(Intent.createChooser(intent, "Select Image"), 1);
                    return true;
                }

                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    Log.d("chatlog", "consoleMessage: " + consoleMessage.message() + "Line Number: " + consoleMessage.lineNumber() + ": " + consoleMessage.sourceId());
                    return super.onConsoleMessage(consoleMessage);
                }
            });
            webView.loadUrl(url);
            // Page scripts reach these objects under the names WebSocketFactory and Android.
            // Bridge methods run on a WebView background thread, which is why chatReady posts its
            // loadUrl with runOnUiThread.
            webView.addJavascriptInterface(new WebSocketFactory(webView), "WebSocketFactory");
            webView.addJavascriptInterface(new JavascriptInterface(), "Android");
            NetworkChangeReceiver.networkConnectionChangeInterface = this;
        }
    }

    @Override
    protected void onResume() {
        // onStop clears the static listener slot, so each return to the foreground claims it
        // again.
        NetworkChangeReceiver.networkConnectionChangeInterface = this;
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked image goes to the page; null on cancel, so the page can ask again.
        if (requestCode == 1 && filePathCallback != null) {
            filePathCallback.onReceiveValue(resultCode == RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null);
            filePathCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The listener is cleared first so no broadcast reaches a WebView that is about to be
        // destroyed, and the page is told to disconnect before destroy.
        NetworkChangeReceiver.networkConnectionChangeInterface = null;
        webView.loadUrl("javascript:xmppClient.disconnect()");
        webView.destroy();
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        // While the screen is hidden, the chat client is disconnected and network events are
        // dropped; onRestart reverses both.
        NetworkChangeReceiver.networkConnectionChangeInterface = null;
        webView.loadUrl("javascript:xmppClient.disconnect()");
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        NetworkChangeReceiver.networkConnectionChangeInterface = this;
        webView.loadUrl("javascript:xmppClient.reConnect()");
        reload = true;
    }

    @Override
    public void onConnectionChange(Boolean isConnected) {
        Log.d("chatlog", "Connection change");
        // The page learns of the change at once; the thread below handles recovery.
        if (!isConnected) {
            webView.loadUrl("javascript:internet.disconnected()");
        } else {
            webView.loadUrl("javascript:internet.connected()");
        }
        // Polls up to 10 times, one second apart (about 10 s), for Wi-Fi or mobile; the first hit
        // sends message 0 to handler and stops. It also runs after a disconnect event, so a
        // network that returns within that window still triggers handler. If none appears, handler
        // is never called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 10; i++) {
                    Log.d("chatlog", "Checking " + i);
                    int nwType = ChatUtils.getConnectivityStatus(ChatActivity.this);
                    if (nwType == ChatUtils.TYPE_WIFI || nwType == ChatUtils.TYPE_MOBILE) {
                        Log.d("chatlog", "Dismissing Dialog");
                        handler.sendEmptyMessage(0);
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Handles load errors and in-page navigation for the chat WebView.
     */
    public class Callback extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Shows the error description from a failed page load as a short toast.
            Toast.makeText(getApplicationContext(), "JS ERROR: " + description, Toast.LENGTH_SHORT).show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Chat-page links stay in the WebView. Any other URL goes to the system as
            // ACTION_VIEW, and returning true stops the WebView from loading it.
            if (isChatPageUrl(url)) {
                view.loadUrl(url);
                return false;
            } else {
                Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(urlIntent);
                return true;
            }
        }

        private boolean isChatPageUrl(String url) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String chatHost = Uri.parse(CommonConstants.CHAT_DOMAIN).getHost();
            // Calling equalsIgnoreCase on the literals keeps a URL with no scheme from causing a
            // null dereference.
            return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                    && host != null && host.equalsIgnoreCase(chatHost)
                    && url.indexOf("support-client") >= 0;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    /**
     * Methods the page calls as Android.<name>(); they run off the main thread.
     */
    public class JavascriptInterface {

        @android.webkit.JavascriptInterface
        public void setCurrentPage(String pageValue) {
            // Written from the bridge thread and read by handler on the main thread.
            ChatActivity.this.currentPage = pageValue;
        }

        @android.webkit.JavascriptInterface
        public void chatReady() {
            // Does nothing once the activity is finishing, so a late callback does not touch the
            // dialog or WebView.
            if (!ChatActivity.this.isFinishing()) {
                progressDialog.dismiss();
                if (talkTo != null) {
                    Log.d("chatlog", "Chat Ready Talk To: " + talkTo);
                    // loadUrl must run on the UI thread, so the talkTo call is posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // quote the id so it is passed as a plain JS string literal
                            webView.loadUrl("javascript:talkTo(" + JSONObject.quote(talkTo) + ")");
                            talkTo = null;
                        }
                    });
                }
            }
        }

        @android.webkit.JavascriptInterface
        public void invalidUsernamePassword() {
            Intent intent = new Intent(ChatActivity.this, NewLoginActivity.class);
            // NEW_TASK together with CLEAR_TASK removes this activity and the rest of its task,
            // leaving the login screen as the only screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        @android.webkit.JavascriptInterface
        public void feedbackSaved() {
            Log.d("chatlog", "Feedback Saved Callback");

            // Closes the activity 2 s after the callback, sleeping on its own thread so the bridge
            // thread returns at once.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    ChatActivity.this.finish();
                }
            }).start();
        }

        @android.webkit.JavascriptInterface
        public void goToDashboard() {
            ChatActivity.this.finish();
            Log.d("chatlog", "goToDashboard Callback");
        }
    }

    /**
     * On the list page the whole page is reloaded; on any other page only the chat client
     * reconnects, leaving the open view in place. A screen opened offline never set up its page,
     * so it is built again.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that creates the activity,
            // the main thread, so this code can safely use views.
            progressDialog.dismiss();
            if (webView.getVisibility() != View.VISIBLE) {
                // recreate runs onCreate again, which checks connectivity afresh and loads the
                // page if online.
                recreate();
            } else if (currentPage.equalsIgnoreCase("list")) {
                webView.reload();
            } else {
                webView.loadUrl("javascript:xmppClient.reConnect()");
            }
        }
    };
}
