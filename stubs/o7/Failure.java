// Stand-in for Kotlin's Result.Failure (shrunk name): a failed result holding its throwable.
package o7;

public final class Failure extends h_2 {
    public Failure(Throwable exception) {
        super(exception);
    }
}
