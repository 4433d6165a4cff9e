// Stand-in for Firebase's event Subscriber (not served): only the type the app casts to.
package v5;

public interface b_2 {
}
