/*
 * The access-point channel's state: J the network the process is bound to, K the ConnectivityManager,
 * L the main Handler that replies run on, M the network callback of the current join.
 */
package androidx.camera.core.impl;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;

public final class e_2 {
    public Network J;
    public final ConnectivityManager K;
    public final Handler L;
    public ConnectivityManager.NetworkCallback M;

    public e_2(ConnectivityManager connectivityManager, Handler mainHandler) {
        K = connectivityManager;
        L = mainHandler;
    }
}
