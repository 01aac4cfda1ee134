/* Stand-in for the camera library's image-available listener. */
package androidx.camera.core.impl;

public interface q0 {
    void b(r0_2 reader);
}
