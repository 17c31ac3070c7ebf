/*
 * Position persistence contract: the base writes, lookup by position id, listing per user or per
 * entry, and clearing one user's positions.
 */
package centertable.advancedscalendar.data.room.dao;

import java.util.List;

import centertable.advancedscalendar.data.room.entity.PositionEntity;

public interface PositionDao extends BaseDao<PositionEntity> {

    List<PositionEntity> getAllPositionsForUser(long userId);

    PositionEntity getPosition(long positionId);

    List<PositionEntity> getAllPositionsForEntry(long userId, long entryId);

    void clearAllPositionsForUser(long userId);
}
