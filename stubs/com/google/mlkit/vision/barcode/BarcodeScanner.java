// Stand-in for ML Kit's BarcodeScanner (not served): decoding is handed to ZXing.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.media.Image;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class BarcodeScanner implements java.io.Closeable {
    /**
     * This finds at most one barcode and ignores the image's rotation, unlike ML Kit, which
     * returns every barcode it detects.
     */
    public Task process(InputImage image) {
        List<Barcode> found = new ArrayList<>();
        try {
            found.add(new Barcode(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source(image)))).getText()));
        } catch (NotFoundException e) {
            // no barcode in this frame
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(found);
    }

    private static LuminanceSource source(InputImage image) {
        Bitmap bitmap = image.bitmap;
        if (bitmap != null) {
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            return new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        }
        Image media = image.mediaImage;
        Image.Plane luma = media.getPlanes()[0];
        ByteBuffer buffer = luma.getBuffer();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        return new PlanarYUVLuminanceSource(data, luma.getRowStride(), data.length / luma.getRowStride(), 0, 0, media.getWidth(), media.getHeight(), false);
    }

    /**
     * This releases nothing, while ML Kit frees the detector.
     */
    @Override
    public void close() {
    }
}
