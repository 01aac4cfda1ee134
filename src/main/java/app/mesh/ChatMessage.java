/*
 * One chat message of a thread: its text, when it was kept, and whether this phone sent it.
 */
package app.mesh;

public final class ChatMessage {
    public final String text;
    public final long time;
    public final boolean outgoing;

    public ChatMessage(String text, long time, boolean outgoing) {
        this.text = text;
        this.time = time;
        this.outgoing = outgoing;
    }
}
