/*
 * Gives data access to calendar entries and their linked rows. Sex types, positions, places,
 * partners and photos each have their own DAO, and the constructor fetches every DAO from the
 * database once. Static mappers turn entity lists into model lists. The getters pass user, partner
 * and entry ids and date strings straight through to the DAOs. Inserts either store a prepared
 * entity and report success as a boolean, or build a link entity from an id pair and return the
 * DAO's first result. Each link insert takes an entryId, such as the value that insertEntry
 * returns.
 */
package centertable.advancedscalendar.repository;

import centertable.advancedscalendar.data.entities.Encounter;
import centertable.advancedscalendar.data.model.SexLookups.SexPlace;
import centertable.advancedscalendar.data.model.SexLookups.SexType;
import centertable.advancedscalendar.data.room.ASCDatabase;
import centertable.advancedscalendar.data.room.dao.EntryDao;
import centertable.advancedscalendar.data.room.dao.EntryPartnerDao;
import centertable.advancedscalendar.data.room.dao.EntryPhotoDao;
import centertable.advancedscalendar.data.room.dao.EntryPlaceDao;
import centertable.advancedscalendar.data.room.dao.EntryPositionDao;
import centertable.advancedscalendar.data.room.dao.EntrySexTypeDao;
import centertable.advancedscalendar.data.room.entity.EntryEntity;
import centertable.advancedscalendar.data.room.entity.EntryPartnerEntity;
import centertable.advancedscalendar.data.room.entity.EntryPhotoEntity;
import centertable.advancedscalendar.data.room.entity.EntryPlaceEntity;
import centertable.advancedscalendar.data.room.entity.EntryPositionEntity;
import centertable.advancedscalendar.data.room.entity.EntrySexTypeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstracts the implementation of the Entry data source.
 */

public class EntryRepository {

    /**
     * There is one DAO per table, and each is assigned only in the constructor.
     */
    private EntryDao entryDao;
    private EntryPartnerDao entryPartnerDao;
    private EntryPositionDao entryPositionDao;
    private EntrySexTypeDao entrySexTypeDao;
    private EntryPlaceDao entryPlaceDao;
    private EntryPhotoDao entryPhotoDao;

    /**
     * The constructor is package-private, so only classes in this package can build the
     * repository, even though the class itself is public.
     */
    EntryRepository(ASCDatabase db) {
        entryDao = db.getEntryDao();
        entryPartnerDao = db.getEntryPartnerDao();
        entryPositionDao = db.getEntryPositionDao();
        entrySexTypeDao = db.getEntrySexTypeDao();
        entryPlaceDao = db.getEntryPlaceDao();
        entryPhotoDao = db.getEntryPhotoDao();
    }

    // region Mappers

    static List<Encounter> toEntries(List<EntryEntity> entryEntities) {
        // Null input gives an empty list, never null. Each entity becomes one Encounter, and the
        // input order is kept.
        List<Encounter> result = new ArrayList<>();
        if (entryEntities != null) {
            for (int i = 0; i < entryEntities.size(); i++)
                result.add(new Encounter(entryEntities.get(i)));
        }
        return result;
    }

    static List<SexType> toSexTypes(List<EntrySexTypeEntity> entrySexTypeEntities) {
        // Only each row's sexTypeId is kept, and SexType.fromValue turns it into a SexType. Null
        // input gives an empty list.
        List<SexType> result = new ArrayList<>();
        if (entrySexTypeEntities != null) {
            for (int i = 0; i < entrySexTypeEntities.size(); i++)
                result.add(SexType.fromValue(entrySexTypeEntities.get(i).sexTypeId));
        }
        return result;
    }

    static List<SexPlace> toPlaces(List<EntryPlaceEntity> entryPlaceEntities) {
        // Only each row's placeId is kept, and SexPlace.fromValue turns it into a SexPlace. Null
        // input gives an empty list, and order is kept.
        List<SexPlace> result = new ArrayList<>();
        if (entryPlaceEntities != null) {
            for (int i = 0; i < entryPlaceEntities.size(); i++)
                result.add(SexPlace.fromValue(entryPlaceEntities.get(i).placeId));
        }
        return result;
    }

    static List<String> toPhotoLocations(List<EntryPhotoEntity> entryPhotoEntities) {
        // Each photoLocation string is copied as is, so a row whose location is null adds a null
        // element. Null input gives an empty list.
        List<String> result = new ArrayList<>();
        if (entryPhotoEntities != null) {
            for (int i = 0; i < entryPhotoEntities.size(); i++)
                result.add(entryPhotoEntities.get(i).photoLocation);
        }
        return result;
    }

    // endregion

    // region Get (Returns)

    List<EntryEntity> getEntriesForUser(long userId) {
        // The getters return raw entities unchanged; the static mappers above convert them to
        // models.
        return entryDao.getAllEntriesForUser(userId);
    }

    List<EntryEntity> getEntriesForUserForPartner(long userId, long partnerId) {
        return entryDao.getAllEntriesForUserForPartner(userId, partnerId);
    }

    /**
     * Both dates pass through as strings untouched, so their format and whether the bounds include
     * the end points depend on the DAO query.
     */
    List<EntryEntity> getEntriesForTimeInterval(long userId, String startDate, String endDate) {
        return entryDao.getEntriesForUserForTimeInterval(userId, startDate, endDate);
    }

