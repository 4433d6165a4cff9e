// Stand-in for firebase-encoders' ObjectEncoderContext (not served): add writes one named field.
package app.encoders;

public interface EncoderContext {
    EncoderContext add(String name, Object value);
}
