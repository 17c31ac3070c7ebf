/*
 * Adapts UserModel objects to the Room UserDao. Lookups wrap a found UserEntity in a UserModel,
 * and writes convert the model with generateEntity. Both insert methods report success when the
 * first returned row id is non-zero.
 */
package centertable.advancedscalendar.repository;

import centertable.advancedscalendar.data.entities.UserModel;
import centertable.advancedscalendar.data.room.ASCDatabase;
import centertable.advancedscalendar.data.room.dao.UserDao;
import centertable.advancedscalendar.data.room.entity.UserEntity;

class UserStore {
    private UserDao userDao;

    UserStore(ASCDatabase db) {
        userDao = db.getUserDao();
    }

    UserModel findUser(long userId) {
        UserEntity uE = userDao.getUserById(userId);
        // A missing row yields null rather than an empty UserModel, so callers must check the
        // result.
        return uE != null ? new UserModel(uE) : null;
    }

    boolean insertUser(UserModel user) {
        long[] ids = userDao.insert(user.generateEntity());
        return ids[0] != 0;
    }

    boolean insertUserEntity(UserEntity userEntity) {
        long[] ids = userDao.insert(userEntity);
        return ids[0] != 0;
    }

    UserEntity getUserEntity(long userId) {
        return userDao.getUserById(userId);
    }

    void updateUser(UserModel user) {
        userDao.update(user.generateEntity());
    }

    void deleteUser(UserModel user) {
        userDao.delete(user.generateEntity());
    }
}
