// Stand-in for firebase-encoders' JsonDataEncoder (not served): W object encoders, X value encoders, Y fallback, Z ignore nulls.
package t5;

import java.util.Map;

public final class d_2 {
    public final Map<Class<?>, app.encoders.ProtoEncoder> W;
    public final Map<Class<?>, Object> X;
    public final app.encoders.ProtoEncoder Y;
    public final boolean Z;

    public d_2(Map<Class<?>, app.encoders.ProtoEncoder> objectEncoders, Map<Class<?>, Object> valueEncoders, app.encoders.ProtoEncoder fallback, boolean ignoreNulls) {
        W = objectEncoders;
        X = valueEncoders;
        Y = fallback;
        Z = ignoreNulls;
    }
}
