/*
 * Gives package-private access to stored partners. It fetches partner entities by user or by
 * entry, maps them to Partner models, and inserts, updates or deletes partners through one DAO
 * taken from the database at construction. Writes that take a user id set it on the Partner before
 * building the entity.
 */
package centertable.advancedscalendar.repository;

import centertable.advancedscalendar.data.entities.Partner;
import centertable.advancedscalendar.data.room.ASCDatabase;
import centertable.advancedscalendar.data.room.dao.PartnerDao;
import centertable.advancedscalendar.data.room.entity.PartnerEntity;

import java.util.ArrayList;
import java.util.List;

class PartnerRepository {

    private PartnerDao partnerDao;

    PartnerRepository(ASCDatabase db) {
        partnerDao = db.getPartnerDao();
    }

    // region Mappers

    static List<Partner> toPartners(List<PartnerEntity> partnerEntities) {
        // Null input gives an empty list, never null, and the order is kept.
        List<Partner> result = new ArrayList<>();
        if (partnerEntities != null) {
            for (int i = 0; i < partnerEntities.size(); i++)
                result.add(new Partner(partnerEntities.get(i)));
        }
        return result;
    }

    // endregion

    // region Get (Returns)

    List<PartnerEntity> getPartnersForUser(long userId) {
        return partnerDao.getAllPartnersForUser(userId);
    }

    List<PartnerEntity> getPartnersForEntry(long userId, long entryId) {
        return partnerDao.getAllPartnersForEntry(userId, entryId);
    }

    // endregion

    // region Insert

    boolean insertPartnerForUser(long userId, Partner partner) {
        // This must run before generateEntity, or the entity would carry the Partner's previous
        // user id. It also changes the caller's Partner.
        partner.setUserId(userId);
        long[] generatedId = partnerDao.insert(partner.generateEntity());
        // True when the DAO's first returned value is non-zero; an empty array would throw.
        return generatedId[0] != 0;
    }

    boolean updatePartner(Partner partner) {
        partnerDao.update(partner.generateEntity());
        // Returns true whenever the DAO call does not throw.
        return true;
    }

    boolean insertPartnerEntity(PartnerEntity partnerEntity) {
        long[] generatedId = partnerDao.insert(partnerEntity);
        return generatedId[0] != 0;
    }

    // endregion

    // region Delete

    public void deletePartner(long userId, Partner partner){
        // The user id is set first, so the generated entity carries it.
        partner.setUserId(userId);
        partnerDao.delete(partner.generateEntity());
    }

    // endregion

}
