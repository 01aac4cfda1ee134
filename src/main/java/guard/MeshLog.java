/* Warnings of the car screen. */
package guard;

import android.util.Log;

public final class MeshLog {
    private MeshLog() {
    }

    public static void warn(String message) {
        Log.w("Loomwave", message);
    }
}
