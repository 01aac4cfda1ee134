/*
 * The Refresh action: asks the phone side for fresh mesh data.
 */
package app.mesh;

import androidx.car.app.model.OnClickListener;

import jobs.MeshTask;

public final class RefreshClickListener implements OnClickListener {
    @Override
    public void onClick() {
        MeshState.handlerSupplier.get().post(new MeshTask(2));
    }
}
