/*
 * Turns a scanned QR string into an in-app action. handleResult parses the string as a URI. One
 * with a host goes to redirectAccordingToUri, which acts only on the mn_terminal scheme and passes
 * it to handleTerminalCommands. Text without a host is shown in a popup. Terminal commands either
 * store a chat notification mode and log an analytics event, or switch the app's domain to an
 * accepted server and then call the activity's common error handler.
 */
package com.quavodor.school.modules.android_vision.barcodereader;

import android.app.Activity;
import android.net.Uri;

import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.HashMap;

/**
 * The type Qr code handler.
 */
public class QRCodeHandler {
    /**
     * Used only for user feedback, which is shown only when this activity is a BaseActivity.
     */
    private Activity activity;

    /**
     * Instantiates a new Qr code handler.
     *
     * @param activity the activity
     */
    public QRCodeHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Handle result.
     *
     * @param qrCodeResult the qr code result
     */
    public void handleResult(String qrCodeResult) {
        Uri qrCodeUri = Uri.parse(qrCodeResult);
        if (qrCodeUri == null) return;

        String host = qrCodeUri.getHost();
        if (host != null)
            redirectAccordingToUri(qrCodeUri, host);
        else {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showPopupMessage(qrCodeResult, "QR Code Result", "OK");
            }
        }
    }

    private void redirectAccordingToUri(Uri qrUri, String host) {
        String scheme = qrUri.getScheme();
        // A URI with a host but no scheme is dropped silently, and any scheme other than
        // mn_terminal is ignored by the default branch.
        if (scheme == null) return;

        switch (scheme) {
            case MN_TERMINAL.SCHEME_MN_TERMINAL:
                handleTerminalCommands(qrUri, host);
                break;

            default:
        }
    }

    private void handleTerminalCommands(Uri qrUri, String host) {
        switch (host) {
            case MN_TERMINAL.COMMAND_CHANGE_CHAT_MODE:
                String strMode = qrUri.getQueryParameter("mode");
                String message = qrUri.getQueryParameter("message");
                // 1 is the fallback value handed to Utils.parseInt for the mode text, which may be
                // absent.
                int chatMode = Utils.parseInt(strMode, 1);
                SharedPrefUtils.setChatQuestionNotificationMode(chatMode);
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showLongToast(message);
                }

                //==================Adding Qr code event for webEngage===============//
                HashMap<String, Object> mapAttributes = new HashMap<String, Object>();
                // For example, mode=3 records the type "Trainee".
                mapAttributes.put("Type", getModeType(chatMode));
                Utils.trackWebEngageEvent("DOC_Qr", mapAttributes);
                break;
            case MN_TERMINAL.DOMAIN_NAME_CHANGE:

                String domainName = qrUri.getQueryParameter("url");
                String domainNameMsg = qrUri.getQueryParameter("message");
                // Only the app's own live and QA servers are taken; any other address is ignored.
                if (!isAppServer(domainName)) break;
                CommonConstants.setDomainName(domainName);
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showShortToast(domainNameMsg + "  " + domainName);
                    ((BaseActivity) activity).handleCommonErrors(new AppData().setErrorCode(3));
                }
                break;

            default:
        }
    }

    private boolean isAppServer(String url) {
        // A null url, or one that parses without a host, is rejected.
        String urlHost = url == null ? null : Uri.parse(url).getHost();
        if (urlHost == null) return false;
        for (String domain : new String[]{CommonConstants.LIVE_CRYSTAL_URL_DOMAIN, CommonConstants.QA_CRYSTAL_URL_DOMAIN}) {
            // The dot in the suffix check means a host such as "api." + domain is accepted, but
            // one that merely ends with the domain text without a dot before it is not.
            if (urlHost.equals(domain) || urlHost.endsWith("." + domain)) return true;
        }
        return false;
    }

    private String getModeType(int mode) {
        switch (mode) {
            case 1:
                return "Live";
            case 3:
                return "Trainee";
            case 5:
                return "Premium";
            case 4:
                return "QA";
            default:
                // Modes with no name here, such as 2, are recorded as "NotDefined".
                return "NotDefined";
        }
    }

    /**
     * The interface Mn terminal.
     */
    public interface MN_TERMINAL {
        /**
         * The constant SCHEME_MN_TERMINAL.
         */
        String SCHEME_MN_TERMINAL = "mn_terminal";
        /**
         * The constant COMMAND_CHANGE_CHAT_MODE.
         */
        String COMMAND_CHANGE_CHAT_MODE = "change_chat_mode";
        /**
         * Command to change domain name of app.
         */
        String DOMAIN_NAME_CHANGE = "domain_name_change";
    }
}
