/*
 * Handles method-channel calls from the phone side, split by kind. Kind 0 raises or clears SOS
 * notifications, one per origin. Every other kind handles a second set of methods. carNodes and
 * carStatus parse loose argument maps into MeshState.snapshot and MeshState.status and then invoke
 * each callback in MeshState.listeners. The chat methods keep per-address threads of at most 12
 * messages in ChatStore. startSession and stopSession start and stop MeshForegroundService. Each
 * branch replies exactly once, through success, error or notImplemented, and a missing required
 * argument gives an "arg" error naming that argument.
 */
package app.mesh;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import callbacks.Callback;
import channel.MethodCall;
import channel.MethodCallHandler;
import collect.CollectionUtils;
import collect.Empty;
import common.IntParser;
import compat.ChannelSupport;
import notify.BigTextStyle;
import notify.NotifBuilder;
import notify.NotifManager;
import reply.MethodResult;
import textcheck.TextCheck;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.mattsmith.loomwave.MainActivity;
import net.mattsmith.loomwave.MeshForegroundService;

public final class MeshMethodHandler implements MethodCallHandler {
    public final int kind; // 0 = SOS alerts, otherwise car data, chat notifications and the mesh session
    /**
     * Serves as the Context for notifications, pending intents and service intents.
     */
    public final MainActivity activity;

