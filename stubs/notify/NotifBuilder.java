/*
 * Stand-in for NotificationCompat.Builder: the fields the app sets, built through
 * android.app.Notification.Builder.
 */
package notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class NotifBuilder {
    private static final int MAX_TEXT = 5120;

    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public int priority;
    public String category;
    public PendingIntent contentIntent;
    private final Context context;
    private final String channelId;
    private BigTextStyle style;

    public NotifBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Cuts a text to the length a notification keeps. */
    public static CharSequence limit(CharSequence text) {
        return text != null && text.length() > MAX_TEXT ? text.subSequence(0, MAX_TEXT) : text;
    }

    public void setStyle(BigTextStyle style) {
        this.style = style;
    }

    public void setFlag(int flag, boolean on) {
        notification.flags = on ? notification.flags | flag : notification.flags & ~flag;
    }

    /**
     * Only the fields shown reach the notification, and texts assigned here are not cut by limit,
     * unlike NotificationCompat's setters.
     */
    public Notification build() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setPriority(priority)
                .setCategory(category)
                .setContentIntent(contentIntent);
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText));
        }
        Notification built = builder.build();
        built.flags |= notification.flags;
        return built;
    }
}
