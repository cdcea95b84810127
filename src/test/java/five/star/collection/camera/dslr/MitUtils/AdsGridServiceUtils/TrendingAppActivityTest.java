/*
 * Drives TrendingAppActivity against AdsServer under Robolectric, waiting through VolleyIdle after
 * each start and each tap. It checks the ad request and its fields, the grid cells and their
 * fonts, the install ping sent only once, click posts with the matching store intent, the privacy
 * and close buttons, the offline layout, and the hiding of the grid after failed or empty replies.
 */
package five.star.collection.camera.dslr.MitUtils.AdsGridServiceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import five.star.collection.camera.dslr.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrendingAppActivityTest {
    /**
     * Three ads in the reply shape that GridAdsLoaderTest shows mapping app_name, package_name and
     * app_icon to title, package and icon URL; the third, Blue, is the one tapped below.
     */
    static final String THREE_ADS = "{\"success\":1,\"data\":["
            + "{\"app_name\":\"Red\",\"package_name\":\"com.example.red\",\"app_icon\":\"icons/red.png\"},"
            + "{\"app_name\":\"Green\",\"package_name\":\"com.example.green\",\"app_icon\":\"icons/green.png\"},"
            + "{\"app_name\":\"Blue\",\"package_name\":\"com.example.blue\",\"app_icon\":\"icons/blue.png\"}]}";
    /**
     * The app's package, expected as packagename and frompackagename in the posted forms.
     */
    static final String PACKAGE = "five.star.collection.camera.dslr";
    /**
     * The family name expected on the typefaces of the cell names and the privacy text.
     */
    static final String FONT = "Typo Quik Bold_Demo.otf";

    private AdsServer server;
    private VolleyIdle volley;

    @Before
    public void startServer() throws Exception {
        server = new AdsServer(THREE_ADS);
        volley = new VolleyIdle();
    }

    @After
    public void stopServer() {
        server.close();
    }

    private TrendingAppActivity start() throws InterruptedException {
        // setup() lays out the grid; the await lets the ad reply fill it before any assertion.
        TrendingAppActivity activity = Robolectric.buildActivity(TrendingAppActivity.class).setup().get();
        volley.await();
        return activity;
    }

    @Test
    public void showsOneCellPerAdWithTheHeader() throws Exception {
        TrendingAppActivity activity = start();

        // The grid screen asks with adtype 4, while GridAdsLoader asks with 1.
        assertEquals(List.of(Map.of("path", "getad.php", "packagename", PACKAGE, "adtype", "4")),
                server.received("getad.php"));
        GridView grid = activity.findViewById(R.id.ads_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_adstext).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_internet_layout).getVisibility());
        assertEquals(3, grid.getChildCount());
        // Child 1 is the second ad, Green.
        TextView name = grid.getChildAt(1).findViewById(R.id.txt_grid_appname);
        assertEquals("Green", name.getText().toString());
        TextView privacy = activity.findViewById(R.id.text_privacy);
        for (TextView text : new TextView[] {name, privacy}) {
            assertEquals(FONT, shadowOf(text.getTypeface()).getFontDescription().getFamilyName());
        }
        // Exactly one underline span is expected across the whole privacy text.
        assertEquals(1, ((Spanned) privacy.getText()).getSpans(0, privacy.length(), UnderlineSpan.class).length);
    }

    @Test
    public void onlyTheFirstStartPingsTheInstall() throws Exception {
        start();
        // A second start in the same test still posts getad.php but no second install ping.
        start();

        assertEquals(List.of(Map.of("path", "updatedownloadcount.php", "packagename", PACKAGE)),
                server.received("updatedownloadcount.php"));
        assertEquals(2, server.received("getad.php").size());
    }

    @Test
    public void tappingACellPostsTheClickAndOpensItsStorePage() throws Exception {
        TrendingAppActivity activity = start();
        GridView grid = activity.findViewById(R.id.ads_gridview);

        // Position 2 is Blue; the await lets the click POST reach the server.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        volley.await();

        assertEquals(List.of(Map.of("path", "updatecount.php", "frompackagename", PACKAGE,
                "clickedpackagename", "com.example.blue")), server.received("updatecount.php"));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.blue", store.getDataString());
    }

    @Test
    public void twoQuickTapsPostEachCellsOwnPackage() throws Exception {
        TrendingAppActivity activity = start();
        GridView grid = activity.findViewById(R.id.ads_gridview);

        // Both taps land before any request body is built.
        AppController.getInstance().getRequestQueue().stop();
        // With the queue stopped, both click requests are built and queued before either one is
        // sent.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        AppController.getInstance().getRequestQueue().start();
        volley.await();

        List<String> clicked = new ArrayList<>();
        for (Map<String, String> form : server.received("updatecount.php")) clicked.add(form.get("clickedpackagename"));
        // Sorted because the network threads may finish the two requests in either order; the
        // check is that each form carries its own cell's package, not the last one tapped.
        Collections.sort(clicked);
        assertEquals(List.of("com.example.blue", "com.example.red"), clicked);
    }

    @Test
    public void privacyLinkOpensThePolicyAndCloseFinishes() throws Exception {
        TrendingAppActivity activity = start();

        activity.findViewById(R.id.text_privacy).performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // Must equal the privacy_policy_url resource that AppLauncher.openPrivacyPolicy opens.
        assertEquals(activity.getString(R.string.privacy_policy_url), policy.getDataString());

        activity.findViewById(R.id.btn_Adsback).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsNoInternetAndPostsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkUtils.isNetworkAvailable returns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        TrendingAppActivity activity = start();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_internet_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ads_gridview).getVisibility());
        // Offline, nothing reaches the server, not even the install ping.
        assertTrue(server.received("getad.php").isEmpty());
        assertTrue(server.received("updatedownloadcount.php").isEmpty());
    }

    @Test
    public void aFailedOrEmptyReplyShowsNoGrid() throws Exception {
        // Each reply gets a fresh activity; the reply string doubles as the assertion message.
        for (String reply : new String[] {"{\"success\":0,\"data\":[]}", "{\"success\":1,\"data\":[]}", "not json"}) {
            server.adsReply = reply;

            TrendingAppActivity activity = start();

            assertEquals(reply, View.GONE, activity.findViewById(R.id.ads_gridview).getVisibility());
            assertEquals(reply, View.GONE, activity.findViewById(R.id.layout_adstext).getVisibility());
        }
    }
}
