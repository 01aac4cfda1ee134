/*
 * Calls ChannelDispatcher both through the loomwave/ap channel and directly. The join tests count
 * registered network callbacks through Robolectric's ConnectivityManager shadow and drive Wi-Fi
 * outcomes and the clock through Host, checking each join's replies. One test checks that a
 * dispatcher built with the activity answers mesh calls as the loomwave/mesh channel does. The
 * rest hand stub values to the dispatcher's other methods and check what reaches the wrapped
 * object.
 */
package net.mattsmith.loomwave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;

import app.dispatch.ChannelDispatcher;
import channel.MethodCall;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChannelDispatcherTest {
    private Host host;

    @Before
    public void setUp() {
        host = new Host();
    }

    /**
     * Sends joinAp on the ap channel; the returned Reply collects answers as they arrive, so later
     * steps can check it.
     */
    private Host.Reply join(String json) throws Exception {
        return host.call("loomwave/ap", "joinAp", Host.json(json));
    }

    /**
     * Network callbacks still registered; the tests expect one while a join waits and none after
     * leaveAp or a rejected argument.
     */
    private int pending() {
        return shadowOf(host.connectivity).getNetworkCallbacks().size();
    }

    @Test
    public void joinApBindsToTheNodeNetworkAndAnswersTrueOnce() throws Exception {
        Host.Reply reply = join("{\"ssid\":\"node-7\",\"passphrase\":\"secret12\"}");
        // No answer yet: the join answers only when its network callback or its timeout runs.
        assertTrue(reply.replies.isEmpty());
        assertEquals(1, pending());
        host.wifi(true);
        // Waiting 40 s lets the join's timeout come due had it stayed posted; a single reply is
        // still expected because finish() removed it and JoinCompletion was already set.
        host.await(40);
        assertEquals("success true", reply.only());
        assertNotNull(host.connectivity.getBoundNetworkForProcess());
    }

    @Test
    public void joinApAnswersEachFailureOnce() throws Exception {
        // A blank ssid is rejected before any network request, so no callback is registered.
        assertEquals("error arg ssid or ssidPrefix required", join("{\"ssid\":\"\",\"passphrase\":\"secret12\"}").only());
        assertEquals(0, pending());

        Host.Reply refused = join("{\"ssidPrefix\":\"node-\"}");
        // Wi-Fi refusing reaches ApNetworkCallback.onUnavailable, which answers through
        // JoinFailureCallback(result, 1), giving the unavailable error.
        host.wifi(false);
        assertEquals("error unavailable Could not join the node AP (declined or out of range)", refused.only());

        // The first join times out within 35 s while the second, only 15 s old, has not. The
        // second join's callback now sits in ApState.networkCallback, so JoinTimeout's identity
        // check leaves it registered: one callback stays pending and the second join can still
        // succeed, while the first keeps its single timeout reply.
        Host.Reply first = join("{\"ssid\":\"node-1\"}");
        host.await(20);
        Host.Reply second = join("{\"ssid\":\"node-2\"}");
        host.await(15);
        assertEquals("error timeout Timed out joining the node AP (declined or out of range?)", first.only());
        assertTrue(second.replies.isEmpty());
        assertEquals(1, pending());
        host.wifi(true);
        host.await(40);
        assertEquals("success true", second.only());
        assertEquals(1, first.replies.size());
    }

    @Test
    public void leaveApUnbindsAndDropsTheJoin() throws Exception {
        // The first join binds the process and the second leaves a callback waiting; leaveAp must
        // undo both.
        join("{\"ssid\":\"node-7\"}");
        host.wifi(true);
        join("{\"ssid\":\"node-8\"}");
        assertEquals("success null", host.call("loomwave/ap", "leaveAp", null).only());
        assertNull(host.connectivity.getBoundNetworkForProcess());
        assertEquals(0, pending());
        assertEquals("notImplemented", host.call("loomwave/ap", "scan", null).only());
    }

    @Test
    public void otherVersionsMeshBranchAnswersLikeTheMeshChannel() throws Exception {
        // The calls include malformed ones (a junk node entry, a bare number as nodes, a message
        // without addr), so both paths must also treat bad input alike.
        String[][] calls = {
                {"carStatus", "{\"connected\":true}"},
                {"carNodes", "{\"nodes\":[{\"addr\":4,\"ageS\":30,\"lat\":1,\"lng\":2},\"junk\"]}"},
                {"carNodes", "7"},
                {"postMessage", "{\"addr\":4,\"text\":\"hi\"}"},
                {"appendOutgoing", "{\"addr\":4,\"text\":\"yo\"}"},
                {"clear", "{\"addr\":4}"},
                {"postMessage", "{\"text\":\"hi\"}"},
                {"startSession", "null"},
                {"stopSession", "null"},
                {"raise", "{\"origin\":1}"}};
        List<String> viaMesh = new ArrayList<>();
        for (String[] call : calls) {
            host.call("loomwave/mesh", call[0], Host.json(call[1]));
        }
        viaMesh.addAll(host.out);
        viaMesh.add(host.template());

        // A fresh Host, so the second run starts from empty output; settle() lets each call's
        // posted work finish before the next call.
        host = new Host();
        ChannelDispatcher dispatcher = new ChannelDispatcher(1, host.activity);
        for (String[] call : calls) {
            dispatcher.onMethodCall(new MethodCall(call[0], Host.json(call[1])), host.new Reply("mesh " + call[0]));
            host.settle();
        }
        List<String> viaDispatcher = new ArrayList<>(host.out);
        viaDispatcher.add(host.template());
        // The logged outputs, in order, and the final car template must both match.
        assertEquals(viaMesh, viaDispatcher);
    }

    @Test
    public void cameraCallbacksHandOnImagesResultsAndRotations() {
        p.o1 zsl = new p.o1();
        w.o0_2 image = new w.o0_2() {
        };
        new ChannelDispatcher(7, zsl).b(() -> image);
        assertSame(image, zsl.b.latest);
        // A supplier that throws must not escape: the test passes only if b returns normally and
        // the ZslControlImpl log gets a line ending in the exception's class and message.
        new ChannelDispatcher(7, zsl).b(() -> {
            throw new IllegalStateException("closed");
        });
        assertTrue(ShadowLog.getLogsForTag("ZslControlImpl").get(0).msg.endsWith("IllegalStateException = closed"));

        w.r0_2 imageReader = new w.r0_2();
        androidx.camera.core.impl.r0_2 reader = () -> image;
        new ChannelDispatcher(0, imageReader).b(reader);
        assertEquals(1, imageReader.L);
        assertSame(reader, imageReader.reader);

        Map<f0.c_2, f0.n_2> outputs = new LinkedHashMap<>();
        int[] rotations = new int[2];
        f0.c_2 back = new f0.c_2();
        back.f = 270;
        f0.c_2 mirrored = new f0.c_2();
        mirrored.g = true;
        outputs.put(back, (rotation, unused) -> rotations[0] = rotation);
        outputs.put(mirrored, (rotation, unused) -> rotations[1] = rotation);
        w.j_2 info = new w.j_2();
        info.b = 90;
        new ChannelDispatcher(0, outputs).d(info);
        assertEquals(180, rotations[0]);
        assertEquals(270, rotations[1]);

        w.w0_2 result = new w.w0_2();
        List<w.w0_2> received = new ArrayList<>();
        new ChannelDispatcher(0, (w.x_2) received::add).a(result);
        assertSame(result, received.get(0));
        new ChannelDispatcher(0, result).i(null);
        assertTrue(result.closed);

        w.r_2 cameraX = new w.r_2();
        cameraX.j = new l4.a_2() {
        };
        assertSame(cameraX.j, new ChannelDispatcher(0, cameraX).apply(null));
        assertSame(i0.e_2.e, new ChannelDispatcher(0, host.activity).apply_2(cameraX));
        assertSame(cameraX, i0.e_2.e.d);
        assertSame(host.activity, b4.pb.context);
    }

    /**
     * A stub whose g() returns the given flag and whose e() returns the given value, so the
     * services checks can vary both inputs.
     */
    private static h4.m_2 task(boolean successful, Object value) {
        return new h4.m_2() {
            @Override
            public boolean g() {
                return successful;
            }

            @Override
            public Object e() {
                return value;
            }
        };
    }

    /**
     * The reply is labeled services and returned so its answer can be read.
     */
    private Host.Reply servicesCheck(h4.m_2 task) {
        Host.Reply reply = host.new Reply("services");
        new ChannelDispatcher(8, new q2.a_2(reply)).i(task);
        return reply;
    }

    @Test
    public void locationCallbacksAnswerServicesAndHandOnPositions() {
        e4.d_2 response = new e4.d_2();
        // A failed task and a successful one with no value both give the disabled error; with a
        // value the answer stays false until response.a.K exists and its own K field is true.
        assertEquals("error locationServicesDisabled Location services are off.", servicesCheck(task(false, response)).only());
        assertEquals("error locationServicesDisabled Location services are off.", servicesCheck(task(true, null)).only());
        assertEquals("success false", servicesCheck(task(true, response)).only());
        response.a.K = new e4.f_2();
        assertEquals("success false", servicesCheck(task(true, response)).only());
        response.a.K.K = true;
        assertEquals("success true", servicesCheck(task(true, response)).only());

        q2.e_2 client = new q2.e_2();
        new ChannelDispatcher(9, client).c(response);
        assertSame(client.f, client.applied);
        o2.f_2 managerClient = new o2.f_2();
        Location location = new Location("gps");
        new ChannelDispatcher(10, managerClient).c(location);
        assertSame(location, managerClient.location);
        new ChannelDispatcher(11, managerClient).y(new RuntimeException());
        assertEquals(p2.c_2.errorWhileAcquiringPosition, managerClient.error);
    }

    @Test
    public void otherCallbacksHandOnValuesClosesAndKeyReplies() throws Exception {
        List<Object> values = new ArrayList<>();
        new ChannelDispatcher(17, (z5.e_2) values::add).c("a");
        new ChannelDispatcher(0, (x6.a_2) values::add).c("b");
        // An exception with message c records c, while one without a message records its class
        // name.
        new ChannelDispatcher(0, (z5.k_2) values::add).y(new IllegalStateException("c"));
        new ChannelDispatcher(0, (z5.k_2) values::add).y(new IllegalStateException());
        new ChannelDispatcher(16, (r5.a_2) () -> values.add("closed")).i(null);
        assertEquals(List.of("a", "b", "c", "java.lang.IllegalStateException", "closed"), values);

        List<Boolean> handled = new ArrayList<>();
        // q answers true for {"handled":true}, and false both for an object without handled and
        // for null.
        ChannelDispatcher keys = new ChannelDispatcher(0, new ChannelDispatcher(0, (app.dispatch.i0_2) handled::add));
        keys.q(new JSONObject("{\"handled\":true}"));
        keys.q(new JSONObject("{}"));
        keys.q(null);
        assertEquals(List.of(true, false, false), handled);
    }
}
