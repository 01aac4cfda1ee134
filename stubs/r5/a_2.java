/* Stand-in for a plug-in resource to close. */
package r5;

public interface a_2 {
    void close();
}
