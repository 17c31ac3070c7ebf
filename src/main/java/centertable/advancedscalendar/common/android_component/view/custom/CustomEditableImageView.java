/*
 * Shows a photo in an inflated layout, with an edit button and a progress bar laid over it.
 * Callers can set the image from a bitmap, drawable or uri, show or hide the button and bar, and
 * attach click handlers. Each setter acts on one of the three child views found once in the
 * constructor.
 */
package centertable.advancedscalendar.common.android_component.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import centertable.advancedscalendar.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A photo with an edit button over its corner and a progress indicator over its middle.
 */
public class CustomEditableImageView extends FrameLayout {
    private ImageView photo;
    private ImageView editButton;
    private ProgressBar progressBar;

    public CustomEditableImageView(Context context) {
        this(context, null);
    }

    public CustomEditableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // which is why the findViewById calls must come after it.
        LayoutInflater.from(context).inflate(R.layout.view_custom_editable_image, this, true);
        photo = findViewById(R.id.editable_image_photo);
        editButton = findViewById(R.id.editable_image_edit);
        progressBar = findViewById(R.id.editable_image_progress);
    }

    /**
     * Limits the photo's height and width in pixels; 0 leaves that side unlimited.
     */
    public void setMaxSize(int maxHeight, int maxWidth) {
        // ImageView applies setMaxHeight and setMaxWidth only while it adjusts its view bounds, so
        // this is turned on even when both limits are 0. For example, setMaxSize(300, 0) caps the
        // height at 300 px and sets no width limit.
        photo.setAdjustViewBounds(true);
        if (maxHeight > 0) {
            photo.setMaxHeight(maxHeight);
        }
        if (maxWidth > 0) {
            photo.setMaxWidth(maxWidth);
        }
    }

    public void setEditable(boolean editable) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
        editButton.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        photo.setScaleType(scaleType);
    }

    public void setProgressStatus(boolean inProgress) {
        progressBar.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    }

    public void setProfilePhoto(Bitmap bitmap) {
        photo.setImageBitmap(bitmap);
    }

    /**
     * Takes a content or file uri, or a bare file path parsed as a uri.
     */
    public void setProfilePhoto(Uri uri) {
        Bitmap bitmap = null;
        // A uri with no scheme, such as one parsed from a bare path, is opened directly as a file
        // from its path. Any other scheme goes through the content resolver, and
        // try-with-resources closes the stream either way.
        try (InputStream in = uri.getScheme() == null ? new FileInputStream(uri.getPath())
                : getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // On a read failure bitmap stays null, so the line below clears the photo rather than
            // keeping the previous image.
            Log.e("CustomEditableImageView", "Cannot read photo: " + e.toString());
        }
        // decodeStream also returns null for data it cannot decode, so an unreadable or
        // undecodable source leaves the view with no image.
        photo.setImageBitmap(bitmap);
    }

    public void setProfilePhoto(Drawable drawable) {
        photo.setImageDrawable(drawable);
    }

    public void setOnEditClickListener(View.OnClickListener listener) {
        editButton.setOnClickListener(listener);
    }

    public void setOnProfilePhotoLongClickListener(View.OnLongClickListener listener) {
        photo.setOnLongClickListener(listener);
    }
}
