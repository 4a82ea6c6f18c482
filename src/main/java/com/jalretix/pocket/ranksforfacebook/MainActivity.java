/*
 * Hosts the mobile Facebook site in a WebView under a toolbar and navigation drawer, and collects
 * the signed-in user's id, name and JSON data from scripts run in that page. Opening the drawer
 * and most menu items store a requested page on JavascriptInterface, then load the bundled user-id
 * script into the WebView; the page's calls come back as Messages to mJavascriptInterfaceHandler,
 * which fills the drawer header, starts PictureAsyncTask for the profile image, and saves and
 * parses the JSON. Messages from the AndroidBrowser client carrying a URL open it with an
 * ACTION_VIEW intent. The start page, retry and menu actions first run the connectivity check,
 * which swaps the WebView for a retry message when offline.
 */
package com.jalretix.pocket.ranksforfacebook;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalretix.pocket.facebook.User;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private WebView mWebView;
    private DrawerLayout mDrawer;
    private TextView mNoInternetTextView;
    private TextView mRetryTextView;
    private TextView mUserNameTextView;
    private ImageView mProfilePicImageView;
    private TextView mUserEmailTextView;
    /**
     * Holds the uid from the last valid GOT_USER_ID message; it is also the SharedPreferences key
     * under which parsing data is saved.
     */
    private User facebookUser;

    private AssetsManager mAssetsManager;
    private Handler mWebViewHandler;
    /**
     * Both handlers are built in onCreate on the main thread, so their callbacks run there and may
     * touch views.
     */
    private Handler mJavascriptInterfaceHandler;

    /**
     * Name of the private SharedPreferences file holding the raw JSON per user id.
     */
    public static final String PREFERENCES = "com.jalretix.pocket.rankbook";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        //Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Title text is shown by the custom toolbar_title view with the asset font, so the default
        // action bar title is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mAssetsManager = new AssetsManager(this);
        mRetryTextView = (TextView) findViewById(R.id.retryTextView);
        mNoInternetTextView = (TextView) findViewById(R.id.noInternetTextView);
        //Change title font.
        TextView titleTextView = (TextView) findViewById(R.id.toolbar_title);
        Typeface typeface =
                Typeface.createFromAsset(getAssets(), AssetsManager.TITLE_FONT);
        assert titleTextView != null;
        titleTextView.setTypeface(typeface);
        //DrawerLayout

        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        assert mDrawer != null;
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        //ActionBarDrawerToggle is a helper class that handles the sync between the NavigationView and the DrawerLayout.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            // Each drawer opening reruns the user-id script with USER_INFO, refreshing the header
            // name, email and picture.
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Set before loading the script so a getRequestedPage call from the page reads the
                // new value.
                JavascriptInterface.setRequestedPage(JavascriptInterface.USER_INFO);
                mWebView.loadUrl(mAssetsManager.loadAsset(AssetsManager.USER_ID_SCRIPT));
            }
        };
        mDrawer.addDrawerListener(toggle);
        // Syncs the hamburger icon with the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        navigationView.setNavigationItemSelectedListener(this);

        // The header view at index 0 holds the picture, name and email views filled from the
        // script results.
        View header = navigationView.getHeaderView(0);
        mProfilePicImageView = (ImageView) header.findViewById(R.id.userImageView);
        mUserNameTextView = (TextView) header.findViewById(R.id.usernameTextView);
        mUserEmailTextView = (TextView) header.findViewById(R.id.userMailTextView);

        //WebView
        mWebView = (WebView) findViewById(R.id.webView);
        assert mWebView != null;
        WebSettings settings = mWebView.getSettings();
        // JavaScript must be on for the injected script and the interface calls to run.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);

        //Content and file access.
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // Local file access is allowed, but scripts on file URLs may not read other file URLs or
        // other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        //Application caching.
        settings.setAppCacheEnabled(true);

        // Handlers must exist before the next lines, which pass them to the browser client and the
        // JavaScript interface.
        createWebViewMessageHandler();
        createJavascriptInterfaceMessageHandler();

        // The interface is registered under the activity's local class name, which is the object
        // name page scripts use to call it.
        mWebView.setWebViewClient(new AndroidBrowser(mWebViewHandler));
        mWebView.setWebChromeClient(new ChromeBrowser());
        //Add local functions to javascript.
        mWebView.addJavascriptInterface(new JavascriptInterface(mJavascriptInterfaceHandler), this.getLocalClassName());

        // Starts empty; the uid is filled in only when a valid id message arrives.
        facebookUser = new User();

        // When offline the page is not loaded; the retry view then calls onRetryClicked.
        if (isInternetConnectionAvailable()) {
            mWebView.loadUrl("https://m.facebook.com");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns the state and also swaps views: online shows the WebView and hides the retry texts,
     * offline does the reverse and shows a dialog.
     */
    private boolean isInternetConnectionAvailable() {
        NetworkState networkState = new NetworkState(this);
        if (networkState.isNetworkAvailable()) {
            mRetryTextView.setVisibility(View.INVISIBLE);
            mNoInternetTextView.setVisibility(View.INVISIBLE);
            mWebView.setVisibility(View.VISIBLE);
            return true;
        }
        networkState.createNoInternetConnectionDialog();
        mWebView.setVisibility(View.INVISIBLE);
        mRetryTextView.setVisibility(View.VISIBLE);
        mNoInternetTextView.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Reloads the start page only if the connection is now up; otherwise the check shows the
     * dialog again.
     */
    public void onRetryClicked(View v) {
        if (isInternetConnectionAvailable()) {
            mWebView.loadUrl("https://m.facebook.com");

        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then steps back in WebView history, and only leaves
        // the activity when no history remains.
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        } else {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // When offline, returns false so the item is not shown as selected and the drawer stays
        // open.
        if (isInternetConnectionAvailable()) {
            // Handle navigation view item clicks here.
            int id = item.getItemId();

            if (id == R.id.facebook) {
                mWebView.loadUrl("https://m.facebook.com");
            } else if (id == R.id.profiles) {
                // Each section item follows the same order: store the page code, then load the
                // script that reads it.
                JavascriptInterface.setRequestedPage(JavascriptInterface.PAGE_PROFILES);
                mWebView.loadUrl(mAssetsManager.loadAsset(AssetsManager.USER_ID_SCRIPT));
            } else if (id == R.id.groups) {
                JavascriptInterface.setRequestedPage(JavascriptInterface.PAGE_GROUPS);
                mWebView.loadUrl(mAssetsManager.loadAsset(AssetsManager.USER_ID_SCRIPT));
            } else if (id == R.id.pages) {
                JavascriptInterface.setRequestedPage(JavascriptInterface.PAGE_PAGES);
                mWebView.loadUrl(mAssetsManager.loadAsset(AssetsManager.USER_ID_SCRIPT));
            } else if (id == R.id.apps) {
                JavascriptInterface.setRequestedPage(JavascriptInterface.PAGE_APPS);
                mWebView.loadUrl(mAssetsManager.loadAsset(AssetsManager.USER_ID_SCRIPT));
            } else if (id == R.id.like) {
                mWebView.loadUrl("https://fanpage.example/app-page/");
            } else if (id == R.id.share) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = getString(R.string.share_body);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_title));
                // Message text is the share body, a space, then the app's store link from
                // resources.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + " " + getString(R.string.app_google_play_url));
                startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_via_popup_title)));
            } else if (id == R.id.statistics) {
            } else if (id == R.id.rate) {
                // Tries the store app's market scheme first.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of the back stack once the user leaves it.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // With no app for the market scheme, falls back to the store's web page for
                    // the same package.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }

            }
            // Runs for every item, including the statistics item, which does nothing else.
            mDrawer.closeDrawer(GravityCompat.START);
            return true;
        }
        return false;
    }

    void createWebViewMessageHandler() {
        // Handles messages posted by the AndroidBrowser client; a null URL is ignored and other
        // codes are consumed without action.
        mWebViewHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case AndroidBrowser.SEARCH_IN_DEFAULT_BROWSER:
                        String url = msg.getData().getString(AndroidBrowser.URL_MESSAGE_KEY);
                        if (url != null) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            startActivity(browserIntent);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

    }

    private void createJavascriptInterfaceMessageHandler() {
        // Receives the values posted by JavascriptInterface and updates the header, the stored uid
        // and the saved data.
        mJavascriptInterfaceHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case JavascriptInterface.GOT_USER_ID:
                        String id = msg.getData().getString(JavascriptInterface.ID_MESSAGE_KEY);
                        // A null id means the Bundle had no value under the key; the error dialog
                        // then closes the activity when confirmed.
                        if (id != null) {
                            // An empty id or "0" is treated as not logged in; the toast asks the
                            // user to log in and nothing else changes.
                            if (id.equals("") || id.equals("0")) {
                                Toast.makeText(getApplicationContext(), R.string.please_login, Toast.LENGTH_SHORT).show();
                            } else {
                                // Header email is the id followed by a suffix from resources, for
                                // example id 42 gives "42" plus that suffix.
                                String email = id + getString(R.string.email_suffix);
                                mUserEmailTextView.setText(email);

                                // The picture is fetched on a background thread; the uid is stored
                                // right after starting it.
                                PictureAsyncTask task = new PictureAsyncTask();
                                task.execute(id);
                                facebookUser.setUid(id);
                            }
                        } else {
                            //if there is an error, just close the application.
                            showErrorDialog();
                        }
                        break;
                    case JavascriptInterface.GOT_USER_NAME:
                        String name = msg.getData().getString(JavascriptInterface.NAME_MESSAGE_KEY);
                        if (name != null) {
                            // Name follows the same rules as the id: empty or "0" asks for login,
                            // null shows the closing error dialog.
                            if (name.equals("") || name.equals("0")) {
                                Toast.makeText(getApplicationContext(), R.string.please_login, Toast.LENGTH_SHORT).show();
                            } else {
                                mUserNameTextView.setText(name);
                            }
                        } else {
                            //if there is an error, just close the application.
                            showErrorDialog();
                        }
                        break;
                    case JavascriptInterface.GOT_PARSING_DATA:
                        String jsonString = msg.getData().getString(JavascriptInterface.PARSING_DATA_MESSAGE_KEY);
                        // Empty or missing JSON is dropped without saving or parsing.
                        if (jsonString != null && !jsonString.isEmpty()) {
                            SharedPreferences sharedpreferences = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpreferences.edit();

                            // Stored under the current uid, so a later result for the same user
                            // replaces the earlier one.
                            editor.putString(facebookUser.getUid(), jsonString);
                            //Using apply instead of commit to make async call for better performance.
                            editor.apply();
                            // The parse result is ignored; it only logs the parsed users.
                            new JsonParser().parseData(jsonString, facebookUser);

                        }

                        break;
                    default:
                        break;
                }
                return true;
            }
        });

    }

    /*getting facebook user profile image from url.*/
    public Bitmap getBitmapFromURL(String src) {
        // Blocking network call, so it must not run on the main thread; PictureAsyncTask calls it
        // from doInBackground.
        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream gives null if the bytes are not an image; that null is returned as is.
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The connection is closed whether decoding succeeded or threw.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Downloads the profile picture off the main thread and sets it on the header image view on
     * the main thread.
     */
    class PictureAsyncTask extends AsyncTask<String, String, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            // Builds the graph picture address from the user id passed to execute, asking for the
            // normal size.
            return getBitmapFromURL("https://graph.facebook.com/"
                    + params[0] + "/picture?type=normal");
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            // A failed download leaves the current header image unchanged.
            if (bitmap != null) {
                mProfilePicImageView.setImageBitmap(bitmap);
            }
        }
    }


    /**
     * Non-cancelable dialog whose only button finishes the activity, so the user cannot dismiss it
     * and keep going.
     */
    private void showErrorDialog() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(R.string.error_title)
                .setMessage(R.string.error_body)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create().show();
    }
}
