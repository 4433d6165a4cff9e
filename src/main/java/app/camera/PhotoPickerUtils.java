/*
 * Helpers for the AndroidX photo picker. One asks the package manager for an activity that handles
 * the PICK_IMAGES action. The other maps a requested VisualMediaType to the MIME filter it
 * implies.
 */
package app.camera;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.activity.result.contract.ActivityResultContracts;

import kotlin.NoWhenBranchMatchedException;

public abstract class PhotoPickerUtils {
    public static ResolveInfo resolvePickImagesActivity(Context context) {
        context.getClass();
        // resolveActivity returns null when no installed activity handles this intent.
        return context.getPackageManager().resolveActivity(new Intent("androidx.activity.result.contract.action.PICK_IMAGES"), 1114112);
    }

    public static String getPickerMimeType(ActivityResultContracts.PickVisualMedia.VisualMediaType mediaRequest) {
        mediaRequest.getClass();
        if (mediaRequest instanceof ActivityResultContracts.PickVisualMedia.ImageOnly) {
            return "image/*";
        }
        if (mediaRequest instanceof ActivityResultContracts.PickVisualMedia.VideoOnly) {
            return "video/*";
        }
        if (mediaRequest instanceof ActivityResultContracts.PickVisualMedia.ImageAndVideo) {
            // Images and videos together have no single MIME filter, so this returns null. Any
            // other subtype reaches the throw below.
            return null;
        }
        throw new NoWhenBranchMatchedException();
    }
}
