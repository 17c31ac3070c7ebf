package centertable.advancedscalendar.util.file;

import android.content.Intent;

public class IntentHelper {
    /**
     * A chooser over the apps that can hand back one image.
     */
    public static Intent createImagePickIntent(String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return Intent.createChooser(intent, chooserTitle);
    }
}
