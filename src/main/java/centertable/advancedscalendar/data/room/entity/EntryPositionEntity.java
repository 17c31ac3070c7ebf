/*
 * Links a position id to an entry id and converts that link to and from a String-keyed map with
 * the keys uId, positionId and entryId. fromMap and toMap rely on the same key names, and all
 * three values are kept as long.
 */
package centertable.advancedscalendar.data.room.entity;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EntryPositionEntity {

    public long uId;
    public long positionId;
    public long entryId;

    public EntryPositionEntity(long uId,
                               long positionId,
                               long entryId) {
        this.uId = uId;
        this.positionId = positionId;
        this.entryId = entryId;
    }


    public static EntryPositionEntity fromMap(Map<String, Object> map) {
        EntryPositionEntity entity;
        try {
            // Each value must be a Long; an Integer throws ClassCastException and a missing key
            // throws NullPointerException, both logged before null is returned.
            entity = new EntryPositionEntity(
                    (long) map.get("uId"),
                    (long) map.get("positionId"),
                    (long) map.get("entryId")
            );
        } catch (Exception e) {
            entity = null;
            Log.e("EntryPositionEntity", "Cannot create from Map, ex: " + e.toString());
        }
        return entity;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("uId", uId);
        map.put("positionId", positionId);
        map.put("entryId", entryId);
        return map;
    }

}
