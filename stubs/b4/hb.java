/* Stand-in for the camera library's logger: an error line. */
package b4;

import android.util.Log;

public final class hb {
    public static void b(String tag, String message) {
        Log.e(tag, message);
    }
}
