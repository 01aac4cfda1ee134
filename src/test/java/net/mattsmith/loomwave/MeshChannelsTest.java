/*
 * Robolectric tests that drive the loomwave/sos and loomwave/mesh method channels through Host as
 * the Dart side would, then read the posted notifications, the shared MeshState and ChatStore, and
 * the service output. Each test builds a fresh Host, which resets those statics, so no state
 * carries over between tests. Calls go in as parsed JSON text and must get exactly one reply,
 * which is compared as Host's reply text.
 */
package net.mattsmith.loomwave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.service.notification.StatusBarNotification;

import app.mesh.ChatMessage;
import app.mesh.ChatStore;
import app.mesh.MeshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeshChannelsTest {
    private Host host;

    @Before
    public void setUp() {
        host = new Host();
    }

    /**
     * Returns the first active notification with the id, or null when none is shown.
     */
    private Notification posted(int id) {
        for (StatusBarNotification notification : host.notifications.getActiveNotifications()) {
            if (notification.getId() == id) {
                return notification.getNotification();
            }
        }
        return null;
    }

    /**
     * String.valueOf turns a missing extra into "null" instead of throwing.
     */
    private static String text(Notification notification, String key) {
        return String.valueOf(notification.extras.getCharSequence(key));
    }

    /**
     * A null json passes null arguments, not JSON null; only() fails unless the call got exactly
     * one reply.
     */
    private String call(String channel, String method, String json) throws Exception {
        return host.call(channel, method, json == null ? null : Host.json(json)).only();
    }

    @Test
    public void raisePostsOneAlertPerOriginAndClearRemovesIt() throws Exception {
        assertEquals("success null", call("loomwave/sos", "raise", "{\"origin\":7,\"label\":\"Ann\",\"note\":\"fell\"}"));
        // Origin 8 has no label and a note of only a space, so its alert uses "Node 8" and drops
        // the note; verified true leaves off the unverified suffix.
        assertEquals("success null", call("loomwave/sos", "raise", "{\"origin\":8,\"note\":\" \",\"verified\":true}"));

        // Alert ids are the origin plus 21253, so origin 7 is 21260 and origin 8 is 21261.
        Notification alert = posted(7 + 21253);
        assertEquals("SOS from Ann", text(alert, Notification.EXTRA_TITLE));
        assertEquals("fell — received on the mesh · sender unverified", text(alert, Notification.EXTRA_TEXT));
        assertEquals("loomwave_sos", alert.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, host.notifications.getNotificationChannel("loomwave_sos").getImportance());
        assertEquals(MainActivity.class.getName(),
                shadowOf(alert.contentIntent).getSavedIntent().getComponent().getClassName());
        Notification other = posted(8 + 21253);
        assertEquals("SOS from Node 8", text(other, Notification.EXTRA_TITLE));
        assertEquals("received on the mesh", text(other, Notification.EXTRA_TEXT));

        assertEquals("success null", call("loomwave/sos", "clear", "{\"origin\":7}"));
        assertNull(posted(7 + 21253));
        assertEquals("SOS from Node 8", text(posted(8 + 21253), Notification.EXTRA_TITLE));
    }

    @Test
    public void callsMissingTheirArgumentOrMethodAnswerErrorsAndChangeNothing() throws Exception {
        // A missing argument gives an error whose message names it, and a method the channel
        // doesn't serve gives notImplemented, even when the other channel serves it.
        assertEquals("error arg origin", call("loomwave/sos", "raise", "{\"label\":\"Ann\"}"));
        assertEquals("error arg origin", call("loomwave/sos", "clear", "{}"));
        assertEquals("notImplemented", call("loomwave/sos", "carNodes", "{}"));
        // A list, or no arguments at all, where a map is needed gives "error arg map".
        assertEquals("error arg map", call("loomwave/mesh", "carNodes", "[1]"));
        assertEquals("error arg map", call("loomwave/mesh", "carStatus", null));
        assertEquals("error arg addr", call("loomwave/mesh", "postMessage", "{\"text\":\"hi\"}"));
        assertEquals("error arg addr", call("loomwave/mesh", "appendOutgoing", "{\"text\":\"hi\"}"));
        assertEquals("error arg addr", call("loomwave/mesh", "clear", "{}"));
        assertEquals("notImplemented", call("loomwave/mesh", "raise", "{\"origin\":7}"));
        assertEquals(0, host.notifications.getActiveNotifications().length);
        assertTrue(ChatStore.threads.isEmpty());
        assertTrue(!MeshState.snapshot.received && !MeshState.status.received);
    }

    @Test
    public void carDataReplacesTheStateAsAWholeAndRunsEveryListener() throws Exception {
        int[] runs = {0};
        MeshState.listeners.add(() -> runs[0]++);
        // myAddr arrives as the text "12" and is read as the Integer 12.
        call("loomwave/mesh", "carStatus", "{\"connected\":true,\"myAddr\":\"12\",\"fw\":\"1.2\",\"battPct\":80}");
        assertTrue(MeshState.status.connected);
        assertEquals(Integer.valueOf(12), MeshState.status.myAddr);
        assertEquals("1.2", MeshState.status.fw);
        // A second status replaces the first whole: fw and battPct, absent now, fall back to ""
        // and null, and "yes" is not a boolean, so connected is false.
        call("loomwave/mesh", "carStatus", "{\"myName\":\"Base\",\"connected\":\"yes\"}");
        assertTrue(!MeshState.status.connected && MeshState.status.fw.isEmpty() && MeshState.status.battPct == null);

        // The "junk" entry is dropped, the Integer 52 becomes Double 52.0, the text "-90" becomes
        // -90, and absent name and lng give "" and null.
        call("loomwave/mesh", "carNodes", "{\"myAddr\":1,\"nodes\":[{\"addr\":5,\"lat\":52,\"rssi\":\"-90\"},\"junk\"]}");
        assertEquals(1, MeshState.snapshot.nodes.size());
        assertEquals(Double.valueOf(52), MeshState.snapshot.nodes.get(0).lat);
        assertEquals(-90, MeshState.snapshot.nodes.get(0).rssi);
        assertTrue(MeshState.snapshot.nodes.get(0).name.isEmpty() && MeshState.snapshot.nodes.get(0).lng == null);
        // A nodes value that is not a list gives no nodes, and the missing myAddr gives null.
        call("loomwave/mesh", "carNodes", "{\"nodes\":\"none\"}");
        assertTrue(MeshState.snapshot.nodes.isEmpty() && MeshState.snapshot.myAddr == null);
        // Two carStatus and two carNodes calls ran the listener once each: 4.
        assertEquals(4, runs[0]);
    }

    @Test
    public void chatKeepsTheTwelveNewestMessagesOfEachAddressInItsNotification() throws Exception {
        // Thirteen messages to address 5 leave m2 to m13; the chat notification's id is the
        // address.
        for (int i = 1; i <= 13; i++) {
            call("loomwave/mesh", "postMessage", "{\"addr\":5,\"name\":\"Bo\",\"text\":\"m" + i + "\"}");
        }
        List<ChatMessage> thread = ChatStore.threads.get(5);
        assertEquals(12, thread.size());
        assertEquals("m2", thread.get(0).text);
        assertEquals("Bo", text(posted(5), Notification.EXTRA_TITLE));
        assertEquals("m13", text(posted(5), Notification.EXTRA_TEXT));
        assertEquals("loomwave_chat", posted(5).getChannelId());

        // An outgoing message also keeps the thread at twelve, drops m2, and shows in the big text
        // as "You: ok".
        assertEquals("success null", call("loomwave/mesh", "appendOutgoing", "{\"addr\":5,\"text\":\"ok\"}"));
        assertEquals("m3", thread.get(0).text);
        assertTrue(thread.get(11).outgoing);
        assertTrue(text(posted(5), Notification.EXTRA_BIG_TEXT).startsWith("m3\nm4\n"));
        assertTrue(text(posted(5), Notification.EXTRA_BIG_TEXT).endsWith("\nm13\nYou: ok"));
        // An address with no thread still gets success, but nothing is stored or posted.
        assertEquals("success null", call("loomwave/mesh", "appendOutgoing", "{\"addr\":6,\"text\":\"ok\"}"));
        assertNull(ChatStore.threads.get(6));
        assertNull(posted(6));

        assertEquals("success null", call("loomwave/mesh", "clear", "{\"addr\":5}"));
        assertNull(ChatStore.threads.get(5));
        assertNull(posted(5));
        // After clear, a message with only an address is still titled "Bo", the name given
        // earlier.
        call("loomwave/mesh", "postMessage", "{\"addr\":5}");
        assertEquals("Bo", text(posted(5), Notification.EXTRA_TITLE));
        assertEquals(1, ChatStore.threads.get(5).size());
    }

    @Test
    public void sessionRunsInTheForegroundUntilStopped() throws Exception {
        assertEquals("success null", call("loomwave/mesh", "startSession", null));
        assertTrue(host.out.contains("service started: MeshForegroundService"));
        Notification running = posted(MeshForegroundService.NOTIFICATION_ID);
        assertEquals("Mesh session running", text(running, Notification.EXTRA_TITLE));
        assertTrue((running.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        assertEquals("success null", call("loomwave/mesh", "stopSession", null));
        assertTrue(host.out.contains("service stopped: MeshForegroundService"));
        assertNull(posted(MeshForegroundService.NOTIFICATION_ID));
    }
}
