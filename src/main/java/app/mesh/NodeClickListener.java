/*
 * A tap on a node's row: a toast with the node's name.
 */
package app.mesh;

import androidx.car.app.CarToast;
import androidx.car.app.model.OnClickListener;

public final class NodeClickListener implements OnClickListener {
    public final MeshNodesScreen screen;
    public final MeshNode node;

    public NodeClickListener(MeshNodesScreen screen, MeshNode node) {
        this.screen = screen;
        this.node = node;
    }

    @Override
    public void onClick() {
        String name = node.name.isEmpty() ? ChatStore.nameFor(node.addr) : node.name;
        CarToast.makeText(screen.getCarContext(), name, CarToast.LENGTH_SHORT).show();
    }
}
