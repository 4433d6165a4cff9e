// Stand-in for androidx.activity's ActivityResultContracts (not served): only the photo-picker media types.
package androidx.activity.result.contract;

public final class ActivityResultContracts {
    public static final class PickVisualMedia {
        public interface VisualMediaType {
        }

        public static final class ImageOnly implements VisualMediaType {
        }

        public static final class VideoOnly implements VisualMediaType {
        }

        public static final class ImageAndVideo implements VisualMediaType {
        }
    }
}
