// Stand-in for the outside WebSocket bridge that the chat page's script reaches as "WebSocketFactory": the chat
// server can't be had here, so every socket the page asks for reports that it is closed.
package com.quavodor.school.modules.chat;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Unlike the bridge it imitates, the url argument is ignored: no connection opens, and the page
 * only ever gets onclose.
 */
public class WebSocketFactory {

    private final WebView webView;

    public WebSocketFactory(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public String getInstance(final String url) {
        final String id = "socket" + System.nanoTime();
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:WebSocket.onclose({\"_target\":\"" + id + "\"})");
            }
        });
        return id;
    }
}
