// Stand-in for shrunk helpers: the encoders' field descriptor steps (only passed along).
package app.channels;

public final class ChannelUtils {
    public static Object propertyOf(Class type, Object tag) {
        return tag;
    }

    public static Object descriptorOf(Object property) {
        return property;
    }
}
