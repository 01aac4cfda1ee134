/* Stand-in for the location services' OnSuccessListener. */
package h4;

public interface e_2 {
    void c(Object value);
}
