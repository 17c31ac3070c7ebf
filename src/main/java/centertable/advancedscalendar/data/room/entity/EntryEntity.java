/*
 * Carries one calendar entry of a user (date text, duration, note, rating, safety flag, totalOrg,
 * initiator) and converts it to and from a String-keyed map. fromMap reads each key and hands the
 * values to the constructor in parameter order, while toMap writes the same nine keys back, so
 * renaming a key means changing both methods. Failed conversions come back as null rather than as
 * an exception, so callers must check the result.
 */
package centertable.advancedscalendar.data.room.entity;

import android.util.Log;

import centertable.advancedscalendar.util.map.MapUtil;

import java.util.HashMap;
import java.util.Map;

public class EntryEntity {

    public long entryId;
    public long userId;
    public String dateString;
    public int duration;
    public String note;
    public int rating;
    public boolean safetyStatus;
    public int totalOrg;
    public int initiator;

    public EntryEntity(long entryId,
                       long userId,
                       String dateString,
                       int duration,
                       String note,
                       int rating,
                       boolean safetyStatus,
                       int totalOrg,
                       int initiator) {
        this.entryId = entryId;
        this.userId = userId;
        this.dateString = dateString;
        this.duration = duration;
        this.note = note;
        this.rating = rating;
        this.safetyStatus = safetyStatus;
        this.totalOrg = totalOrg;
        this.initiator = initiator;
    }

    public static EntryEntity fromMap(Map<String, Object> map) {
        EntryEntity entity;
        try {
            // Every whole-number key must hold a Long, because casting an Object to long unboxes a
            // Long: an Integer throws ClassCastException and an absent key throws
            // NullPointerException, and so does a null safetyStatus. Absent String keys just give
            // null fields. Counts are narrowed with (int), so 4294967296 becomes 0. initiator
            // alone goes through MapUtil.getOrDefault with a 0L fallback, which is a Long so the
            // same cast chain applies to it.
            entity = new EntryEntity(
                    (long) map.get("entryId"),
                    (long) map.get("userId"),
                    (String) map.get("dateString"),
                    (int) (long) map.get("duration"),
                    (String) map.get("note"),
                    (int) (long) map.get("rating"),
                    (boolean) map.get("safetyStatus"),
                    (int) (long) map.get("totalOrg"),
                    (int) (long) MapUtil.getOrDefault(map, "initiator", 0L)
            );
        } catch (Exception e) {
            entity = null;
            Log.e("EntryEntity", "Cannot create from Map, ex: " + e.toString());
        }
        return entity;
    }

    /**
     * int fields go into the map as boxed Integer values and long fields as Long; the order of the
     * put calls has no effect on a HashMap.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("dateString", dateString);
        map.put("duration", duration);
        map.put("entryId", entryId);
        map.put("note", note);
        map.put("rating", rating);
        map.put("safetyStatus", safetyStatus);
        map.put("totalOrg", totalOrg);
        map.put("userId", userId);
        map.put("initiator", initiator);
        return map;
    }

}
