/*
 * Ties one photo location string to an entry id and converts it to and from a String-keyed map
 * with the keys uId, entryId and photoLocation, shared by fromMap and toMap.
 */
package centertable.advancedscalendar.data.room.entity;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EntryPhotoEntity {

    public long uId;
    public long entryId;
    public String photoLocation;

    public EntryPhotoEntity(long uId, long entryId, String photoLocation) {
        this.uId = uId;
        this.entryId = entryId;
        this.photoLocation = photoLocation;
    }

    public static EntryPhotoEntity fromMap(Map<String, Object> map) {
        EntryPhotoEntity entity;
        try {
            // The two ids must be Long or the call logs and returns null; a missing photoLocation
            // key is not an error and just leaves the field null.
            entity = new EntryPhotoEntity(
                    (long) map.get("uId"),
                    (long) map.get("entryId"),
                    (String) map.get("photoLocation")
            );
        } catch (Exception e) {
            entity = null;
            Log.e("EntryPhotoEntity", "Cannot create from Map, ex: " + e.toString());
        }
        return entity;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("uId", uId);
        map.put("entryId", entryId);
        map.put("photoLocation", photoLocation);
        return map;
    }
}
