// Stand-in for firebase-encoders' EncodingException (not served).
package r5;

public final class b_2 extends RuntimeException {
    public b_2(String message) {
        super(message);
    }
}
