/* Stand-in for a camera-library holder of a shared rectangle. */
package y;

import android.graphics.RectF;

public final class f_2 {
    public static final RectF a = new RectF();
}