    List<EntryEntity> getEntriesForTimeIntervalForPartner(long userId, long partnerId, String startDate, String endDate) {
        return entryDao.getEntriesForUserForTimeIntervalForPartner(userId, partnerId, startDate, endDate);
    }

    List<EntrySexTypeEntity> getSexTypesForEntry(long entryId) {
        return entrySexTypeDao.getAllSexTypesForEntry(entryId);
    }

    List<EntryPositionEntity> getPositionsForEntry(long entryId) {
        return entryPositionDao.getAllPositionsForEntry(entryId);
    }

    List<EntryPlaceEntity> getPlacesForEntry(long entryId) {
        return entryPlaceDao.getAllPlacesForEntry(entryId);
    }

    List<EntryPartnerEntity> getPartnersForEntry(long entryId) {
        return entryPartnerDao.getAllPartnersForEntry(entryId);
    }

    List<EntryPhotoEntity> getPhotosForEntry(long entryId) {
        return entryPhotoDao.getAllPhotosForEntry(entryId);
    }

    // endregion

    // region Insert

    boolean insertEntity(EntryEntity entryEntity) {
        // Success means the DAO's first returned value is non-zero. An empty result array would
        // throw ArrayIndexOutOfBoundsException. The same check is used in every insert*Entity
        // method below.
        long[] results = entryDao.insert(entryEntity);
        return (results[0] != 0);
    }

    boolean insertSexTypeEntity(EntrySexTypeEntity entrySexTypeEntity) {
        long[] results = entrySexTypeDao.insert(entrySexTypeEntity);
        return (results[0] != 0);
    }

    boolean insertPositionEntity(EntryPositionEntity entryPositionEntity) {
        long[] results = entryPositionDao.insert(entryPositionEntity);
        return (results[0] != 0);
    }

    boolean insertPlaceEntity(EntryPlaceEntity entryPlaceEntity) {
        long[] results = entryPlaceDao.insert(entryPlaceEntity);
        return (results[0] != 0);
    }

    boolean insertPartnerEntity(EntryPartnerEntity entryPartnerEntity) {
        long[] results = entryPartnerDao.insert(entryPartnerEntity);
        return (results[0] != 0);
    }

    boolean insertPhotoEntity(EntryPhotoEntity entryPhotoEntity) {
        long[] results = entryPhotoDao.insert(entryPhotoEntity);
        return (results[0] != 0);
    }

    long insertEntry(long userId, Encounter entry) {
        // The user id must be set before generateEntity so that the stored row carries it. This
        // also changes the caller's Encounter.
        entry.setUserId(userId);
        EntryEntity entryEntity = entry.generateEntity();

        long[] generatedId = entryDao.insert(entryEntity);
        // The DAO's first result is returned as is, without the non-zero check that the
        // insert*Entity methods apply.
        return generatedId[0];
    }

    /**
     * The type id comes before the entry id both here and in the entity constructor.
     */
    long insertSexType(int sexTypeId, long entryId) {
        // 0L fills the entity's first field, and sexTypeId and entryId follow it. The DAO's first
        // result is returned unchecked.
        EntrySexTypeEntity entrySexTypeEntity = new EntrySexTypeEntity(0L, sexTypeId, entryId);

        long[] generatedId = entrySexTypeDao.insert(entrySexTypeEntity);
        return generatedId[0];
    }

    long insertPosition(long positionId, long entryId) {
        // positionId is a long here, while the sex type and place ids are ints.
        EntryPositionEntity entryPositionEntity = new EntryPositionEntity(0L, positionId, entryId);

        long[] generatedId = entryPositionDao.insert(entryPositionEntity);
        return generatedId[0];
    }

    long insertPlace(int placeId, long entryId) {
        EntryPlaceEntity entryPlaceEntity = new EntryPlaceEntity(0L, placeId, entryId);

        long[] generatedId = entryPlaceDao.insert(entryPlaceEntity);
        return generatedId[0];
    }

    /**
     * The partner id comes first here, and the entry id second, matching the entity constructor.
     */
    long insertPartner(long partnerId, long entryId) {
        // The layout is the same as the other link inserts: 0L first, then partnerId, then
        // entryId.
        EntryPartnerEntity entryPartnerEntity = new EntryPartnerEntity(0L, partnerId, entryId);

        long[] generatedId = entryPartnerDao.insert(entryPartnerEntity);
        return generatedId[0];
    }

    long insertPhoto(String photoLocation, long entryId) {
        // Here the entry id comes before the value, giving (0L, entryId, photoLocation); the other
        // link inserts put the value first.
        EntryPhotoEntity entryPhotoEntity = new EntryPhotoEntity(0L, entryId, photoLocation);

        long[] generatedId = entryPhotoDao.insert(entryPhotoEntity);
        return generatedId[0];
    }

    // endregion

    // region Delete
    void deleteEntry(long userId, Encounter entry) {
        // The entity is generated only after the user id is set, so the entity handed to delete
        // carries that id. The caller's Encounter keeps the new user id.
        entry.setUserId(userId);
        EntryEntity entryEntity = entry.generateEntity();

        entryDao.delete(entryEntity);
    }
    // endregion
}
