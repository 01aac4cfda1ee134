/*
 * The notification channels of SOS alerts and chat messages, and the foreground-service start (API 26+).
 */
package app.mesh;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

/**
 * Each helper does one step of channel setup; settings count only if applied before the channel is
 * passed to createNotificationChannel, since the system keeps a created channel's behavior
 * settings.
 */
public final class NotificationChannels {
    private NotificationChannels() {
    }

    /**
     * Null when no channel with this id has been created yet.
     */
    public static NotificationChannel findSosChannel(NotificationManager nm) {
        return nm.getNotificationChannel("loomwave_sos");
    }

    public static NotificationChannel newSosChannel() {
        return new NotificationChannel("loomwave_sos", "SOS alerts", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void applySosSettings(NotificationChannel channel) {
        channel.setDescription("SOS alerts received on the mesh");
    }

    public static void applySharedSettings(NotificationChannel channel) {
        channel.enableLights(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static void applySosAlertSettings(NotificationChannel channel) {
        channel.enableVibration(true);
        channel.setBypassDnd(true);
    }

    /**
     * The id matches the channel ChatStore.refresh posts to and the one
     * ChannelSupport.findChatChannel looks up.
     */
    public static NotificationChannel newChatChannel() {
        return new NotificationChannel("loomwave_chat", "Mesh messages", NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * The started service must call startForeground soon after, as
     * MeshForegroundService.onStartCommand does.
     */
    public static void startInForeground(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
