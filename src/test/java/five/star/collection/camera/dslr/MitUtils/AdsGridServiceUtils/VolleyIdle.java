/*
 * Lets tests wait for network work under Robolectric's paused main looper. A listener counts the
 * requests queued minus those finished, and await idles the looper in 50 ms steps until six steps
 * in a row see a count of zero.
 */
package five.star.collection.camera.dslr.MitUtils.AdsGridServiceUtils;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** Counts the app's Volley requests from its creation on, so that the main looper can run until they are all delivered. */
final class VolleyIdle {
    private final AtomicInteger pending = new AtomicInteger();

    VolleyIdle() {
        // Only requests queued after construction are counted.
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) pending.incrementAndGet();
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) pending.decrementAndGet();
        });
    }

    /** Runs the main looper until every request has been delivered and 300 ms pass quietly, 10 s at most. */
    void await() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        for (int quiet = 0; quiet < 6 && System.currentTimeMillis() < deadline; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            quiet = pending.get() == 0 ? quiet + 1 : 0;
            Thread.sleep(20);
        }
    }
}
