/*
 * Completes a pending method call with true when the process was bound to the joined access point,
 * or with a "bind" error when it was not.
 */
package app.mesh;

import callbacks.Callback;
import outcome.Done;
import reply.MethodResult;

public final class BindResultCallback implements Callback {
    public final boolean bound;
    public final MethodResult result;

    public BindResultCallback(boolean bound, MethodResult result) {
        this.bound = bound;
        this.result = result;
    }

    @Override
    public Object invoke() {
        if (bound) {
            result.success(Boolean.TRUE);
        } else {
            result.error("bind", "Joined AP but failed to bind process to it", null);
        }
        return Done.INSTANCE;
    }
}
