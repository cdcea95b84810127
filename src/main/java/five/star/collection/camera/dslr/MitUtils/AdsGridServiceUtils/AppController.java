package five.star.collection.camera.dslr.MitUtils.AdsGridServiceUtils;

import android.app.Application;

import com.android.volley.n;
import com.android.volley.o;
import com.android.volley.toolbox.k;

public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private o requestQueue;
    private k imageLoader;

    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    private static AppController instance;

    public static synchronized AppController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(n<T> req) {
        // The cast selects the Object overload that tags the request.
        req.a((Object) TAG);
        getRequestQueue().a(req);
    }

    public o getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = com.android.volley.toolbox.o.a(getApplicationContext());
        }

        return requestQueue;
    }

    public k getImageLoader() {
        // Runs first so the loader is always built on an existing queue rather than a null field.
        getRequestQueue();
        if (imageLoader == null) {
            imageLoader = new k(this.requestQueue,
                    new BitmapLruCache());
        }
        return this.imageLoader;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
