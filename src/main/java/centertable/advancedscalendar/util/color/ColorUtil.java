/*
 * Resolves a theme attribute to the resource id it points to, not to a color value.
 */
package centertable.advancedscalendar.util.color;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;

import centertable.advancedscalendar.R;

public class ColorUtil {
    public static int resolveThemeColor(Context context, int attrId) {
        int typedId = R.color.colorTextBlack;

        try {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(attrId, typedValue, true);
            // If the attribute is missing or holds a literal rather than a resource reference,
            // resourceId is 0 and 0 is returned.
            typedId = typedValue.resourceId;
        }
        catch(Exception e) {
            Log.e("ColorUtil", "Cannot get theme color typed id. Exception: " + e.toString());
        }

        return typedId;
    }
}
