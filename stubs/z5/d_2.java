// Stand-in for Firebase's FirebaseInstallations (not served): c its persisted installation.
package z5;

public final class d_2 implements e_2 {
    public final PersistedInstallation c;

    public d_2(PersistedInstallation installation) {
        c = installation;
    }
}
