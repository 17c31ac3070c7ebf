/*
 * A package-private holder for the notification DAO, which it fetches from the given database
 * once, at construction.
 */
package centertable.advancedscalendar.repository;

import centertable.advancedscalendar.data.room.ASCDatabase;
import centertable.advancedscalendar.data.room.dao.NotificationDao;

class NotificationRepository {
    private NotificationDao notificationDao;

    NotificationRepository(ASCDatabase db) {
        notificationDao = db.getNotificationDao();
    }
}
