// Stand-in for Kotlin's Result.Failure (shrunk name): a failed result holding its throwable.
package o7;

public class h_2 {
    public final Throwable exception;

    public h_2(Throwable exception) {
        this.exception = exception;
    }
}
