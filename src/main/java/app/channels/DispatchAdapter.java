/*
 * Routes many unrelated callbacks through one class. Each instance holds an integer kind and a
 * target object, and each interface method switches on kind, casts target and runs one behaviour.
 * Instances are built with the two-argument constructor and handed to camera, task, transaction,
 * HTTP, Flutter channel and messaging APIs, which later call the matching method. The largest path
 * is onMethodCall. It serves Flutter method channels for intent acknowledgement, a tunnel and
 * probe host, and push notifications, and it answers each call through the MethodChannel.Result it
 * receives or passes that result on. A target must be paired with the kind its callback casts for.
 */
package app.channels;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.Image;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import b0.b2;
import b0.c1_2;
import b0.h2_2;
import b0.i1_2;
import b0.n1_2;
import b0.q1_2;
import b0.w1_2;

import com.lanleria.client.MainActivity;
import com.lanleria.client.vpn.PronetVpnService;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.util.concurrent.NamedThreadFactory;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.events.Subscriber;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;
import com.google.mlkit.vision.common.InputImage;

import h0.f1_2;
import h0.g1_2;
import h0.m0_2;

import app.camera.d1_2;
import app.camera.dc;
import app.camera.fc;

import io.flutter.embedding.engine.systemchannels.KeyEventChannel;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kotlinx.coroutines.Job;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

import app.probe.PingTask;
import app.probe.ProbeConnection;
import app.tasks.MainLooperTask;
import app.vpn.resume.StartRequest;
import app.vpn.resume.StatusBridge;
import push.PushState;
import push.ResultCallback;
import push.TokenReply;
import tunnel.ProbeHost;

/**
 * Shared callback object; {@code kind} selects which behaviour each callback performs on {@code target}.
 */
public final class DispatchAdapter implements CallbackToFutureAdapter.Resolver, f1_2, BasicMessageChannel.Reply<Object>, OnCompleteListener, OnFailureListener, SynchronizationGuard.CriticalSection, ComponentFactory, q1_2, OnSuccessListener, Continuation, ZoomSuggestionOptions.ZoomCallback, MethodChannel.MethodCallHandler {
    /**
     * Selects the branch in each callback. The values used here are 0, 1, 2, 3, 7, 8, 9, 10, 11,
     * 16, 17, 19, 24, 25, 27 and 28. Each method treats any value it does not list as its default
     * branch.
     */
    public final int kind;
    /**
     * The object each callback works on. Its expected type depends on the method and the kind, and
     * it is cast without a check, so a mismatched pairing throws ClassCastException when the
     * callback runs.
     */
    public final Object target;

    /**
     * Fixes kind to 16 and keeps producer as the target, which d later casts to
     * TextureRegistry.SurfaceProducer.
     */
    public DispatchAdapter(o6.p_2 owner, TextureRegistry.SurfaceProducer producer) {
        this.kind = 16;
        this.target = producer;
    }

    /**
     * Forwards a successful task result to the target. Kind 17 goes to o6.j_2.f, which is how c
     * delivers scanner results, and kind 19 goes to o6.i_2.f. Kind 27 and every other kind go to
     * TokenReply.answer, which covers the kind-28 listener built for deleteToken.
     */
    @Override
    public void onSuccess(Object obj) {
        switch (this.kind) {
            case 17:
                ((o6.j_2) this.target).f(obj);
                return;
            case 19:
                ((o6.i_2) this.target).f(obj);
                return;
            case 27:
                ((TokenReply) this.target).answer(obj);
                return;
            default:
                ((TokenReply) this.target).answer(obj);
                return;
        }
    }

    /**
     * Body of a SynchronizationGuard critical section. Kind 11 clears dropped-event rows and
     * stamps the metrics upload time in one transaction, and every other kind walks the transport
     * contexts returned by a store query. Both branches return null and act only through side
     * effects.
     */
    @Override
    public Object execute() {
        switch (this.kind) {
            case 11:
                // The store comes from field e of the target, and its a() supplies the
                // SQLiteDatabase used for both statements.
                k3.f store = (k3.f) ((j3.j_2) this.target).e;
                SQLiteDatabase database = store.a();
                // Both statements run in one transaction, so the delete and the timestamp update
                // commit together or not at all. endTransaction in the finally rolls back whenever
                // setTransactionSuccessful was not reached, for example when either statement
                // throws.
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The new last_metrics_upload_ms value is store.X.g(), concatenated straight
                    // into the SQL text.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.X.g()).execute();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            default:
                // For any kind other than 11 the target is a WorkInitializer. Its Y field is cast
                // to the store and queried with an e5.f(19) argument, and each d3.j_2 transport
                // context in the result is passed, with 1 and false, to Z on its Z field.
                WorkInitializer scheduler = (WorkInitializer) this.target;
                for (d3.j_2 transportContext : (Iterable<d3.j_2>) ((k3.f) scheduler.Y).c(new e5.f(19))) {
                    ((a0.i_2) scheduler.Z).Z(transportContext, 1, false);
                }
                return null;
        }
    }

