/* Stand-in for NotificationManagerCompat: holds the platform NotificationManager. */
package notify;

import android.app.NotificationManager;
import android.content.Context;

public final class NotifManager {
    public final NotificationManager manager;

    /**
     * NotificationManagerCompat is obtained through static from(Context); this stub constructs
     * directly.
     */
    public NotifManager(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
