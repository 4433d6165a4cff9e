// Stand-in for Firebase's FirebaseInstallations (not served): persistedInstallation its cache.
package com.google.firebase.installations;

import com.google.firebase.installations.local.PersistedInstallation;

/**
 * Unlike Firebase's class, this stub has no getId or getToken.
 */
public final class FirebaseInstallations implements FirebaseInstallationsApi {
    public final PersistedInstallation persistedInstallation;

    public FirebaseInstallations(PersistedInstallation persistedInstallation) {
        this.persistedInstallation = persistedInstallation;
    }
}
