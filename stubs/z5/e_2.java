/* Stand-in for a plug-in's receiver of a value. */
package z5;

public interface e_2 {
    void h(Object value);
}
