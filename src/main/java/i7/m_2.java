/* Whether a join has answered; its timeout and its network callback share it. */
package i7;

public final class m_2 {
    public boolean element;
}