    /**
     * Handles one camera frame. Kind 2 only forwards the frame to the DispatchAdapter held as
     * target, so a kind-2 adapter wraps another adapter. Any other kind treats target as the
     * o6.p_2 analyzer and runs the steps below, either ending early or handing the frame to task
     * listeners.
     */
    public void c(b2 imageProxy) {
        switch (this.kind) {
            case 2:
                ((DispatchAdapter) this.target).c(imageProxy);
                return;
            default:
                c1_2 imgInfo = imageProxy.a0;
                o6.p_2 barcodeAnalyzer = (o6.p_2) this.target;
                Image img = imageProxy.X.p();
                // A frame without an underlying Image cannot be scanned, so it is closed and
                // dropped at once.
                if (img == null) {
                    imageProxy.close();
                    return;
                }
                // In NORMAL mode, while the analyzer's n flag is true, incoming frames are closed
                // without scanning.
                if (barcodeAnalyzer.s == p6.c_2.NORMAL && barcodeAnalyzer.n) {
                    imageProxy.close();
                    return;
                }
                o6.r_2 errorSink = barcodeAnalyzer.d;
                // Entering a scan in NORMAL mode sets n and posts MainLooperTask kind 11 to the
                // main looper after t milliseconds. Frames arriving in between are dropped by the
                // check above.
                if (barcodeAnalyzer.s == p6.c_2.NORMAL) {
                    barcodeAnalyzer.n = true;
                    new Handler(Looper.getMainLooper()).postDelayed(new MainLooperTask(11, barcodeAnalyzer), barcodeAnalyzer.t);
                }
                // resultHolder and atomicBoolean are created per frame and shared by o6.p_2.a and
                // all three task listeners, so every cleanup path sees the same converted bitmap
                // and the same flag.
                Ref.ObjectRef resultHolder = new Ref.ObjectRef();
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                InputImage inputImage;
                try {
                    // When r is set, dc.a turns the frame into a Bitmap and fc.a produces the
                    // image kept in resultHolder. The intermediate bitmap is recycled in the
                    // finally block even if fc.a throws, and imgInfo.d() is passed as the rotation
                    // argument of InputImage.fromBitmap.
                    if (barcodeAnalyzer.r) {
                        Bitmap bitmap = dc.a(imageProxy);
                        try {
                            resultHolder.element = fc.a(bitmap);
                        } finally {
                            bitmap.recycle();
                        }
                        inputImage = InputImage.fromBitmap((Bitmap) resultHolder.element, imgInfo.d());
                    } else {
                        // Without r, the raw Image and the same rotation value go through the
                        // analyzer's g.e to build the InputImage, and resultHolder stays null.
                        inputImage = (InputImage) barcodeAnalyzer.g.e(img, imgInfo.d());
                    }
                } catch (Exception e2) {
                    // A failure while building the input hands the shared state and frame to
                    // o6.p_2.a. It then sends the localized message, or the exception's toString
                    // when that is null, to the analyzer's d sink.
                    o6.p_2.a(atomicBoolean, resultHolder, imageProxy);
                    String localizedMessage2 = e2.getLocalizedMessage();
                    errorSink.f(localizedMessage2 != null ? localizedMessage2 : e2.toString());
                    return;
                }
                inputImage.getClass();
                // With no scanner in l, the frame goes to o6.p_2.a unprocessed and no error is
                // reported.
                BarcodeScanner barcodeScanner = barcodeAnalyzer.l;
                if (barcodeScanner == null) {
                    o6.p_2.a(atomicBoolean, resultHolder, imageProxy);
                    return;
                }
                // All listeners run on the main thread. Success goes to a kind-17 adapter wrapping
                // o6.j_2, failure to o6.k_2, and completion to e6.n_2, each holding the same frame
                // and shared state.
                try {
                    Task task = barcodeScanner.process(inputImage);
                    DispatchAdapter onSuccess = new DispatchAdapter(17, new o6.j_2(barcodeAnalyzer, imageProxy, inputImage, atomicBoolean, resultHolder));
                    Executor executor = TaskExecutors.MAIN_THREAD;
                    task.addOnSuccessListener(executor, onSuccess);
                    task.addOnFailureListener(executor, new o6.k_2(barcodeAnalyzer, atomicBoolean, resultHolder, imageProxy));
                    task.addOnCompleteListener(executor, new e6.n_2(atomicBoolean, resultHolder, imageProxy, 5));
                } catch (Exception e) {
                    // If process itself throws, no listener was registered, so cleanup and error
                    // reporting are done here the same way as for input conversion.
                    o6.p_2.a(atomicBoolean, resultHolder, imageProxy);
                    String localizedMessage = e.getLocalizedMessage();
                    errorSink.f(localizedMessage != null ? localizedMessage : e.toString());
                }
                return;
        }
    }

    /**
     * Ignores the container and returns the stored target, so an already built object can be
     * supplied as a component.
     */
    @Override
    public Object create(ComponentContainer container) {
        return this.target;
    }

    /**
     * Answers a camera surface request with a surface from the Flutter producer. It registers an
     * n.l_2 kind-3 callback built around the request, resizes the producer, then gives the
     * producer's Surface to the request.
     */
    @Override
    public void d(h2_2 surfaceRequest) {
        TextureRegistry.SurfaceProducer surfaceProducer = (TextureRegistry.SurfaceProducer) this.target;
        // A null request fails here with NullPointerException before the producer is touched.
        Objects.requireNonNull(surfaceRequest);
        surfaceProducer.setCallback(new n.l_2(3, surfaceRequest));
        // The producer's width and height are taken from the request's b size before the surface
        // is fetched.
        Size size = surfaceRequest.b;
        surfaceProducer.setSize(size.getWidth(), size.getHeight());
        Surface surface = surfaceProducer.getSurface();
        Objects.requireNonNull(surface);
        // Each call creates a new single-thread executor to run the o2.i_2 kind-1 callback built
        // around the surface.
        surfaceRequest.a(surface, Executors.newSingleThreadExecutor(), new o2.i_2(1, surface));
    }

    /**
     * Image-available callback. Kind 3 counts the frame and forwards the reader to the counter's
     * own e. Other kinds take the latest image and keep it in a frame buffer only when its capture
     * metadata shows settled focus, exposure and white balance.
     */
    @Override
    public void e(g1_2 imageReader) {
        switch (this.kind) {
            case 3:
                n1_2 frameCounter = (n1_2) this.target;
                // Y is incremented while holding W, before the reader is forwarded.
                synchronized (frameCounter.W) {
                    frameCounter.Y++;
                }
                frameCounter.e(imageReader);
                return;
            default:
                v0_2 analyzer = (v0_2) this.target;
                Objects.requireNonNull(imageReader);
                try {
                    // A null image means nothing was acquired and nothing needs closing.
                    i1_2 image = imageReader.acquireLatestImage();
                    if (image != null) {
                        n0.k_2 frameBuffer = analyzer.c;
                        Objects.requireNonNull(frameBuffer);
                        c1_2 info = image.h();
                        Object evicted = null;
                        h0.v_2 captureResult = null;
                        // Capture metadata exists only when the image info is an n0.b_2. Any other
                        // info leaves captureResult null, and the frame is treated as unsettled
                        // and closed.
                        if (info instanceof n0.b_2) {
                            captureResult = ((n0.b_2) info).a;
                        }
                        // Only keep frames whose focus, exposure and white balance have settled.
                        if (captureResult != null && (captureResult.h() == h0.s_2.LOCKED_FOCUSED || captureResult.h() == h0.s_2.PASSIVE_FOCUSED) && captureResult.d() == h0.r_2.CONVERGED && captureResult.f() == h0.t_2.CONVERGED) {
                            // Under the buffer's Y lock, when the deque already holds three or
                            // more frames, g() is called first and its value kept as evicted. The
                            // new frame is then pushed at the front. Example: a fourth settled
                            // frame triggers g() before being added.
                            synchronized (frameBuffer.Y) {
                                if (((ArrayDeque) frameBuffer.X).size() >= 3) {
                                    evicted = frameBuffer.g();
                                }
                                ((ArrayDeque) frameBuffer.X).addFirst(image);
                            }
                            // The evicted frame is closed after the lock is released, and only
                            // while Z is non-null.
                            if ((u0_2) frameBuffer.Z != null && evicted != null) {
                                ((i1_2) evicted).close();
                                return;
                            }
                            return;
                        }
                        // Unsettled frames are never buffered. Z must be present or a
                        // NullPointerException is thrown, and the image is closed at once.
                        Objects.requireNonNull((u0_2) frameBuffer.Z);
                        image.close();
                        return;
                    }
                    return;
                } catch (IllegalStateException e) {
                    // acquireLatestImage can throw IllegalStateException. It is logged under tag
                    // CXCP only when i4.e0_2.f() allows, and the callback then returns without
                    // rethrowing.
                    if (i4.e0_2.f()) {
                        Log.e("CXCP", "Failed to acquire latest image");
                    }
                    return;
                }
        }
    }

