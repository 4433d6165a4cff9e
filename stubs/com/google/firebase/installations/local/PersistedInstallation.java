// Stand-in for Firebase's PersistedInstallation (not served): getDataFile its cache file.
package com.google.firebase.installations.local;

import java.io.File;

public final class PersistedInstallation {
    private final File dataFile;

    public PersistedInstallation(File dataFile) {
        this.dataFile = dataFile;
    }

    public File getDataFile() {
        return dataFile;
    }
}
