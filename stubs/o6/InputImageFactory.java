// Stand-in for the mobile-scanner plugin's media-image converter (not served).
package o6;

import android.media.Image;

public interface InputImageFactory {
    Object e(Image image, int rotationDegrees);
}
