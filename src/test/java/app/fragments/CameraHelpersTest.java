/*
 * Robolectric unit tests that call camera and probe helpers or their singletons directly and check
 * the returned values. ShadowBuild sets device fields for the quirk check, and RuntimeEnvironment
 * supplies the application context the picker lookup needs. The expected values double as worked
 * examples of the helpers' geometry, naming, range and parsing rules.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Rational;

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;
import app.camera.CaptureModeFormatter;
import app.camera.DeviceQuirks;
import app.camera.DualTypeEncoder;
import app.camera.EmptyBacking;
import app.camera.MeteringHelper;
import app.camera.NetworkResponseUtils;
import app.camera.PhotoPickerUtils;
import app.camera.QuadTypeEncoderFour;
import app.camera.QuadTypeEncoderOne;
import app.camera.QuadTypeEncoderThree;
import app.camera.QuadTypeEncoderTwo;
import app.camera.ResourceRegistry;
import app.camera.SextupleTypeEncoder;
import app.camera.TextUtils2;
import app.camera.TripleTypeEncoderFour;
import app.camera.TripleTypeEncoderOne;
import app.camera.TripleTypeEncoderThree;
import app.camera.TripleTypeEncoderTwo;
import app.encoders.ProtoEncoder;
import app.points.NormalizedPoint;
import app.settings.CameraSettings;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class CameraHelpersTest {
    @Test
    public void meteringRegionsSkipOutsidePointsMirrorFrontLensAndClamp() {
        Rect sensor = new Rect(0, 0, 4000, 3000);
        List<NormalizedPoint> points = List.of(new NormalizedPoint(1.5f, 0.5f), new NormalizedPoint(0.2f, 0.5f), new NormalizedPoint(0f, 0f), new NormalizedPoint(0.5f, 0.5f));
        // First kept point: (0.2, 0.5) mirrored is x 0.8, so its center is (3200, 1500) on the
        // 4000x3000 sensor. A half-size of 300 by 225 then gives 2900..3500 by 1275..1725.
        List<?> regions = MeteringHelper.buildMeteringRectangles(points, 2, sensor, new Rational(4, 3), 1, new CameraSettings(1));
        // (1.5, 0.5) lies outside and is skipped. Three points remain, but only two regions come
        // back, matching the second argument of 2.
        assertEquals(2, regions.size());
        assertEquals(new Rect(2900, 1275, 3500, 1725), ((MeteringRectangle) regions.get(0)).getRect());
        // (0, 0) mirrors to (4000, 0); its box of 3700..4300 by -225..225 is clamped to the
        // sensor.
        assertEquals(new Rect(3700, 0, 4000, 225), ((MeteringRectangle) regions.get(1)).getRect());
        // With 0 in that place and CameraSettings(0), the call returns the shared emptyList
        // instance itself, not a new list.
        assertSame(CollectionsKt.emptyList(), MeteringHelper.buildMeteringRectangles(points, 0, sensor, new Rational(4, 3), 1, new CameraSettings(0)));
    }

    @Test
    public void captureModeNamesJoinInFixedOrder() {
        // The expected strings fix the order of the names and the pipe separator.
        assertEquals("IMAGE_CAPTURE|PREVIEW|VIDEO_CAPTURE", CaptureModeFormatter.captureModeToString(7));
        assertEquals("VIDEO_CAPTURE", CaptureModeFormatter.captureModeToString(2 | 8));
        // A value with no named bits yields no names.
        assertEquals("", CaptureModeFormatter.captureModeToString(0));
    }

    @Test
    public void samsungM55xQuirkMatchesDeviceOfSamsungBrand() {
        ShadowBuild.setManufacturer("Other");
        ShadowBuild.setBrand("SAMSUNG");
        // The manufacturer is set to an unrelated value, so only brand and device decide; changing
        // the brand alone flips the answer.
        ShadowBuild.setDevice("M55XQ");
        assertTrue(DeviceQuirks.isSamsungM55x());
        ShadowBuild.setBrand("google");
        assertFalse(DeviceQuirks.isSamsungM55x());
    }

    @Test
    public void photoPickerMimeTypesAndResolution() {
        assertEquals("image/*", PhotoPickerUtils.getPickerMimeType(new PickVisualMedia.ImageOnly()));
        assertEquals("video/*", PhotoPickerUtils.getPickerMimeType(new PickVisualMedia.VideoOnly()));
        // Images and videos together have no single MIME type, so the result is null.
        assertNull(PhotoPickerUtils.getPickerMimeType(new PickVisualMedia.ImageAndVideo()));
        // An unknown VisualMediaType subclass falls through the exhaustive when and throws.
        assertThrows(kotlin.NoWhenBranchMatchedException.class, () -> PhotoPickerUtils.getPickerMimeType(new PickVisualMedia.VisualMediaType() {}));
        // Nothing in the test application handles the pick-images intent, so resolution returns
        // null.
        assertNull(PhotoPickerUtils.resolvePickImagesActivity(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void radixRangeAndSpaceCharacters() {
        TextUtils2.checkRadix(36);
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> TextUtils2.checkRadix(37));
        // The accepted range is 2..36, and the message names the rejected radix.
        assertEquals("radix 37 was not in valid range 2..36", e.getMessage());
        // The no-break space counts as a space, even though Character.isWhitespace rejects it.
        assertTrue(TextUtils2.isWhitespaceOrSpace('\u00a0'));
        assertFalse(TextUtils2.isWhitespaceOrSpace('a'));
    }

    @Test
    public void emptyBackingAndSharedRegistry() {
        assertFalse(EmptyBacking.EMPTY.hasValue);
        assertTrue(EmptyBacking.EMPTY.delegate.isEmpty());
        // The shared singletons start out empty.
        assertTrue(ResourceRegistry.REGISTRY.isEmpty());
    }

    @Test
    public void protoEncodersRejectEveryValue() {
        ProtoEncoder[] encoders = {DualTypeEncoder.INSTANCE, TripleTypeEncoderOne.INSTANCE, TripleTypeEncoderTwo.INSTANCE, TripleTypeEncoderThree.INSTANCE,
            TripleTypeEncoderFour.INSTANCE, QuadTypeEncoderOne.INSTANCE, QuadTypeEncoderTwo.INSTANCE, QuadTypeEncoderThree.INSTANCE,
            QuadTypeEncoderFour.INSTANCE, SextupleTypeEncoder.INSTANCE};
        for (ProtoEncoder encoder : encoders) {
            // Each encoder throws both for null and for a String, so none of them accepts either
            // value.
            assertThrows(NullPointerException.class, () -> encoder.encode(null, null));
            assertThrows(ClassCastException.class, () -> encoder.encode("value", null));
        }
    }

    @Test
    public void probeDelayCountsOnlyWhenBodyPassesTheCheck() throws Exception {
        JSONObject trace = new JSONObject().put("success", true).put("delay", 120).put("locationJson", "fl=1\nip=1.2.3.4\ncolo=FRA\n");
        // The same trace body passes check 2 and yields its delay, while check 0 rejects it and
        // gives null.
        assertEquals(Long.valueOf(120), NetworkResponseUtils.parseDelayIfSuccessful(trace, 2));
        assertNull(NetworkResponseUtils.parseDelayIfSuccessful(trace, 0));
        JSONObject robots = new JSONObject().put("success", true).put("delay", 80).put("locationJson", "\u00a0 user-agent: *");
        // A leading no-break space before the robots line is tolerated.
        assertEquals(Long.valueOf(80), NetworkResponseUtils.parseDelayIfSuccessful(robots, 1));
    }
}
