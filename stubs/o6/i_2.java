// Stand-in for the mobile-scanner plugin's start-result listener (not served).
package o6;

public interface i_2 {
    void f(Object result);
}