    /**
     * Resolver for CallbackToFutureAdapter.getFuture. Each branch arranges for completer to be
     * resolved later, and the returned string serves only as the future's debug label.
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.kind) {
            // Kind 0 ties the future to a coroutine Job: a y_2 kind-0 handler registered with
            // invokeOnCompletion receives completer.
            case 0:
                ((Job) this.target).invokeOnCompletion(new y_2(0, completer));
                return "Job.asListenableFuture";
            // Kind 1 runs the CameraX shutdown path. It calls n.f(), resets the orientation state,
            // releases the repository's cameras, and resolves completer once the repository future
            // finishes.
            case 1:
                b0.b0_2 cameraX = (b0.b0_2) this.target;
                cameraX.n.f();
                // isInitialized is checked so shutdown does not create an orientation state that
                // was never used.
                if (cameraX.o.isInitialized()) {
                    w1_2 orientationState = (w1_2) cameraX.o.getValue();
                    synchronized (orientationState.a) {
                        orientationState.b.disable();
                        orientationState.c.clear();
                        orientationState.d = -1;
                    }
                }
                m0_2 repository = cameraX.a;
                s4.a_2 future;
                // Under the repository lock, an empty b reuses the cached d future or falls back
                // to m0.h_2.Y. Otherwise d is created once from a kind-10 adapter and cached, and
                // each camera is released with a b0.d_2 kind-11 callback on a direct executor.
                synchronized (repository.a) {
                    boolean empty = repository.b.isEmpty();
                    future = repository.d;
                    if (empty) {
                        if (future == null) {
                            future = m0.h_2.Y;
                        }
                    } else {
                        if (future == null) {
                            future = CallbackToFutureAdapter.getFuture(new DispatchAdapter(10, repository));
                            repository.d = future;
                        }
                        // Cameras are copied into c and b is cleared, so a second shutdown before
                        // release finishes takes the empty branch and reuses the same cached d
                        // future.
                        repository.c.addAll(repository.b.values());
                        for (h0.e0_2 camera : (Collection<h0.e0_2>) repository.b.values()) {
                            camera.release().a(new b0.d_2(11, repository, camera), CameraXExecutors.directExecutor());
                        }
                        repository.b.clear();
                    }
                }
                // A b0.d_2 kind-1 callback holding cameraX and completer runs on executor
                // cameraX.d when the chosen future completes.
                future.a(new b0.d_2(1, cameraX, completer), cameraX.d);
                return "CameraX shutdownInternal";
            // Default branch, used by the kind-10 adapter created above. It stores completer in
            // the repository's e field under its lock, so the future stays pending until that
            // stored completer is used.
            default:
                m0_2 cameraRepository = (m0_2) this.target;
                synchronized (cameraRepository.a) {
                    cameraRepository.e = completer;
                }
                return "CameraRepository-deinit";
        }
    }

    /**
     * Posts one batched request as gzip-compressed JSON and maps the outcome to a b3.b_2 of status
     * code, optional redirect URL and a long value. Connection and encoding failures become 500
     * and 400 results instead of exceptions. Errors raised after the body is written, such as
     * reading the response, propagate as IOException.
     */
    public b3.b_2 g(a0.i_2 httpRequest) throws IOException {
        b3.c_2 backend = (b3.c_2) this.target;
        URL url = (URL) httpRequest.X;
        String tag = d1_2.c("CctTransportBackend");
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30000 ms, while the read timeout comes from the
        // backend's g field.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(backend.g);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed automatically; 301, 302 and 307 are returned below with the
        // Location URL.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/");
        // The gzip Content-Encoding header matches the GZIPOutputStream used for the body.
        // Accept-Encoding invites a compressed reply, which is decoded below only when the server
        // marks it gzip.
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String str = (String) httpRequest.Z;
        // The API key header is sent only when httpRequest.Z holds a non-null string.
        if (str != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", str);
        }
        // The nested try blocks close the gzip stream before the connection's output stream. Any
        // close failure is added as suppressed to the original error, the same order
        // try-with-resources would give.
        try {
            OutputStream outputStream = httpURLConnection.getOutputStream();
            try {
                GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
                try {
                    k3.i_2 encoderHolder = backend.a;
                    c3.j_2 batchedRequest = (c3.j_2) httpRequest.Y;
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
                    t5.d_2 encoder = (t5.d_2) encoderHolder.X;
                    // The encoder's four settings are copied into a new t5.e_2 bound to the
                    // writer, which encodes batchedRequest. c() and a flush of its b writer then
                    // run before the gzip stream is closed, so buffered text reaches it.
                    t5.e_2 encoderContext = new t5.e_2(bufferedWriter, encoder.W, encoder.X, encoder.Y, encoder.Z);
                    encoderContext.a(batchedRequest);
                    encoderContext.c();
                    encoderContext.b.flush();
                } catch (Throwable th5) {
                    try {
                        gZIPOutputStream.close();
                    } catch (Throwable th6) {
                        th5.addSuppressed(th6);
                    }
                    throw th5;
                }
                // Closing the GZIPOutputStream writes the gzip trailer; without this close the
                // compressed body would be incomplete.
                gZIPOutputStream.close();
            } catch (Throwable th7) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable th8) {
                        th7.addSuppressed(th8);
                    }
                }
                throw th7;
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (ConnectException | UnknownHostException e) {
            // ConnectException and UnknownHostException are IOException subclasses, so this clause
            // must come before the broader one to map them to 500 rather than 400.
            d1_2.b("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new b3.b_2(500, null, 0L);
        } catch (EncodingException | IOException e2) {
            // Any other IOException, or an EncodingException, while writing the body becomes 400
            // with no URL and a value of 0.
            d1_2.b("CctTransportBackend", "Couldn't encode request, returning with 400", e2);
            return new b3.b_2(400, null, 0L);
        }
        // An IOException from getResponseCode, or from reading the body below, is not caught here
        // and reaches the caller.
        int responseCode = httpURLConnection.getResponseCode();
        String tag2 = d1_2.c("CctTransportBackend");
        if (Log.isLoggable(tag2, 4)) {
            Log.i(tag2, String.format("Status Code: %d", responseCode));
        }
        d1_2.a("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        d1_2.a("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        // Example: a 307 reply returns 307, the URL from its Location header, and 0. A missing or
        // malformed Location makes new URL throw MalformedURLException.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return new b3.b_2(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
        }
        // Any other non-200 code, such as 404 or 503, is returned with no URL and 0.
        if (responseCode != 200) {
            return new b3.b_2(responseCode, null, 0L);
        }
        InputStream inputStream = httpURLConnection.getInputStream();
        b3.b_2 result;
        try {
            // The reply is gunzipped only when Content-Encoding is exactly gzip; otherwise the raw
            // stream is parsed.
            InputStream gZIPInputStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
            try {
                // c3.n_2.a parses the reply body, and the a field of its result becomes the third
                // value of the b3.b_2.
                long nextRequestWaitMillis = c3.n_2.a(new BufferedReader(new InputStreamReader(gZIPInputStream))).a;
                result = new b3.b_2(responseCode, null, nextRequestWaitMillis);
            } catch (Throwable th) {
                if (gZIPInputStream != null) {
                    try {
                        gZIPInputStream.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            if (gZIPInputStream != null) {
                gZIPInputStream.close();
            }
        } catch (Throwable th3) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable th4) {
                    th3.addSuppressed(th4);
                }
            }
            throw th3;
        }
        if (inputStream != null) {
            inputStream.close();
        }
        return result;
    }

