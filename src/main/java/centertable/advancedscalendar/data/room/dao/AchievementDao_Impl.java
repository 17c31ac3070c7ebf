/*
 * Persists AchievementEntity rows in the achievements table. Insert, delete and update each run a
 * statement adapter inside one transaction, clearing removes every row of a user through a shared
 * prepared statement, and the read query hands each cursor row to the private converter. The
 * adapters are built once in the constructor around the same database object and reused for every
 * call. Write methods follow the order begin, mark successful, end, so a failure partway through a
 * batch leaves none of that batch applied.
 */
package centertable.advancedscalendar.data.room.dao;

import android.database.Cursor;

import androidx.room.b_2;
import androidx.room.c_2;
import androidx.room.j_2;
import androidx.room.m_2;
import androidx.room.p_2;

import b1.f_2;

import centertable.advancedscalendar.data.room.entity.AchievementEntity;

import java.util.ArrayList;
import java.util.List;

public final class AchievementDao_Impl implements AchievementDao {
  private final j_2 __db;

  private final c_2 __insertionAdapterOfAchievementEntity;

  private final b_2 __deletionAdapterOfAchievementEntity;

  private final b_2 __updateAdapterOfAchievementEntity;

  private final p_2 __preparedStmtOfClearAllAchievementsForUser;

  public AchievementDao_Impl(j_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfAchievementEntity = new c_2(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity still holding the default 0 is never
        // stored under id 0. A nonzero id is written as given and, through OR REPLACE, overwrites
        // the row that already has it.
        return "INSERT OR REPLACE INTO `achievements` (`id`,`user_id`,`achievement`,`status`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(f_2 stmt, Object value) {
        bind(stmt, (AchievementEntity) value);
      }

      public void bind(f_2 stmt, AchievementEntity value) {
        stmt.i0(1, value.uId);
        stmt.i0(2, value.userId);
        stmt.i0(3, value.achievement);
        // The boolean is stored as 1 or 0, and the converter reads any nonzero value back as true.
        final int _tmp = value.achievementStatus ? 1 : 0;
        stmt.i0(4, _tmp);
      }
    };
    this.__deletionAdapterOfAchievementEntity = new b_2(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `achievements` WHERE `id` = ?";
      }

      @Override
      public void bind(f_2 stmt, Object value) {
        bind(stmt, (AchievementEntity) value);
      }

      public void bind(f_2 stmt, AchievementEntity value) {
        stmt.i0(1, value.uId);
      }
    };
    this.__updateAdapterOfAchievementEntity = new b_2(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `achievements` SET `id` = ?,`user_id` = ?,`achievement` = ?,`status` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(f_2 stmt, Object value) {
        bind(stmt, (AchievementEntity) value);
      }

      public void bind(f_2 stmt, AchievementEntity value) {
        stmt.i0(1, value.uId);
        stmt.i0(2, value.userId);
        stmt.i0(3, value.achievement);
        final int _tmp = value.achievementStatus ? 1 : 0;
        stmt.i0(4, _tmp);
        // The fifth placeholder is the WHERE id, bound to the same uId as the SET id, so an update
        // rewrites the row matched by its own id and cannot move it to another id. OR ABORT stops
        // the statement on a constraint conflict.
        stmt.i0(5, value.uId);
      }
    };
    this.__preparedStmtOfClearAllAchievementsForUser = new p_2(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM achievements WHERE user_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(final AchievementEntity... values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the batch back, so an id array is only returned when every value was written.
    try {
      long[] _result = __insertionAdapterOfAchievementEntity.insertAndReturnIdsArray(values);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AchievementEntity... values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAchievementEntity.handleMultiple(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AchievementEntity... values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAchievementEntity.handleMultiple(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAllAchievementsForUser(final long user) {
    __db.assertNotSuspendingTransaction();
    // The statement is taken from the shared prepared statement before the transaction and given
    // back in finally after endTransaction, so it is returned even when the delete throws. A user
    // with no achievements deletes nothing and does not fail.
    final f_2 _stmt = __preparedStmtOfClearAllAchievementsForUser.acquire();
    int _argIndex = 1;
    _stmt.i0(_argIndex, user);
    __db.beginTransaction();
    try {
      _stmt.w();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllAchievementsForUser.release(_stmt);
    }
  }

  @Override
  public List<AchievementEntity> getAllAchievementsForUser(final long user) {
    final String _sql = "SELECT * FROM achievements WHERE user_id = ?";
    final m_2 _statement = m_2.t(_sql, 1);
    int _argIndex = 1;
    _statement.i0(_argIndex, user);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = a1.c_2.b(__db, _statement, false, null);
    try {
      // Sizing the list to the cursor count avoids regrowth. A user with no rows yields an empty
      // list, not null.
      final List<AchievementEntity> _result = new ArrayList<AchievementEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_centertableAdvancedscalendarDataRoomEntityAchievementEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.D();
    }
  }

  private AchievementEntity __entityCursorConverter_centertableAdvancedscalendarDataRoomEntityAchievementEntity(
      final Cursor cursor) {
    final AchievementEntity entity;
    final int _columnIndexOfId = cursor.getColumnIndex("id");
    final int _columnIndexOfUserId = cursor.getColumnIndex("user_id");
    final int _columnIndexOfAchievement = cursor.getColumnIndex("achievement");
    final int _columnIndexOfAchievementStatus = cursor.getColumnIndex("status");
    final long _tmpId;
    // getColumnIndex gives -1 for a column missing from the result, and each field then falls back
    // to 0 or false instead of failing, so a narrower SELECT still produces an entity.
    if (_columnIndexOfId == -1) {
      _tmpId = 0;
    } else {
      _tmpId = cursor.getLong(_columnIndexOfId);
    }
    final long _tmpUserId;
    if (_columnIndexOfUserId == -1) {
      _tmpUserId = 0;
    } else {
      _tmpUserId = cursor.getLong(_columnIndexOfUserId);
    }
    final int _tmpAchievement;
    if (_columnIndexOfAchievement == -1) {
      _tmpAchievement = 0;
    } else {
      _tmpAchievement = cursor.getInt(_columnIndexOfAchievement);
    }
    final boolean _tmpAchievementStatus;
    if (_columnIndexOfAchievementStatus == -1) {
      _tmpAchievementStatus = false;
    } else {
      final int _tmp;
      _tmp = cursor.getInt(_columnIndexOfAchievementStatus);
      _tmpAchievementStatus = _tmp != 0;
    }
    entity = new AchievementEntity(_tmpId,_tmpUserId,_tmpAchievement,_tmpAchievementStatus);
    return entity;
  }
}
