/*
 * Links a place id to an entry id and converts that link to and from a String-keyed map with the
 * keys uId, placeId and entryId, which fromMap and toMap share.
 */
package centertable.advancedscalendar.data.room.entity;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EntryPlaceEntity {

    public long uId;
    public long entryId;
    public int placeId;

    /**
     * Parameters come in the order uId, placeId, entryId, unlike the field order, so callers must
     * pass placeId second.
     */
    public EntryPlaceEntity(long uId,
                            int placeId,
                            long entryId) {
        this.uId = uId;
        this.entryId = entryId;
        this.placeId = placeId;
    }

    public static EntryPlaceEntity fromMap(Map<String, Object> map) {
        EntryPlaceEntity entity;
        try {
            // Values must be Long; placeId is then narrowed to int. A wrong type or missing key is
            // logged and yields null.
            entity = new EntryPlaceEntity(
                    (long) map.get("uId"),
                    (int) (long) map.get("placeId"),
                    (long) map.get("entryId")
            );
        } catch (Exception e) {
            entity = null;
            Log.e("EntryPlaceEntity", "Cannot create from Map, ex: " + e.toString());
        }
        return entity;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("uId", uId);
        map.put("placeId", placeId);
        map.put("entryId", entryId);
        return map;
    }
}
