/*
 * Holds one achievement record of a user as four public fields and converts it to and from a
 * String-keyed map. fromMap feeds the map values straight into the constructor, and toMap writes
 * the same four keys, so the key names in both methods must stay in step.
 */
package centertable.advancedscalendar.data.room.entity;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AchievementEntity {

    public long uId;
    public long userId;
    public int achievement;
    public boolean achievementStatus;

    public AchievementEntity(long uId,
                             long userId,
                             int achievement,
                             boolean achievementStatus) {
        this.uId = uId;
        this.userId = userId;
        this.achievement = achievement;
        this.achievementStatus = achievementStatus;
    }


    public static AchievementEntity fromMap(Map<String, Object> map) {
        AchievementEntity entity;
        try {
            // Casting an Object to long unboxes a Long, so a whole number stored as Integer throws
            // ClassCastException and a missing key throws NullPointerException. Either failure is
            // logged and null is returned. The achievement value is narrowed from long to int, so
            // 4294967297 would become 1.
            entity = new AchievementEntity(
                    (long) map.get("uId"),
                    (long) map.get("userId"),
                    (int) (long) map.get("achievement"),
                    (boolean) map.get("achievementStatus")
            );
        } catch (Exception e) {
            entity = null;
            Log.e("AchievementEntity", "Cannot create from Map, ex: " + e.toString());
        }
        return entity;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("uId", uId);
        map.put("userId", userId);
        map.put("achievement", achievement);
        map.put("achievementStatus", achievementStatus);
        return map;
    }

}
