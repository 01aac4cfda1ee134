/*
 * The access-point channel's state: the network the process is bound to, the ConnectivityManager,
 * the main Handler that replies run on, and the network callback of the current join.
 */
package app.dispatch;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;

public final class ApState {
    public Network boundNetwork;
    public final ConnectivityManager connectivityManager;
    public final Handler mainHandler;
    public ConnectivityManager.NetworkCallback networkCallback;

    public ApState(ConnectivityManager connectivityManager, Handler mainHandler) {
        this.connectivityManager = connectivityManager;
        this.mainHandler = mainHandler;
    }
}
