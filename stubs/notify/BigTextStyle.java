/* Stand-in for NotificationCompat.BigTextStyle: the expanded text. */
package notify;

public final class BigTextStyle {
    public CharSequence bigText;
}
