/* Stand-in for Android for Cars' template validation failures: a warning in the log. */
package checks;

import android.util.Log;

public final class Validation {
    private static final String TAG = "CarApp";

    private Validation() {
    }

    public static void fail(String message) {
        Log.w(TAG, message);
    }

    public static void failWithValue(Object value, String message) {
        Log.w(TAG, message + value);
    }
}
