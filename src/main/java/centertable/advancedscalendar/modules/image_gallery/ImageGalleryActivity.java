/*
 * Shows a zoomable, scrolling gallery of the image paths passed in the launching intent under
 * "bundle_image_path_list". If that list is missing or empty, it shows a failure toast and closes
 * instead. Each path is wrapped in an ImageGalleryItem that does the actual loading, and every
 * item shares one square size taken from a dimension resource.
 */
package centertable.advancedscalendar.modules.image_gallery;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import centertable.advancedscalendar.R;

import com.veinhorn.scrollgalleryview.MediaInfo;
import com.veinhorn.scrollgalleryview.ScrollGalleryView;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryActivity extends AppCompatActivity {

    private ArrayList<String> imagePaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);

        Intent intent = getIntent();
        ArrayList<String> paths = intent.getStringArrayListExtra("bundle_image_path_list");
        // A null extra and an empty list are handled the same way, so loadGallery only ever runs
        // with at least one path.
        if (paths == null || paths.isEmpty()) {
            showLoadError();
        } else {
            // Copies the extra into a list of the activity's own.
            imagePaths = new ArrayList<>(paths);
            loadGallery();
        }
    }

    private void showLoadError() {
        Toast.makeText(this, getString(R.string.unsuccessful), Toast.LENGTH_SHORT).show();
        finish();
    }

    private void loadGallery() {
        ScrollGalleryView galleryView = findViewById(R.id.scroll_gallery_view);
        Resources resources = getResources();
        // getDimension returns pixels as a float; the cast truncates, so 120.75 px becomes 120.
        int defaultImageSize = (int) resources.getDimension(R.dimen.photo_thumbnail_max_height);

        List<MediaInfo> galleryItems = new ArrayList<>(imagePaths.size());
        for (String path : imagePaths) {
            galleryItems.add(MediaInfo.mediaLoader(
                    new ImageGalleryItem(path, defaultImageSize, defaultImageSize)));
        }

        // Each setter returns the gallery view, so the calls chain; the thumbnail size is the same
        // value given to every item.
        galleryView.setThumbnailSize(defaultImageSize)
                .setZoom(true)
                .setFragmentManager(getSupportFragmentManager())
                .addMedia(galleryItems);
    }
}
