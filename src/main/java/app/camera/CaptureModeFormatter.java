/*
 * Turns a capture-mode bit mask into a readable label. It joins the names of the set bits with "|"
 * in a fixed order: IMAGE_CAPTURE (4), PREVIEW (1), then VIDEO_CAPTURE (2).
 */
package app.camera;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CaptureModeFormatter {
    public static String captureModeToString(int mode) {
        List modes = new ArrayList();
        if ((mode & 4) != 0) {
            modes.add("IMAGE_CAPTURE");
        }
        if ((mode & 1) != 0) {
            modes.add("PREVIEW");
        }
        if ((mode & 2) != 0) {
            modes.add("VIDEO_CAPTURE");
        }
        // For example, mode 7 gives "IMAGE_CAPTURE|PREVIEW|VIDEO_CAPTURE". Mode 0, or a mode with
        // only other bits such as 8, leaves the list empty and returns "".
        StringBuilder sb = new StringBuilder();
        Iterator it = modes.iterator();
        if (it.hasNext()) {
            while (true) {
                sb.append((CharSequence) it.next());
                if (!it.hasNext()) {
                    break;
                }
                // The separator is written only when another name follows, so the result never
                // ends in "|".
                sb.append((CharSequence) "|");
            }
        }

        return sb.toString();
    }
}
