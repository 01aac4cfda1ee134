/* Stand-in for a future of the camera library. */
package l4;

public interface a_2 {
}
