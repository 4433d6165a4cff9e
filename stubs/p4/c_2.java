// Stand-in for Play services' OnCompleteListener (not served).
package p4;

public interface c_2 {
    void onComplete(j_2 task);
}
