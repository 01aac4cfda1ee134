/*
 * The car side's start: each session opens on the mesh nodes screen.
 */
package net.mattsmith.loomwave;

import android.content.Intent;

import androidx.car.app.CarAppService;
import androidx.car.app.Screen;
import androidx.car.app.Session;

import app.mesh.MeshNodesScreen;

public final class MeshCarAppService extends CarAppService {
    @Override
    public Session onCreateSession() {
        return new Session() {
            @Override
            public Screen onCreateScreen(Intent intent) {
                return new MeshNodesScreen(getCarContext());
            }
        };
    }
}
