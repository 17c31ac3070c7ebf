package centertable.advancedscalendar.data.room.dao;

import centertable.advancedscalendar.data.room.entity.EntryPartnerEntity;

import java.util.List;

/**
 * Links partners to entries; both extra methods select rows by entry id.
 */
public interface EntryPartnerDao extends BaseDao<EntryPartnerEntity> {
    List<EntryPartnerEntity> getAllPartnersForEntry(long entryId);
    void clearAllPartnersForEntry(long entryId);
}
