/* Text formatting. */
package format;

public final class Strings {
    private Strings() {
    }

    /**
     * No separators are added: formatCount(8, "(", ")") gives "(8)".
     */
    public static String formatCount(int count, String prefix, String suffix) {
        return prefix + count + suffix;
    }
}
