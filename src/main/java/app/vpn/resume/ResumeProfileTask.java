/*
 * Chooses the start request and then either connects or gives up. A request passed in is used and
 * persisted. Without one, the stored encrypted record is decrypted with the keystore key and each
 * field is checked; any failure clears the record. With no usable request, always-on mode or a
 * system VPN start reports PROFILE_REQUIRED and keeps the service up behind a notification;
 * otherwise the service stops for this start id. With a request, pending retries are cancelled,
 * the old tunnel is torn down, service and status state are reset, and connect is called.
 */
package app.vpn.resume;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;

import com.lanleria.client.vpn.PronetVpnService;

import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

// Starts the VPN with the given request. Without one, the encrypted record is loaded and validated;
// an invalid record is cleared. A given request is stored for later resume.
public final class ResumeProfileTask implements Function0 {
    public final StartRequest previousProfile;
    public final PronetVpnService service;
    public final Intent intent;
    public final int startId;

    public ResumeProfileTask(StartRequest previousProfile, PronetVpnService service, Intent intent,
            int startId) {
        this.previousProfile = previousProfile;
        this.service = service;
        this.intent = intent;
        this.startId = startId;
    }

    @Override
    public final Object invoke() {
        StartRequest p = this.previousProfile;
        PronetVpnService service = this.service;
        Intent intent = this.intent;
        int startId = this.startId;
        int i = PronetVpnService.NO_FLAGS;
        Unit unit = Unit.INSTANCE;
        StartRequest updated;
        if (p == null) {
            ResumeStore store = service.getState();
            String raw = store.prefs.getString("record", null);
            if (raw != null) {
                try {
                    // The record must give exactly two parts, IV then ciphertext. Every failed
                    // requirement below throws into the catch, which clears the record.
                    List parts = i8.f.n(raw, new char[]{'.'}, 2);
                    if (parts.size() != 2) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    // Flag 2 is Base64.NO_WRAP, matching the encoding in saveRecord. A 12-byte IV
                    // is required.
                    byte[] iv = Base64.decode((String) parts.get(0), 2);
                    if (iv.length != 12) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    byte[] cipherText = Base64.decode((String) parts.get(1), 2);
                    // The 128-bit GCM tag alone is 16 bytes, so 16 is the shortest possible
                    // ciphertext (empty plaintext); 70000 bytes is the upper limit.
                    if (16 > cipherText.length || cipherText.length >= 70001) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    // Mode 2 is DECRYPT_MODE; the 128-bit tag length must match the tag written
                    // when encrypting.
                    cipher.init(2, store.getOrCreateKey(),
                            new GCMParameterSpec(128, iv));
                    String alias = store.keyAlias;
                    Charset charset = i8.a_2.a;
                    byte[] aad = alias.getBytes(charset);
                    aad.getClass();
                    // The key alias bytes are the AAD, as in saveRecord; a different alias or
                    // altered bytes make doFinal throw.
                    cipher.updateAAD(aad);
                    byte[] plain = cipher.doFinal(cipherText);
                    plain.getClass();
                    String s = new String(plain, charset);
                    JSONObject o = new JSONObject(s);
                    // Only version 1 is accepted. getInt, getLong and getString throw on missing
                    // keys, so a record without a required field is also cleared.
                    if (o.getInt("v") != 1) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    long expiresAt = o.getLong("expires_at");
                    String accountId = o.getString("account_id");
                    String serverId = o.getString("server_id");
                    String payload = o.getString("payload");
                    String dns = o.getString("dns");
                    if (expiresAt <= System.currentTimeMillis()) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    accountId.getClass();
                    if (StringsKt.isBlank(accountId) || accountId.length() > 256) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    serverId.getClass();
                    if (StringsKt.isBlank(serverId) || serverId.length() > 256) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    // The prefix check is case-sensitive (ignoreCase false), and the payload may
                    // be at most 65536 characters.
                    if (!StringsKt.startsWith(payload, "vless://", false)
                            || payload.length() > 65536) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    dns.getClass();
                    Pattern pat = Pattern.compile("(?:[0-9]{1,3}\\.){3}[0-9]{1,3}");
                    pat.getClass();
                    if (!pat.matcher(dns).matches()) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    // autoReconnect is true because saveRecord only keeps records whose
                    // autoReconnect is on. Blank or absent optional fields become null.
                    updated = new StartRequest(accountId, serverId, ResumeStore.optStringOrNull("server_name", o),
                            ResumeStore.optStringOrNull("country_code", o),
                            ResumeStore.optStringOrNull("city", o), payload, expiresAt, true,
                            o.optBoolean("iran_routing"), dns);
                } catch (Exception e) {
                    store.clearRecord();
                    updated = null;
                }
            } else {
                updated = null;
            }
        } else {
            updated = p;
        }
        if (updated == null) {
            // isAlwaysOn is consulted only on API 29 and newer. An intent with the
            // "android.net.VpnService" action also takes this branch.
            if ((Build.VERSION.SDK_INT >= 29 && service.isAlwaysOn())
                    || Intrinsics.areEqual(intent != null ? intent.getAction() : null,
                            "android.net.VpnService")) {
                Handler h = StatusBridge.handler;
                StatusBridge.setPhase("error", "PROFILE_REQUIRED");
                // The service stays in the foreground with this notification instead of stopping.
                service.showNotification("برای اتصال، اگزمپل را باز کنید");
            } else {
                // Flags 2 has bit 0 clear, so the phase becomes "disconnected" and the error code
                // is cleared.
                StatusBridge.updateStatus(2, "disconnected");
                // 1 is STOP_FOREGROUND_REMOVE, which also removes the notification.
                // stopSelf(startId) only stops if no newer start has arrived.
                service.stopForeground(1);
                service.stopSelf(startId);
            }
        } else {
            // Only a freshly supplied request is saved; a record loaded above is already stored.
            if (p != null) {
                Object resumeStoreSaveResult;
                try {
                    // A failed save is only logged and the connection still proceeds.
                    service.getState().saveRecord(updated);
                    resumeStoreSaveResult = unit;
                } catch (Throwable t) {
                    resumeStoreSaveResult = new Failure(t);
                }
                if (resumeStoreSaveResult instanceof Failure) {
                    service.logDebug("resume_store_unavailable");
                }
            }
            Future retry = service.retryFuture;
            if (retry != null) {
                // cancel(false) does not interrupt a retry that is already running. The field is
                // cleared next so the fresh connect starts with no pending retry.
                retry.cancel(false);
            }
            service.retryFuture = null;
            service.teardown(service.tunDescriptor != null);
            service.stopping = false;
            service.profile = updated;
            service.retryCount = 0;
            Handler h2 = StatusBridge.handler;
            // The server fields are set before updateStatus so the status map it posts already
            // describes the new server.
            StatusBridge.accountId = updated.accountId;
            StatusBridge.serverId = updated.serverId;
            StatusBridge.serverName = updated.serverName;
            StatusBridge.countryCode = updated.countryCode;
            StatusBridge.city = updated.city;
            // Reads tunDescriptor after teardown: "connecting" when it is null at this point,
            // "reconnecting" otherwise.
            StatusBridge.updateStatus(2, service.tunDescriptor == null ? "connecting" : "reconnecting");
            service.connect();
        }
        return unit;
    }
}
