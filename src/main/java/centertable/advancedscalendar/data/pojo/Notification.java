/*
 * Holds one user's notification setting and converts it to and from NotificationEntity. The
 * notification kind is a NOTIFICATION constant that is stored by getValue and read back with
 * fromValue.
 */
package centertable.advancedscalendar.data.pojo;

import centertable.advancedscalendar.data.definitions.NotificationDefs;
import centertable.advancedscalendar.data.room.entity.NotificationEntity;

public class Notification implements PersistantPojo<NotificationEntity> {

    private long uId;
    private long userId;
    private NotificationDefs.NOTIFICATION notificationId;
    private boolean notificationStatus;

    /**
     * There are no setters, so notificationId is null until loadEntity runs, and this call on it
     * needs a loaded instance.
     */
    @Override
    public NotificationEntity generateEntity() { return new NotificationEntity(uId, userId, notificationId.getValue(), notificationStatus); }

    /**
     * Fills all four fields, decoding the stored notification code.
     */
    @Override
    public void loadEntity(NotificationEntity entity) {
        uId = entity.uId;
        notificationId = NotificationDefs.NOTIFICATION.fromValue(entity.notification);
        notificationStatus = entity.notificationStatus;
        userId = entity.userId;
    }

    @Override
    public long getPrimaryId() {
        return uId;
    }
}
