// Stand-in for Play services' Continuation (not served).
package p4;

public interface f {
    Object then(j_2 task);
}
