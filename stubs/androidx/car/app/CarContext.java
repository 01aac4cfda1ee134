/*
 * Stand-in for Android for Cars' CarContext: the app's Context as the car host hands it on, with
 * the host's services.
 */
package androidx.car.app;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.car.app.constraints.ConstraintManager;

public class CarContext extends ContextWrapper {
    private final ConstraintManager constraintManager = new ConstraintManager();

    public CarContext(Context base) {
        super(base);
    }

    public <T> T getCarService(Class<T> serviceClass) {
        if (serviceClass == ConstraintManager.class) {
            return serviceClass.cast(constraintManager);
        }
        throw new IllegalArgumentException("No car service " + serviceClass.getName());
    }
}
