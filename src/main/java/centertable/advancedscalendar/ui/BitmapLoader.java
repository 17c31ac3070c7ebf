package centertable.advancedscalendar.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class BitmapLoader {
    /**
     * Longest side, in pixels, a loaded bitmap is brought down to (by powers of two).
     */
    private static final int MAX_SIZE = 256;

    /**
     * Decodes the file at the uri's path, downsampled for small previews; null when it cannot be read.
     */
    public static Bitmap loadBitmap(Uri uri) {
        String path = uri.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
