/* Stand-in for the camera library's image proxy: something to close. */
package w;

public interface w_2 {
    void close();
}
