/*
 * A join's timeout: unless the join already answered, drops its network callback and replies "timeout".
 */
package androidx.camera.core.impl;

import app.mesh.JoinFailureCallback;
import i7.m_2;
import reply.MethodResult;
import y7.ApNetworkCallback;

public final class k0_2 implements Runnable {
    public final e_2 apState;
    public final MethodResult result;
    public final m_2 completed;
    public final int kind;

    public k0_2(e_2 apState, MethodResult result, m_2 completed, int kind) {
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
        if (apState.M instanceof ApNetworkCallback && ((ApNetworkCallback) apState.M).timeout == this) {
            try {
                apState.K.unregisterNetworkCallback(apState.M);
            } catch (Exception ignored) {
            }
            apState.M = null;
        }
        new JoinFailureCallback(result, 0).invoke();
    }
}
