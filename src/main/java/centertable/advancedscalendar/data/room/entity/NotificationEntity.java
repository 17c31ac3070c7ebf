/*
 * Holds one notification setting of a user, an int code with an on/off flag, and converts it to
 * and from a String-keyed map. fromMap reads the same four keys that toMap writes, so the names
 * must stay in step.
 */
package centertable.advancedscalendar.data.room.entity;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class NotificationEntity {
    public long uId;
    public long userId;
    public int notification;
    public boolean notificationStatus;

    public NotificationEntity(long uId,
                              long userId,
                              int notification,
                              boolean notificationStatus) {
        this.uId = uId;
        this.userId = userId;
        this.notification = notification;
        this.notificationStatus = notificationStatus;
    }


    public static NotificationEntity fromMap(Map<String, Object> map) {
        NotificationEntity entity;
        try {
            // The ids and the notification code must be stored as Long and notificationStatus as
            // Boolean; otherwise unboxing throws ClassCastException or NullPointerException, which
            // is logged and null is returned. The code is narrowed with (int), so 4294967298
            // becomes 2.
            entity = new NotificationEntity(
                    (long) map.get("uId"),
                    (long) map.get("userId"),
                    (int) (long) map.get("notification"),
                    (boolean) map.get("notificationStatus")
            );
        } catch (Exception e) {
            entity = null;
            Log.e("NotificationEntity", "Cannot create from Map, ex: " + e.toString());
        }
        return entity;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("uId", uId);
        map.put("userId", userId);
        map.put("notification", notification);
        map.put("notificationStatus", notificationStatus);
        return map;
    }

}
