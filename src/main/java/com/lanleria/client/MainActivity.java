/*
 * Connects the Flutter engine to native code through three method channels (deeplink, tunnel,
 * push) and one status event channel, then sends later Android callbacks to the objects those
 * channels created. A tunnel-start permission result under request code 7101 finishes the start
 * kept on ProbeHost. A notification-permission result under 20413 answers PushState's pending
 * Flutter call. A new intent with push data is stored on PushState and also sent to Flutter as
 * "tap". Each callback checks its field for null, so it does nothing of its own until
 * configureFlutterEngine has run.
 */
package com.lanleria.client;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import app.camera.PushIntentReader;
import app.channels.DispatchAdapter;
import app.probe.ProbeResolver;

import tunnel.ProbeHost;

import kotlin.Pair;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

import push.PushState;

import app.vpn.resume.StartRequest;
import app.vpn.resume.StatusBridge;

import java.util.Map;

public final class MainActivity extends FlutterActivity {
    /**
     * Set in configureFlutterEngine and null before it runs; the callbacks below check for that.
     */
    public PushState pushRouter;
    public static final int NO_RESULT_CODE = Activity.RESULT_CANCELED;
    public ProbeHost profileFlow;
    public MethodChannel loginHandler;
    /** The running activity, so a new push token can be told to the app; null when none runs. */
    public static volatile MainActivity current;

    @Override
    public final void configureFlutterEngine(FlutterEngine engine) {
        super.configureFlutterEngine(engine);
        loginHandler = new MethodChannel(engine, "pronet/deeplink");
        // The same DispatchAdapter class wraps the handler of every channel, each time with a
        // different number and target; here the target is this activity.
        loginHandler.setMethodCallHandler(new DispatchAdapter(24, this));
        profileFlow = new ProbeHost(this);
        new MethodChannel(engine, "pronet/tunnel").setMethodCallHandler(new DispatchAdapter(25, profileFlow));
        MethodChannel pushChannel = new MethodChannel(engine, "pronet/push");
        // PushState gets both the activity and the channel; its pendingTap,
        // pendingPermissionResult and dispatcher are used by the callbacks below.
        pushRouter = new PushState(this, pushChannel);
        pushChannel.setMethodCallHandler(new DispatchAdapter(26, pushRouter));
        new EventChannel(engine, "pronet/status").setStreamHandler(new ProbeResolver());
        // Published only after every channel is wired.
        current = this;
    }

    @Override
    protected final void onDestroy() {
        // Cleared only if it still points at this instance, so a newer activity that already
        // replaced it is not dropped.
        if (current == this) {
            current = null;
        }
        // Null when the engine was never configured; otherwise both probes are released.
        if (profileFlow != null) {
            profileFlow.primaryProbe.release();
            profileFlow.secondaryProbe.release();
        }
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        ProbeHost flow = profileFlow;
        if (flow != null && requestCode == 7101) {
            // The pending start pairs a StartRequest with the Flutter Result that asked for it,
            // and it is cleared before use so a repeated result cannot answer the same call twice.
            Pair pending = (Pair) flow.pendingStart;
            flow.pendingStart = null;
            if (pending != null) {
                StartRequest request = (StartRequest) pending.getFirst();
                MethodChannel.Result callback = (MethodChannel.Result) pending.getSecond();
                if (resultCode == Activity.RESULT_OK) {
                    // Times are in epoch milliseconds and equality counts as expired, e.g.
                    // expiresAt 1500 with now 1500 fails.
                    if (request.expiresAt <= System.currentTimeMillis()) {
                        StatusBridge.updateStatus(2, "disconnected");
                        callback.error("PROFILE_EXPIRED", "", null);
                        return;
                    }
                    flow.startTunnel(request, callback);
                } else {
                    // Any result other than RESULT_OK, cancel included, reports the tunnel as
                    // disconnected and errors the call.
                    StatusBridge.updateStatus(2, "disconnected");
                    callback.error("PERMISSION_DENIED", "", null);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Throws NullPointerException for a null intent before any work.
        intent.getClass();
        super.onNewIntent(intent);
        // getIntent then returns this newest intent instead of the launch intent.
        setIntent(intent);
        PushState router = pushRouter;
        if (router != null) {
            Map<String, String> obj = PushIntentReader.read(intent);
            if (obj != null) {
                // The tap is kept on the router as well as sent, so it is still there after the
                // call.
                router.pendingTap = obj;
                router.dispatcher.invokeMethod("tap", obj, null);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissions.getClass();
        grantResults.getClass();
        PushState router = pushRouter;
        if (router != null && requestCode == 20413) {
            MethodChannel.Result cb = router.pendingPermissionResult;
            if (cb != null) {
                // An empty grantResults array counts as denied, the same as any code other than
                // PERMISSION_GRANTED.
                Integer i = grantResults.length == 0 ? null : Integer.valueOf(grantResults[0]);
                cb.success(i != null && i.intValue() == PackageManager.PERMISSION_GRANTED);
            }
            // Cleared even when no callback waited, so a later result cannot reach an old call.
            router.pendingPermissionResult = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
