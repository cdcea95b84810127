package five.star.collection.camera.dslr.MitUtils;

import android.content.Context;

public class LoadMakSekure {
    Context context;

    static {

        // Runs once when the class is first loaded, before any instance can call MitAdsService.
        System.loadLibrary("MakSekure");
    }

    public LoadMakSekure(Context context) {
        this.context = context;
    }

    // Returns the base URL of the ads service from the native library.
    public native String MitAdsService();

}
