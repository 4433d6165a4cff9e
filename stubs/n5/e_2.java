// Stand-in for Firebase's ComponentFactory (not served).
package n5;

public interface e_2 {
    Object create(c_2 container);
}
