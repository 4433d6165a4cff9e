// Stand-in for Flutter's BasicMessageChannel.Reply (not served).
package d7;

public interface c_2 {
    void x(Object reply);
}
