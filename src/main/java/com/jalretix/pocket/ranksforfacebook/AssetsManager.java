/*
 * Reads a bundled asset file, such as the user-id script, through the activity's asset manager and
 * returns its whole content as one String for MainActivity to hand to the WebView.
 */
package com.jalretix.pocket.ranksforfacebook;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;

public class AssetsManager {

    public static final String USER_ID_SCRIPT = "scripts/get_user_id.js";
    public static final String TITLE_FONT = "fonts/klavika-bold-webfont.ttf";

    private Activity mActivity;

    public AssetsManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Sizes the buffer from available() and reads once; returns an empty string if that single
     * read yields a different byte count, or if opening or reading throws.
     */
    public String loadAsset(String assetsPath) {
        String jScriptContent = "";
        // open the file.
        InputStream assetStream;
        try {
            assetStream = mActivity.getAssets().open(assetsPath);
            // Fill the buffer.
            int bufferSize = assetStream.available();
            byte[] buffer = new byte[bufferSize];
            int streamSize = assetStream.read(buffer);
            if (streamSize == bufferSize) {
                jScriptContent = new String(buffer);
                assetStream.close();
            } else {
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jScriptContent;
    }
}
