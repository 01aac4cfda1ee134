/* The chat notification channel (API 26+). */
package compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class ChannelSupport {
    private ChannelSupport() {
    }

    /** Called before a channel is made; this platform needs nothing set up first. */
    public static void prepare() {
    }

    public static NotificationChannel findChatChannel(NotificationManager nm) {
        return nm.getNotificationChannel("loomwave_chat");
    }

    public static void applyChatSettings(NotificationChannel channel) {
        channel.setDescription("Messages received on the mesh");
    }
}
