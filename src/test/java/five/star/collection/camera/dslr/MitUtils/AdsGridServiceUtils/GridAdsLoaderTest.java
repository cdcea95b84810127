/*
 * Tests GridAdsLoader against AdsServer. A ListeningActivity receives the callback, the loader is
 * created with it, and VolleyIdle waits for the replies. The tests check the posted fields, the
 * parsed items and the static AdItem.items, and check that error, empty or malformed replies never
 * call back.
 */
package five.star.collection.camera.dslr.MitUtils.AdsGridServiceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridAdsLoaderTest {

    public static class ListeningActivity extends Activity implements GridAdsLoader.AdsLoadListener {
        /**
         * Stays null until onAdsLoaded runs, which the failure test relies on.
         */
        ArrayList<AdItem> loaded;

        @Override
        public void onAdsLoaded(ArrayList<AdItem> adItems) {
            loaded = adItems;
        }
    }

    private AdsServer server;
    private VolleyIdle volley;

    @Before
    public void startServer() throws Exception {
        server = new AdsServer(TrendingAppActivityTest.THREE_ADS);
        volley = new VolleyIdle();
    }

    @After
    public void stopServer() {
        server.close();
    }

    private ListeningActivity load() throws InterruptedException {
        ListeningActivity activity = Robolectric.buildActivity(ListeningActivity.class).setup().get();
        // Creating the loader is enough to send the request, as the assertions show; the object is
        // not kept.
        new GridAdsLoader(activity);
        volley.await();
        return activity;
    }

    @Test
    public void handsTheParsedAdsToTheListener() throws Exception {
        ListeningActivity activity = load();

        assertEquals(List.of(Map.of("path", "getad.php", "packagename", TrendingAppActivityTest.PACKAGE,
                "adtype", "1")), server.received("getad.php"));
        assertEquals(1, server.received("updatedownloadcount.php").size());
        assertEquals(3, activity.loaded.size());
        AdItem blue = activity.loaded.get(2);
        assertEquals("Blue", blue.getTitle());
        assertEquals("com.example.blue", blue.getPackageName());
        assertEquals("icons/blue.png", blue.getIconUrl());
        // The loader also publishes the same list in the static AdItem.items.
        assertEquals(activity.loaded, AdItem.items);
    }

    @Test
    public void reportsNothingForAFailedOrEmptyReply() throws Exception {
        for (String reply : new String[] {"{\"success\":0,\"data\":[]}", "{\"success\":1,\"data\":[]}", "not json", null}) {
            server.adsReply = reply;

            // The reply is the assertion message, so a failure names its case; a null reply makes
            // the server answer 500.
            assertNull(reply, load().loaded);
        }
        // Four loads record a single install ping, so the loader does not ping on every load.
        assertEquals(1, server.received("updatedownloadcount.php").size());
    }
}
