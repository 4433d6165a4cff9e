// Stand-in for Play services' OnFailureListener (not served).
package p4;

public interface e_2 {
    void onFailure(Exception exc);
}
