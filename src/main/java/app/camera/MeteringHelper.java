/*
 * Converts normalized points into camera2 MeteringRectangles on the sensor's area. Each point
 * inside the unit square may be mirrored, then remapped from the display aspect ratio to the
 * sensor's. It then becomes a box sized at 15% of the sensor's width and height, clamped to the
 * sensor and given maximum weight. The loop stops once maxPoints rectangles exist.
 */
package app.camera;

import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Rational;

import app.points.NormalizedPoint;
import app.settings.CameraSettings;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.List;

public abstract class MeteringHelper {
    public static List buildMeteringRectangles(List points, int maxPoints,
            Rect sensorSize, Rational displayRatio, int lensFacing, CameraSettings cameraSettings) {
        points.getClass();
        sensorSize.getClass();
        // No points or a zero limit return an empty list before any geometry is done.
        if (points.isEmpty() || maxPoints == 0) {
            return CollectionsKt.emptyList();
        }
        List<MeteringRectangle> rectangles = new ArrayList<>();
        Rational sensorRatio = new Rational(sensorSize.width(), sensorSize.height());

        for (NormalizedPoint point : (List<NormalizedPoint>) points) {
            // A negative maxPoints also ends up empty, because size() 0 >= -1 breaks at once.
            if (rectangles.size() >= maxPoints) {
                break;
            }
            // Points outside [0,1] are skipped and do not count toward maxPoints.
            if (!(point.x >= 0.0f && point.x <= 1.0f && point.y >= 0.0f && point.y <= 1.0f)) {
                continue;
            }

            PointF transformed;
            switch (cameraSettings.mode) {
                case 1:
                    float rx = point.x;
                    float ry = point.y;
                    // In mode 1 with lensFacing 1, x is mirrored (for example, 0.2 becomes 0.8)
                    // and y is kept. Every other case passes the point through unchanged.
                    transformed = lensFacing == 1
                            ? new PointF(1.0f - rx, ry)
                            : new PointF(rx, ry);
                    break;
                default:
                    transformed = new PointF(point.x, point.y);
                    break;
            }

            // Map the point from the display's aspect ratio onto the sensor's
            PointF adjusted;
            if (Intrinsics.areEqual(displayRatio, sensorRatio)) {
                adjusted = new PointF(transformed.x, transformed.y);
            } else if (displayRatio.compareTo(sensorRatio) > 0) {
                adjusted = new PointF(transformed.x, transformed.y);
                float scale = (float) (displayRatio.doubleValue() / sensorRatio.doubleValue());
                adjusted.y = 1.0f / scale * ((float) ((scale - 1.0) / 2) + adjusted.y);
            } else {
                // When the display is narrower, the same mapping is applied to x using the inverse
                // ratio.
                adjusted = new PointF(transformed.x, transformed.y);
                float scale = (float) (sensorRatio.doubleValue() / displayRatio.doubleValue());
                adjusted.x = 1.0f / scale * ((float) ((scale - 1.0) / 2) + adjusted.x);
            }

            // Adds left and top because the sensor rectangle need not start at 0,0.
            int centerX = (int) (sensorSize.left + adjusted.x * sensorSize.width());
            int centerY = (int) (sensorSize.top + adjusted.y * sensorSize.height());

            // A 4000x3000 sensor area gives half-sizes of 300 and 225, so the box is 600x450
            // before clamping.
            int halfW = (int) (sensorSize.width() * 0.15f / 2.0f);
            int halfH = (int) (sensorSize.height() * 0.15f / 2.0f);

            Rect meteringArea = new Rect(
                    centerX - halfW, centerY - halfH,
                    centerX + halfW, centerY + halfH
            );

            // Each edge is clamped on its own, so a box near a border shrinks rather than shifting
            // inward.
            meteringArea.left = RangesKt.coerceIn(meteringArea.left, sensorSize.left, sensorSize.right);
            meteringArea.right = RangesKt.coerceIn(meteringArea.right, sensorSize.left, sensorSize.right);
            meteringArea.top = RangesKt.coerceIn(meteringArea.top, sensorSize.top, sensorSize.bottom);
            meteringArea.bottom = RangesKt.coerceIn(meteringArea.bottom, sensorSize.top, sensorSize.bottom);

            rectangles.add(new MeteringRectangle(meteringArea, MeteringRectangle.METERING_WEIGHT_MAX));
        }
        return rectangles;
    }
}
