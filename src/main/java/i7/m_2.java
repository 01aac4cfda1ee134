/* Whether a join has answered; its timeout and its network callback share it. */
package i7;

public final class m_2 {
    public boolean element;

    /** Marks the join answered; false when it had already answered. */
    public boolean complete() {
        if (element) {
            return false;
        }
        element = true;
        return true;
    }
}
