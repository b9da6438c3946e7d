/*
 * Replacement for the maker's library class damai.damai_library.image.ImageUtils (not served):
 * loads an image off the UI thread and encodes bitmaps as bytes.
 */
package damai.damai_library.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    /** Told on the UI thread of the loaded image, or null when it could not be loaded. */
    public interface LoadCallback {
        void onLoaded(Bitmap bitmap);
    }

    /** Loads the image at an http(s) url or a file path. */
    public static void loadImage(final String uri, final LoadCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final Bitmap bitmap = uri == null ? null : ImageLoader.load(uri);
            handler.post(() -> callback.onLoaded(bitmap));
        }).start();
    }

    /** The bitmap as PNG bytes; recycles it when needRecycle. */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
