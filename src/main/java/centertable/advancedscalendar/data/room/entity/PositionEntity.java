/*
 * Holds one position defined by a user, with a name and a note, and converts it to and from a
 * String-keyed map. fromMap reads the same four keys that toMap writes.
 */
package centertable.advancedscalendar.data.room.entity;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PositionEntity {

    public long positionId;
    public long userId;
    public String name;
    public String note;

    public PositionEntity(long positionId,
                          long userId,
                          String name,
                          String note) {
        this.positionId = positionId;
        this.userId = userId;
        this.name = name;
        this.note = note;
    }

    public static PositionEntity fromMap(Map<String, Object> map) {
        PositionEntity entity;
        try {
            // Both ids must be Long, or unboxing throws and the error is logged with null
            // returned. A missing name or note key gives a null field instead of a failure.
            entity = new PositionEntity(
                    (long) map.get("positionId"),
                    (long) map.get("userId"),
                    (String) map.get("name"),
                    (String) map.get("note")
            );
        } catch (Exception e) {
            entity = null;
            Log.e("PositionEntity", "Cannot create from Map, ex: " + e.toString());
        }
        return entity;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("name", name);
        map.put("note", note);
        map.put("positionId", positionId);
        return map;
    }
}
