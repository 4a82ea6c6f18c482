/*
 * Bridge object exposed to scripts in the WebView: the three setters turn each value a page script
 * reports into a Message with a type code and a Bundle key, and post it to the handler supplied by
 * the activity. The activity stores which drawer section it wants in a static field before loading
 * a script, and the page reads it back through getRequestedPage.
 */
package com.jalretix.pocket.ranksforfacebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class JavascriptInterface {

    public static final int GOT_USER_ID = 1;
    public static final int GOT_USER_NAME = 2;
    public static final int GOT_PARSING_DATA = 3;
    public static final String ID_MESSAGE_KEY = "url";  //match with android browser.
    public static final String NAME_MESSAGE_KEY = "name";
    public static final String PARSING_DATA_MESSAGE_KEY = "parse";

    //Request Page Numbers
    public static final int USER_INFO = 1;
    public static final int PAGE_PROFILES = 2;
    public static final int PAGE_GROUPS = 3;
    public static final int PAGE_PAGES = 4;
    public static final int PAGE_APPS = 5;

    /**
     * Static, so MainActivity can set it without holding the instance the WebView uses; each new
     * instance resets it to 0, which matches none of the page constants above.
     */
    private static int sRequestedPage;

    private Handler mMessageHandler;

    public JavascriptInterface(Handler messageHandler) {
        mMessageHandler = messageHandler;
        sRequestedPage = 0;
    }

    @android.webkit.JavascriptInterface
    public void setUserID(String id) {
        // WebView invokes these annotated methods off the main thread, so the value is only packed
        // into a Bundle and posted; the handler then processes it on its own looper's thread.
        Message msg = mMessageHandler.obtainMessage();
        msg.what = GOT_USER_ID;
        Bundle bundle = new Bundle();
        bundle.putString(ID_MESSAGE_KEY, id);
        msg.setData(bundle);
        mMessageHandler.sendMessage(msg);
    }

    @android.webkit.JavascriptInterface
    public void setUserName(String userName) {
        Message msg = mMessageHandler.obtainMessage();
        msg.what = GOT_USER_NAME;
        Bundle bundle = new Bundle();
        bundle.putString(NAME_MESSAGE_KEY, userName);
        msg.setData(bundle);
        mMessageHandler.sendMessage(msg);
    }

    @android.webkit.JavascriptInterface
    public void setParsingData(String jsonString) {
        Message msg = mMessageHandler.obtainMessage();
        msg.what = GOT_PARSING_DATA;
        Bundle bundle = new Bundle();
        bundle.putString(PARSING_DATA_MESSAGE_KEY, jsonString);
        msg.setData(bundle);
        mMessageHandler.sendMessage(msg);
    }

    /**
     * Not annotated, so page scripts cannot call it; only Java code changes the requested page.
     */
    public static void setRequestedPage(int requestedPage) {
        sRequestedPage = requestedPage;
    }

    @android.webkit.JavascriptInterface
    public int getRequestedPage() {
        return sRequestedPage;
    }
}
