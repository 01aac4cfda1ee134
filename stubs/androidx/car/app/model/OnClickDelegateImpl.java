/* Stand-in for Android for Cars' OnClickDelegate: the host taps through onClick. */
package androidx.car.app.model;

public final class OnClickDelegateImpl {
    private final OnClickListener listener;

    private OnClickDelegateImpl(OnClickListener listener) {
        this.listener = listener;
    }

    public static OnClickDelegateImpl create(OnClickListener listener) {
        return new OnClickDelegateImpl(listener);
    }

    public void onClick() {
        listener.onClick();
    }
}
