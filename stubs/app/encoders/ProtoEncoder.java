// Stand-in for firebase-encoders' ObjectEncoder (not served).
package app.encoders;

public interface ProtoEncoder {
    void encode(Object value, Object context);
}
