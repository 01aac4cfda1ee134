/* A callback with no arguments that returns its outcome. */
package callbacks;

public interface Callback {
    Object invoke();
}
