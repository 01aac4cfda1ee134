/*
 * The mesh data the phone sends, shared with the car screen, and the callbacks to run when it changes.
 */
package app.mesh;

import android.os.Handler;
import android.os.Looper;

import callbacks.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public final class MeshState {
    /** Disconnected until the phone sends a status. */
    public static MeshStatus status = new MeshStatus(false, null, "", "", "", null, 0, "", null, null, 0, null, 0, 0, 0, null, 0, 0, false);
    /** No nodes until the phone sends some. */
    public static NodeSnapshot snapshot = new NodeSnapshot(null, new ArrayList<>(), false);
    public static final List<Callback> listeners = new ArrayList<>();
    public static final Supplier<Handler> handlerSupplier = () -> new Handler(Looper.getMainLooper());

    private MeshState() {
    }
}
