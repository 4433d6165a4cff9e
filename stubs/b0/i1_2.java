// Stand-in for CameraX's ImageProxy (not served): p the media image, h its info.
package b0;

import android.media.Image;

public interface i1_2 {
    Image p();

    c1_2 h();

    void close();
}
