/* Whether a join has answered; its timeout and its network callback share it. */
package app.dispatch;

public final class JoinCompletion {
    public boolean answered;

    /** Marks the join answered; false when it had already answered. */
    public boolean complete() {
        if (answered) {
            return false;
        }
        answered = true;
        return true;
    }
}
