/* Stand-in for a camera-library output: f its rotation in degrees, g whether it is mirrored. */
package f0;

public class c_2 {
    public int f;
    public boolean g;
}
