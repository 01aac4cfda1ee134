/* Stand-in for the camera library's receiver of an image result. */
package w;

public interface x_2 {
    void a(w0_2 result);
}
