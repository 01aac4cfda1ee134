/* Reads an int from a loosely typed value. */
package common;

public final class IntParser {
    private IntParser() {
    }

    /** A Number's int value, a String's decimal value, else null. */
    public static Integer parseInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
