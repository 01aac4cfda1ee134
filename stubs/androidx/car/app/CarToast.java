/* Stand-in for Android for Cars' CarToast, shown as a platform toast. */
package androidx.car.app;

import android.widget.Toast;

public final class CarToast {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    private final Toast toast;

    private CarToast(Toast toast) {
        this.toast = toast;
    }

    public static CarToast makeText(CarContext carContext, CharSequence text, int duration) {
        return new CarToast(Toast.makeText(carContext, text, duration));
    }

    public void show() {
        toast.show();
    }
}
