/* Stand-in for the location services' settings response: a.K holds the location states. */
package e4;

public class d_2 {
    public final Result a = new Result();

    public static final class Result {
        public f_2 K;
    }
}
