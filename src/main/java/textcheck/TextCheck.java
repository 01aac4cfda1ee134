/* Text tests. */
package textcheck;

public final class TextCheck {
    private TextCheck() {
    }

    /** True when the text is empty or only whitespace. */
    public static boolean isBlank(CharSequence text) {
        return text.toString().trim().isEmpty();
    }
}
