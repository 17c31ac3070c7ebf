/*
 * Stores, changes and reads PositionEntity rows in the positions table through Room's
 * RoomDatabase. The constructor builds three statement adapters and one shared delete statement
 * once, so each call reuses them. The write methods run those statements inside a transaction that
 * is committed only if nothing throws. The read methods bind ids to a pooled RoomSQLiteQuery, walk
 * the cursor and turn each row into an entity with one private converter. Every acquired statement
 * and cursor is given back in a finally block.
 */
package centertable.advancedscalendar.data.room.dao;

import android.database.Cursor;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;

import centertable.advancedscalendar.data.room.entity.PositionEntity;

import java.util.ArrayList;
import java.util.List;

public final class PositionDaoImpl implements PositionDao {
  /**
   * The database that every adapter and query is bound to, and whose
   * beginTransaction/endTransaction pair brackets each write.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPositionEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPositionEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPositionEntity;

  private final SharedSQLiteStatement __preparedStmtOfClearAllPositionsForUser;

  public PositionDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPositionEntity = new EntityInsertionAdapter<PositionEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif sends a positionId of 0 as NULL, so 0 means the entity has no key yet rather than
        // naming row 0. OR REPLACE makes an insert whose key already exists overwrite that row
        // instead of failing.
        return "INSERT OR REPLACE INTO `positions` (`position_id`,`user_id`,`name`,`note`) VALUES (nullif(?, 0),?,?,?)";
      }

      // Parameter indexes follow the column list in the INSERT text: 1 id, 2 user, 3 name, 4 note.
      // Reordering either one without the other stores values in the wrong columns.
      @Override
      public void bind(final SupportSQLiteStatement stmt, final PositionEntity value) {
        stmt.bindLong(1, value.positionId);
        stmt.bindLong(2, value.userId);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.note == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.note);
        }
      }
    };
    this.__deletionAdapterOfPositionEntity = new EntityDeletionOrUpdateAdapter<PositionEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletes by key alone; the other fields of the passed entity play no part.
        return "DELETE FROM `positions` WHERE `position_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final PositionEntity value) {
        stmt.bindLong(1, value.positionId);
      }
    };
    this.__updateAdapterOfPositionEntity = new EntityDeletionOrUpdateAdapter<PositionEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement and throw out of update before
        // the transaction is marked successful, so the whole batch rolls back.
        return "UPDATE OR ABORT `positions` SET `position_id` = ?,`user_id` = ?,`name` = ?,`note` = ? WHERE `position_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final PositionEntity value) {
        stmt.bindLong(1, value.positionId);
        stmt.bindLong(2, value.userId);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.note == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.note);
        }
        // The fifth parameter is the WHERE key and must stay the same value as parameter 1.
        stmt.bindLong(5, value.positionId);
      }
    };
    this.__preparedStmtOfClearAllPositionsForUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every position owned by one user. Holding it in a SharedSQLiteStatement lets
        // calls reuse one compiled statement instead of recompiling it.
        final String _query = "DELETE FROM positions WHERE user_id = ?";
        return _query;
      }
    };
  }

  private PositionEntity __entityCursorConverter_centertableAdvancedscalendarDataRoomEntityPositionEntity(
      final Cursor cursor) {
    // Columns are looked up by name, so any result set that contains them works. A column the
    // result lacks has index -1 and yields 0 for ids or null for text instead of throwing. The
    // lookups run again for every row.
    final int _cursorIndexOfPositionId = cursor.getColumnIndex("position_id");
    final int _cursorIndexOfUserId = cursor.getColumnIndex("user_id");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfNote = cursor.getColumnIndex("note");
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
    final PositionEntity _result = new PositionEntity(_tmpPositionId,_tmpUserId,_tmpName,_tmpNote);
    return _result;
  }

  @Override
  public long[] insert(final PositionEntity... positions) {
    __db.beginTransaction();
    try {
      // Inserts the entities in order and returns their row ids in the same order; for example,
      // two new entities with id 0 could come back as {7, 8}.
      final long[] _result = __insertionAdapterOfPositionEntity.insertAndReturnIdsArray(positions);
      // If the insert throws, this line is skipped and endTransaction rolls back every row of the
      // call, not just the failing one.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PositionEntity... positions) {
    __db.beginTransaction();
    try {
      // Runs the DELETE once per entity; a key with no matching row deletes nothing and raises no
      // error.
      __deletionAdapterOfPositionEntity.handleMultiple(positions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PositionEntity... positions) {
    __db.beginTransaction();
    try {
      // One UPDATE per entity in the same transaction; an entity whose id matches no row changes
      // nothing.
      __updateAdapterOfPositionEntity.handleMultiple(positions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAllPositionsForUser(final long userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllPositionsForUser.acquire();
    int _argIndex = 1;
    // The argument is bound before the transaction starts; only the execution happens inside it.
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction even when the delete fails, so the shared statement is free
      // for the next caller.
      __preparedStmtOfClearAllPositionsForUser.release(_stmt);
    }
  }

  @Override
  public List<PositionEntity> getAllPositionsForUser(final long userId) {
    final String _sql = "SELECT * FROM positions WHERE user_id = ?";
    // The second argument is the number of ? placeholders in the SQL and must match it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getCount presizes the list; a user with no positions gets an empty list, never null.
      final List<PositionEntity> _result = new ArrayList<PositionEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PositionEntity _item;
        _item = __entityCursorConverter_centertableAdvancedscalendarDataRoomEntityPositionEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PositionEntity> getAllPositionsForEntry(final long userId, final long entryId) {
    // SELECT * returns both positions.position_id and entry_position.position_id. The converter
    // takes one of them by name, and the join condition makes them equal, so either column gives
    // the same id.
    final String _sql = "SELECT * FROM positions, entry_position WHERE positions.user_id = ? AND entry_position.entry_id = ? AND entry_position.position_id = positions.position_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, entryId);
    final Cursor _cursor = __db.query(_statement);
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
      _statement.release();
    }
  }

  @Override
  public PositionEntity getPosition(final long positionId) {
    final String _sql = "SELECT * FROM positions WHERE position_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, positionId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final PositionEntity _result;
      // Only the first row is read; when no row matches, the method returns null, so callers must
      // check for it.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_centertableAdvancedscalendarDataRoomEntityPositionEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
