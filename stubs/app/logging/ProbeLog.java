// Stand-in for Kotlin's require-failure helper (shrunk name): logs the message, then throws.
package app.logging;

public final class ProbeLog {
    public static void log(String message) {
        android.util.Log.w("ProbeLog", message);
        throw new IllegalArgumentException(message);
    }
}
