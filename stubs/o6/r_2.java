// Stand-in for the mobile-scanner plugin's result callbacks (not served): f receives the barcode values or the error text.
package o6;

public interface r_2 {
    void f(Object value);
}
