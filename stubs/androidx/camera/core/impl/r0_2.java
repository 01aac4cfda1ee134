/* Stand-in for the camera library's image reader proxy. */
package androidx.camera.core.impl;

public interface r0_2 {
    w.o0_2 acquireLatestImage();
}
