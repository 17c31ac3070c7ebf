package centertable.advancedscalendar.data.room.dao;

import centertable.advancedscalendar.data.room.entity.UserEntity;

import java.util.List;

/**
 * DAO for the users table, on top of the shared IASCDao operations.
 */
public interface UserDao extends IASCDao<UserEntity> {
    void clearAll();

    List<UserEntity> getAll();

    /**
     * Returns null when no user has this id.
     */
    UserEntity getUserById(long userId);
}
