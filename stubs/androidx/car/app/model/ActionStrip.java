/* Stand-in for Android for Cars' ActionStrip. */
package androidx.car.app.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class ActionStrip {
    private final List<Action> actions;

    /**
     * Unlike the library, duplicate standard types aren't rejected.
     */
    public ActionStrip(Builder builder) {
        actions = new ArrayList<>(builder.actions);
    }

    public List<Action> getActions() {
        return actions;
    }

    public static final class Builder {
        public final List<Action> actions = new ArrayList<>();
        public final HashSet<Integer> actionTypes = new HashSet<>();
    }
}
