/*
 * Links a sex type id to an entry id and converts that link to and from a String-keyed map with
 * the keys uId, sexTypeId and entryId, which fromMap and toMap share.
 */
package centertable.advancedscalendar.data.room.entity;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EntrySexTypeEntity {

    public long uId;
    public long entryId;
    public int sexTypeId;

    /**
     * Parameters come in the order uId, sexTypeId, entryId, unlike the field order, so the type id
     * goes second.
     */
    public EntrySexTypeEntity(long uId,
                              int sexTypeId,
                              long entryId) {
        this.uId = uId;
        this.entryId = entryId;
        this.sexTypeId = sexTypeId;
    }

    public static EntrySexTypeEntity fromMap(Map<String, Object> map) {
        EntrySexTypeEntity entity;
        try {
            // Values must be Long; sexTypeId is narrowed to int. A wrong type or missing key is
            // logged and yields null.
            entity = new EntrySexTypeEntity(
                    (long) map.get("uId"),
                    (int) (long) map.get("sexTypeId"),
                    (long) map.get("entryId")
            );
        } catch (Exception e) {
            entity = null;
            Log.e("EntrySexTypeEntity", "Cannot create from Map, ex: " + e.toString());
        }
        return entity;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("uId", uId);
        map.put("sexTypeId", sexTypeId);
        map.put("entryId", entryId);
        return map;
    }
}
