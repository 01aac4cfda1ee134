/*
 * Plays what surrounds the app under Robolectric: the Dart side's calls, the Android host that runs
 * started services and shows notifications and toasts, the Wi-Fi stack, and the car host with the
 * first screen of a car session. settle() lets the main looper run and collects what the hosts show.
 */
package net.mattsmith.loomwave;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.widget.Toast;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.constraints.ConstraintManager;
import androidx.car.app.model.CarText;
import androidx.car.app.model.Item;
import androidx.car.app.model.PlaceListMapTemplate;
import androidx.car.app.model.PlaceMarker;
import androidx.car.app.model.Row;
import androidx.car.app.model.Template;

import app.mesh.ChatStore;
import app.mesh.MeshState;
import app.mesh.MeshStatus;
import app.mesh.NodeSnapshot;
import channel.ChannelHandle;
import channel.MethodCall;
import reply.MethodResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Host {
    /**
     * Holds the value MeshState.status had when Host was first loaded; every new Host puts it back
     * so each run starts from that status.
     */
    private static final MeshStatus DISCONNECTED = MeshState.status;
    public final MainActivity activity;
    public final NotificationManager notifications;
    public final ConnectivityManager connectivity;
    public final Screen screen;
    /** What the hosts showed since the last drain, a line each. */
    public final List<String> out = new ArrayList<>();
    /**
     * Notification id to "title | text" as of the previous settle, so only new, changed or removed
     * notifications are reported; ids sort as text, so 21260 comes before 5.
     */
    private final Map<String, String> shown = new TreeMap<>();
    /**
     * Controller of the service started by the last settle, destroyed and cleared when a stop is
     * seen; null while none runs.
     */
    private ServiceController<MeshForegroundService> service;
    private int toasts;
    /**
     * The template last reported as drawn.
     */
    private Template drawn;

    /**
     * Static mesh and chat state outlives one test, so it is reset before the activity is built;
     * the closing settle reports startup, e.g. "car: screen drawn" once the first screen gave a
     * template.
     */
    public Host() {
        MeshState.status = DISCONNECTED;
        MeshState.snapshot = new NodeSnapshot(null, new ArrayList<>(), false);
        MeshState.listeners.clear();
        ChatStore.threads.clear();
        ChatStore.names.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        notifications = activity.getSystemService(NotificationManager.class);
        connectivity = activity.getSystemService(ConnectivityManager.class);
        screen = new MeshCarAppService().onCreateSession().start(new CarContext(activity));
        settle();
    }

    /** The Dart side's call on a channel; the reply is kept and shown. */
    public Reply call(String channel, String method, Object arguments) {
        // Labels the reply with the channel after its first slash plus the method: "loomwave/sos"
        // and "raise" give "sos raise"; with no slash the whole name is kept.
        Reply reply = new Reply(channel.substring(channel.indexOf('/') + 1) + " " + method);
        ChannelHandle.fromDart(channel, new MethodCall(method, arguments), reply);
        // Runs what the call posted to the main looper, so a reply sent from there is already
        // recorded when this returns.
        settle();
        return reply;
    }

    /** JSON text as the Dart side's codec hands it over: maps, lists, Integer, Double, String, Boolean. */
    public static Object json(String text) throws Exception {
        // Wrapping the text as the value of "v" lets any JSON value parse, not only objects: "[1]"
        // becomes {"v":[1]}, then the List [1].
        return plain(new JSONObject("{\"v\":" + text + "}").get("v"));
    }

    /**
     * Recursively turns JSONObject into HashMap and JSONArray into ArrayList; numbers, strings and
     * booleans come back as org.json parsed them.
     */
    private static Object plain(Object value) throws Exception {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(plain(((JSONArray) value).get(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes Java null, so {"a":null} gives a map with key a mapped to null.
        return value == JSONObject.NULL ? null : value;
    }

    /** The Wi-Fi stack answers every pending network request. */
    public void wifi(boolean available) {
        // Walks a copy so callbacks that unregister themselves while handling the event don't
        // change the collection being iterated.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
            if (available) {
                callback.onAvailable(ShadowNetwork.newInstance(100));
            } else {
                callback.onUnavailable();
            }
        }
        settle();
    }

    /**
     * Moves the main looper's clock forward, running tasks that fall due within that time, then
     * reports what they changed.
     */
    public void await(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    public void tapRow(int index) {
        // An index outside the shown rows throws IndexOutOfBoundsException, and a row without a
        // click delegate throws NullPointerException.
        rows().get(index).getOnClickDelegate().onClick();
        settle();
    }

    /**
     * Clicks the strip's first action; like rows(), it needs the screen to hold a
     * PlaceListMapTemplate.
     */
    public void tapRefresh() {
        ((PlaceListMapTemplate) screen.template).actionStrip.getActions().get(0).getOnClickDelegate().onClick();
        settle();
    }

    public void setLimit(int limit) {
        // Only changes what ConstraintManager will answer; no settle runs and nothing is redrawn
        // until the screen is next invalidated.
        screen.getCarContext().getCarService(ConstraintManager.class).placeListLimit = limit;
    }

    public List<Row> rows() {
        List<Row> rows = new ArrayList<>();
        for (Item item : ((PlaceListMapTemplate) screen.template).itemList.getItems()) {
            rows.add((Row) item);
        }
        return rows;
    }

    /** The car screen as the host shows it. */
    public String template() {
        if (!(screen.template instanceof PlaceListMapTemplate)) {
            return "car: no template";
        }
        PlaceListMapTemplate template = (PlaceListMapTemplate) screen.template;
        StringBuilder text = new StringBuilder("car: " + template.title);
        List<Row> rows = rows();
        for (Row row : rows) {
            text.append("\n  row: ").append(row.getTitle());
            for (CarText line : row.getTexts()) {
                text.append(" | ").append(line);
            }
            if (row.getMetadata() != null) {
                PlaceMarker marker = row.getMetadata().getPlace().getMarker();
                text.append(" | marker ").append(marker.label).append(' ').append(marker.color);
            }
        }
        if (rows.isEmpty()) {
            text.append("\n  (").append(template.itemList.noItemsMessage).append(')');
        }
        if (template.anchor != null) {
            text.append("\n  anchor: ").append(template.anchor.location);
        }
        // Prints only the first action's title; the strip must hold at least one action.
        text.append("\n  action: ").append(template.actionStrip.getActions().get(0).getTitle());
        return text.toString();
    }

    /** Lets the main looper run, runs started services, and collects what changed. */
    public void settle() {
        // idle() runs only tasks due at the current looper time; delayed ones wait for await().
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Each queued start builds a new MeshForegroundService, whatever component the intent
        // names, and runs onCreate and onStartCommand with flags 0 and start id 1.
        while ((started = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
            // The greedy regex strips everything up to the last dot:
            // net.mattsmith.loomwave.MeshForegroundService becomes MeshForegroundService.
            out.add("service started: " + started.getComponent().getClassName().replaceAll(".*\\.", ""));
            service = Robolectric.buildService(MeshForegroundService.class, started).create().startCommand(0, 1);
        }
        Intent stopped;
        while ((stopped = shadowOf(activity.getApplication()).getNextStoppedService()) != null) {
            out.add("service stopped: " + stopped.getComponent().getClassName().replaceAll(".*\\.", ""));
            if (service != null) {
                service.destroy();
                service = null;
            }
        }
        List<Toast> shownToasts = shadowOf(activity.getApplication()).getShownToasts();
        // Reports one line per toast shown since the last settle, each with the text of the most
        // recent toast.
        for (; toasts < shownToasts.size(); toasts++) {
            out.add("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (MethodCall call : MainActivity.channelHandle.sent) {
            out.add("to Dart: mesh " + call.method);
        }
        // Clearing the outgoing list keeps each call to Dart from being reported twice.
        MainActivity.channelHandle.sent.clear();
        Map<String, String> now = new TreeMap<>();
        for (StatusBarNotification posted : notifications.getActiveNotifications()) {
            Notification n = posted.getNotification();
            now.put(String.valueOf(posted.getId()), n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        for (Map.Entry<String, String> entry : now.entrySet()) {
            // A new id, or a known id whose line changed, is reported; e.g. a chat notification
            // going from m12 to m13 is shown again.
            if (!entry.getValue().equals(shown.get(entry.getKey()))) {
                out.add("notification " + entry.getKey() + ": " + entry.getValue());
            }
        }
        for (String id : shown.keySet()) {
            if (!now.containsKey(id)) {
                out.add("notification " + id + " cancelled");
            }
        }
        shown.clear();
        shown.putAll(now);
        // A redraw counts only when invalidate() produced a different object; the same instance
        // returned again is silent.
        if (screen.template != drawn) {
            drawn = screen.template;
            out.add("car: screen drawn");
        }
    }

    /** One call's replies, kept and shown. */
    public final class Reply implements MethodResult {
        private final String call;
        public final List<String> replies = new ArrayList<>();

        Reply(String call) {
            this.call = call;
        }

        private void reply(String text) {
            replies.add(text);
            out.add("reply to " + call + ": " + text);
        }

        @Override
        public void success(Object result) {
            // String concatenation prints a null result as "success null".
            reply("success " + result);
        }

        @Override
        public void error(String code, String message, Object details) {
            reply("error " + code + " " + message);
        }

        @Override
        public void notImplemented() {
            reply("notImplemented");
        }

        /** The one reply this call got; fails when it got none or more. */
        public String only() {
            // E.g. a call answered once with an error gives "error arg origin"; zero or two
            // answers throw AssertionError listing them.
            if (replies.size() != 1) {
                throw new AssertionError(call + " replied " + replies);
            }
            return replies.get(0);
        }
    }
}
