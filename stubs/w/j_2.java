/* Stand-in for the camera library's rotation info: b is the rotation in degrees. */
package w;

public class j_2 {
    public int b;
}
