/* Asks the phone side for fresh mesh data; does nothing while the phone side is not up. */
package jobs;

import channel.ChannelHandle;
import net.mattsmith.loomwave.MainActivity;

public final class MeshTask implements Runnable {
    public final int kind;

    public MeshTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        ChannelHandle channel = MainActivity.channelHandle;
        if (channel != null) {
            channel.invokeMethod("carRefresh", null);
        }
    }
}
