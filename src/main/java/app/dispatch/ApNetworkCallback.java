/*
 * Answers a join once the Wi-Fi stack does: on available the process is bound to the network and the
 * call answers through BindResultCallback; on unavailable it answers JoinFailureCallback(result, 1).
 * Replies run on the main Handler, where the shared completed flag keeps each join to one answer.
 */
package app.dispatch;

import android.net.ConnectivityManager;
import android.net.Network;

import app.mesh.BindResultCallback;
import app.mesh.JoinFailureCallback;
import reply.MethodResult;

public final class ApNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final ApState apState;
    public final JoinTimeout timeout;
    public final MethodResult result;
    public final JoinCompletion completed;

    public ApNetworkCallback(ApState apState, JoinTimeout timeout, MethodResult result, JoinCompletion completed) {
        this.apState = apState;
        this.timeout = timeout;
        this.result = result;
        this.completed = completed;
    }

    @Override
    public void onAvailable(Network network) {
        apState.mainHandler.post(() -> {
            if (finish()) {
                boolean bound = apState.connectivityManager.bindProcessToNetwork(network);
                if (bound) {
                    apState.boundNetwork = network;
                }
                new BindResultCallback(bound, result).invoke();
            }
        });
    }

    @Override
    public void onUnavailable() {
        apState.mainHandler.post(() -> {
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
        apState.mainHandler.removeCallbacks(timeout);
        return true;
    }
}
