/*
 * Overrides nothing, so the WebView gets WebChromeClient's default behavior for every callback.
 */
package com.jalretix.pocket.ranksforfacebook;

import android.webkit.WebChromeClient;

public class ChromeBrowser extends WebChromeClient {
}
