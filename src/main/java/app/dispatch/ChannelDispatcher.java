/*
 * Routes callbacks from several interfaces through one class: the int kind picks the branch, and
 * the Object target is cast to the type that branch needs. Most of the logic is in onMethodCall.
 * Kind 14 tears down any earlier Wi-Fi request through ConnectivityManager and asks for a network
 * matching an SSID or prefix. Every other kind serves MainActivity's channel: it writes mesh
 * status and node lists into MeshState and then invokes its listeners, keeps per-address chat
 * threads in ChatStore, and starts or stops MeshForegroundService. Chat calls depend on order,
 * since appendOutgoing stores text only after postMessage has created the thread for that address.
 */
package app.dispatch;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.NetworkSpecifier;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.PatternMatcher;
import android.util.Log;

import app.mesh.ChatMessage;
import app.mesh.ChatStore;
import app.mesh.MeshNode;
import app.mesh.MeshState;
import app.mesh.MeshStatus;
import app.mesh.NodeSnapshot;
import app.mesh.NotificationChannels;

import b4.hb;
import b4.pb;

import callbacks.Callback;
import channel.MethodCall;
import channel.MethodCallHandler;
import collect.CollectionUtils;
import collect.Empty;
import common.IntParser;
import compat.ChannelSupport;
import notify.NotifManager;
import reply.MethodResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.mattsmith.loomwave.MainActivity;
import net.mattsmith.loomwave.MeshForegroundService;

import org.json.JSONException;
import org.json.JSONObject;

import p.o1;

import w.w0_2;

/**
 * Each method either switches on kind or assumes one fixed target type. A target whose runtime
 * type does not match the cast in the invoked method throws ClassCastException, so kind and target
 * must suit the interface through which an instance is used.
 */
