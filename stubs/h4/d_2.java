/* Stand-in for the location services' OnFailureListener. */
package h4;

public interface d_2 {
    void y(Exception exception);
}
