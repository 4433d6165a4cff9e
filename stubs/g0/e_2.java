// Stand-in for Flutter's KeyEventChannel.EventResponseHandler (not served).
package g0;

public interface e_2 {
    void c(boolean handled);
}
