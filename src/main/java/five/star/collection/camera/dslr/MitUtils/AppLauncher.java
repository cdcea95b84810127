/*
 * Starts view intents for pages outside the app: the store listing of a package, opened from an
 * activity, and the privacy policy URL from the string resources, opened from any Context.
 */
package five.star.collection.camera.dslr.MitUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import five.star.collection.camera.dslr.R;

public class AppLauncher {

    // Opens the store page of the given package.
    public static void openAppInStore(Activity activity, String packageName) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    // Opens the app's privacy policy page in a browser.
    public static void openPrivacyPolicy(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacy_policy_url)));
        // NEW_TASK lets a non-activity Context, such as the Application, start the browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
