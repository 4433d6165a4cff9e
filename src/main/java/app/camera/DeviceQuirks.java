/*
 * Reports whether the device is a Samsung one whose Build.DEVICE equals "m55xq", with the
 * comparisons ignoring case.
 */
package app.camera;

import kotlin.text.StringsKt;

public abstract class DeviceQuirks {
    public static boolean isSamsungM55x() {
        String MANUFACTURER = android.os.Build.MANUFACTURER;
        MANUFACTURER.getClass();
        // If either the manufacturer or the brand matches, the device name is checked next.
        if (!MANUFACTURER.equalsIgnoreCase("Samsung")) {
            String BRAND = android.os.Build.BRAND;
            BRAND.getClass();
            if (!BRAND.equalsIgnoreCase("Samsung")) {
                return false;
            }
        }

        String DEVICE = android.os.Build.DEVICE;
        if (StringsKt.equals(DEVICE, "m55xq", true)) {
            return true;
        }
        return false;
    }
}
