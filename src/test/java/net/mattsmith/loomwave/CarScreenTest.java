/*
 * Drives the car screen through Host as the phone would, sending carStatus and carNodes calls on
 * the mesh channel. It then checks the drawn template text and the outputs logged in host.out: the
 * row and marker text, the empty-list message, when the screen is drawn again, and what taps and
 * Refresh send.
 */
package net.mattsmith.loomwave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.mesh.MeshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CarScreenTest {
    /**
     * Eight nodes whose ages sit on the marker boundaries. 119 s shows "1 min ago" (119 / 60 = 1)
     * with a green marker, 120 s shows "2 min ago" with yellow, 899 s is yellow, 900 s is red, and
     * no age is red with "age unknown". Ed has lat without lng and gets no marker.
     */
    private static final String NODES = "{\"nodes\":["
            + "{\"addr\":1,\"name\":\"Alpha\",\"kind\":3,\"flags\":5,\"rssi\":-87,\"ageS\":119,\"lat\":52,\"lng\":13},"
            + "{\"addr\":42,\"kind\":1,\"flags\":16,\"ageS\":120,\"lat\":1.5,\"lng\":2.5},"
            + "{\"addr\":3,\"name\":\"Bo\",\"kind\":2,\"via\":9,\"ageS\":899,\"lat\":0,\"lng\":0},"
            + "{\"addr\":4,\"name\":\"Cy\",\"kind\":4,\"ageS\":900,\"lat\":0,\"lng\":0},"
            + "{\"addr\":5,\"name\":\"Di\",\"kind\":5,\"rssi\":-60,\"lat\":0,\"lng\":0},"
            + "{\"addr\":6,\"name\":\"Ed\",\"kind\":6,\"ageS\":3,\"lat\":1},"
            + "{\"addr\":7,\"name\":\"Flo\",\"kind\":7},{\"addr\":8}]}";

    private Host host;

    @Before
    public void setUp() {
        host = new Host();
    }

    @Test
    public void templateListsNodesUpToTheLimitWithRolesSignalsAgesAndMarkers() throws Exception {
        host.call("loomwave/mesh", "carNodes", Host.json(NODES));
        // The title counts all eight reported nodes while only six rows appear, so Flo and node 8
        // are not drawn; the anchor 52.0,13.0 is Alpha's marker position, the first row's.
        assertEquals(String.join("\n",
                "car: Mesh nodes (8)",
                "  row: Alpha | your tower  ·  -87 dBm  ·  1 min ago | marker Alp green",
                "  row: Node 42 | coordinator  ·  via relay  ·  2 min ago | marker 42 yellow",
                "  row: Bo | candidate tower  ·  via relay  ·  14 min ago | marker Bo yellow",
                "  row: Cy | cell member  ·  15 min ago | marker Cy red",
                "  row: Di | peer coordinator  ·  -60 dBm  ·  age unknown | marker Di red",
                "  row: Ed | remote member  ·  just now",
                "  anchor: 52.0,13.0",
                "  action: Refresh"), host.template());

        // With the limit at two and Alpha's lat made null, Alpha loses its marker and the anchor
        // moves to Node 42's 1.5,2.5, while the title still counts 8.
        host.setLimit(2);
        host.call("loomwave/mesh", "carNodes", Host.json(NODES.replace("\"lat\":52", "\"lat\":null")));
        assertEquals(String.join("\n",
                "car: Mesh nodes (8)",
                "  row: Alpha | your tower  ·  -87 dBm  ·  1 min ago",
                "  row: Node 42 | coordinator  ·  via relay  ·  2 min ago | marker 42 yellow",
                "  anchor: 1.5,2.5",
                "  action: Refresh"), host.template());
    }

    @Test
    public void emptyListTellsWhetherThePhoneIsConnected() throws Exception {
        // The default MeshState.status has connected false; carStatus with connected true switches
        // the empty-list message.
        assertEquals("car: Mesh nodes\n  (Open Loomwave on the phone and connect to a node)\n  action: Refresh", host.template());
        host.call("loomwave/mesh", "carStatus", Host.json("{\"connected\":true}"));
        assertEquals("car: Mesh nodes\n  (No nodes heard yet)\n  action: Refresh", host.template());
    }

    @Test
    public void screenFollowsThePhoneWhileStartedAndEveryFortyFiveSeconds() throws Exception {
        assertEquals(Arrays.asList("to Dart: mesh carRefresh", "car: screen drawn"), host.out);
        host.out.clear();
        host.call("loomwave/mesh", "carNodes", Host.json(NODES));
        assertTrue(host.out.contains("car: screen drawn"));
        host.out.clear();
        // 44 s pass without a draw and the 45th brings one, matching RefreshRunnable's 45000 ms
        // repost; each further 45 s brings one more.
        host.await(44);
        assertTrue(host.out.isEmpty());
        host.await(1);
        assertEquals(Collections.singletonList("car: screen drawn"), host.out);
        host.out.clear();
        host.await(45);
        assertEquals(Collections.singletonList("car: screen drawn"), host.out);
        host.out.clear();

        // Stopping the screen must drop its listener and its periodic redraw, so neither a status
        // update nor 90 s bring a draw.
        host.screen.setStarted(false);
        assertTrue(MeshState.listeners.isEmpty());
        host.call("loomwave/mesh", "carStatus", Host.json("{\"connected\":true}"));
        host.await(90);
        assertFalse(host.out.contains("car: screen drawn"));
    }

    @Test
    public void tapsShowTheNodeAndRefreshAsksThePhone() throws Exception {
        host.call("loomwave/mesh", "carNodes", Host.json(NODES));
        host.out.clear();
        // Node 42 has no name, so its toast uses ChatStore.nameFor's fallback; Refresh reaches
        // carRefresh through MeshTask and the mesh channel.
        host.tapRow(0);
        host.tapRow(1);
        host.tapRefresh();
        assertEquals(Arrays.asList("toast: Alpha", "toast: Node 42", "to Dart: mesh carRefresh"), host.out);
    }
}
