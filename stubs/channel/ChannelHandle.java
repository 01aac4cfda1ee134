/*
 * Stand-in for Flutter's MethodChannel: a named channel between the Dart side and this native side.
 * Calls to the Dart side are kept in sent, where a run can show them; the Dart side, played by the
 * start and the tests, sends a call to a channel by its name through fromDart.
 */
package channel;

import reply.MethodResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChannelHandle {
    private static final Map<String, ChannelHandle> CHANNELS = new HashMap<>();

    public final String name;
    /** The calls this side sent to the Dart side, oldest first. */
    public final List<MethodCall> sent = new ArrayList<>();
    private MethodCallHandler handler;

    public ChannelHandle(String name) {
        this.name = name;
        CHANNELS.put(name, this);
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
    }

    public void invokeMethod(String method, Object arguments) {
        sent.add(new MethodCall(method, arguments));
    }

    /** Delivers the Dart side's call; a channel with no handler answers notImplemented, as Flutter does. */
    public static void fromDart(String name, MethodCall call, MethodResult result) {
        ChannelHandle channel = CHANNELS.get(name);
        if (channel == null || channel.handler == null) {
            result.notImplemented();
        } else {
            channel.handler.onMethodCall(call, result);
        }
    }
}
