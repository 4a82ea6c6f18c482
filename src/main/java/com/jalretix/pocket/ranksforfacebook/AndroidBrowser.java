/*
 * Decides for each link whether the WebView loads it: hosts of the site stay in the view, and any
 * other URL is posted as a message to the handler supplied at construction.
 */
package com.jalretix.pocket.ranksforfacebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/*Keeps the site's links in the WebView and hands any other link to the default browser.*/
public class AndroidBrowser extends WebViewClient {

    public static final int SEARCH_IN_DEFAULT_BROWSER = 1;
    public static final String URL_MESSAGE_KEY = "url";
    private static final String SITE_HOST = "facebook.com";

    private Handler mMessageHandler;

    public AndroidBrowser(Handler messageHandler) {
        mMessageHandler = messageHandler;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String host = Uri.parse(url).getHost();
        // Matches the bare host or any subdomain; the leading dot keeps out hosts that only end in
        // the same letters, and a URL with no host goes to the handler.
        if (host != null && (host.equals(SITE_HOST) || host.endsWith("." + SITE_HOST))) {
            return false;
        }
        Message msg = mMessageHandler.obtainMessage();
        msg.what = SEARCH_IN_DEFAULT_BROWSER;
        Bundle bundle = new Bundle();
        bundle.putString(URL_MESSAGE_KEY, url);
        msg.setData(bundle);
        mMessageHandler.sendMessage(msg);
        return true;
    }
}
