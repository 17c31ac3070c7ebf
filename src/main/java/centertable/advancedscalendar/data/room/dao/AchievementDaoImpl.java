/*
 * Implements AchievementDao directly against the Room database with prepared SQL on the
 * achievements table. The constructor builds reusable adapters for insert, update and delete, plus
 * a shared statement for clearing a user's rows. Each write method then runs its adapter or
 * statement inside its own transaction, so a batch either commits whole or rolls back. Reads map
 * each cursor row back into an AchievementEntity, turning the integer status into a boolean.
 */
package centertable.advancedscalendar.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import centertable.advancedscalendar.data.room.entity.AchievementEntity;

@SuppressWarnings({"unchecked"})
public class AchievementDaoImpl implements AchievementDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfAchievementEntity;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAchievementEntity;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfAchievementEntity;

    // Compiled once and reused; each call must acquire it and release it afterwards so the next
    // call can take it again.
    private final SharedSQLiteStatement __preparedStmtOfClearAllAchievementsForUser;

    public AchievementDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAchievementEntity = new EntityInsertionAdapter<AchievementEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL so SQLite picks a new row id; e.g. uId 0
                // inserts a fresh row, while uId 7 replaces any existing row with id 7.
                return "INSERT OR REPLACE INTO `achievements`(`id`,`user_id`,`achievement`,`status`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AchievementEntity value) {
                stmt.bindLong(1, value.uId);
                stmt.bindLong(2, value.userId);
                stmt.bindLong(3, value.achievement);
                final int _tmp;
                // status is stored as an integer, true as 1 and false as 0.
                _tmp = value.achievementStatus ? 1 : 0;
                stmt.bindLong(4, _tmp);
            }
        };
        this.__deletionAdapterOfAchievementEntity = new EntityDeletionOrUpdateAdapter<AchievementEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `achievements` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AchievementEntity value) {
                stmt.bindLong(1, value.uId);
            }
        };
        this.__updateAdapterOfAchievementEntity = new EntityDeletionOrUpdateAdapter<AchievementEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint clash throw, and since update runs in a transaction
                // that then never reaches setTransactionSuccessful, the whole batch rolls back.
                return "UPDATE OR ABORT `achievements` SET `id` = ?,`user_id` = ?,`achievement` = ?,`status` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AchievementEntity value) {
                stmt.bindLong(1, value.uId);
                stmt.bindLong(2, value.userId);
                stmt.bindLong(3, value.achievement);
                final int _tmp;
                _tmp = value.achievementStatus ? 1 : 0;
                stmt.bindLong(4, _tmp);
                // The id is bound twice, once as the new value and once to pick the row, so an
                // entity updates the row that already has its id.
                stmt.bindLong(5, value.uId);
            }
        };
        this.__preparedStmtOfClearAllAchievementsForUser = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM achievements WHERE user_id = ?";
            }
        };
    }

    @Override
    public void clearAllAchievementsForUser(long userId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllAchievementsForUser.acquire();
        __db.beginTransaction();
        try {
            _stmt.bindLong(1, userId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; releasing in finally
            // returns the statement even when the delete throws.
            __db.endTransaction();
            __preparedStmtOfClearAllAchievementsForUser.release(_stmt);
        }
    }

    @Override
    public void delete(AchievementEntity... entities) {
        __db.beginTransaction();
        try {
            // Each entity is deleted by its id alone; an id with no matching row changes nothing.
            __deletionAdapterOfAchievementEntity.handleMultiple(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<AchievementEntity> getAllAchievementsForUser(long userId) {
        final String _sql = "SELECT * FROM achievements WHERE user_id = ?";
        // Takes a pooled query with one bind slot, which the finally block must release.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once by name before the loop; a missing column throws
            // instead of reading the wrong field.
            final int _cursorIndexOfUId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfAchievement = _cursor.getColumnIndexOrThrow("achievement");
            final int _cursorIndexOfAchievementStatus = _cursor.getColumnIndexOrThrow("status");
            // Sized from the row count; with no matching rows the loop never runs and an empty
            // list is returned.
            final List<AchievementEntity> _result = new ArrayList<AchievementEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final AchievementEntity _item;
                final long _tmpUId;
                _tmpUId = _cursor.getLong(_cursorIndexOfUId);
                final long _tmpUserId;
                _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                final int _tmpAchievement;
                _tmpAchievement = _cursor.getInt(_cursorIndexOfAchievement);
                final boolean _tmpAchievementStatus;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAchievementStatus);
                // Any nonzero stored status reads as true, matching the 1 or 0 written by the
                // adapters.
                _tmpAchievementStatus = _tmp != 0;
                _item = new AchievementEntity(_tmpUId,_tmpUserId,_tmpAchievement,_tmpAchievementStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long[] insert(AchievementEntity... entities) {
        __db.beginTransaction();
        try {
            // Returns the new row ids in the same order as the given entities.
            long[] _result = __insertionAdapterOfAchievementEntity.insertAndReturnIdsArray(entities);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(AchievementEntity... entities) {
        __db.beginTransaction();
        try {
            __updateAdapterOfAchievementEntity.handleMultiple(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
