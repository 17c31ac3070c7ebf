/*
 * A package-private holder for the achievement DAO, which it fetches from the given database once,
 * at construction.
 */
package centertable.advancedscalendar.repository;

import centertable.advancedscalendar.data.room.ASCDatabase;
import centertable.advancedscalendar.data.room.dao.AchievementDao;

class AchievementRepository {
    private AchievementDao achievementDao;

    AchievementRepository(ASCDatabase db) {
        achievementDao = db.getAchievementDao();
    }
}
