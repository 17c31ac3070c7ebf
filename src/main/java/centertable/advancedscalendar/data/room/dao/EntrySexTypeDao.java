/*
 * Adds to the BaseDao operations a way to list and to delete every sex type tied to one entry id.
 */
package centertable.advancedscalendar.data.room.dao;

import centertable.advancedscalendar.data.room.entity.EntrySexTypeEntity;

import java.util.List;

public interface EntrySexTypeDao extends BaseDao<EntrySexTypeEntity> {
    List<EntrySexTypeEntity> getAllSexTypesForEntry(long entryId);
    void clearAllSexTypesForEntry(long entryId);
}
