/* Stand-in for the location services' OnCompleteListener. */
package h4;

public interface c_2 {
    void i(m_2 task);
}
