/*
 * Links one partner to one entry by their ids and converts that link to and from a String-keyed
 * map with the keys uId, partnerId and entryId. fromMap and toMap share these key names.
 */
package centertable.advancedscalendar.data.room.entity;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EntryPartnerEntity {

    public long uId;
    public long partnerId;
    public long entryId;

    public EntryPartnerEntity(long uId,
                              long partnerId,
                              long entryId) {
        this.uId = uId;
        this.partnerId = partnerId;
        this.entryId = entryId;
    }


    public static EntryPartnerEntity fromMap(Map<String, Object> map) {
        EntryPartnerEntity entity;
        try {
            // All three values must be Long: an Integer throws ClassCastException and a missing
            // key throws NullPointerException, which is logged and turns into a null result.
            entity = new EntryPartnerEntity(
                    (long) map.get("uId"),
                    (long) map.get("partnerId"),
                    (long) map.get("entryId")
            );
        } catch (Exception e) {
            entity = null;
            Log.e("EntryPartnerEntity", "Cannot create from Map, ex: " + e.toString());
        }
        return entity;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("uId", uId);
        map.put("partnerId", partnerId);
        map.put("entryId", entryId);
        return map;
    }
}
