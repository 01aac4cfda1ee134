/* Draws the car screen again so ages move on, then comes back in 45 s until the screen removes it. */
package tasks;

import app.mesh.MeshNodesScreen;

public final class RefreshRunnable implements Runnable {
    public final int kind;
    public final MeshNodesScreen screen;

    public RefreshRunnable(int kind, MeshNodesScreen screen) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.invalidate();
        screen.mainHandler.postDelayed(this, 45000L);
    }
}
