package centertable.advancedscalendar.data.room.dao;

import android.database.Cursor;

import androidx.room.b_2;
import androidx.room.c_2;
import androidx.room.j_2;
import androidx.room.m_2;
import androidx.room.p_2;

import b1.f_2;

import centertable.advancedscalendar.data.room.entity.PositionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the positions table. Each write runs in its own transaction, so a multi-entity call
 * either commits fully or not at all.
 */
public final class PositionDao_Impl implements PositionDao {
  private final j_2 __db;

  private final c_2 __insertionAdapterOfPositionEntity;

  private final b_2 __deletionAdapterOfPositionEntity;

  private final b_2 __updateAdapterOfPositionEntity;

  private final p_2 __preparedStmtOfClearAllPositionsForUser;

  public PositionDao_Impl(final j_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfPositionEntity = new c_2(__db) {
      @Override
      public String createQuery() {
        // nullif turns a positionId of 0 into NULL, so the database picks a new key. Any other id
        // is stored as given, and a row that conflicts with it is replaced instead of failing.
        return "INSERT OR REPLACE INTO `positions` (`position_id`,`user_id`,`name`,`note`,`intensity_level`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(final f_2 stmt, final Object value) {
        bind(stmt, (PositionEntity) value);
      }

      // Parameter indexes follow the column list in the INSERT text: 1 id, 2 user, 3 name, 4 note,
      // 5 intensity. Reordering either one without the other stores values in the wrong columns.
      public void bind(final f_2 stmt, final PositionEntity value) {
        stmt.i0(1, value.positionId);
        stmt.i0(2, value.userId);
        if (value.name == null) {
          stmt.E(3);
        } else {
          stmt.s(3, value.name);
        }
        if (value.note == null) {
          stmt.E(4);
        } else {
          stmt.s(4, value.note);
        }
        stmt.i0(5, value.intensityLevel);
      }
    };
    this.__deletionAdapterOfPositionEntity = new b_2(__db) {
      @Override
      public String createQuery() {
        // Only the key is matched, so the other fields of the passed entity play no part in which
        // row is removed.
        return "DELETE FROM `positions` WHERE `position_id` = ?";
      }

      @Override
      public void bind(final f_2 stmt, final Object value) {
        bind(stmt, (PositionEntity) value);
      }

      public void bind(final f_2 stmt, final PositionEntity value) {
        stmt.i0(1, value.positionId);
      }
    };
    this.__updateAdapterOfPositionEntity = new b_2(__db) {
      @Override
      public String createQuery() {
        // The key is both set and matched, so an update rewrites the row with the same position_id
        // and never moves a row to a new id. OR ABORT makes a constraint failure throw, and the
        // whole batch then rolls back.
        return "UPDATE OR ABORT `positions` SET `position_id` = ?,`user_id` = ?,`name` = ?,`note` = ?,`intensity_level` = ? WHERE `position_id` = ?";
      }

      @Override
      public void bind(final f_2 stmt, final Object value) {
        bind(stmt, (PositionEntity) value);
      }

      public void bind(final f_2 stmt, final PositionEntity value) {
        stmt.i0(1, value.positionId);
        stmt.i0(2, value.userId);
        if (value.name == null) {
          stmt.E(3);
        } else {
          stmt.s(3, value.name);
        }
        if (value.note == null) {
          stmt.E(4);
        } else {
          stmt.s(4, value.note);
        }
        stmt.i0(5, value.intensityLevel);
        // The sixth parameter is the WHERE key and must stay the same value as parameter 1.
        stmt.i0(6, value.positionId);
      }
    };
    this.__preparedStmtOfClearAllPositionsForUser = new p_2(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM positions WHERE user_id = ?";
        return _query;
      }
    };
  }

  /**
   * Maps the current cursor row to an entity by column name. A column missing from the result set
   * (index -1) gives 0 or null rather than an error.
   */
  private PositionEntity __entityCursorConverter_centertableAdvancedscalendarDataRoomEntityPositionEntity(
      final Cursor cursor) {
    final int _cursorIndexOfPositionId = cursor.getColumnIndex("position_id");
    final int _cursorIndexOfUserId = cursor.getColumnIndex("user_id");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfNote = cursor.getColumnIndex("note");
    final int _cursorIndexOfIntensityLevel = cursor.getColumnIndex("intensity_level");
    final long _tmpPositionId;
    if (_cursorIndexOfPositionId == -1) {
      _tmpPositionId = 0;
    } else {
      _tmpPositionId = cursor.getLong(_cursorIndexOfPositionId);
    }
    final long _tmpUserId;
    if (_cursorIndexOfUserId == -1) {
      _tmpUserId = 0;
    } else {
      _tmpUserId = cursor.getLong(_cursorIndexOfUserId);
    }
    final String _tmpName;
    if (_cursorIndexOfName == -1) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpNote;
    if (_cursorIndexOfNote == -1) {
      _tmpNote = null;
    } else {
      _tmpNote = cursor.getString(_cursorIndexOfNote);
    }
    final int _tmpIntensityLevel;
    if (_cursorIndexOfIntensityLevel == -1) {
      _tmpIntensityLevel = 0;
    } else {
      _tmpIntensityLevel = cursor.getInt(_cursorIndexOfIntensityLevel);
    }
    final PositionEntity _result = new PositionEntity(_tmpPositionId,_tmpUserId,_tmpName,_tmpNote,_tmpIntensityLevel);
    return _result;
  }

  @Override
  public long[] insert(final PositionEntity... positions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if every insert succeeds. An exception skips it,
      // and endTransaction in finally then rolls everything back.
      final long[] _result = __insertionAdapterOfPositionEntity.insertAndReturnIdsArray(positions);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PositionEntity... positions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPositionEntity.handleMultiple(positions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PositionEntity... positions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPositionEntity.handleMultiple(positions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAllPositionsForUser(final long userId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and given back in finally, after
    // endTransaction, so it is returned even when the delete throws.
    final f_2 _stmt = __preparedStmtOfClearAllPositionsForUser.acquire();
    int _argIndex = 1;
    _stmt.i0(_argIndex, userId);
    __db.beginTransaction();
    try {
      _stmt.w();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllPositionsForUser.release(_stmt);
    }
  }

  @Override
  public List<PositionEntity> getAllPositionsForUser(final long userId) {
    final String _sql = "SELECT * FROM positions WHERE user_id = ?";
    final m_2 _statement = m_2.t(_sql, 1);
    int _argIndex = 1;
    _statement.i0(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = a1.c_2.b(__db, _statement, false, null);
    try {
      // getCount only sizes the list up front. Rows are still added one by one as the cursor
      // moves.
      final List<PositionEntity> _result = new ArrayList<PositionEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PositionEntity _item;
        _item = __entityCursorConverter_centertableAdvancedscalendarDataRoomEntityPositionEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.D();
    }
  }

  @Override
  public List<PositionEntity> getAllPositionsForEntry(final long userId, final long entryId) {
    // SELECT * over both tables yields two position_id columns. The join condition makes them
    // equal, so whichever one getColumnIndex finds gives the same id.
    final String _sql = "SELECT * FROM positions, entry_position WHERE positions.user_id = ? AND entry_position.entry_id = ? AND entry_position.position_id = positions.position_id";
    final m_2 _statement = m_2.t(_sql, 2);
    int _argIndex = 1;
    _statement.i0(_argIndex, userId);
    _argIndex = 2;
    _statement.i0(_argIndex, entryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = a1.c_2.b(__db, _statement, false, null);
    try {
      final List<PositionEntity> _result = new ArrayList<PositionEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PositionEntity _item;
        _item = __entityCursorConverter_centertableAdvancedscalendarDataRoomEntityPositionEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.D();
    }
  }

  @Override
  public PositionEntity getPosition(final long positionId) {
    final String _sql = "SELECT * FROM positions WHERE position_id = ?";
    final m_2 _statement = m_2.t(_sql, 1);
    int _argIndex = 1;
    _statement.i0(_argIndex, positionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = a1.c_2.b(__db, _statement, false, null);
    try {
      final PositionEntity _result;
      // Only the first row is read. No match returns null, so callers must handle a missing
      // position.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_centertableAdvancedscalendarDataRoomEntityPositionEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.D();
    }
  }
}
