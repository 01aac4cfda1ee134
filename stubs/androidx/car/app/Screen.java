/*
 * Stand-in for Android for Cars' Screen and the host's hold on it: the host moves its lifecycle
 * with setStarted, and on invalidate() asks onGetTemplate() again and keeps what it returns.
 */
package androidx.car.app;

import androidx.car.app.model.Template;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

public abstract class Screen implements LifecycleOwner {
    private final CarContext carContext;
    private final ScreenLifecycle lifecycle = new ScreenLifecycle();
    /** What the host shows: the template from the last time it asked, null when none was given. */
    public Template template;

    protected Screen(CarContext carContext) {
        this.carContext = carContext;
    }

    public final CarContext getCarContext() {
        return carContext;
    }

    @Override
    public final Lifecycle getLifecycle() {
        return lifecycle;
    }

    public final void invalidate() {
        template = onGetTemplate();
    }

    public abstract Template onGetTemplate();

    /** The host starts the screen (and asks for its template) or stops it. */
    public final void setStarted(boolean started) {
        lifecycle.state = started ? Lifecycle.State.STARTED : Lifecycle.State.CREATED;
        for (LifecycleObserver observer : new ArrayList<>(lifecycle.observers)) {
            if (observer instanceof DefaultLifecycleObserver) {
                if (started) {
                    ((DefaultLifecycleObserver) observer).onStart(this);
                } else {
                    ((DefaultLifecycleObserver) observer).onStop(this);
                }
            }
        }
        if (started) {
            invalidate();
        }
    }

    private static final class ScreenLifecycle extends Lifecycle {
        final List<LifecycleObserver> observers = new ArrayList<>();
        State state = State.CREATED;

        @Override
        public void addObserver(LifecycleObserver observer) {
            observers.add(observer);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }
    }
}
