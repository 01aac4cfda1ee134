/*
 * A join's timeout: unless the join already answered, drops its network callback and replies "timeout".
 */
package app.dispatch;

import app.mesh.JoinFailureCallback;
import reply.MethodResult;

public final class JoinTimeout implements Runnable {
    public final ApState apState;
    public final MethodResult result;
    public final JoinCompletion completed;
    public final int kind;

    public JoinTimeout(ApState apState, MethodResult result, JoinCompletion completed, int kind) {
        this.apState = apState;
        this.result = result;
        this.completed = completed;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!completed.complete()) {
            return;
        }
        // A later join may have replaced this join's callback; only this join's own is dropped.
        if (apState.networkCallback instanceof ApNetworkCallback && ((ApNetworkCallback) apState.networkCallback).timeout == this) {
            try {
                apState.connectivityManager.unregisterNetworkCallback(apState.networkCallback);
            } catch (Exception ignored) {
            }
            apState.networkCallback = null;
        }
        new JoinFailureCallback(result, 0).invoke();
    }
}
