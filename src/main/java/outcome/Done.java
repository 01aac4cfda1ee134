/* The outcome of a callback that completed. */
package outcome;

public final class Done {
    public static final Done INSTANCE = new Done();

    private Done() {
    }
}
