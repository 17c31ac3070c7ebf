/*
 * Adds to the BaseDao operations a way to list and to delete every photo tied to one entry id.
 */
package centertable.advancedscalendar.data.room.dao;

import centertable.advancedscalendar.data.room.entity.EntryPhotoEntity;

import java.util.List;

public interface EntryPhotoDao extends BaseDao<EntryPhotoEntity> {
    List<EntryPhotoEntity> getAllPhotosForEntry(long entryId);
    void clearAllPhotosForEntry(long entryId);
}
