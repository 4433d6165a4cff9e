/*
 * Keeps at most one start request, under the "record" key of a private preference file, encrypted
 * with an AES-GCM key held in AndroidKeyStore. saveRecord and ResumeProfileTask are mirror images:
 * the first writes JSON encrypted with the alias as AAD and stores the Base64 IV and ciphertext
 * joined by a dot, and the second reverses each step and checks every field. getOrCreateKey
 * creates the key on first use and reuses it afterwards.
 */
package app.vpn.resume;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

// Keystore-backed store for the encrypted start request kept in SharedPreferences.
public final class ResumeStore {
    public final SharedPreferences prefs;
    public final String keyAlias;

    public ResumeStore(Context context) {
        // Mode 0 is MODE_PRIVATE.
        this.prefs = context.getSharedPreferences("pronet_vpn_resume", 0);
        // The alias names the keystore entry and is also the AAD. Changing it makes stored records
        // fail to decrypt, and those records are then cleared on load.
        this.keyAlias = "pronet_vpn_resume_v1";
    }

    /** optString that yields null when the key is null/absent or the value is blank. */
    public static String optStringOrNull(String key, JSONObject data) {
        // isNull is true for an absent key and for JSON null; for example "  " also yields null
        // through the blank check.
        String value = null;
        if (!data.isNull(key)) {
            String raw = data.optString(key);
            value = raw;
            if (StringsKt.isBlank(raw)) {
                value = null;
            }
        }
        return value;
    }

    /** Synchronously drops the persisted encrypted record. */
    public final void clearRecord() {
        // commit writes synchronously, so a following read no longer sees the record.
        this.prefs.edit().remove("record").commit();
    }

    /**
     * Loads the AndroidKeyStore AES key under keyAlias, or generates a 256-bit AES-GCM key.
     */
    public SecretKey getOrCreateKey() throws IOException, InvalidAlgorithmParameterException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            UnrecoverableKeyException, CertificateException {
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        // The keystore must be loaded before getKey; AndroidKeyStore takes null as its load
        // parameter.
        store.load(null);
        Key existing = store.getKey(this.keyAlias, null);
        // A non-secret entry under the alias is treated as absent and a new key is generated.
        if (!(existing instanceof SecretKey)) {
            existing = null;
        }
        if (existing != null) {
            return (SecretKey) existing;
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        // Purpose 3 is PURPOSE_ENCRYPT | PURPOSE_DECRYPT. GCM with no padding matches the
        // "AES/GCM/NoPadding" transformation used on both sides.
        keyGenerator.init(new KeyGenParameterSpec.Builder(this.keyAlias, 3)
                .setBlockModes("GCM")
                .setEncryptionPaddings("NoPadding")
                .setKeySize(256)
                .build());
        SecretKey key = keyGenerator.generateKey();
        key.getClass();
        return key;
    }

    /**
     * Clears the record when autoReconnect is off; otherwise requires a future expiry, serializes
     * to the fixed JSON shape, encrypts with AES-GCM (AAD = keyAlias) and persists as
     * "<ivB64>.<ctB64>".
     */
    public final void saveRecord(StartRequest request) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
            CertificateException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, JSONException {
        long expiresAt = request.expiresAt;
        if (!request.autoReconnect) {
            clearRecord();
            return;
        }
        if (expiresAt <= System.currentTimeMillis()) {
            // An expired request is passed to e5.f.g with the message and the method returns
            // without writing, so any earlier record stays.
            e5.f.g("Failed requirement.");
            return;
        }
        // Key names must match what ResumeProfileTask reads. org.json's put with a null value
        // removes the key, so null optional fields are simply absent and are read back as null.
        byte[] plain = new JSONObject()
                .put("v", 1)
                .put("account_id", request.accountId)
                .put("server_id", request.serverId)
                .put("server_name", request.serverName)
                .put("country_code", request.countryCode)
                .put("city", request.city)
                .put("payload", request.payload)
                .put("expires_at", expiresAt)
                .put("iran_routing", request.iranRouting)
                .put("dns", request.dns)
                .toString()
                .getBytes(i8.a_2.a);
        plain.getClass();

        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Mode 1 is ENCRYPT_MODE. No IV is given, so the cipher picks one, and getIV reads it back
        // below.
        cipher.init(1, getOrCreateKey());
        byte[] aad = this.keyAlias.getBytes(i8.a_2.a);
        aad.getClass();
        cipher.updateAAD(aad);
        byte[] cipherBytes = cipher.doFinal(plain);

        // NO_WRAP output has no newlines, and '.' is not in the Base64 alphabet, so the single dot
        // separates IV and ciphertext unambiguously.
        String value = Base64.encodeToString(cipher.getIV(), 2)
                + "."
                + Base64.encodeToString(cipherBytes, 2);
        // commit returns false when the write fails; that result goes to e5.f.o.
        boolean stored = this.prefs.edit().putString("record", value).commit();
        if (!stored) {
            e5.f.o("Check failed.");
        }
    }
}
