/*
 * Loads one gallery image into an ImageView with Picasso, either from a content URI string or from
 * a path relative to the directory FileUtils.getFilesDir returns, and shows a broken-image
 * drawable on failure. The full image is loaded unresized, while thumbnails are resized and
 * center-cropped. Both loads report to the gallery through ImageLoadCallback, which passes on
 * success and drops errors, so the gallery's callback runs only for images that loaded.
 */
package centertable.advancedscalendar.modules.image_gallery;

import android.content.Context;
import android.widget.ImageView;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.storage.FileUtils;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.veinhorn.scrollgalleryview.loader.MediaLoader;

import java.io.File;

public class ImageGalleryItem implements MediaLoader {
    private String path;
    /**
     * Width and height may be null; a null side makes thumbnails use 100 px for that side.
     */
    private Integer width;
    private Integer height;

    public ImageGalleryItem(String path, Integer width, Integer height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    @Override
    public void loadMedia(Context context, ImageView imageView, MediaLoader.SuccessCallback callback) {
        RequestCreator imageRequest;

        if (path.contains("content://")) {
            imageRequest = Picasso.get()
                    .load(path)
                    .error(R.drawable.ic_broken_image_48dp);
            imageRequest.into(imageView, new ImageLoadCallback(callback));
        } else {
            File rootDir = FileUtils.getFilesDir(context);
            // The path is joined under the files directory, so "images/a.jpg" loads from that
            // directory's images/a.jpg.
            File imageFile = new File(rootDir, path);
            imageRequest = Picasso.get()
                    .load(imageFile)
                    .error(R.drawable.ic_broken_image_48dp);
            imageRequest.into(imageView, new ImageLoadCallback(callback));
        }
    }

    @Override
    public void loadThumbnail(Context context, ImageView imageView, MediaLoader.SuccessCallback callback) {
        int defaultWidth = 100;
        int defaultHeight = 100;
        RequestCreator imageRequest;

        if (path.contains("content://")) {
            // Picasso needs resize before centerCrop; the crop fills the exact width by height,
            // e.g. 120 by 120, without distortion.
            imageRequest = Picasso.get()
                    .load(path)
                    .resize((width == null) ? defaultWidth : width, (height == null) ? defaultHeight : height)
                    .error(R.drawable.ic_broken_image_48dp)
                    .centerCrop();
            imageRequest.into(imageView, new ImageLoadCallback(callback));
        } else {
            File rootDir = FileUtils.getFilesDir(context);
            File imageFile = new File(rootDir, path);
            imageRequest = Picasso.get()
                    .load(imageFile)
                    .resize((width == null) ? defaultWidth : width, (height == null) ? defaultHeight : height)
                    .error(R.drawable.ic_broken_image_48dp)
                    .centerCrop();
            imageRequest.into(imageView, new ImageLoadCallback(callback));
        }
    }

    /**
     * Static, so it holds only the gallery's callback and no reference to the item.
     */
    private static class ImageLoadCallback implements Callback {
        private final MediaLoader.SuccessCallback callback;

        public ImageLoadCallback(MediaLoader.SuccessCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess() {
            callback.onSuccess();
        }

        /**
         * On failure the error drawable is already shown, and the gallery's callback is not
         * called.
         */
        @Override
        public void onError(Exception e) {
            // Do Nothing
        }
    }
}
