/* Stand-in for Flutter's MethodChannel.MethodCallHandler. */
package channel;

import reply.MethodResult;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}
