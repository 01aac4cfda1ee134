/*
 * The nodes the phone last reported, in its order.
 */
package app.mesh;

import java.util.List;

public final class NodeSnapshot {
    public final Integer myAddr;
    public final List<MeshNode> nodes;
    /** Whether the phone sent this snapshot. */
    public final boolean received;

    public NodeSnapshot(Integer myAddr, List<MeshNode> nodes, boolean received) {
        this.myAddr = myAddr;
        this.nodes = nodes;
        this.received = received;
    }
}
