package com.lanleria.client;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import c7.ProbeResult;

import d7.LoginHandler;

import app.camera.PushIntentReader;

import k6.ProfileFlow;

import o7.PendingLaunch;

import s6.BaseActivity;

import w2.PushRouter;

import app.vpn.resume.StartRequest;
import app.vpn.resume.StatusBridge;

import java.util.Map;

public final class MainActivity extends BaseActivity {
    public PushRouter pushRouter;
    public static final int NO_RESULT_CODE = Activity.RESULT_CANCELED;
    public ProfileFlow profileFlow;
    public LoginHandler loginHandler;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        ProfileFlow flow = profileFlow;
        // Only request code 7101 goes to the profile flow. The pending launch is cleared before it
        // is used, so a repeated result finds nothing and does nothing.
        if (flow != null && requestCode == 7101) {
            PendingLaunch pending = (PendingLaunch) flow.pending;
            flow.pending = null;
            if (pending != null) {
                StartRequest request = (StartRequest) pending.first;
                ProbeResult callback = (ProbeResult) pending.second;
                if (resultCode == Activity.RESULT_OK) {
                    // The profile can expire while the permission dialog is open, so expiry is
                    // checked again after consent.
                    if (request.expiresAt <= System.currentTimeMillis()) {
                        StatusBridge.updateStatus(2, "disconnected");
                        callback.finish("PROFILE_EXPIRED", "", null);
                        return;
                    }
                    flow.start(request, callback);
                } else {
                    StatusBridge.updateStatus(2, "disconnected");
                    callback.finish("PERMISSION_DENIED", "", null);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Throws NullPointerException at once if intent is null.
        intent.getClass();
        super.onNewIntent(intent);
        // Makes getIntent return this newest intent and not the one that first started the
        // activity.
        setIntent(intent);
        PushRouter router = pushRouter;
        if (router != null) {
            // A null result means the intent has no push extras, so nothing is sent.
            Map<String, String> obj = PushIntentReader.read(intent);
            if (obj != null) {
                router.extras = obj;
                router.dispatcher.send("tap", obj, null);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissions.getClass();
        grantResults.getClass();
        PushRouter router = pushRouter;
        if (router != null && requestCode == 20413) {
            ProbeResult cb = router.callback;
            if (cb != null) {
                // An empty grantResults, as when the request is interrupted, counts as denied.
                Integer i = grantResults.length == 0 ? null : Integer.valueOf(grantResults[0]);
                cb.deliver(i != null && i.intValue() == PackageManager.PERMISSION_GRANTED);
            }
            // Cleared in every case, so each request gets at most one answer.
            router.callback = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
