// Stand-in for Firebase's PersistedInstallation (not served): G its cache file.
package z5;

import java.io.File;

public final class PersistedInstallation {
    private final File file;

    public PersistedInstallation(File file) {
        this.file = file;
    }

    public File G() {
        return file;
    }
}
