/* Stand-in for a plug-in's receiver of a value. */
package x6;

public interface a_2 {
    void h(Object value);
}
