// Stand-in for Firebase's FirebaseInstallationsApi (not served).
package com.google.firebase.installations;

public interface FirebaseInstallationsApi {
}
