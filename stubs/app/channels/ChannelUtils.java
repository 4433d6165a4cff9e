// Stand-in for shrunk helpers: Kotlin's string-template builder, and the encoders' field descriptor steps (only passed along).
package app.channels;

public final class ChannelUtils {
    public static StringBuilder messageBuilder(String before, String after, int value) {
        return new StringBuilder(before).append(value).append(after);
    }

    public static Object propertyOf(Class type, Object tag) {
        return tag;
    }

    public static Object descriptorOf(Object property) {
        return property;
    }
}
