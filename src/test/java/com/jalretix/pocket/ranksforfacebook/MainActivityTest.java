/*
 * Exercises MainActivity under Robolectric: each test builds the activity through its full
 * start-up, then drives the web view, drawer, navigation menu and the JavaScript bridge registered
 * as "MainActivity". It checks the views, dialogs, toasts, intents and stored preferences that
 * result. setUp keeps the emulated active network so setOnline can swap it for null and back, and
 * it sends AsyncTasks to a list instead of running them. Work the activity posts to the main
 * looper shows only after idle() runs it.
 */
package com.jalretix.pocket.ranksforfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String SITE = "https://m.facebook.com";

    /**
     * Collects each Runnable that an AsyncTask hands to its executor; none is ever run, so tests
     * can count started tasks without network access.
     */
    private final List<Runnable> startedTasks = new ArrayList<>();
    private MainActivity activity;
    private ConnectivityManager connectivity;
    private NetworkInfo network;

    @Before
    public void setUp() {
        connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved before any test changes it, so setOnline(true) can put the same network back after
        // going offline.
        network = connectivity.getActiveNetworkInfo();
        // Set before any activity is built, so tasks started during launch are captured too.
        ShadowPausedAsyncTask.overrideExecutor(startedTasks::add);
    }

    private MainActivity launch() {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // start-up connectivity checks and the first page load have already run.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    private void setOnline(boolean online) {
        // A null active network is the offline state; the offline test shows the activity then
        // hides the web view.
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    private ShadowWebView webView() {
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    private String script() {
        // Reads the same asset the activity injects, so tests can compare it with the web view's
        // last loaded URL.
        return new AssetsManager(activity).loadAsset(AssetsManager.USER_ID_SCRIPT);
    }

    private JavascriptInterface bridge() {
        // Returns the object the activity registered on the web view under the JavaScript name
        // "MainActivity".
        return (JavascriptInterface) webView().getJavascriptInterface("MainActivity");
    }

    private TextView header(int id) {
        NavigationView navigationView = (NavigationView) activity.findViewById(R.id.nav_view);
        // Header views live in the navigation view's first header, not in the activity layout.
        return navigationView.getHeaderView(0).findViewById(id);
    }

    private static void idle() {
        // Runs everything queued on the main looper, such as handler messages and posted bridge
        // work, so their effects can be asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchOnlineSetsTitleFontAndLoadsSite() {
        launch();
        Typeface typeface = ((TextView) activity.findViewById(R.id.toolbar_title)).getTypeface();
        assertNotNull(typeface);
        assertNotSame(Typeface.DEFAULT, typeface);
        assertEquals(SITE, webView().getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webView).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.noInternetTextView).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.retryTextView).getVisibility());
        NavigationView navigationView = (NavigationView) activity.findViewById(R.id.nav_view);
        assertNotNull(((ImageView) navigationView.getHeaderView(0).findViewById(R.id.userImageView)).getDrawable());
        // Nine is the item count of the inflated menu; adding or removing an entry changes it.
        assertEquals(9, navigationView.getMenu().size());
    }

    @Test
    public void offlineShowsNoInternetAndRetryLoadsSiteOnceBack() {
        setOnline(false);
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.webView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noInternetTextView).getVisibility());
        // Offline at launch: a dialog opens, the no-internet text shows and no URL has been
        // loaded.
        assertNull(webView().getLastLoadedUrl());

        setOnline(true);
        // Coming back online does nothing by itself; the retry click is what loads SITE and shows
        // the web view again.
        activity.findViewById(R.id.retryTextView).performClick();
        assertEquals(SITE, webView().getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webView).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.retryTextView).getVisibility());
    }

    @Test
    public void backClosesDrawerThenGoesBackInWebViewThenFinishes() {
        launch();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // false opens without animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        // Closing is animated: advancing the clock a second, finishing the drawer's scroll and
        // idling again lets the close complete before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // A back press with the drawer open only closes it and leaves the web view alone.
        assertEquals(0, webView().getGoBackInvocations());

        // With history, back goes back in the web view and the activity stays; once there is none,
        // back finishes the activity.
        webView().setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, webView().getGoBackInvocations());
        assertFalse(activity.isFinishing());

        webView().setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webViewClientKeepsSiteLinksAndOpensOthersInBrowser() {
        launch();
        WebView view = (WebView) activity.findViewById(R.id.webView);
        String outside = "https://example.org/page";
        // true means the view will not load it; the link reaches the activity as a handler
        // message, so its view intent exists only after idle().
        assertTrue(webView().getWebViewClient().shouldOverrideUrlLoading(view, outside));
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(outside), intent.getData());

        // A same-site path returns false, so the web view loads it and nothing starts.
        assertFalse(webView().getWebViewClient().shouldOverrideUrlLoading(view, SITE + "/home.php"));
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openingDrawerLoadsUserIdScript() {
        launch();
        // A javascript: URL, so loading it into the web view runs the script in the page.
        assertTrue(script().startsWith("javascript:"));
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // Opening the drawer records USER_INFO as the bridge's requested page and loads the script
        // as a URL.
        assertEquals(JavascriptInterface.USER_INFO, bridge().getRequestedPage());
        assertEquals(script(), webView().getLastLoadedUrl());
    }

    @Test
    public void bridgeFillsHeaderAndAsksToLogInWithoutUser() {
        launch();
        // Called here as the page's script would call them; their effect on the header shows only
        // after idle().
        bridge().setUserID("42");
        bridge().setUserName("Ann Bee");
        idle();
        assertEquals("42@facebook.com", header(R.id.userMailTextView).getText().toString());
        assertEquals("Ann Bee", header(R.id.usernameTextView).getText().toString());
        // Exactly one AsyncTask has reached the captured executor by this point, and it is never
        // run.
        assertEquals(1, startedTasks.size());

        // A user id of "0" counts as not logged in and brings up the please_login toast.
        bridge().setUserID("0");
        idle();
        assertEquals(activity.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingUserShowsErrorDialogWhoseOkFinishes() {
        launch();
        // A null name brings up the error dialog, whose positive button finishes the activity.
        bridge().setUserName(null);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.error_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void parsingDataIsStoredUnderUserIdAndParsed() {
        launch();
        String json = "{\"actions\":{\"payload\":[{\"type\":\"user\",\"uid\":\"42\"}]}}";
        bridge().setUserID("42");
        bridge().setParsingData(json);
        idle();
        // The raw JSON is stored in the PREFERENCES file under the id given to setUserID just
        // before, so that call comes first.
        assertEquals(json, activity.getSharedPreferences(MainActivity.PREFERENCES, Context.MODE_PRIVATE)
                .getString("42", null));
        // ...and handed to JsonParser, which prints the viewer it read.
        assertEquals("42", ShadowLog.getLogsForTag("getUid: ").get(0).msg);
    }

    @Test
    public void menuChoicesLoadScriptShareRateAndDoNothingOffline() {
        launch();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // performIdentifierAction goes through the activity's item listener; the profiles item
        // records PAGE_PROFILES and loads the same script as the drawer.
        assertTrue(menu.performIdentifierAction(R.id.profiles, 0));
        assertEquals(JavascriptInterface.PAGE_PROFILES, bridge().getRequestedPage());
        assertEquals(script(), webView().getLastLoadedUrl());

        menu.performIdentifierAction(R.id.share, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share starts a chooser; the send intent sits in its EXTRA_INTENT, with text made of the
        // share body, one space and the store URL.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.share_title), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.share_body) + " " + activity.getString(R.string.app_google_play_url),
                share.getStringExtra(Intent.EXTRA_TEXT));

        menu.performIdentifierAction(R.id.rate, 0);
        // By default Robolectric lets any intent start, so the market: URI is taken first.
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()),
                shadowOf(activity).getNextStartedActivity().getData());

        // With no market app, rating falls back to the store's web page.
        shadowOf(activity.getApplication()).checkActivities(true);
        // checkActivities(true) makes an intent with no resolver fail to start, so the market:
        // intent fails and only the web store URL, registered below, opens.
        Uri store = Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, store), browser);
        menu.performIdentifierAction(R.id.rate, 0);
        assertEquals(store, shadowOf(activity).getNextStartedActivity().getData());

        setOnline(false);
        // Offline, choosing the site item returns false, so the item is not shown as selected.
        assertFalse(activity.onNavigationItemSelected(menu.findItem(R.id.facebook)));
    }

    @Test
    public void getBitmapFromUrlDecodesServedPicture() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3 by 2 PNG served from a loopback HTTP server on a port the system picks (port 0) lets
        // the download run without outside network.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/picture", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream body = exchange.getResponseBody()) {
                png.writeTo(body);
            }
        });
        server.start();
        try {
            // Called on the test thread; width 3 and height 2 show the served bytes were fetched
            // and decoded.
            Bitmap bitmap = launch().getBitmapFromURL(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/picture");
            assertEquals(3, bitmap.getWidth());
            assertEquals(2, bitmap.getHeight());
        } finally {
            // stop(0) returns at once, and the finally block runs it even when an assertion
            // failed.
            server.stop(0);
        }
    }
}
