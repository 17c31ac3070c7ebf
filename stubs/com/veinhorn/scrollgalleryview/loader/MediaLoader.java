// Stand-in for scrollgalleryview's MediaLoader (library not served): loads a full image and a thumbnail into an ImageView.
package com.veinhorn.scrollgalleryview.loader;

import android.content.Context;
import android.widget.ImageView;

public interface MediaLoader {

    void loadMedia(Context context, ImageView imageView, SuccessCallback callback);

    void loadThumbnail(Context context, ImageView imageView, SuccessCallback callback);

    interface SuccessCallback {
        void onSuccess();
    }
}
