/*
 * Declares achievement storage: per-user listing and clearing, plus the insert, update and delete
 * inherited from BaseDao.
 */
package centertable.advancedscalendar.data.room.dao;

import java.util.List;

import centertable.advancedscalendar.data.room.entity.AchievementEntity;

/**
 * Achievement db operations
 */
public interface AchievementDao extends BaseDao<AchievementEntity> {

    // Query Methods
    List<AchievementEntity> getAllAchievementsForUser(long userId);

    void clearAllAchievementsForUser(long userId);
}
