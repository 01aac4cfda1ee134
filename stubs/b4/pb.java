/* Stand-in for a camera-library set-up step that takes the app's Context. */
package b4;

import android.content.Context;

public final class pb {
    public static Context context;

    public static void a(Context context) {
        pb.context = context;
    }
}
