/*
 * Robolectric tests that drive camera, barcode, telemetry, key event and push callbacks through
 * DispatchAdapter; its int argument and target object pick the behavior under test. Small local
 * classes implement frames, luma images, surface producers and capture results, and a loopback
 * HTTP server and an in-memory SQLite database back the upload tests. Results posted to the main
 * looper show up only after idle() or idleFor runs the paused looper, so each assertion follows
 * the matching idle call.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.SurfaceTexture;
import android.media.Image;
import android.os.Looper;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.Surface;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.channels.DispatchAdapter;
import app.encoders.EncoderContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.local.PersistedInstallation;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;
import io.flutter.embedding.engine.systemchannels.KeyEventChannel;
import io.flutter.view.TextureRegistry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {
    /** A camera frame: an optional luma image, its info, and how often it was closed. */
    static final class Frame implements b0.i1_2 {
        /**
         * Null models a frame that carries no image.
         */
        final Image image;
        final b0.c1_2 info;
        /**
         * Counts close calls, so a test can prove a frame is released exactly once.
         */
        int closes;

        Frame(Image image, b0.c1_2 info) {
            this.image = image;
            this.info = info;
        }

        /**
         * Returns the stored image, null for frames built without one.
         */
        public Image p() {
            return image;
        }

        public b0.c1_2 h() {
            return info;
        }

        /**
         * Counts instead of releasing, so a double close shows up as 2.
         */
        public void close() {
            closes++;
        }
    }

    /**
     * Builds a square, single-plane luma image over data. Row stride equals size and pixel stride
     * is 1, so byte y*size+x is pixel (x, y).
     */
    static Image luma(byte[] data, int size, boolean withPlane) {
        Image.Plane plane = new Image.Plane() {
            public int getRowStride() {
                return size;
            }

            public int getPixelStride() {
                return 1;
            }

            // Wraps the same array on every call, so each read starts at position 0.
            public ByteBuffer getBuffer() {
                return ByteBuffer.wrap(data);
            }
        };
        return new Image() {
            public int getFormat() {
                return 35;
            }

            public int getWidth() {
                return size;
            }

            public int getHeight() {
                return size;
            }

            public long getTimestamp() {
                return 0;
            }

            public int getTransform() {
                return 0;
            }

            public int getScalingMode() {
                return 0;
            }

            public Image.Plane[] getPlanes() {
                // An image without planes is what the failure test feeds to make the scan report
                // an error.
                return withPlane ? new Image.Plane[]{plane} : new Image.Plane[0];
            }

            public void close() {
            }
        };
    }

    static Frame qrFrame(String text, boolean withPlane) throws Exception {
        // 120x120 matches the image size, so each matrix cell maps to one pixel.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
        byte[] data = new byte[120 * 120];
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                // Set cells become 0 and clear cells 255, giving dark modules on a light
                // background.
                data[y * 120 + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        // The frame info lambda answers 90 on every call.
        return new Frame(luma(data, 120, withPlane), () -> 90);
    }

    static void idle() {
        // Runs every task already queued on the main looper, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static o6.p_2 analyzer(List<Object> found, List<Object> errors) {
        // l, c and d are set directly: the scanner, then adders that the tests below show receive
        // decoded values and errors respectively.
        o6.p_2 s = new o6.p_2();
        s.l = new BarcodeScanner();
        s.c = found::add;
        s.d = errors::add;
        return s;
    }

    @Test
    public void frameWithoutImageIsClosed() {
        // With no image, the adapter closes the frame once and nothing is scanned.
        Frame f = new Frame(null, () -> 0);
        new DispatchAdapter(0, analyzer(new ArrayList<>(), new ArrayList<>())).c(new b0.b2(f));
        assertEquals(1, f.closes);
    }

    @Test
    public void qrFrameIsDecodedAndNormalGateDropsFramesUntilReopened() throws Exception {
        List<Object> found = new ArrayList<>();
        o6.p_2 s = analyzer(found, new ArrayList<>());
        DispatchAdapter analyze = new DispatchAdapter(0, s);
        // Decoding posts its values to the main looper, so found stays empty until idle() runs.
        Frame first = qrFrame("pronet://scan", true);
        analyze.c(new b0.b2(first));
        idle();
        // One frame yields one list of decoded values.
        assertEquals(List.of(List.of("pronet://scan")), found);
        assertEquals(1, first.closes);

        Frame dropped = qrFrame("pronet://scan", true);
        // This frame arrives before the gate reopens, so it is dropped, yet it is still closed
        // exactly once.
        analyze.c(new b0.b2(dropped));
        idle();
        assertEquals(1, dropped.closes);
        assertEquals(1, found.size());

        // Advancing the clock by s.t ms lets the delayed reopening task run and clear n.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(s.t));
        assertFalse(s.n);
        analyze.c(new b0.b2(qrFrame("pronet://again", true)));
        idle();
        // After reopening, a new frame decodes again and adds a second list.
        assertEquals(List.of("pronet://again"), found.get(1));
    }

    @Test
    public void scannerFailureReachesErrorSinkAndReleasesFrameOnce() throws Exception {
        List<Object> errors = new ArrayList<>();
        List<Object> found = new ArrayList<>();
        // Without a plane, the scan fails.
        Frame f = qrFrame("x", false);
        new DispatchAdapter(0, analyzer(found, errors)).c(new b0.b2(f));
        idle();
        // The failure reaches only the error list, and the frame is closed once, not once per
        // outcome.
        assertEquals(1, errors.size());
        assertTrue(found.isEmpty());
        assertEquals(1, f.closes);
    }

    @Test
    public void setZoomNeedsABoundCamera() {
        o6.p_2 s = new o6.p_2();
        DispatchAdapter zoom = new DispatchAdapter(0, new o6.u_2(s));
        // s.i holds no camera yet, so setZoom refuses.
        assertFalse(zoom.setZoom(2f));
        h0.b_2 control = new h0.b_2();
        // s.i now supplies control, whose field a receives the ratio.
        s.i = () -> control;
        assertTrue(zoom.setZoom(2.5f));
        // The ratio arrives unchanged.
        assertEquals(2.5f, control.a, 0f);
    }

    @Test
    public void surfaceRequestGetsASizedProducerSurface() {
        Surface surface = new Surface(new SurfaceTexture(0));
        int[] size = new int[2];
        Object[] callback = new Object[1];
        TextureRegistry.SurfaceProducer producer = new TextureRegistry.SurfaceProducer() {
            public void setCallback(Callback c) {
                callback[0] = c;
            }

            public void setSize(int w, int h) {
                size[0] = w;
                size[1] = h;
            }

            public Surface getSurface() {
                return surface;
            }
        };
        b0.h2_2 request = new b0.h2_2(new Size(640, 480));
        // The adapter sizes the producer from the request's 640x480 resolution, hands the
        // producer's surface to the request and installs a callback on the producer.
        new DispatchAdapter(new o6.p_2(), producer).d(request);
        assertEquals(640, size[0]);
        assertEquals(480, size[1]);
        assertSame(surface, request.c);
        // The installed callback is an n.l_2 instance.
        assertTrue(callback[0] instanceof n.l_2);
    }

    static b0.c1_2 settled(boolean settled) {
        // The result reports LOCKED_FOCUSED when settled and INACTIVE otherwise, with the other
        // two states always CONVERGED, so only the first state differs between settled and
        // unsettled frames.
        h0.v_2 result = new h0.v_2() {
            public h0.s_2 h() {
                return settled ? h0.s_2.LOCKED_FOCUSED : h0.s_2.INACTIVE;
            }

            public h0.r_2 d() {
                return h0.r_2.CONVERGED;
            }

            public h0.t_2 f() {
                return h0.t_2.CONVERGED;
            }
        };
        return new n0.b_2(result);
    }

    @Test
    public void frameCounterCountsAndBufferKeepsThreeSettledFrames() {
        b0.n1_2 counter = new b0.n1_2();
        List<h0.g1_2> handedOn = new ArrayList<>();
        counter.X = handedOn::add;
        h0.g1_2 empty = () -> null;
        // One frame passes the counter: Y becomes 1 and the same frame is handed on to X.
        new DispatchAdapter(3, counter).e(empty);
        assertEquals(1, counter.Y);
        assertEquals(List.of(empty), handedOn);

        n0.k_2 buffer = new n0.k_2(new app.channels.u0_2() {});
        DispatchAdapter keep = new DispatchAdapter(0, new app.channels.v0_2(buffer));
        List<Frame> frames = new ArrayList<>();
        // Frames 0 to 4 are settled; frame 5 is not.
        for (int i = 0; i < 6; i++) {
            Frame f = new Frame(null, settled(i != 5));
            frames.add(f);
            keep.e(() -> f);
        }
        // Kept frames iterate newest first.
        ArrayDeque<?> kept = (ArrayDeque<?>) buffer.X;
        // Capacity is three. Frames 0, 1 and 2 fill the buffer, frame 3 evicts 0 and frame 4
        // evicts 1, leaving 4, 3, 2; unsettled frame 5 never enters.
        assertEquals(List.of(frames.get(4), frames.get(3), frames.get(2)), new ArrayList<>(kept));
        int[] closes = frames.stream().mapToInt(f -> f.closes).toArray();
        // Evicted frames 0 and 1 and rejected frame 5 are closed once each; the three kept frames
        // stay open.
        assertEquals("[1, 1, 0, 0, 0, 1]", java.util.Arrays.toString(closes));
    }

    static AtomicInteger completions(s4.a_2 future) {
        AtomicInteger n = new AtomicInteger();
        // Runnable::run as the executor makes the listener fire on the completing thread, so
        // counts are visible right after set.
        future.a(n::incrementAndGet, Runnable::run);
        return n;
    }

    @Test
    public void cameraShutdownReleasesOnceAndReusesTheDeinitFuture() {
        h0.m0_2 repository = new h0.m0_2();
        CallbackToFutureAdapter.Completer release = new CallbackToFutureAdapter.Completer();
        AtomicInteger releases = new AtomicInteger();
        repository.b.put("0", () -> {
            releases.incrementAndGet();
            return release;
        });
        AtomicInteger stops = new AtomicInteger();
        kotlin.Lazy orientation = kotlin.LazyKt.lazy(() -> new b0.w1_2(new OrientationEventListener(RuntimeEnvironment.getApplication()) {
            public void onOrientationChanged(int o) {
            }
        }));
        b0.w1_2 state = (b0.w1_2) orientation.getValue();
        b0.b0_2 cameraX = new b0.b0_2(repository, Runnable::run, stops::incrementAndGet, orientation);

        CallbackToFutureAdapter.Completer first = new CallbackToFutureAdapter.Completer();
        AtomicInteger firstDone = completions(first);
        // The first shutdown returns its tag, releases camera "0", empties the map and sets
        // state.d to -1.
        assertEquals("CameraX shutdownInternal", new DispatchAdapter(1, cameraX).attachCompleter(first));
        // Saved so the test can check that the second shutdown reuses it.
        s4.a_2 deinit = repository.d;
        assertTrue(repository.b.isEmpty());
        assertEquals(-1, state.d);
        CallbackToFutureAdapter.Completer second = new CallbackToFutureAdapter.Completer();
        AtomicInteger secondDone = completions(second);
        new DispatchAdapter(1, cameraX).attachCompleter(second);
        // A second shutdown reuses the pending deinit future instead of releasing again, so
        // releases stays at 1.
        assertSame(deinit, repository.d);
        assertEquals(1, releases.get());
        // Neither completer finishes while the camera release is pending.
        assertEquals(0, firstDone.get() + secondDone.get());

        // Completing the release finishes both completers once each, and by then the stop callback
        // has run twice.
        release.set(null);
        assertEquals(1, firstDone.get());
        assertEquals(1, secondDone.get());
        assertEquals(2, stops.get());
    }

    @Test
    public void repositoryDeinitStoresTheCompleter() {
        h0.m0_2 repository = new h0.m0_2();
        CallbackToFutureAdapter.Completer completer = new CallbackToFutureAdapter.Completer();
        assertEquals("CameraRepository-deinit", new DispatchAdapter(10, repository).attachCompleter(completer));
        // The deinit attach stores the completer in the repository's e field and returns its tag.
        assertSame(completer, repository.e);
    }

    static byte[] gunzip(byte[] body) throws IOException {
        // readAllBytes decompresses the whole gzip stream in one call.
        return new GZIPInputStream(new java.io.ByteArrayInputStream(body)).readAllBytes();
    }

    @Test
    public void telemetryBatchIsPostedGzippedAndAnswerMapped() throws Exception {
        // Port 0 lets the system pick a free port, and the server binds to loopback only.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> bodies = new ArrayList<>();
        server.createContext("/ok", ex -> {
            bodies.add(new String(gunzip(ex.getRequestBody().readAllBytes()), StandardCharsets.UTF_8));
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                // The wait time is sent as a quoted JSON string, yet ok.c below expects the number
                // 3000.
                gz.write("{\"nextRequestWaitMillis\":\"3000\"}".getBytes(StandardCharsets.UTF_8));
            }
            // This header marks the answer body as gzip-compressed.
            ex.getResponseHeaders().add("Content-Encoding", "gzip");
            ex.sendResponseHeaders(200, zipped.size());
            try (OutputStream out = ex.getResponseBody()) {
                out.write(zipped.toByteArray());
            }
        });
        server.createContext("/moved", ex -> {
            ex.getRequestBody().readAllBytes();
            ex.getResponseHeaders().add("Location", "http://127.0.0.1/ok");
            // Length -1 means no body; a 302 with a Location header answers as a redirect.
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        server.start();
        int refused;
        // Opening and then closing a socket on port 0 yields a port with nothing listening, so
        // connecting to it is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            refused = s.getLocalPort();
        }
        try {
            // The single encoder entry writes a c3.j_2's a under the logRequest key.
            Map<Class<?>, app.encoders.ProtoEncoder> encoders = Map.of(c3.j_2.class, (v, ctx) -> ((EncoderContext) ctx).add("logRequest", ((c3.j_2) v).a));
            DispatchAdapter upload = new DispatchAdapter(0, new b3.c_2(new k3.i_2(new t5.d_2(encoders, Map.of(), null, false)), 5000));
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            c3.j_2 batch = new c3.j_2(List.of("event-1"));

            // Only this first upload passes "key"; the other two pass null.
            b3.b_2 ok = upload.g(new a0.i_2(new URL(base + "/ok"), batch, "key"));
            assertEquals(200, ok.a);
            assertEquals(3000L, ok.c);
            // The server decompressed the request body and finds the event inside logRequest.
            assertEquals("event-1", new JSONObject(bodies.get(0)).getJSONArray("logRequest").getString(0));

            b3.b_2 moved = upload.g(new a0.i_2(new URL(base + "/moved"), batch, null));
            assertEquals(302, moved.a);
            // The redirect is not followed: status 302 comes back, with the Location URL in b.
            assertEquals(new URL("http://127.0.0.1/ok"), moved.b);

            b3.b_2 down = upload.g(new a0.i_2(new URL("http://127.0.0.1:" + refused + "/"), batch, null));
            // A refused connection maps to status 500 with no redirect URL.
            assertEquals(500, down.a);
            assertNull(down.b);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void uploadBookkeepingClearsDropsAndReschedulesContexts() {
        // A null path gives an in-memory database; only the three tables this test touches are
        // created.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT, reason INTEGER, events_dropped_count INTEGER)");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms BIGINT)");
        db.execSQL("CREATE TABLE transport_contexts (backend_name TEXT, priority INTEGER)");
        db.execSQL("INSERT INTO log_event_dropped VALUES ('src', 1, 3)");
        db.execSQL("INSERT INTO global_log_event_state VALUES (0)");
        db.execSQL("INSERT INTO transport_contexts VALUES ('cct', 0), ('cct2', 1)");
        // The clock lambda pins time to 4242 ms.
        k3.f store = new k3.f(db, () -> 4242L);

        // Kind 11 clears the dropped-event rows and stamps the last metrics upload time with the
        // clock value.
        assertNull(new DispatchAdapter(11, new j3.j_2(store)).execute());
        try (Cursor c = db.rawQuery("SELECT (SELECT COUNT(*) FROM log_event_dropped), last_metrics_upload_ms FROM global_log_event_state", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(0, c.getInt(0));
            assertEquals(4242L, c.getLong(1));
        }

        a0.i_2 scheduler = new a0.i_2(null, null, null);
        // WorkInitializer schedules one entry per transport context, in table order.
        assertNull(new DispatchAdapter(0, new WorkInitializer(store, scheduler)).execute());
        assertEquals("cct,cct2", scheduler.W.get(0).a + "," + scheduler.W.get(1).a);
    }

    @Test
    public void keyEventReplyForwardsHandledFlag() throws Exception {
        List<Boolean> replies = new ArrayList<>();
        DispatchAdapter reply = new DispatchAdapter(0, new DispatchAdapter(0, (KeyEventChannel.EventResponseHandler) replies::add));
        // A handled true yields true, and a null reply yields false.
        reply.reply(new JSONObject("{\"handled\":true}"));
        reply.reply(null);
        assertEquals(List.of(true, false), replies);
    }

    @Test
    public void onCompleteCancelsTheTimeoutOrClosesTheScanner() {
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
        ScheduledFuture<?> timeout = timer.schedule(() -> { }, 1, TimeUnit.HOURS);
        // Kind 9 with a ScheduledFuture target cancels that future on completion.
        new DispatchAdapter(9, timeout).onComplete(Tasks.forResult(null));
        assertTrue(timeout.isCancelled());
        timer.shutdown();

        AtomicInteger closed = new AtomicInteger();
        BarcodeScanner scanner = new BarcodeScanner() {
            @Override
            public void close() {
                closed.incrementAndGet();
            }
        };
        // With a scanner target, completion closes the scanner even when the task failed.
        new DispatchAdapter(0, scanner).onComplete(Tasks.forException(new Exception("scan failed")));
        assertEquals(1, closed.get());
    }

    @Test
    public void onFailureReportsTheMessage() {
        List<Object> reported = new ArrayList<>();
        // Only the exception's message reaches the Function1.
        new DispatchAdapter(0, (kotlin.jvm.functions.Function1) reported::add).onFailure(new IllegalStateException("no camera"));
        assertEquals(List.of("no camera"), reported);
    }

    @Test
    public void thenRetriesOnceAfterClearingTheInstallationCache() throws Exception {
        File cache = File.createTempFile("PersistedInstallation", ".json");
        e6.t_2 rpc = new e6.t_2(new FirebaseInstallations(new PersistedInstallation(cache)));
        DispatchAdapter retry = new DispatchAdapter(0, rpc);
        Task ok = Tasks.forResult("token");
        // A successful task is returned as is, and the cache file stays in place.
        assertSame(ok, retry.then(ok));
        assertTrue(cache.exists());

        // A failure whose message starts with FID_ALREADY_USED makes the adapter clear the
        // persisted installation and return a new task.
        Task failed = Tasks.forException(new IOException("FID_ALREADY_USED: installation reused"));
        Task again = (Task) retry.then(failed);
        assertNotSame(failed, again);
        assertTrue(again.isSuccessful());
        // The cache file has been deleted.
        assertFalse(cache.exists());
    }

    @Test
    public void resultForwardingAndFactoryReturnTheirTargets() {
        List<Object> started = new ArrayList<>();
        // Kind 19 forwards the success value to the o6.i_2 target.
        new DispatchAdapter(19, (o6.i_2) started::add).onSuccess("started");
        assertEquals(List.of("started"), started);

        Object component = new Object();
        // The factory returns the wrapped object itself, ignoring the container.
        assertSame(component, new DispatchAdapter(0, component).create(new ComponentContainer() {}));
    }
}
