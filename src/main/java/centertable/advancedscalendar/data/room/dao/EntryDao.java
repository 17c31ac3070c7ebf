/*
 * Declares the entry queries, each scoped to one user and optionally narrowed to a partner, a
 * position, a single date, or a start and end date given as strings, plus clearing all of a user's
 * entries; insert, update and delete come from BaseDao.
 */
package centertable.advancedscalendar.data.room.dao;

import java.util.List;

import centertable.advancedscalendar.data.room.entity.EntryEntity;

/**
 * Entry db operations
 */
public interface EntryDao extends BaseDao<EntryEntity> {


    // Query Methods
    List<EntryEntity> getAllEntriesForUser(long userId);

    List<EntryEntity> getAllEntriesForUserForPartner(long userId, long partnerId);

    List<EntryEntity> getAllEntriesForUserForPosition(long userId, long positionId);

    List<EntryEntity> getEntriesForUserForDate(long userId, String date);

    List<EntryEntity> getEntriesForUserForTimeInterval(long userId, String startDate, String endDate);

    List<EntryEntity> getEntriesForUserForTimeIntervalForPartner(long userId, long partnerId, String startDate, String endDate);

    List<EntryEntity> getEntriesForUserForTimeIntervalForPosition(long userId, long positionId,String startDate, String endDate);

    void clearAllEntriesForUser(long userId);
}
