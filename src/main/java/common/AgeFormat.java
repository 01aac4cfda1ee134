/* A short text for how long ago a node was heard. */
package common;

public final class AgeFormat {
    private AgeFormat() {
    }

    public static String format(Integer seconds) {
        if (seconds == null) {
            return "age unknown";
        }
        if (seconds < 5) {
            return "just now";
        }
        if (seconds < 60) {
            return seconds + " s ago";
        }
        if (seconds < 3600) {
            return seconds / 60 + " min ago";
        }
        return seconds / 3600 + " h ago";
    }
}
