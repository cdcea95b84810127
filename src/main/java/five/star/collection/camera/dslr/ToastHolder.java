/*
 * Holds one Toast reference that callers can replace; it starts as null.
 */
package five.star.collection.camera.dslr;

import android.widget.Toast;

public class ToastHolder {
    public Toast toast = null;
}
