/*
 * Notification persistence contract: the base writes, plus listing and deleting all notifications
 * of one user.
 */
package centertable.advancedscalendar.data.room.dao;

import java.util.List;

import centertable.advancedscalendar.data.room.entity.NotificationEntity;

public interface NotificationDao extends BaseDao<NotificationEntity> {

    List<NotificationEntity> getAllNotificationsForUser(long userId);

    void clearAllNotificationsForUser(long userId);
}