public final class ChannelDispatcher
        implements m.a_2,
                a0.a_2,
                o6.d_2,
                androidx.camera.core.impl.q0,
                h4.c_2,
                h4.e_2,
                h4.d_2,
                w.x_2,
                MethodCallHandler {

    /**
     * Selects the branch in b, c, i, onMethodCall and y. A kind not listed in a switch falls to
     * that switch's default branch.
     */
    public final int kind;
    /**
     * Object the callbacks act on, for example ApState for kind 14 in onMethodCall, or
     * MainActivity for the other kinds there.
     */
    public final Object target;

    /**
     * Nothing here checks that kind and target belong together. A mismatch shows up only as a
     * ClassCastException when a callback fires.
     */
    public ChannelDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Passes result unchanged to target's a, so target must be a w.x_2 whatever kind holds.
     */
    @Override
    public final void a(w0_2 result) {
        ((w.x_2) this.target).a(result);
    }

    /**
     * The shared instance i0.e_2.e has its d overwritten with the given camera before pb.a runs.
     * Every call returns that same instance.
     */
    @Override
    public final Object apply_2(Object input) {
        // Target must be a Context and input a w.r_2. The same Context is then handed to pb.a.
        Context context = (Context) this.target;
        w.r_2 cameraX = (w.r_2) input;
        i0.e_2 provider = i0.e_2.e;
        provider.d = cameraX;
        pb.a(context);
        return provider;
    }

    @Override
    public final void b(androidx.camera.core.impl.r0_2 reader) {
        // Kind 7 takes one image from reader and gives it to target's b. Every other kind
        // increments target's L and hands the reader itself to target's i.
        switch (this.kind) {
            case 7:
                o1 zslControl = (o1) this.target;
                try {
                    w.o0_2 image = reader.acquireLatestImage();
                    // A null image is skipped rather than passed to D.
                    if (image != null) {
                        zslControl.b.D(image);
                    }
                } catch (IllegalStateException e) {
                    // An IllegalStateException while acquiring is logged and swallowed, so this
                    // callback returns normally.
                    hb.b(
                            "ZslControlImpl",
                            "Failed to acquire latest image IllegalStateException = " + e.getMessage());
                }
                return;
            default:
                w.r0_2 imageReader = (w.r0_2) this.target;
                // L is incremented while holding J's monitor, so concurrent callers serialize on
                // it. i is called only after the lock is released.
                synchronized (imageReader.J) {
                    imageReader.L++;
                }
                imageReader.i(reader);
                return;
        }
    }

    @Override
    public final void c(Object value) {
        // Each case casts target to a different type, so the kind chosen at construction fixes
        // which client receives the value.
        switch (this.kind) {
            case 9:
                q2.e_2 locationClient = (q2.e_2) this.target;
                // Kind 9 ignores value and calls h with the client's own field f.
                locationClient.h(locationClient.f);
                return;
            case 10:
                o2.f_2 locationManagerClient = (o2.f_2) this.target;
                // Kind 10 requires value to be a Location; any other type throws
                // ClassCastException.
                Location location = (Location) value;
                locationManagerClient.b(location);
                return;
            case 17:
                ((z5.e_2) this.target).h(value);
                return;
            // Any kind other than 9, 10 and 17 ends up here, so target must then be an x6.a_2.
            default:
                ((x6.a_2) this.target).h(value);
                return;
        }
    }

    /**
     * Target must be a Map keyed by f0.c_2 with f0.n_2 values. For every entry, the key's f is
     * subtracted from rotationInfo.b, the difference is negated when the key's g is set, and the
     * wrapped result goes to the value's f.
     */
    public final void d(w.j_2 rotationInfo) {
        Map outputs = (Map) this.target;
        Iterator iterator = outputs.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            int rotation = rotationInfo.b - ((f0.c_2) entry.getKey()).f;
            if (((f0.c_2) entry.getKey()).g) {
                rotation = -rotation;
            }
            // Java's % keeps the sign of the left operand, so adding 360 and reducing again is
            // what makes negative differences fit. Example: b 0 and f 90 give -90, and (-90 + 360)
            // % 360 is 270. With g set, the difference becomes 90 and stays 90.
            int remainder = rotation % 360;
            // normalise to 0..359
            ((f0.n_2) entry.getValue()).f((remainder + 360) % 360, -1);
        }
    }

    @Override
    public final void i(h4.m_2 task) {
        // Kind 8 answers a pending MethodResult from a task, kind 16 closes an r5.a_2, and every
        // other kind closes target as an image.
        switch (this.kind) {
            case 8:
                MethodResult result = ((q2.a_2) this.target).a;
                // An unsuccessful task reports locationServicesDisabled and has no result to read.
                if (!task.g()) {
                    p2.c_2 disabledError = p2.c_2.locationServicesDisabled;
                    result.error(disabledError.toString(), disabledError.a(), null);
                    return;
                }

                e4.d_2 response = (e4.d_2) task.e();
                // A successful task with a null result is reported with the same
                // locationServicesDisabled error as a failed one.
                if (response != null) {
                    e4.f_2 states = response.a.K;
                    // A null states object counts as both flags false, so the reply is
                    // success(false), not an error. Example: J false and K true answers
                    // success(true).
                    boolean gpsUsable = states != null && states.J;
                    boolean networkUsable = states != null && states.K;
                    result.success(gpsUsable || networkUsable);
                } else {
                    p2.c_2 missingError = p2.c_2.locationServicesDisabled;
                    result.error(missingError.toString(), missingError.a(), null);
                }
                return;
            case 16:
                r5.a_2 closeableTarget = (r5.a_2) this.target;
                closeableTarget.close();
                return;
            default:
                // Any kind other than 8 and 16 casts target to w0_2, so target must be that type
                // even though the variable is declared as w.w_2.
                w.w_2 imageProxy = (w0_2) this.target;
                imageProxy.close();
                return;
        }
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodResult result) {
        // Shared default for the optional passphrase and text arguments. A missing or non-string
        // value leaves it as the empty string.
        String stringValue = "";
        switch (this.kind) {
            case 14:
                {
                    // Kind 14 works on apState's connectivityManager, networkCallback,
                    // boundNetwork and mainHandler. Both joinAp and leaveAp reset boundNetwork and
                    // networkCallback.
                    ApState apState = (ApState) this.target;
                    ConnectivityManager connectivityManager = apState.connectivityManager;
                    String method = call.method;
                    Object arguments = call.arguments;
                    Map args;
                    // Arguments that are not a Map are treated as no arguments, so every lookup
                    // below yields null.
                    if (arguments instanceof Map) {
                        args = (Map) arguments;
                    } else {
                        args = null;
                    }
                    if (method.equals("joinAp")) {
                        Object ssidValue;
                        if (args != null) {
                            ssidValue = args.get("ssid");
                        } else {
                            ssidValue = null;
                        }
                        String ssid;
                        if (ssidValue instanceof String) {
                            ssid = (String) ssidValue;
                        } else {
                            ssid = null;
                        }
                        Object prefixValue;
                        if (args != null) {
                            prefixValue = args.get("ssidPrefix");
                        } else {
                            prefixValue = null;
                        }
                        String ssidPrefix;
                        if (prefixValue instanceof String) {
                            ssidPrefix = (String) prefixValue;
                        } else {
                            ssidPrefix = null;
                        }
                        Object passphraseValue;
                        if (args != null) {
                            passphraseValue = args.get("passphrase");
                        } else {
                            passphraseValue = null;
                        }
                        String passphrase;
                        if (passphraseValue instanceof String) {
                            passphrase = (String) passphraseValue;
                        } else {
                            passphrase = null;
                        }
                        if (passphrase != null) {
                            stringValue = passphrase;
                        }
                        // Below API 29 the call is refused before any teardown, so an existing
                        // network callback stays registered.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            result.error("unsupported", "Requires Android 10+ to auto-join the node AP", null);
                        } else {
                            // Teardown runs before the ssid checks below. A later arg error
                            // therefore still leaves no network bound to the process and no
                            // callback registered.
                            connectivityManager.bindProcessToNetwork(null);
                            apState.boundNetwork = null;
                            ApNetworkCallback previousCallback = (ApNetworkCallback) apState.networkCallback;
                            if (previousCallback != null) {
                                try {
                                    // Any exception from unregistering is ignored, so the rest of
                                    // the teardown still runs.
                                    connectivityManager.unregisterNetworkCallback(previousCallback);
                                } catch (Exception ignored) {
                                }
                            }
                            apState.networkCallback = null;
                            WifiNetworkSpecifier.Builder builder =
                                    new WifiNetworkSpecifier.Builder().setWpa2Passphrase(stringValue);
                            // A non-empty ssid takes precedence. ssidPrefix is used only when ssid
                            // is null or empty, and with neither value the call answers an arg
                            // error.
                            if (ssid != null && ssid.length() != 0) {
                                builder.setSsid(ssid);
                            } else {
                                if (ssidPrefix == null || ssidPrefix.length() == 0) {
                                    result.error("arg", "ssid or ssidPrefix required", null);
                                    return;
                                }
                                // Any SSID starting with ssidPrefix matches.
                                builder.setSsidPattern(new PatternMatcher(ssidPrefix, PatternMatcher.PATTERN_PREFIX));
                            }
                            // The internet capability is removed, so an AP with no internet
                            // access still satisfies the request.
                            NetworkRequest request = new NetworkRequest.Builder()
                                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                    .setNetworkSpecifier((NetworkSpecifier) builder.build())
                                    .build();
                            // The same completion object goes to both the timeout and the
                            // callback, and the callback also gets the timeout and the result. The
                            // callback is stored in apState before requestNetwork, so a later
                            // joinAp or leaveAp can unregister it.
                            JoinCompletion completed = new JoinCompletion();
                            JoinTimeout timeout = new JoinTimeout(apState, result, completed, 8);
                            ApNetworkCallback callback = new ApNetworkCallback(apState, timeout, result, completed);
                            apState.networkCallback = callback;
                            connectivityManager.requestNetwork(request, callback);
                            // give up on the AP if it has not connected within 35 s
                            apState.mainHandler.postDelayed(timeout, 35000L);
                        }
                    } else if (method.equals("leaveAp")) {
                        // leaveAp repeats the joinAp teardown. It answers result.success(null) whether
                        // or not a callback was registered.
                        connectivityManager.bindProcessToNetwork(null);
                        apState.boundNetwork = null;
                        ApNetworkCallback previousCallback = (ApNetworkCallback) apState.networkCallback;
                        if (previousCallback != null) {
                            try {
                                connectivityManager.unregisterNetworkCallback(previousCallback);
                            } catch (Exception ignored) {
                            }
                        }
                        apState.networkCallback = null;
                        result.success(null);
                    } else {
                        // Any other method name on this channel answers notImplemented.
                        result.notImplemented();
                    }
                    return;
                }
            default:
                {
                    // For every kind except 14, target must be a MainActivity. It serves as the
                    // Context for services, notifications and ChatStore.refresh.
                    Context context = (MainActivity) this.target;
                    switch (call.method) {
                        case "carStatus":
                            {
                                Object arguments = call.arguments;
                                Map map;
                                if (arguments instanceof Map) {
                                    map = (Map) arguments;
                                } else {
                                    map = null;
                                }
                                // Non-Map arguments are rejected with an arg error, and
                                // MeshState.status keeps its previous value.
                                if (map == null) {
                                    result.error("arg", "map", null);
                                    return;
                                }
                                // These temporaries hold each raw map value and its typed form for
                                // the inline conditionals in the MeshStatus construction below.
                                Object connectedValue;
                                Boolean connected;
                                Object myNameValue;
                                String myName;
                                Object firmwareValue;
                                String firmware;
                                Object stateLabelValue;
                                String stateLabel;
                                Integer rssi;
                                Object gpsLabelValue;
                                String gpsLabel;
                                Integer peerCount;
                                Integer msgRx;
                                Integer msgTx;
                                Integer beaconsHeard;
                                Integer bbRssi;
                                Integer bbSnr;
                                // Wrongly typed or missing fields fall back to false for
                                // connected, "" for the strings and 0 for the counters. Values
                                // taken straight from IntParser.parseInt (myAddr, coordAddr, battPct, battMv,
                                // slot, bbAddr) get no default here.
                                MeshState.status = new MeshStatus(
                                        (connected = (connectedValue = map.get("connected")) instanceof Boolean
                                                ? (Boolean) connectedValue : null) != null ? connected.booleanValue() : false,
                                        IntParser.parseInt(map.get("myAddr")),
                                        (myName = (myNameValue = map.get("myName")) instanceof String
                                                ? (String) myNameValue : null) == null ? "" : myName,
                                        (firmware = (firmwareValue = map.get("fw")) instanceof String
                                                ? (String) firmwareValue : null) == null ? "" : firmware,
                                        (stateLabel = (stateLabelValue = map.get("stateLabel")) instanceof String
                                                ? (String) stateLabelValue : null) == null ? "" : stateLabel,
                                        IntParser.parseInt(map.get("coordAddr")),
                                        (rssi = IntParser.parseInt(map.get("rssi"))) != null ? rssi.intValue() : 0,
                                        (gpsLabel = (gpsLabelValue = map.get("gpsLabel")) instanceof String
                                                ? (String) gpsLabelValue : null) == null ? "" : gpsLabel,
                                        IntParser.parseInt(map.get("battPct")),
                                        IntParser.parseInt(map.get("battMv")),
                                        (peerCount = IntParser.parseInt(map.get("peerCount"))) != null ? peerCount.intValue() : 0,
                                        IntParser.parseInt(map.get("slot")),
                                        (msgRx = IntParser.parseInt(map.get("msgRx"))) != null ? msgRx.intValue() : 0,
                                        (msgTx = IntParser.parseInt(map.get("msgTx"))) != null ? msgTx.intValue() : 0,
                                        (beaconsHeard = IntParser.parseInt(map.get("beaconsHeard"))) != null
                                                ? beaconsHeard.intValue() : 0,
                                        IntParser.parseInt(map.get("bbAddr")),
                                        (bbRssi = IntParser.parseInt(map.get("bbRssi"))) != null ? bbRssi.intValue() : 0,
                                        (bbSnr = IntParser.parseInt(map.get("bbSnr"))) != null ? bbSnr.intValue() : 0,
                                        true);
                                // Listeners are notified only after MeshState.status has been
                                // replaced, so they read the new value.
                                for (Callback listener : CollectionUtils.copy(MeshState.listeners)) {
                                    // Listeners run synchronously on the calling thread before
                                    // result.success, so a slow listener delays the reply.
                                    listener.invoke();
                                }
                                result.success(null);
                                return;
                            }
                        case "appendOutgoing":
                            {
                                // addr is cast directly to Integer, so a value of another type
                                // throws ClassCastException instead of reaching the arg error.
                                // Only a missing or null addr takes that path.
                                Integer addr = (Integer) call.argument("addr");
                                if (addr != null) {
                                    int address = addr;
                                    String outgoingText = (String) call.argument("text");
                                    if (outgoingText != null) {
                                        // A missing text leaves stringValue empty, so an empty
                                        // outgoing message is still stored.
                                        stringValue = outgoingText;
                                    }
                                    List<ChatMessage> thread = ChatStore.threads.get(addr);
                                    // An outgoing message is stored only when the address already
                                    // has a thread. For an unknown address the call still answers
                                    // result.success(null) and nothing is kept.
                                    if (thread != null) {
                                        // The third argument is true here and false in
                                        // postMessage, which marks messages from the two entry
                                        // points differently.
                                        thread.add(new ChatMessage(stringValue, System.currentTimeMillis(), true));
                                        // keep only the 12 most recent messages per address
                                        while (thread.size() > 12) {
                                            // Messages are appended at the end, so removing index
                                            // 0 drops the oldest. A thread that has grown to 13
                                            // loses one entry and is back at 12.
                                            thread.remove(0);
                                        }
                                        // refresh takes the primitive address, while the ChatStore
                                        // maps are keyed by the boxed addr.
                                        ChatStore.refresh(context, address);
                                    }
                                    result.success(null);
                                    return;
                                }
                                result.error("arg", "addr", null);
                                return;
                            }
                        case "carNodes":
                            {
                                Object arguments = call.arguments;
                                Map map;
                                if (arguments instanceof Map) {
                                    map = (Map) arguments;
                                } else {
                                    map = null;
                                }
                                if (map == null) {
                                    result.error("arg", "map", null);
                                    return;
                                }
                                // myAddr may be null and is stored as null in the snapshot.
                                Integer myAddr = IntParser.parseInt(map.get("myAddr"));
                                Object nodesValue = map.get("nodes");
                                List nodeList;
                                if (nodesValue instanceof List) {
                                    nodeList = (List) nodesValue;
                                } else {
                                    nodeList = null;
                                }
                                // A missing or non-list nodes value is replaced by Empty.INSTANCE before
                                // iterating.
                                Iterable nodeItems = nodeList == null ? Empty.INSTANCE : nodeList;
                                // Collects only non-null nodes; this list becomes the node list of
                                // the new snapshot.
                                ArrayList nodes = new ArrayList<>();
                                // Items that are not maps yield no node and are skipped. For
                                // example, [map, "x", map] produces a snapshot of two nodes.
                                for (Object item : nodeItems) {
                                    Map nodeMap;
                                    if (item instanceof Map) {
                                        nodeMap = (Map) item;
                                    } else {
                                        nodeMap = null;
                                    }
                                    MeshNode node;
                                    if (nodeMap != null) {
                                        Integer nodeAddr;
                                        Object nameValue;
                                        String name;
                                        Integer nodeKind;
                                        Integer nodeRssi;
                                        Integer snr;
                                        Integer flags;
                                        Integer via;
                                        Object latValue;
                                        Number lat;
                                        Object lngValue;
                                        Number lng;
                                        // lat and lng accept any Number and widen it to Double. A
                                        // missing coordinate stays null, not 0. The other int
                                        // fields default to 0, and ageS is passed straight from
                                        // IntParser.parseInt.
                                        node = new MeshNode(
                                                (nodeAddr = IntParser.parseInt(nodeMap.get("addr"))) != null ? nodeAddr.intValue() : 0,
                                                (name = (nameValue = nodeMap.get("name")) instanceof String
                                                        ? (String) nameValue : null) == null ? "" : name,
                                                (nodeKind = IntParser.parseInt(nodeMap.get("kind"))) != null ? nodeKind.intValue() : 0,
                                                (nodeRssi = IntParser.parseInt(nodeMap.get("rssi"))) != null ? nodeRssi.intValue() : 0,
                                                (snr = IntParser.parseInt(nodeMap.get("snr"))) != null ? snr.intValue() : 0,
                                                IntParser.parseInt(nodeMap.get("ageS")),
                                                (flags = IntParser.parseInt(nodeMap.get("flags"))) != null ? flags.intValue() : 0,
                                                (via = IntParser.parseInt(nodeMap.get("via"))) != null ? via.intValue() : 0,
                                                (lat = (latValue = nodeMap.get("lat")) instanceof Number
                                                        ? (Number) latValue : null) != null
                                                        ? Double.valueOf(lat.doubleValue()) : null,
                                                (lng = (lngValue = nodeMap.get("lng")) instanceof Number
                                                        ? (Number) lngValue : null) != null
                                                        ? Double.valueOf(lng.doubleValue()) : null);
                                    } else {
                                        node = null;
                                    }
                                    if (node != null) {
                                        nodes.add(node);
                                    }
                                }
                                // The snapshot is replaced, not merged, so nodes missing from this
                                // call disappear from MeshState.snapshot.
                                MeshState.snapshot = new NodeSnapshot(myAddr, nodes, true);
                                // As with carStatus, listeners are invoked after the new value is
                                // stored and before the reply.
                                for (Callback listener : CollectionUtils.copy(MeshState.listeners)) {
                                    listener.invoke();
                                }
                                result.success(null);
                                return;
                            }
                        case "clear":
                            {
                                // addr follows the same rule as in appendOutgoing: a missing addr
                                // gives the arg error, and a non-Integer value throws
                                // ClassCastException.
                                Integer addr = (Integer) call.argument("addr");
                                if (addr != null) {
                                    int address = addr;
                                    // Only the thread is removed, and the stored name stays in
                                    // ChatStore.names. The notification is cancelled with tag
                                    // null and id equal to the address.
                                    ChatStore.threads.remove(addr);
                                    new NotifManager(context).manager.cancel(null, address);
                                    result.success(null);
                                    return;
                                }
                                result.error("arg", "addr", null);
                                return;
                            }
                        case "stopSession":
                            {
                                // The return value of stopService is ignored, so the reply is
                                // success whether or not a running service was stopped.
                                context.stopService(new Intent(context, MeshForegroundService.class));
                                result.success(null);
                                return;
                            }
                        case "postMessage":
                            {
                                Integer addr = (Integer) call.argument("addr");
                                if (addr != null) {
                                    int address = addr;
                                    // name and text are cast to String, so values of other types
                                    // throw ClassCastException.
                                    String name = (String) call.argument("name");
                                    // A missing name falls back to ChatStore.nameFor for
                                    // the address.
                                    if (name == null) {
                                        name = ChatStore.nameFor(address);
                                    }
                                    String incomingText = (String) call.argument("text");
                                    if (incomingText != null) {
                                        stringValue = incomingText;
                                    }
                                    // Notification channels exist only from API 26. On those
                                    // versions the chat channel is created only when
                                    // findChatChannel returns null, and it is configured before
                                    // createNotificationChannel.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        NotificationManager notificationManager =
                                                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                        if (ChannelSupport.findChatChannel(notificationManager) == null) {
                                            ChannelSupport.prepare();
                                            NotificationChannel notificationChannel = NotificationChannels.newChatChannel();
                                            ChannelSupport.applyChatSettings(notificationChannel);
                                            NotificationChannels.applySharedSettings(notificationChannel);
                                            notificationManager.createNotificationChannel(notificationChannel);
                                        }
                                    }
                                    // The name is stored before the thread is touched. A name
                                    // passed in overwrites any earlier name for this address.
                                    ChatStore.names.put(addr, name);
                                    List<ChatMessage> thread = ChatStore.threads.get(addr);
                                    // postMessage creates the thread when it is absent, which is
                                    // what allows appendOutgoing to store messages for this
                                    // address afterwards.
                                    if (thread == null) {
                                        thread = new ArrayList<>();
                                        ChatStore.threads.put(addr, thread);
                                    }
                                    thread.add(new ChatMessage(stringValue, System.currentTimeMillis(), false));
                                    // Same 12-message cap as appendOutgoing, again dropping from
                                    // the front.
                                    while (thread.size() > 12) {
                                        thread.remove(0);
                                    }
                                    // refresh runs on every postMessage with an addr, whereas
                                    // appendOutgoing calls it only when a thread already exists.
                                    ChatStore.refresh(context, address);
                                    result.success(null);
                                    return;
                                }
                                result.error("arg", "addr", null);
                                return;
                            }
                        case "startSession":
                            {
                                Intent intent = new Intent(context, MeshForegroundService.class);
                                // From API 26 the start goes through
                                // NotificationChannels.startInForeground; older versions call
                                // startService directly.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    NotificationChannels.startInForeground(context, intent);
                                } else {
                                    context.startService(intent);
                                }
                                result.success(null);
                                return;
                            }
                        default:
                            break;
                    }
                    // Unknown method names break out of the switch and end here.
                    result.notImplemented();
                    return;
                }
        }
    }

    @Override
    public final void q(Object reply) {
        // Target here is another ChannelDispatcher, whose own target must be an i0_2 that receives
        // the handled flag.
        ChannelDispatcher outer = (ChannelDispatcher) this.target;
        boolean handled;
        // A null reply counts as not handled. A missing handled key makes getBoolean throw
        // JSONException, which also yields false. A reply that is not a JSONObject throws
        // ClassCastException.
        if (reply != null) {
            try {
                handled = ((JSONObject) reply).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
                handled = false;
            }
        } else {
            handled = false;
        }

        ((i0_2) outer.target).a(handled);
    }

    @Override
    public final void y(Exception exception) {
        // Kind 11 reports a fixed error to an o2.f_2, and every other kind passes the exception's
        // text to a z5.k_2.
        switch (this.kind) {
            case 11:
                o2.f_2 locationClient = (o2.f_2) this.target;
                // The exception itself is not logged here; only a fixed message is logged, and
                // errorWhileAcquiringPosition is passed to the client's a.
                Log.e("Geolocator", "Error trying to get last the last known GPS location");
                locationClient.a(p2.c_2.errorWhileAcquiringPosition);
                return;
            default:
                z5.k_2 callback = (z5.k_2) this.target;
                String message = exception.getLocalizedMessage();
                // getLocalizedMessage can return null, so toString supplies a non-null text for h.
                if (message == null) {
                    message = exception.toString();
                }

                callback.h(message);
        }
    }

    @Override
    public final l4.a_2 apply(Object input) {
        // Ignores input and returns target's j, so target must be a w.r_2.
        w.r_2 cameraX = (w.r_2) this.target;
        return cameraX.j;
    }
}
