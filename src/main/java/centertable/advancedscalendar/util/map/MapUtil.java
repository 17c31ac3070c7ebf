/*
 * Looks up a string key and returns the fallback when the key is absent, maps to null, or the
 * lookup throws, as it does on a null map.
 */
package centertable.advancedscalendar.util.map;

import android.util.Log;

import java.util.Map;

public class MapUtil {
    public static Object getOrDefault(Map map, String key, Object defaultValue) {
        Object res = null;

        try {
            res = map.get(key);
        }
        catch(Exception e) {
            Log.d("MapUtil", "getOrDefault, default value returned.");
        }

        if (res == null) {
            return defaultValue;
        }

        return res;
    }
}
