// Stand-in for Firebase's FirebaseInstallationsApi (not served).
package z5;

public interface e_2 {
}
