/* Stand-in for a camera-library image. */
package w;

public interface o0_2 {
}
