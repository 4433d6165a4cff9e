package app.camera;

import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

/** A notification tap's push id and kind, or null when the intent has none. */
public final class PushIntentReader {
    public static Map<String, String> read(Intent intent) {
        String id = intent.getStringExtra("pronet_push_id");
        String kind = intent.getStringExtra("pronet_push_kind");
        if (id == null || kind == null) {
            return null;
        }
        Map<String, String> tap = new LinkedHashMap<>();
        tap.put("id", id);
        tap.put("kind", kind);
        return tap;
    }
}
