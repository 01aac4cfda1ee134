/*
 * Completes a pending method call with an error: kind 0 reports a timeout joining the node's
 * access point, and any other kind reports that the access point was unavailable.
 */
package app.mesh;

import callbacks.Callback;
import outcome.Done;
import reply.MethodResult;

public final class JoinFailureCallback implements Callback {
    public final int kind;
    public final MethodResult result;

    public JoinFailureCallback(MethodResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                result.error("timeout", "Timed out joining the node AP (declined or out of range?)", null);
                break;
            default:
                result.error("unavailable", "Could not join the node AP (declined or out of range)", null);
                break;
        }
        // Returns Done.INSTANCE after replying.
        return Done.INSTANCE;
    }
}
