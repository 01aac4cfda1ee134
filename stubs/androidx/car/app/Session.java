/*
 * Stand-in for Android for Cars' Session: start is the host opening the session on its first screen.
 */
package androidx.car.app;

import android.content.Intent;

public abstract class Session {
    private CarContext carContext;

    public final CarContext getCarContext() {
        return carContext;
    }

    public abstract Screen onCreateScreen(Intent intent);

    public final Screen start(CarContext carContext) {
        this.carContext = carContext;
        Screen screen = onCreateScreen(new Intent());
        screen.setStarted(true);
        return screen;
    }
}
