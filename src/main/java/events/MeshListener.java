/* Run after each mesh update from the phone: the car screen asks the host to draw it again. */
package events;

import androidx.car.app.Screen;

import callbacks.Callback;
import outcome.Done;

public final class MeshListener implements Callback {
    public final Screen screen;
    public final int kind;

    public MeshListener(Screen screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        screen.invalidate();
        return Done.INSTANCE;
    }
}
