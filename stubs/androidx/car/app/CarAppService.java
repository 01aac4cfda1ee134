/*
 * Stand-in for Android for Cars' CarAppService: the service a car host binds to for sessions.
 */
package androidx.car.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class CarAppService extends Service {
    public abstract Session onCreateSession();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
