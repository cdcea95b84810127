/*
 * Starts the app under Robolectric the way a device would. main runs the single start test through
 * JUnit. That test resolves the manifest's launcher activity, uses VolleyIdle to let the network
 * replies arrive, and then dumps the visible texts and the window image.
 */
package five.star.collection.camera.dslr.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, with Robolectric as its host: the Application and the launcher activity that the
 * manifest declares, as a device would start them. Once the screen has loaded it prints the visible
 * texts and writes a PNG of the window to target/trending-apps.png. Not a test: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * JUnitCore runs the class so the Robolectric runner sets up its sandbox; failure traces go to
     * stderr and the exit status is 0 only on success.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Built before the activity so that requests queued during its creation are counted.
        VolleyIdle volley = new VolleyIdle();
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        volley.await();

        View window = activity.getWindow().getDecorView();
        printTexts(window);
        // createBitmap throws if the decor view has a width or height of 0, so this must follow
        // layout.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (OutputStream png = new FileOutputStream("target/trending-apps.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("window written to target/trending-apps.png");
    }

    private static void printTexts(View view) {
        // isShown also checks ancestors, so the whole subtree of a hidden view is skipped.
        if (!view.isShown()) return;
        // Buttons are TextViews too, so their labels print; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
