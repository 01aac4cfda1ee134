/*
 * Keeps the mesh session running in the foreground, with an ongoing notification on its own channel.
 */
package net.mattsmith.loomwave;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import notify.NotifBuilder;

public class MeshForegroundService extends Service {
    public static final int NOTIFICATION_ID = 4201;
    private static final String CHANNEL_ID = "loomwave_session";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The channel must exist before startForeground posts to it; creating an existing id again
        // leaves its settings as they are, so doing this on each start is harmless.
        getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, "Mesh session", NotificationManager.IMPORTANCE_LOW));
        NotifBuilder builder = new NotifBuilder(this, CHANNEL_ID);
        builder.notification.icon = android.R.drawable.stat_sys_data_bluetooth;
        builder.contentTitle = "Mesh session running";
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        startForeground(NOTIFICATION_ID, builder.build());
        // START_STICKY asks the system to restart the service after it is killed, possibly with a
        // null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null: the service can be started but not bound.
        return null;
    }
}
