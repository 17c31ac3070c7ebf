/*
 * Declares the lookup and bulk delete of a single entry's partner link rows, on top of BaseDao's
 * shared operations.
 */
package centertable.advancedscalendar.data.room.dao;

import centertable.advancedscalendar.data.room.entity.EntryPartnerEntity;

import java.util.List;

public interface EntryPartnerDao extends BaseDao<EntryPartnerEntity> {

    List<EntryPartnerEntity> getAllPartnersForEntry(long entryId);

    void clearAllPartnersForEntry(long entryId);

}
