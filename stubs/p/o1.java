/* Stand-in for the camera library's zero-shutter-lag control: b takes the latest image. */
package p;

public class o1 {
    public final Queue b = new Queue();

    public static final class Queue {
        public w.o0_2 latest;

        public void D(w.o0_2 image) {
            latest = image;
        }
    }
}
