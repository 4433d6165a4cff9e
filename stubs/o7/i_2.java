// Stand-in for Kotlin's Result.exceptionOrNull (shrunk name).
package o7;

public final class i_2 {
    public static Throwable a(Object result) {
        return result instanceof h_2 ? ((h_2) result).exception : null;
    }
}
