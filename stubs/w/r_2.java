/* Stand-in for the camera library's CameraX: j is its initialisation future. */
package w;

public class r_2 {
    public l4.a_2 j;
}
