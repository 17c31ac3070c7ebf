package centertable.advancedscalendar.data.room.dao;

import centertable.advancedscalendar.data.room.entity.UserEntity;

import java.util.List;

/**
 * DAO for the users table, on top of the shared BaseDao operations.
 */
public interface UserDao extends BaseDao<UserEntity> {
    void clearAll();

    List<UserEntity> getAll();

    /**
     * Returns null when no user has this id.
     */
    UserEntity getUserById(long userId);
}
