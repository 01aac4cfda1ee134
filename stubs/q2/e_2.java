/* Stand-in for the location plug-in's client: h drives it with the settings it holds in f. */
package q2;

public class e_2 {
    public final Settings f = new Settings();
    public Settings applied;

    public void h(Settings settings) {
        applied = settings;
    }

    public static final class Settings {
    }
}