    public MeshMethodHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodResult methodResult) {
        // Only kind 0 reaches the SOS methods; every other value goes to the default branch.
        switch (kind) {
            case 0:
                Context context = activity;
                String method = methodCall.method;
                if (method.equals("raise")) {
                    // Without an origin the call replies error "arg"/"origin" and shows nothing.
                    // When present, the value must be an Integer.
                    Integer origin = (Integer) methodCall.argument("origin");
                    if (origin != null) {
                        String label = (String) methodCall.argument("label");
                        // A missing label falls back to the same ChatStore name lookup the car
                        // screen uses.
                        if (label == null) {
                            label = ChatStore.nameFor(origin);
                        }
                        String note = (String) methodCall.argument("note");
                        if (note == null) {
                            note = "";
                        }
                        Boolean verifiedVal = (Boolean) methodCall.argument("verified");
                        // A missing verified flag counts as unverified, which adds the unverified
                        // suffix to the text.
                        boolean verified = verifiedVal != null ? verifiedVal : false;
                        // Channels exist only from API 26. The SOS channel is created the first
                        // time and found on later calls.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationManager notificationManager =
                                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            if (NotificationChannels.findSosChannel(notificationManager) == null) {
                                ChannelSupport.prepare();
                                NotificationChannel channel = NotificationChannels.newSosChannel();
                                NotificationChannels.applySosSettings(channel);
                                NotificationChannels.applySharedSettings(channel);
                                NotificationChannels.applySosAlertSettings(channel);
                                notificationManager.createNotificationChannel(channel);
                            }
                        }
                        // One notification per origin
                        int notifId = (origin & 65535) + 21253;
                        int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                        // Using notifId as the request code with FLAG_UPDATE_CURRENT gives each
                        // origin its own PendingIntent, and a tap opens MainActivity.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifId, new Intent(context, MainActivity.class), pendingFlags);
                        String title = "SOS from " + label;
                        StringBuilder sb = new StringBuilder();
                        // A blank note is left out. For example, note "fell" with verified false
                        // gives "fell — received on the mesh · sender unverified".
                        if (!TextCheck.isBlank(note)) {
                            sb.append(note);
                            sb.append(" — ");
                        }
                        sb.append("received on the mesh");
                        if (!verified) {
                            sb.append(" · sender unverified");
                        }
                        String text = sb.toString();
                        // Posts on the "loomwave_sos" channel, which is the one created above on
                        // API 26 and later.
                        NotifBuilder builder = new NotifBuilder(context, "loomwave_sos");
                        builder.notification.icon = android.R.drawable.stat_notify_error;
                        // The title, the short text and the expanded text each pass through
                        // NotifBuilder.limit before they are set.
                        builder.contentTitle = NotifBuilder.limit(title);
                        builder.contentText = NotifBuilder.limit(text);
                        BigTextStyle bigTextStyle = new BigTextStyle();
                        bigTextStyle.bigText = NotifBuilder.limit(text);
                        builder.setStyle(bigTextStyle);
                        builder.priority = Notification.PRIORITY_MAX;
                        builder.category = Notification.CATEGORY_ALARM;
                        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                        builder.contentIntent = pendingIntent;
                        Notification notification = builder.build();
                        // notify can throw SecurityException when the app lacks notification
                        // permission. The alert is then not shown and the caller receives an error.
                        try {
                            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notifId, notification);
                        } catch (SecurityException e) {
                            methodResult.error("permission", "SOS alert not shown: notifications not permitted", null);
                            break;
                        }
                        methodResult.success(null);
                    } else {
                        methodResult.error("arg", "origin", null);
                    }
                    break;
                }
                // Cancels with the same id formula as "raise", so the two formulas must stay
                // identical or a clear will miss its alert.
                if (method.equals("clear")) {
                    Integer origin = (Integer) methodCall.argument("origin");
                    if (origin != null) {
                        int notifId = (origin & 65535) + 21253;
                        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifId);
                        methodResult.success(null);
                    } else {
                        methodResult.error("arg", "origin", null);
                    }
                    break;
                }
                // Any other method name on the SOS channel gets notImplemented.
                methodResult.notImplemented();
                break;
            default:
                context = activity;
                switch (methodCall.method) {
                    case "carNodes":
                        Object argsObj = methodCall.arguments;
                        // The arguments must be a map; anything else replies error "arg"/"map" and
                        // leaves the snapshot untouched.
                        Map<?, ?> args = argsObj instanceof Map ? (Map<?, ?>) argsObj : null;
                        if (args == null) {
                            methodResult.error("arg", "map", null);
                        } else {
                            // myAddr stays null when it is missing or cannot be parsed.
                            Integer myAddr = IntParser.parseInt(args.get("myAddr"));
                            Object nodesObj = args.get("nodes");
                            List<?> nodesList = nodesObj instanceof List ? (List<?>) nodesObj : null;
                            // A missing or non-list "nodes" value iterates as empty, so the
                            // snapshot then has no nodes and the car screen shows its empty-list
                            // text.
                            Iterable<?> nodesIterable = nodesList != null ? nodesList : Empty.INSTANCE;
                            ArrayList<MeshNode> nodes = new ArrayList<>();
                            for (Object item : nodesIterable) {
                                // Entries that are not maps are skipped rather than failing the
                                // whole call.
                                Map<?, ?> map = item instanceof Map ? (Map<?, ?>) item : null;
                                MeshNode parsedNode = null;
                                if (map != null) {
                                    Integer addrVal = IntParser.parseInt(map.get("addr"));
                                    // Missing addr, kind, rssi, snr, flags and via become 0, and a
                                    // missing name becomes "".
                                    int addr = addrVal != null ? addrVal : 0;
                                    Object nameObj = map.get("name");
                                    String name = nameObj instanceof String ? (String) nameObj : null;
                                    if (name == null) name = "";
                                    Integer kindVal = IntParser.parseInt(map.get("kind"));
                                    int kind = kindVal != null ? kindVal : 0;
                                    Integer rssiVal = IntParser.parseInt(map.get("rssi"));
                                    int rssi = rssiVal != null ? rssiVal : 0;
                                    Integer snrVal = IntParser.parseInt(map.get("snr"));
                                    int snr = snrVal != null ? snrVal : 0;
                                    // ageSeconds, lat and lng stay null when absent; the car
                                    // screen then uses a red marker for the age and omits the
                                    // marker when either coordinate is missing.
                                    Integer ageSeconds = IntParser.parseInt(map.get("ageS"));
                                    Integer flagsVal = IntParser.parseInt(map.get("flags"));
                                    int flags = flagsVal != null ? flagsVal : 0;
                                    Integer viaVal = IntParser.parseInt(map.get("via"));
                                    int via = viaVal != null ? viaVal : 0;
                                    Object latObj = map.get("lat");
                                    // Any Number is accepted, so an integer 52 becomes 52.0.
                                    Double latitude = latObj instanceof Number ? ((Number) latObj).doubleValue() : null;
                                    Object lngObj = map.get("lng");
                                    Double longitude = lngObj instanceof Number ? ((Number) lngObj).doubleValue() : null;
                                    parsedNode = new MeshNode(addr, name, kind, rssi, snr, ageSeconds, flags, via, latitude, longitude);
                                }
                                if (parsedNode != null) {
                                    nodes.add(parsedNode);
                                }
                            }
                            // The snapshot is replaced as a whole rather than merged, so nodes
                            // left out of this call disappear.
                            MeshState.snapshot = new NodeSnapshot(myAddr, nodes, true);
                            // Each callback is invoked on this thread, from the list
                            // CollectionUtils.copy returns, before the reply is sent.
                            for (Callback listener : CollectionUtils.copy(MeshState.listeners)) {
                                listener.invoke();
                            }
                            methodResult.success(null);
                        }
                        break;
                    case "carStatus":
                        Object statusArgsObj = methodCall.arguments;
                        // Follows the same map check and error reply as carNodes.
                        Map<?, ?> statusArgs = statusArgsObj instanceof Map ? (Map<?, ?>) statusArgsObj : null;
                        if (statusArgs == null) {
                            methodResult.error("arg", "map", null);
                        } else {
                            Object connectedObj = statusArgs.get("connected");
                            Boolean connectedBool = connectedObj instanceof Boolean ? (Boolean) connectedObj : null;
                            // A missing or non-Boolean "connected" counts as disconnected.
                            boolean connected = connectedBool != null ? connectedBool : false;

                            // myAddr, coordAddr, battPct, battMv, slot and bbAddr stay null when
                            // missing. Every other number defaults to 0 and every string to "".
                            Integer myAddr = IntParser.parseInt(statusArgs.get("myAddr"));

                            Object myNameObj = statusArgs.get("myName");
                            String myName = myNameObj instanceof String ? (String) myNameObj : null;
                            if (myName == null) myName = "";

                            Object fwObj = statusArgs.get("fw");
                            String fw = fwObj instanceof String ? (String) fwObj : null;
                            if (fw == null) fw = "";

                            Object stateLabelObj = statusArgs.get("stateLabel");
                            String stateLabel = stateLabelObj instanceof String ? (String) stateLabelObj : null;
                            if (stateLabel == null) stateLabel = "";

                            Integer coordAddr = IntParser.parseInt(statusArgs.get("coordAddr"));

                            Integer rssiVal = IntParser.parseInt(statusArgs.get("rssi"));
                            int rssi = rssiVal != null ? rssiVal : 0;

                            Object gpsLabelObj = statusArgs.get("gpsLabel");
                            String gpsLabel = gpsLabelObj instanceof String ? (String) gpsLabelObj : null;
                            if (gpsLabel == null) gpsLabel = "";

                            Integer battPct = IntParser.parseInt(statusArgs.get("battPct"));

                            Integer battMv = IntParser.parseInt(statusArgs.get("battMv"));

                            Integer peerCountVal = IntParser.parseInt(statusArgs.get("peerCount"));
                            int peerCount = peerCountVal != null ? peerCountVal : 0;

                            Integer slot = IntParser.parseInt(statusArgs.get("slot"));

                            Integer msgRxVal = IntParser.parseInt(statusArgs.get("msgRx"));
                            int msgRx = msgRxVal != null ? msgRxVal : 0;

                            Integer msgTxVal = IntParser.parseInt(statusArgs.get("msgTx"));
                            int msgTx = msgTxVal != null ? msgTxVal : 0;

                            Integer beaconsVal = IntParser.parseInt(statusArgs.get("beaconsHeard"));
                            int beaconsHeard = beaconsVal != null ? beaconsVal : 0;

                            Integer bbAddr = IntParser.parseInt(statusArgs.get("bbAddr"));

                            Integer bbRssiVal = IntParser.parseInt(statusArgs.get("bbRssi"));
                            int bbRssi = bbRssiVal != null ? bbRssiVal : 0;

                            Integer bbSnrVal = IntParser.parseInt(statusArgs.get("bbSnr"));
                            int bbSnr = bbSnrVal != null ? bbSnrVal : 0;

                            // Replaces the whole status; fields absent from this call take their
                            // defaults instead of keeping earlier values.
                            MeshState.status = new MeshStatus(connected, myAddr, myName, fw, stateLabel, coordAddr, rssi, gpsLabel, battPct, battMv, peerCount, slot, msgRx, msgTx, beaconsHeard, bbAddr, bbRssi, bbSnr, true);
                            for (Callback listener : CollectionUtils.copy(MeshState.listeners)) {
                                listener.invoke();
                            }
                            methodResult.success(null);
                        }
                        break;
                    case "clear":
                        Integer clearAddr = (Integer) methodCall.argument("addr");
                        if (clearAddr != null) {
                            // Drops the thread and cancels the notification with a null tag and
                            // the address as its id. This "clear" reads "addr", unlike the SOS
                            // "clear", which reads "origin".
                            ChatStore.threads.remove(clearAddr);
                            new NotifManager(context).manager.cancel(null, clearAddr);
                            methodResult.success(null);
                        } else {
                            methodResult.error("arg", "addr", null);
                        }
                        break;
                    case "appendOutgoing":
                        Integer appendAddr = (Integer) methodCall.argument("addr");
                        if (appendAddr != null) {
                            String appendText = (String) methodCall.argument("text");
                            if (appendText == null) appendText = "";

                            // Appends only to an existing thread. An unknown address still gets
                            // success, but nothing is stored or refreshed.
                            List<ChatMessage> threadMessages = ChatStore.threads.get(appendAddr);
                            if (threadMessages != null) {
                                // The true flag marks the message as outgoing; postMessage stores
                                // false for incoming messages.
                                threadMessages.add(new ChatMessage(appendText, System.currentTimeMillis(), true));
                                // Keep the last 12 messages of a thread
                                while (threadMessages.size() > 12) {
                                    // Removes the oldest message at the front, so a thread that
                                    // reaches 13 messages drops back to 12.
                                    threadMessages.remove(0);
                                }
                                ChatStore.refresh(context, appendAddr);
                            }
                            methodResult.success(null);
                        } else {
                            methodResult.error("arg", "addr", null);
                        }
                        break;
                    case "postMessage":
                        Integer postAddr = (Integer) methodCall.argument("addr");
                        if (postAddr != null) {
                            String name = (String) methodCall.argument("name");
                            // A missing name falls back to the stored lookup for this address.
                            if (name == null) name = ChatStore.nameFor(postAddr);

                            String text = (String) methodCall.argument("text");
                            if (text == null) text = "";

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                NotificationManager nm =
                                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                // On API 26 and later, the chat channel is created once and found
                                // on later calls.
                                if (ChannelSupport.findChatChannel(nm) == null) {
                                    ChannelSupport.prepare();
                                    NotificationChannel chatChannel = NotificationChannels.newChatChannel();
                                    ChannelSupport.applyChatSettings(chatChannel);
                                    NotificationChannels.applySharedSettings(chatChannel);
                                    nm.createNotificationChannel(chatChannel);
                                }
                            }

                            // Overwrites any earlier name, so the name sent with the latest
                            // message is the one kept.
                            ChatStore.names.put(postAddr, name);
                            List<ChatMessage> threadList = ChatStore.threads.get(postAddr);
                            // The first message from an address creates its thread.
                            if (threadList == null) {
                                threadList = new ArrayList<>();
                                ChatStore.threads.put(postAddr, threadList);
                            }
                            threadList.add(new ChatMessage(text, System.currentTimeMillis(), false));
                            while (threadList.size() > 12) {
                                threadList.remove(0);
                            }
                            // Called after the trim, so it always sees at most 12 messages.
                            ChatStore.refresh(context, postAddr);
                            methodResult.success(null);
                        } else {
                            methodResult.error("arg", "addr", null);
                        }
                        break;
                    case "startSession":
                        Intent startIntent = new Intent(context, MeshForegroundService.class);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // From API 26 the start goes through
                            // NotificationChannels.startInForeground; older versions use plain
                            // startService.
                            NotificationChannels.startInForeground(context, startIntent);
                        } else {
                            context.startService(startIntent);
                        }
                        methodResult.success(null);
                        break;
                    case "stopSession":
                        // Replies success whether or not the service was running.
                        context.stopService(new Intent(context, MeshForegroundService.class));
                        methodResult.success(null);
                        break;
                    default:
                        methodResult.notImplemented();
                        break;
                }
                break;
        }
    }
}
