// Stand-in for the mobile-scanner plugin's frame-to-bitmap converter (not served): a makes a grey bitmap from the frame's luma plane.
package app.camera;

import android.graphics.Bitmap;
import android.media.Image;
import java.nio.ByteBuffer;

public final class dc {
    public static Bitmap a(b0.b2 frame) {
        Image image = frame.X.p();
        Image.Plane luma = image.getPlanes()[0];
        ByteBuffer buffer = luma.getBuffer();
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int v = buffer.get(y * luma.getRowStride() + x) & 0xff;
                pixels[y * w + x] = 0xff000000 | v << 16 | v << 8 | v;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
