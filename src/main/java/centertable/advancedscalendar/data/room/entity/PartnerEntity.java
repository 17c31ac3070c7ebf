/*
 * Describes one partner of a user (name, relationship type, gender, creation date text, note,
 * photo location) and converts it to and from a String-keyed map. fromMap passes the map values to
 * the constructor in parameter order, and toMap writes the same eight keys back, so a renamed key
 * must change in both. A failed conversion gives null, not an exception.
 */
package centertable.advancedscalendar.data.room.entity;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PartnerEntity {

    public long partnerId;
    public long userId;
    public String name;
    public int relationshipType;
    public int gender;
    public String dateCreatedString;
    public String note;
    public String photoLocation;

    public PartnerEntity(long partnerId,
                         long userId,
                         String name,
                         int relationshipType,
                         int gender,
                         String dateCreatedString,
                         String note,
                         String photoLocation) {
        this.partnerId = partnerId;
        this.userId = userId;
        this.name = name;
        this.relationshipType = relationshipType;
        this.gender = gender;
        this.dateCreatedString = dateCreatedString;
        this.note = note;
        this.photoLocation = photoLocation;
    }


    public static PartnerEntity fromMap(Map<String, Object> map) {
        PartnerEntity entity;
        try {
            // partnerId, userId, relationshipType and gender must be Long values, the last two
            // narrowed to int; an Integer throws ClassCastException and a missing key throws
            // NullPointerException, both logged before null is returned. The four String keys may
            // be absent and then leave their fields null.
            entity = new PartnerEntity(
                    (long) map.get("partnerId"),
                    (long) map.get("userId"),
                    (String) map.get("name"),
                    (int) (long) map.get("relationshipType"),
                    (int) (long) map.get("gender"),
                    (String) map.get("dateCreatedString"),
                    (String) map.get("note"),
                    (String) map.get("photoLocation")
            );
        } catch (Exception e) {
            entity = null;
            Log.e("PartnerEntity", "Cannot create from Map, ex: " + e.toString());
        }
        return entity;
    }

    /**
     * int fields are stored as boxed Integer and the ids as Long; the order of the put calls has
     * no effect on a HashMap.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("dateCreatedString", dateCreatedString);
        map.put("gender", gender);
        map.put("name", name);
        map.put("note", note);
        map.put("partnerId", partnerId);
        map.put("photoLocation", photoLocation);
        map.put("relationshipType", relationshipType);
        return map;
    }
}
