/* Stand-in for Android for Cars' Action. Builder: a title, b click delegate, c colour, d type. */
package androidx.car.app.model;

public final class Action {
    private static final int FLAG_STANDARD = 1 << 16;
    public static final Action BACK = new Action(3 | FLAG_STANDARD);
    private final int type;
    private final CarText title;
    private final OnClickDelegateImpl onClickDelegate;

    private Action(int type) {
        this.type = type;
        title = null;
        onClickDelegate = null;
    }

    public Action(Builder builder) {
        type = builder.d;
        title = builder.a;
        onClickDelegate = builder.b;
    }

    public static boolean isStandardActionType(int type) {
        return (type & FLAG_STANDARD) != 0;
    }

    public int getType() {
        return type;
    }

    public CarText getTitle() {
        return title;
    }

    public OnClickDelegateImpl getOnClickDelegate() {
        return onClickDelegate;
    }

    public static final class Builder {
        public CarText a;
        public OnClickDelegateImpl b;
        public CarColor c;
        public int d;
    }
}
