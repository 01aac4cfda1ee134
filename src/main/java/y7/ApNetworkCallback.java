/*
 * Answers a join once the Wi-Fi stack does: on available the process is bound to the network and the
 * call answers through BindResultCallback; on unavailable it answers JoinFailureCallback(result, 1).
 * Replies run on the main Handler, where the shared completed flag keeps each join to one answer.
 */
package y7;

import android.net.ConnectivityManager;
import android.net.Network;

import androidx.camera.core.impl.e_2;
import androidx.camera.core.impl.k0_2;

import app.mesh.BindResultCallback;
import app.mesh.JoinFailureCallback;
import i7.m_2;
import reply.MethodResult;

public final class ApNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final e_2 apState;
    public final k0_2 timeout;
    public final MethodResult result;
    public final m_2 completed;

    public ApNetworkCallback(e_2 apState, k0_2 timeout, MethodResult result, m_2 completed) {
        this.apState = apState;
        this.timeout = timeout;
        this.result = result;
        this.completed = completed;
    }

    @Override
    public void onAvailable(Network network) {
        apState.L.post(() -> {
            if (finish()) {
                boolean bound = apState.K.bindProcessToNetwork(network);
                if (bound) {
                    apState.J = network;
                }
                new BindResultCallback(bound, result).invoke();
            }
        });
    }

    @Override
    public void onUnavailable() {
        apState.L.post(() -> {
            if (finish()) {
                new JoinFailureCallback(result, 1).invoke();
            }
        });
    }

    /** Marks the join answered and cancels its timeout; false when it had already answered. */
    private boolean finish() {
        if (!completed.complete()) {
            return false;
        }
        apState.L.removeCallbacks(timeout);
        return true;
    }
}
