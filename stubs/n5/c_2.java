// Stand-in for Firebase's ComponentContainer (not served).
package n5;

public interface c_2 {
}
