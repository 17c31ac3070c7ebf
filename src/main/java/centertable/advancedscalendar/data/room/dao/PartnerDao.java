/*
 * Partner persistence contract: the base writes, lookup by partner id, listing by user or by
 * entry, and clearing one user's partners.
 */
package centertable.advancedscalendar.data.room.dao;

import java.util.List;

import centertable.advancedscalendar.data.room.entity.PartnerEntity;

public interface PartnerDao extends BaseDao<PartnerEntity> {

    List<PartnerEntity> getAllPartnersForUser(long userId);

    PartnerEntity getPartner(long partnerId);

    List<PartnerEntity> getAllPartnersForEntry(long userId, long entryId);

    void clearAllPartnersForUser(long userId);
}
