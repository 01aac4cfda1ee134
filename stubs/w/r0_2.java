/* Stand-in for the camera library's image reader: counts callbacks in L under the lock J, keeps the reader it was handed. */
package w;

public class r0_2 {
    public final Object J = new Object();
    public int L;
    public androidx.camera.core.impl.r0_2 reader;

    public void i(androidx.camera.core.impl.r0_2 reader) {
        this.reader = reader;
    }
}
