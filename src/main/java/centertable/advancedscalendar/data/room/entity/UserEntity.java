/*
 * Holds one user record (local id, remote uid, name, email, gender code) and converts it to and
 * from a String-keyed map. fromMap reads the same five keys that toMap writes, so their names must
 * match.
 */
package centertable.advancedscalendar.data.room.entity;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class UserEntity {

    public long userId;
    public String remoteUid;
    public String name;
    public String email;
    public int gender;

    public UserEntity(long userId,
                      String remoteUid,
                      String name,
                      String email,
                      int gender) {
        this.userId = userId;
        this.remoteUid = remoteUid;
        this.name = name;
        this.email = email;
        this.gender = gender;
    }

    public static UserEntity fromMap(Map<String, Object> map) {
        UserEntity entity;
        try {
            // userId and gender must be Long values, gender narrowed to int; otherwise unboxing
            // throws ClassCastException or NullPointerException, which is logged and turns into a
            // null result. Missing String keys leave remoteUid, name or email null.
            entity = new UserEntity(
                    (long) map.get("userId"),
                    (String) map.get("remoteUid"),
                    (String) map.get("name"),
                    (String) map.get("email"),
                    (int) (long) map.get("gender")
            );
        } catch (Exception e) {
            entity = null;
            Log.e("UserEntity", "Cannot create from Map, ex: " + e.toString());
        }
        return entity;
    }

    /**
     * gender goes in as a boxed Integer and userId as a Long.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("name", name);
        map.put("email", email);
        map.put("remoteUid", remoteUid);
        map.put("gender", gender);
        return map;
    }

}
