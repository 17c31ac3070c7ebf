/*
 * Gives package-private access to stored positions. It reads position entities per user or per
 * entry, maps them into PositionModel objects, and inserts, updates or deletes through one DAO
 * obtained from the database at construction. Every write that takes a user id sets it on the
 * model first and only then generates the entity to store.
 */
package centertable.advancedscalendar.repository;

import centertable.advancedscalendar.data.entities.PositionModel;
import centertable.advancedscalendar.data.room.ASCDatabase;
import centertable.advancedscalendar.data.room.dao.PositionDao;
import centertable.advancedscalendar.data.room.entity.PositionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstracts the implementation of the Position data source.
 */


class PositionRepository {

    private PositionDao positionDao;

    PositionRepository(ASCDatabase db) {
        positionDao = db.getPositionDao();
    }

    // region Mappers

    static List<PositionModel> toPositions(List<PositionEntity> positionEntities) {
        // Null input becomes an empty list. Each entity is wrapped in a PositionModel, in the same
        // order.
        List<PositionModel> result = new ArrayList<>();
        if (positionEntities != null) {
            for (int i = 0; i < positionEntities.size(); i++)
                result.add(new PositionModel(positionEntities.get(i)));
        }
        return result;
    }

    // endregion

    // region Get (Returns)

    List<PositionEntity> getPositionsForUser(long userId) {
        return positionDao.getAllPositionsForUser(userId);
    }
    /**
     * This takes the user id as well as the entry id, unlike EntryRepository.getPositionsForEntry,
     * which takes only the entry id.
     */
    List<PositionEntity> getPositionsForEntry(long userId, long entryId) {
        return positionDao.getAllPositionsForEntry(userId, entryId);
    }

    // endregion

    // region Insert

    boolean insertPositionForUser(long userId, PositionModel position) {
        // Changes the caller's model. Doing this after generateEntity would leave the entity with
        // the old user id.
        position.setUserId(userId);
        long[] generatedId = positionDao.insert(position.generateEntity());
        // An empty result array would throw ArrayIndexOutOfBoundsException here.
        return generatedId[0] != 0;
    }

    boolean updatePosition(PositionModel position) {
        positionDao.update(position.generateEntity());
        // Returns true whenever the DAO call does not throw.
        return true;
    }

    boolean insertPositionEntity(PositionEntity positionEntity) {
        long[] generatedId = positionDao.insert(positionEntity);
        return generatedId[0] != 0;
    }

    // endregion

    // region Delete

    public void deletePosition(long userId, PositionModel position){
        // The user id is set before generateEntity, so the entity handed to delete carries it.
        position.setUserId(userId);
        positionDao.delete(position.generateEntity());
    }

    // endregion

}
