// Stand-in for the mobile-scanner plugin's bitmap inverter (not served): a returns a colour-inverted copy.
package app.camera;

import android.graphics.Bitmap;

public final class fc {
    public static Bitmap a(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixels[i] & 0xff000000 | ~pixels[i] & 0xffffff;
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
