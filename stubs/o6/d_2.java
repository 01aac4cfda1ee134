/* Stand-in for Flutter's BinaryMessenger reply. */
package o6;

public interface d_2 {
    void q(Object reply);
}
