/*
 * Helpers for a content URI's size and for paths in the app's private directory.
 */
package centertable.advancedscalendar.storage;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

public class FileUtils {

    public static long getUriSize(Context context, Uri uri) {
        long ret = -1;

        // Any exception while opening or reading leaves -1. Otherwise the result is available(),
        // the byte count the stream reports as readable without blocking.
        try (InputStream stream = context.getApplicationContext().getContentResolver().openInputStream(uri)) {
            ret = stream.available();
        } catch (Exception e) {
            // size unknown, -1 is returned
        }

        return ret;
    }


    public static File getFilesDir(Context context) {
        return context.getDir("files", Context.MODE_PRIVATE);
    }

    public static File resolveFile(Context context, String fileName) {
        return new File(getFilesDir(context).toString() + "/" + fileName);
    }

    public static String parentPath(String path) {

        StringBuilder pathBldr = new StringBuilder();

        // Drops the last segment and prefixes each kept one with a slash, so "dir/sub/file.txt"
        // gives "/dir/sub" and a single segment gives an empty string.
        String[] segments = path.split("/");

        for (int i = 0; i < segments.length - 1; i++) {
            pathBldr.append("/");
            pathBldr.append(segments[i]);
        }


        return pathBldr.toString();
    }


}
