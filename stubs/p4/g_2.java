// Stand-in for Play services' OnSuccessListener (not served).
package p4;

public interface g_2 {
    void a(Object value);
}
