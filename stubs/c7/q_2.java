// Stand-in for Flutter's MethodChannel.Result (not served): a error, b not implemented, d success.
package c7;

public interface q_2 {
    void a(String code, String message, Object details);

    void b();

    void d(Object value);
}
