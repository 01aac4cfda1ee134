/* Stand-in for a camera-library output's rotation setter. */
package f0;

public interface n_2 {
    void f(int rotation, int unused);
}
