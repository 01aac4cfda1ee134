/* Stand-in for a camera-library image result; remembers that it was closed. */
package w;

public class w0_2 implements w_2 {
    public boolean closed;

    @Override
    public void close() {
        closed = true;
    }
}
