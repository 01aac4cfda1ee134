/* Stand-in for the location services' Task: g whether it succeeded, e its result. */
package h4;

public interface m_2 {
    boolean g();

    Object e();
}
