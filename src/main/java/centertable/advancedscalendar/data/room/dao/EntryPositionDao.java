/*
 * Adds to the BaseDao operations a way to list and to delete every position tied to one entry id.
 */
package centertable.advancedscalendar.data.room.dao;

import centertable.advancedscalendar.data.room.entity.EntryPositionEntity;

import java.util.List;

public interface EntryPositionDao extends BaseDao<EntryPositionEntity> {
    List<EntryPositionEntity> getAllPositionsForEntry(long entryId);
    void clearAllPositionsForEntry(long entryId);
}
