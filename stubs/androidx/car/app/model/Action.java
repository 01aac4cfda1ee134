/* Stand-in for Android for Cars' Action. */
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

    /**
     * Drops backgroundColor and checks nothing; the library builds Actions only through
     * Builder.build().
     */
    public Action(Builder builder) {
        type = builder.type;
        title = builder.title;
        onClickDelegate = builder.onClickDelegate;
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
        public CarText title;
        public OnClickDelegateImpl onClickDelegate;
        public CarColor backgroundColor;
        public int type;
    }
}
