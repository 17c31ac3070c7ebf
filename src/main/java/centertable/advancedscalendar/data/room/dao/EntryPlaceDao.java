package centertable.advancedscalendar.data.room.dao;

import centertable.advancedscalendar.data.room.entity.EntryPlaceEntity;

import java.util.List;

/**
 * Places attached to entries; both extra methods select rows by entry id.
 */
public interface EntryPlaceDao extends BaseDao<EntryPlaceEntity> {
    List<EntryPlaceEntity> getAllPlacesForEntry(long entryId);
    void clearAllPlacesForEntry(long entryId);
}
