// Stand-in for firebase-encoders' JSON object encoder context (not served): a encodes one object, c writes it to b.
package t5;

import app.encoders.EncoderContext;
import app.encoders.ProtoEncoder;
import com.google.firebase.encoders.EncodingException;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public final class e_2 implements EncoderContext {
    public final Writer b;
    private final Map<Class<?>, ProtoEncoder> encoders;
    private final ProtoEncoder fallback;
    private final boolean ignoreNulls;
    private final JSONObject out = new JSONObject();

    /**
     * The value encoders are ignored here, unlike firebase-encoders, which uses them.
     */
    public e_2(Writer writer, Map<Class<?>, ProtoEncoder> objectEncoders, Map<Class<?>, Object> valueEncoders, ProtoEncoder fallback, boolean ignoreNulls) {
        b = writer;
        encoders = objectEncoders;
        this.fallback = fallback;
        this.ignoreNulls = ignoreNulls;
    }

    public e_2 a(Object value) {
        ProtoEncoder encoder = encoders.getOrDefault(value.getClass(), fallback);
        if (encoder == null) {
            throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
        encoder.encode(value, this);
        return this;
    }

    @Override
    public EncoderContext add(String name, Object value) {
        if (value != null || !ignoreNulls) {
            try {
                // firebase-encoders encodes nested objects with the registered encoders, but this
                // stub uses JSONObject.wrap.
                out.put(name, JSONObject.wrap(value));
            } catch (JSONException e) {
                throw new EncodingException(e.getMessage());
            }
        }
        return this;
    }

    public void c() throws IOException {
        b.write(out.toString());
    }
}
