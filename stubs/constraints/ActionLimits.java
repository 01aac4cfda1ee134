/* Stand-in for Android for Cars' action constraints: how many actions a place holds. */
package constraints;

import androidx.car.app.model.Action;

import java.util.List;

public final class ActionLimits {
    public static final ActionLimits HEADER = new ActionLimits(1);
    public static final ActionLimits STRIP = new ActionLimits(2);
    private final int maxActions;

    private ActionLimits(int maxActions) {
        this.maxActions = maxActions;
    }

    public void checkActions(List<Action> actions) {
        if (actions.size() > maxActions) {
            throw new IllegalArgumentException("At most " + maxActions + " actions are allowed");
        }
    }
}
