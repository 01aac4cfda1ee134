/* Stand-in for a plug-in's receiver of an error message. */
package z5;

public interface k_2 {
    void h(String message);
}
