/* Stand-in for Flutter's key-event responder: told whether the Dart side handled the key. */
package app.dispatch;

public interface i0_2 {
    void a(boolean handled);
}