    /**
     * Kind 24 handles the activity's intent acknowledgement, kind 25 the tunnel and probe channel
     * backed by ProbeHost, and any other kind the push channel backed by PushState. Results are
     * either answered here or handed on to probes, tasks, executors or stored fields that hold
     * probeResult for a later reply.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result probeResult) {
        switch (this.kind) {
            case 24: {
                Activity activity = (MainActivity) this.target;
                call.getClass();
                // acknowledge clears the data of the current intent only when it equals the given
                // string, using a copy set back with setIntent. Success is sent whether or not the
                // string matched.
                if (call.method.equals("acknowledge")) {
                    Object obj = call.arguments;
                    if (obj instanceof String) {
                        String str = (String) obj;
                        activity.getClass();
                        Intent intent = activity.getIntent();
                        if (intent != null && Intrinsics.areEqual(intent.getDataString(), str)) {
                            activity.setIntent(new Intent(intent).setData(null));
                        }
                        probeResult.success(null);
                        return;
                    }
                }
                // A non-string argument or any other method is answered with probeResult.notImplemented().
                probeResult.notImplemented();
                return;
            }
            case 25: {
                ProbeHost probeHost = (ProbeHost) this.target;
                call.getClass();
                // Unknown method names fall to notImplemented.
                switch (call.method) {
                    // capabilities replies with a fixed map: bridge version 1, available true, a
                    // single supported format that start also insists on, and an engine label.
                    case "capabilities": {
                        Pair[] pairs = new Pair[4];
                        pairs[0] = new Pair("bridge_version", 1);
                        pairs[1] = new Pair("available", Boolean.TRUE);
                        pairs[2] = new Pair("formats", CollectionsKt.listOf("vless_uri_v1"));
                        pairs[3] = new Pair("engine", "libXray 26.9.9");
                        probeResult.success(MapsKt.mapOf(pairs));
                        return;
                    }
                    // Replies null rather than a Boolean when there is no active network, no
                    // capabilities, or any call throws.
                    case "externalVpnActive": {
                        try {
                            ConnectivityManager connectivityManager = (ConnectivityManager) ((Activity) probeHost.activity).getSystemService(ConnectivityManager.class);
                            final Network activeNetwork = connectivityManager.getActiveNetwork();
                            final NetworkCapabilities networkCapabilities = activeNetwork != null ? connectivityManager.getNetworkCapabilities(activeNetwork) : null;
                            // A VPN transport (4) without our own tunnel means another VPN app is active.
                            Boolean isVpnActive = networkCapabilities != null ? Boolean.valueOf(networkCapabilities.hasTransport(4) && StatusBridge.service == null) : null;
                            probeResult.success(isVpnActive);
                            return;
                        } catch (Exception e) {
                            probeResult.success(null);
                            return;
                        }
                    }
                    // tunnelReady is true only when the phase is connected, StatusBridge.service
                    // exists, and the active network has transport 4. A missing active network
                    // gives false, not null.
                    case "tunnelReady": {
                        ConnectivityManager connectivityManager3 = (ConnectivityManager) ((Activity) probeHost.activity).getSystemService(ConnectivityManager.class);
                        final Network activeNetwork2 = connectivityManager3.getActiveNetwork();
                        final NetworkCapabilities networkCapabilities2 = activeNetwork2 != null ? connectivityManager3.getNetworkCapabilities(activeNetwork2) : null;
                        probeResult.success(Boolean.valueOf(Intrinsics.areEqual(StatusBridge.phase, "connected") && StatusBridge.service != null && networkCapabilities2 != null && networkCapabilities2.hasTransport(4)));
                        return;
                    }
                    // Returns 1 worker on low-RAM devices or when the per-app memory class is 128
                    // MB or less, otherwise 2. probeProfiles applies the same rule as its lane
                    // bound.
                    case "probeWorkers": {
                        ActivityManager manager = (ActivityManager) ((Activity) probeHost.activity).getSystemService(ActivityManager.class);
                        probeResult.success(Integer.valueOf((manager.isLowRamDevice() || manager.getMemoryClass() <= 128) ? 1 : 2));
                        return;
                    }
                    // lane defaults to 0; proof_kind defaults to 1 when confirm is Boolean true,
                    // else 0. Example: with memory class 256 and not low-RAM, lanes 0 and 1 are
                    // valid and lane 2 or -1 gets INVALID_PROBE. With memory class 128, only lane
                    // 0 is valid.
                    case "probeProfiles": {
                        final Integer num = (Integer) call.argument("lane");
                        int intValue = num != null ? num.intValue() : 0;
                        final Integer num2 = (Integer) call.argument("proof_kind");
                        int intValue2 = num2 != null ? num2.intValue() : Intrinsics.areEqual(call.argument("confirm"), Boolean.TRUE) ? 1 : 0;
                        if (intValue >= 0) {
                            ActivityManager activityManager2 = (ActivityManager) ((Activity) probeHost.activity).getSystemService(ActivityManager.class);
                            if (intValue < ((activityManager2.isLowRamDevice() || activityManager2.getMemoryClass() <= 128) ? 1 : 2)) {
                                // Lane 0 uses primaryProbe and lane 1 uses secondaryProbe. The
                                // payload list is probed with true and the proof kind, and the
                                // connection answers probeResult.
                                ProbeConnection connection = (ProbeConnection) (intValue == 0 ? probeHost.primaryProbe : probeHost.secondaryProbe);
                                final Object obj2 = call.argument("payloads");
                                List list = (List) obj2;
                                // A missing payload list is replaced by the empty list rather than
                                // rejected.
                                if (list == null) {
                                    list = CollectionsKt.emptyList();
                                }
                                connection.probe(list, true, intValue2, probeResult);
                                return;
                            }
                        }
                        probeResult.error("INVALID_PROBE", "", null);
                        return;
                    }
                    case "probeReady": {
                        ProbeConnection connection3 = (ProbeConnection) probeHost.primaryProbe;
                        ReadyCallback readyCallback = new ReadyCallback(5, probeHost, probeResult);
                        // When the primary probe has work in flight, the reply waits in
                        // idleCallbacks; otherwise it is answered at once.
                        if (!connection3.pending.isEmpty()) {
                            connection3.idleCallbacks.add(readyCallback);
                            return;
                        } else {
                            readyCallback.invoke();
                            return;
                        }
                    }
                    // Probes one payload on the primary probe with false and proof kind 0. A
                    // missing payload becomes the empty string rather than an error.
                    case "probeProfile": {
                        ProbeConnection connection4 = (ProbeConnection) probeHost.primaryProbe;
                        String profile = (String) (call.argument("payload"));
                        if (profile == null) {
                            profile = "";
                        }
                        connection4.probe(CollectionsKt.listOf(profile), false, 0, probeResult);
                        return;
                    }
                    // Opens the system VPN settings screen. Any exception from startActivity, such
                    // as no activity handling the action, is reported as SETTINGS_UNAVAILABLE.
                    case "openVpnSettings": {
                        try {
                            ((Activity) probeHost.activity).startActivity(new Intent("android.settings.VPN_SETTINGS"));
                            probeResult.success(null);
                            return;
                        } catch (Exception e2) {
                            probeResult.error("SETTINGS_UNAVAILABLE", "", null);
                            return;
                        }
                    }
                    case "ping": {
                        String str2 = (String) call.argument("host");
                        if (str2 == null) {
                            str2 = "";
                        }
                        // Example: port 443 with a plain hostname passes, while port 0, port 65536
                        // or a host like a/b is rejected. Valid pings run as PingTask kind 1 on
                        // the host's executor, which receives probeResult, keeping network I/O off
                        // the calling thread.
                        final Integer port = (Integer) call.argument("port");
                        int intValue3 = port != null ? port.intValue() : 0;
                        // Rejected before any network work: a blank host, a host
                        // longer than 253 characters (the DNS name limit), a host containing '/',
                        // or a port outside 1–65535. A missing port becomes 0 and so is rejected.
                        if (StringsKt.isBlank(str2) || str2.length() > 253 || 1 > intValue3 || intValue3 >= 65536 || str2.indexOf('/', 0) >= 0) {
                            probeResult.error("INVALID_PROBE", "", null);
                            return;
                        } else {
                            ((ExecutorService) probeHost.executor).execute(new PingTask(probeHost, str2, intValue3, probeResult, 1));
                            return;
                        }
                    }
                    // Lists every network that has internet access and is not a VPN, one entry per
                    // network as handle:addresses:dns, joined with a vertical bar. Addresses come
                    // from LinkAddress.toString and DNS servers from getHostAddress. A limit of -1
                    // in joinToString means no truncation.
                    case "networkFingerprint": {
                        ConnectivityManager connectivityManager2 = (ConnectivityManager) ((Activity) probeHost.activity).getSystemService(ConnectivityManager.class);
                        Network[] networks = connectivityManager2.getAllNetworks();
                        networks.getClass();
                        ArrayList<Network> arrayList = new ArrayList<>();
                        for (Network network : networks) {
                            NetworkCapabilities networkCapabilities3 = connectivityManager2.getNetworkCapabilities(network);
                            // INTERNET (12) and NOT_VPN (15)
                            if (networkCapabilities3 != null && networkCapabilities3.hasCapability(12) && networkCapabilities3.hasCapability(15)) {
                                arrayList.add(network);
                            }
                        }
                        ArrayList<String> arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                        for (Network network3 : arrayList) {
                            LinkProperties linkProperties = connectivityManager2.getLinkProperties(network3);
                            long networkHandle = network3.getNetworkHandle();
                            List addresses = null;
                            List dnsServers = null;
                            List<LinkAddress> linkAddresses;
                            if (linkProperties != null && (linkAddresses = linkProperties.getLinkAddresses()) != null) {
                                ArrayList<String> arrayList3 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(linkAddresses, 10));
                                for (LinkAddress linkAddress : linkAddresses) {
                                    arrayList3.add(linkAddress.toString());
                                }
                                addresses = CollectionsKt.toList(arrayList3);
                            }
                            List<InetAddress> servers;
                            if (linkProperties != null && (servers = linkProperties.getDnsServers()) != null) {
                                ArrayList<String> arrayList4 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(servers, 10));
                                for (InetAddress inetAddress : servers) {
                                    arrayList4.add(inetAddress.getHostAddress());
                                }
                                dnsServers = CollectionsKt.toList(arrayList4);
                            }
                            // A Kotlin list prints as bracketed, comma-separated text, and a
                            // network without link properties prints null twice. Example: a handle
                            // of 7 with no link properties gives 7:null:null.
                            arrayList2.add(networkHandle + ":" + addresses + ":" + dnsServers);
                        }
                        probeResult.success(CollectionsKt.joinToString(CollectionsKt.toList(arrayList2), "|", "", "", -1, "...", null));
                        return;
                    }
                    // start is refused with BUSY while a start is parked or the phase is
                    // connecting, preparing or disconnecting. Each failed check throws and is
                    // caught below. A missing payload, account_id, server_id or expiry, and a
                    // value of the wrong type, are therefore all answered PROFILE_INVALID. Only an
                    // expiry at or before now gets PROFILE_EXPIRED.
                    case "start": {
                        if (probeHost.pendingStart == null && !CollectionsKt.listOf(new String[]{"connecting", "preparing", "disconnecting"}).contains(StatusBridge.phase)) {
                            try {
                                // schema_version must be exactly 1, format must equal the one
                                // format advertised by capabilities, and validated must be Boolean
                                // true.
                                Integer num5 = (Integer) call.argument("schema_version");
                                if (num5 == null) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                } else if (num5.intValue() != 1) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                } else if (!Intrinsics.areEqual(call.argument("format"), "vless_uri_v1")) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                } else if (!Intrinsics.areEqual(call.argument("validated"), Boolean.TRUE)) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                } else {
                                    String string = (String) call.argument("payload");
                                    if (string == null) {
                                        throw new IllegalStateException("INVALID_PROFILE");
                                    } else if (!StringsKt.startsWith(string, "vless://", false) || string.length() > 65536) {
                                        throw new IllegalArgumentException("Failed requirement.");
                                    } else {
                                        Number number = (Number) call.argument("expires_at_ms");
                                        if (number == null) {
                                            throw new IllegalStateException("INVALID_PROFILE");
                                        }
                                        long longValue = number.longValue();
                                        // expires_at_ms may arrive as any Number and is narrowed
                                        // to long. Example: a value equal to the current time is
                                        // already expired.
                                        if (longValue <= System.currentTimeMillis()) {
                                            probeResult.error("PROFILE_EXPIRED", "", null);
                                            return;
                                        }
                                        String str4 = (String) call.argument("dns");
                                        if (str4 == null) {
                                            str4 = "1.1.1.1";
                                        }
                                        if (!Pattern.compile("(?:[0-9]{1,3}\\.){3}[0-9]{1,3}").matcher(str4).matches()) {
                                            throw new IllegalArgumentException("Failed requirement.");
                                        }
                                        String string4 = (String) call.argument("account_id");
                                        if (string4 == null) {
                                            throw new IllegalStateException("INVALID_PROFILE");
                                        }
                                        String string5 = (String) call.argument("server_id");
                                        if (string5 == null) {
                                            throw new IllegalStateException("INVALID_PROFILE");
                                        }
                                        String string6 = (String) call.argument("server_name");
                                        // Optional display fields go through i8.f.q with 128 for
                                        // server_name and city and 8 for country_code; absent ones
                                        // stay null.
                                        String q = string6 != null ? i8.f.q(128, string6) : null;
                                        String string7 = (String) call.argument("country_code");
                                        String q2 = string7 != null ? i8.f.q(8, string7) : null;
                                        String string8 = (String) call.argument("city");
                                        // auto_reconnect and iran_routing are true only when sent
                                        // as Boolean true; any other value, or absence, gives
                                        // false.
                                        StartRequest startRequest = new StartRequest(string4, string5, q, q2, string8 != null ? i8.f.q(128, string8) : null, string, longValue, Intrinsics.areEqual(call.argument("auto_reconnect"), Boolean.TRUE), Intrinsics.areEqual(call.argument("iran_routing"), Boolean.TRUE), str4);
                                        // VpnService.prepare returns null when VPN consent is
                                        // already held, so the tunnel starts at once. Otherwise
                                        // the request and result are parked in pendingStart, which
                                        // also makes later start calls return BUSY. The phase
                                        // becomes preparing and the consent intent is launched
                                        // with request code 7101.
                                        Intent prepare = VpnService.prepare((Activity) probeHost.activity);
                                        if (prepare == null) {
                                            probeHost.startTunnel(startRequest, probeResult);
                                            return;
                                        } else {
                                            probeHost.pendingStart = new Pair(startRequest, probeResult);
                                            StatusBridge.updateStatus(2, "preparing");
                                            ((Activity) probeHost.activity).startActivityForResult(prepare, 7101);
                                            return;
                                        }
                                    }
                                }
                            } catch (Exception e3) {
                                probeResult.error("PROFILE_INVALID", "", null);
                                return;
                            }
                        } else {
                            probeResult.error("BUSY", "", null);
                            return;
                        }
                    }
                    // stop first fails any parked start with CANCELLED. It then clears status
                    // listeners and removes the saved resume record with a synchronous commit.
                    // This cleanup runs whether or not a tunnel is up.
                    case "stop": {
                        Pair pendingStart = (Pair) probeHost.pendingStart;
                        if (pendingStart != null) {
                            MethodChannel.Result pendingResult = (MethodChannel.Result) pendingStart.getSecond();
                            if (pendingResult != null) {
                                pendingResult.error("CANCELLED", "", null);
                            }
                        }
                        probeHost.pendingStart = null;
                        StatusBridge.listeners.clear();
                        Context applicationContext = ((Activity) probeHost.activity).getApplicationContext();
                        applicationContext.getClass();
                        applicationContext.getSharedPreferences("pronet_vpn_resume", 0).edit().remove("record").commit();
                        // With a tunnel service present, the phase becomes disconnecting and STOP
                        // is sent to the service. ProbeHost.awaitDisconnect then answers
                        // probeResult. Without a service the phase is set to disconnected and
                        // success is sent at once.
                        if (StatusBridge.service != null) {
                            ConnectivityManager connectivityManager4 = (ConnectivityManager) ((Activity) probeHost.activity).getSystemService(ConnectivityManager.class);
                            Network activeNetwork3 = connectivityManager4.getActiveNetwork();
                            if (activeNetwork3 != null) {
                                NetworkCapabilities networkCapabilities4 = connectivityManager4.getNetworkCapabilities(activeNetwork3);
                                // The active network is kept only when it has transport 4, so
                                // awaitDisconnect receives null when no VPN network is active.
                                if (networkCapabilities4 == null || !networkCapabilities4.hasTransport(4)) {
                                    activeNetwork3 = null;
                                }
                            }
                            StatusBridge.updateStatus(2, "disconnecting");
                            ((Activity) probeHost.activity).startService(new Intent((Context) ((Activity) probeHost.activity), PronetVpnService.class).setAction("STOP"));
                            // The deadline uses elapsedRealtime, which is monotonic and unaffected
                            // by wall-clock changes, and lies 5000 ms ahead.
                            ProbeHost.awaitDisconnect(activeNetwork3, connectivityManager4, probeResult, SystemClock.elapsedRealtime() + 5000, probeHost);
                            return;
                        }
                        StatusBridge.updateStatus(2, "disconnected");
                        probeResult.success(null);
                        return;
                    }
                    case "snapshot": {
                        probeResult.success(StatusBridge.buildStatusMap());
                        return;
                    }
                    default:
                        probeResult.notImplemented();
                        return;
                }
            }
            // Any kind other than 24 or 25 serves push-notification methods backed by PushState
            // and Firebase Messaging.
            default: {
                PushState pushState = (PushState) this.target;
                call.getClass();
                String method = call.method;
                switch (method) {
                    case "available": {
                        // available requires Play services to report 0 (success) and the
                        // com.android.vending package to be installed; if either check fails the
                        // reply is false.
                        boolean playServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(pushState.activity, GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0;
                        boolean available = true;
                        boolean playStoreInstalled = true;
                        try {
                            pushState.activity.getPackageManager().getPackageInfo("com.android.vending", 0);
                        } catch (PackageManager.NameNotFoundException e4) {
                            playStoreInstalled = false;
                        }
                        if (!playServicesAvailable || !playStoreInstalled) {
                            available = false;
                        }
                        probeResult.success(Boolean.valueOf(available));
                        return;
                    }
                    case "permission":
                        probeResult.success(pushState.hasPermission());
                        return;
                    // deleteToken fails fast with an exception task when d.n() is true and
                    // succeeds with null when f() is null. Otherwise it runs e6.o_2 kind 1 on a
                    // new named single-thread executor. The outcome reaches TokenReply kind 3
                    // through a kind-28 adapter, or ResultCallback kind 1 on failure, both on the
                    // main thread.
                    case "deleteToken": {
                        FirebaseMessaging firebaseMessaging = FirebaseMessaging.c();
                        Task task;
                        if (firebaseMessaging.d.n()) {
                            task = Tasks.forException(new IllegalStateException("API disabled. Please use {@link #unregister()} instead or enable this API by removing {@code <meta-data android:name=\"firebase_messaging_installation_id_enabled\" android:value=\"true\" />} from your app's manifest."));
                        } else if (firebaseMessaging.f() == null) {
                            task = Tasks.forResult(null);
                        } else {
                            TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                            Executors.newSingleThreadExecutor(new NamedThreadFactory("Firebase-Messaging-Network-Io")).execute(new e6.o_2(firebaseMessaging, taskCompletionSource, 1));
                            task = taskCompletionSource.getTask();
                        }
                        TokenReply reply = new TokenReply(probeResult, 3);
                        DispatchAdapter onSuccess = new DispatchAdapter(28, reply);
                        task.getClass();
                        Executor executor = TaskExecutors.MAIN_THREAD;
                        task.addOnSuccessListener(executor, onSuccess);
                        task.addOnFailureListener(executor, new ResultCallback(probeResult, 1));
                        return;
                    }
                    // token follows the same pattern without the null shortcut. It runs e6.o_2
                    // kind 0 on the messaging g executor and replies through TokenReply kind 2 via
                    // a kind-27 adapter, or ResultCallback kind 0 on failure.
                    case "token": {
                        FirebaseMessaging firebaseMessaging2 = FirebaseMessaging.c();
                        Task task2;
                        if (firebaseMessaging2.d.n()) {
                            task2 = Tasks.forException(new IllegalStateException("API disabled. Please use {@link #register()} instead or enable this API by removing {@code <meta-data android:name=\"firebase_messaging_installation_id_enabled\" android:value=\"true\" />} from your app's manifest."));
                        } else {
                            TaskCompletionSource taskCompletionSource2 = new TaskCompletionSource();
                            firebaseMessaging2.g.execute(new e6.o_2(firebaseMessaging2, taskCompletionSource2, 0));
                            task2 = taskCompletionSource2.getTask();
                        }
                        TokenReply reply2 = new TokenReply(probeResult, 2);
                        DispatchAdapter onSuccess2 = new DispatchAdapter(27, reply2);
                        task2.getClass();
                        Executor executor2 = TaskExecutors.MAIN_THREAD;
                        task2.addOnSuccessListener(executor2, onSuccess2);
                        task2.addOnFailureListener(executor2, new ResultCallback(probeResult, 0));
                        return;
                    }
                    // Replies true at once if permission is already held, and BUSY while an
                    // earlier request's result is still stored. Below API 33 it replies false,
                    // because POST_NOTIFICATIONS is requested at runtime only from 33. On 33 and
                    // later, probeResult is stored and the request is made with code 20413.
                    case "requestPermission":
                        if (pushState.hasPermission()) {
                            probeResult.success(Boolean.TRUE);
                            return;
                        }
                        if (pushState.pendingPermissionResult != null) {
                            probeResult.error("BUSY", "Permission request pending", null);
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= 33) {
                            pushState.pendingPermissionResult = probeResult;
                            pushState.activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 20413);
                            return;
                        }
                        probeResult.success(Boolean.FALSE);
                        return;
                    // Category flags are forced false when enabled is false. admin and update need
                    // an explicit true, while account is true unless sent as false. Example:
                    // enabled true with no other keys gives admin false, account true, update
                    // false.
                    case "setPreferences": {
                        Boolean bool = Boolean.TRUE;
                        boolean enabled = Intrinsics.areEqual(call.argument("enabled"), bool);
                        boolean adminEnabled = enabled && Intrinsics.areEqual(call.argument("admin"), bool);
                        boolean accountEnabled = enabled && !Intrinsics.areEqual(call.argument("account"), Boolean.FALSE);
                        boolean updateEnabled = enabled && Intrinsics.areEqual(call.argument("update"), bool);
                        SharedPreferences sharedPreferences = pushState.activity.getSharedPreferences("pronet_push", 0);
                        // delivery_scope becomes empty when disabled. When enabled but not sent,
                        // the stored scope is kept.
                        String str6 = enabled ? (String) call.argument("delivery_scope") : "";
                        if (str6 == null) {
                            str6 = sharedPreferences.getString("delivery_scope", "");
                            if (str6 == null) {
                                str6 = "";
                            }
                        }
                        // Disabling, or changing the scope, cancels each notification whose tag is
                        // listed in the comma-separated seen_ids, using id 0. Empty segments are
                        // skipped, so a,,b cancels only a and b.
                        if (!enabled || !str6.equals(sharedPreferences.getString("delivery_scope", ""))) {
                            NotificationManager notificationManager = (NotificationManager) pushState.activity.getSystemService(NotificationManager.class);
                            String string2 = sharedPreferences.getString("seen_ids", "");
                            if (string2 != null) {
                                for (String str8 : (Iterable<String>) StringsKt.split(string2, new String[]{","}, false, 0)) {
                                    if (str8.length() > 0) {
                                        notificationManager.cancel(str8, 0);
                                    }
                                }
                            }
                        }
                        // All preferences are written with a synchronous commit, and needs_sync is
                        // reset to false.
                        sharedPreferences.edit().putString("delivery_scope", str6).putBoolean("enabled", enabled).putBoolean("admin_enabled", adminEnabled).putBoolean("account_enabled", accountEnabled).putBoolean("update_enabled", updateEnabled).putBoolean("needs_sync", false).commit();
                        // Firebase Messaging auto-init is then set to match enabled inside its
                        // monitor. The stored e5.f handler is unsubscribed and cleared, and
                        // auto_init is saved in the messaging preferences. When enabling, i(0L) is
                        // called if j(f()) is true and k is false.
                        e6.p_2 autoInit = FirebaseMessaging.c().f;
                        synchronized (autoInit) {
                            autoInit.a();
                            e5.f handler = (e5.f) autoInit.c;
                            if (handler != null) {
                                ((n5.m_2) (Subscriber) autoInit.b).b(handler);
                                autoInit.c = null;
                            }
                            FirebaseApp app = ((FirebaseMessaging) autoInit.e).a;
                            app.a();
                            SharedPreferences.Editor editorEdit = app.getApplicationContext().getSharedPreferences("com.google.firebase.messaging", 0).edit();
                            editorEdit.putBoolean("auto_init", enabled);
                            editorEdit.apply();
                            if (enabled) {
                                final FirebaseMessaging firebaseMessaging3 = (FirebaseMessaging) autoInit.e;
                                if (firebaseMessaging3.j(firebaseMessaging3.f())) {
                                    synchronized (firebaseMessaging3) {
                                        if (!(firebaseMessaging3.k)) {
                                            firebaseMessaging3.i(0L);
                                        }
                                    }
                                }
                            }
                            autoInit.d = enabled;
                        }
                        probeResult.success(null);
                        return;
                    }
                    // takeTap hands over the pending tap and clears it, so a second call returns
                    // null until a new tap is stored.
                    case "takeTap":
                        probeResult.success(pushState.pendingTap);
                        pushState.pendingTap = null;
                        return;
                    default:
                        probeResult.notImplemented();
                        return;
                }
            }
        }
    }

    /**
     * Kind 7 passes the Intent to e6.l0_2.c, and kind 8 calls trySetResult(null) on the target's b
     * field. Kind 9 cancels the scheduled future without interrupting a running task. Any other
     * kind closes the BarcodeScanner whatever the task's outcome.
     */
    @Override
    public void onComplete(Task task) {
        switch (this.kind) {
            case 7:
                e6.l0_2.c((Intent) this.target);
                return;
            case 8:
                ((e6.n0_2) this.target).b.trySetResult(null);
                return;
            case 9:
                ((ScheduledFuture) this.target).cancel(false);
                return;
            default:
                BarcodeScanner scanner = (BarcodeScanner) this.target;
                task.getClass();
                scanner.close();
                return;
        }
    }

