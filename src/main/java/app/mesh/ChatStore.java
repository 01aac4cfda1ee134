/*
 * Chat threads and sender names by mesh address, and the one chat notification each address has.
 */
package app.mesh;

import android.app.Notification;
import android.content.Context;

import notify.BigTextStyle;
import notify.NotifBuilder;
import notify.NotifManager;

import java.util.HashMap;
import java.util.List;

public final class ChatStore {
    /**
     * Threads are keyed by mesh address; refresh expects the address to have at least one message,
     * since it reads the last entry.
     */
    public static final HashMap<Integer, List<ChatMessage>> threads = new HashMap<>();
    public static final HashMap<Integer, String> names = new HashMap<>();

    private ChatStore() {
    }

    /**
     * Falls back to the address when no name is stored: 42 with no name gives "Node 42".
     */
    public static String nameFor(int addr) {
        String name = names.get(addr);
        return name != null ? name : "Node " + addr;
    }

    /** Posts or replaces the address's notification: its name, newest message, and the kept thread. */
    public static void refresh(Context context, int addr) {
        List<ChatMessage> thread = threads.get(addr);
        StringBuilder lines = new StringBuilder();
        // Joins messages in list order, one per line, prefixing outgoing ones: incoming "hi" then
        // outgoing "yo" gives "hi\nYou: yo".
        for (ChatMessage message : thread) {
            if (lines.length() > 0) {
                lines.append('\n');
            }
            lines.append(message.outgoing ? "You: " : "").append(message.text);
        }
        NotifBuilder builder = new NotifBuilder(context, "loomwave_chat");
        builder.notification.icon = android.R.drawable.stat_notify_chat;
        builder.contentTitle = NotifBuilder.limit(nameFor(addr));
        builder.contentText = NotifBuilder.limit(thread.get(thread.size() - 1).text);
        BigTextStyle style = new BigTextStyle();
        style.bigText = NotifBuilder.limit(lines);
        builder.setStyle(style);
        builder.category = Notification.CATEGORY_MESSAGE;
        // The id is the address with no tag, so each new message replaces that address's earlier
        // notification instead of adding another.
        new NotifManager(context).manager.notify(null, addr, builder.build());
    }
}
