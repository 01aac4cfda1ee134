/* Stand-in for the camera library's shared camera provider: d is the camera it serves. */
package i0;

public class e_2 {
    public static final e_2 e = new e_2();
    public w.r_2 d;
}