    /**
     * Every kind treats target as a Function1 and passes it the exception's localized message, or
     * its toString when that message is null.
     */
    @Override
    public void onFailure(Exception exc) {
        Function1 callback = (Function1) this.target;
        String localizedMessage = exc.getLocalizedMessage();
        callback.invoke(localizedMessage == null ? exc.toString() : localizedMessage);
    }

    /**
     * Applies a suggested zoom through the scanner camera's control and returns true. It returns
     * false when the scanner has no camera, where o6.a0_2 is thrown and caught. A null camera
     * control is skipped but still reports true.
     */
    @Override
    public boolean setZoom(float f) {
        o6.u_2 plugin = (o6.u_2) this.target;
        try {
            o6.p_2 scanner = plugin.g0;
            scanner.getClass();
            double zoom = f;
            x0.b_2 camera = scanner.i;
            if (camera == null) {
                throw new o6.a0_2();
            }
            h0.b0_2 cameraControl = camera.q();
            if (cameraControl != null) {
                ((h0.b_2) cameraControl).g((float) zoom);
            }
            return true;
        } catch (o6.a0_2 e) {
            return false;
        }
    }

    /**
     * On a failed task whose message contains FID_ALREADY_USED:, deletes the persisted
     * installation data file and returns rpc.o() in place of the failed task. Successful tasks and
     * failures with a null or empty message are returned unchanged.
     */
    @Override
    public Object then(Task task) {
        e6.t_2 rpc = (e6.t_2) this.target;
        rpc.getClass();
        if (!task.isSuccessful()) {
            Throwable error = task.getException();
            if (error != null && !TextUtils.isEmpty(error.getMessage()) && error.getMessage().contains("FID_ALREADY_USED:")) {
                Log.w("FirebaseMessaging", "FID_ALREADY_USED Detected. Retrying with FID cache clearing!");
                ((FirebaseInstallations) (FirebaseInstallationsApi) rpc.Z).persistedInstallation.getDataFile().delete();
                task = rpc.o();
            }
        }
        return task;
    }

    /**
     * Reply for a key event sent over a BasicMessageChannel. target is an inner adapter whose own
     * target is the EventResponseHandler. A null reply or a JSON error counts as not handled, so
     * the framework receives false.
     */
    @Override
    public void reply(Object obj) {
        DispatchAdapter inner = (DispatchAdapter) this.target;
        boolean handled = false;
        if (obj != null) {
            try {
                handled = ((JSONObject) obj).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((KeyEventChannel.EventResponseHandler) inner.target).onFrameworkResponse(handled);
    }

    /**
     * General constructor. kind must match the callback the instance is registered for, since each
     * method casts target according to kind.
     */
    public DispatchAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
