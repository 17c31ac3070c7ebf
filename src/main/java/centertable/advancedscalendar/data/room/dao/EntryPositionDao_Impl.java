/*
 * Stores and reads rows of the entry_position table, each linking an entry_id to a position_id
 * under its own id. The constructor prepares an insert adapter, delete and update adapters that
 * match on id, and a shared statement that deletes by entry_id; the public write methods each run
 * one of these in a transaction that commits only when no exception escapes.
 * getAllPositionsForEntry selects by entry_id and maps each cursor row back to an
 * EntryPositionEntity through the private converter. Shared statements are acquired before use and
 * released in finally so later calls can reuse them.
 */
package centertable.advancedscalendar.data.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import centertable.advancedscalendar.data.room.entity.EntryPositionEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EntryPositionDao_Impl implements EntryPositionDao {
  // The database all statements are bound to and on which every transaction is opened.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfEntryPositionEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfEntryPositionEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfEntryPositionEntity;

  private final SharedSQLiteStatement __preparedStmtOfClearAllPositionsForEntry;

  public EntryPositionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // nullif(?, 0) sends a uId of 0 as NULL so SQLite assigns a new id; an existing nonzero uId is
    // overwritten under OR REPLACE. Example: inserting uId 0 twice adds two rows, inserting uId 3
    // twice leaves one.
    this.__insertionAdapterOfEntryPositionEntity = new EntityInsertionAdapter<EntryPositionEntity>(__db) {
      public String createQuery() {
        return "INSERT OR REPLACE INTO `entry_position` (`id`,`position_id`,`entry_id`) VALUES (nullif(?, 0),?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, EntryPositionEntity value) {
        stmt.bindLong(1, value.uId);
        stmt.bindLong(2, value.positionId);
        stmt.bindLong(3, value.entryId);
      }
    };
    this.__deletionAdapterOfEntryPositionEntity = new EntityDeletionOrUpdateAdapter<EntryPositionEntity>(__db) {
      public String createQuery() {
        return "DELETE FROM `entry_position` WHERE `id` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, EntryPositionEntity value) {
        stmt.bindLong(1, value.uId);
      }
    };
    this.__updateAdapterOfEntryPositionEntity = new EntityDeletionOrUpdateAdapter<EntryPositionEntity>(__db) {
      public String createQuery() {
        // SET and WHERE both use the entity's uId, so the row keeps its id; OR ABORT stops on a
        // constraint violation.
        return "UPDATE OR ABORT `entry_position` SET `id` = ?,`position_id` = ?,`entry_id` = ? WHERE `id` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, EntryPositionEntity value) {
        stmt.bindLong(1, value.uId);
        stmt.bindLong(2, value.positionId);
        stmt.bindLong(3, value.entryId);
        stmt.bindLong(4, value.uId);
      }
    };
    // Compiled once and reused; each user acquires it and must release it afterwards.
    this.__preparedStmtOfClearAllPositionsForEntry = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        final String _query = "DELETE FROM entry_position WHERE entry_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(EntryPositionEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids return in argument order, and the single transaction makes the batch all or nothing.
      long[] _result = __insertionAdapterOfEntryPositionEntity.insertAndReturnIdsArray(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(EntryPositionEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows are found by uId; an entity with no matching row changes nothing.
      __updateAdapterOfEntryPositionEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(EntryPositionEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only uId decides which row is deleted.
      __deletionAdapterOfEntryPositionEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAllPositionsForEntry(final long entryId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllPositionsForEntry.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, entryId);
    __db.beginTransaction();
    try {
      // Deletes every position link of entryId; zero rows is a valid outcome.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction inside finally, so a failing delete still gives the
      // statement back.
      __preparedStmtOfClearAllPositionsForEntry.release(_stmt);
    }
  }

  @Override
  public List<EntryPositionEntity> getAllPositionsForEntry(final long entryId) {
    final String _sql = "SELECT * FROM entry_position WHERE entry_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entryId);
    __db.assertNotSuspendingTransaction();
    // The cursor is used without copying (false) and without a cancellation signal (null).
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Preallocated to the row count; no rows gives an empty list.
      final List<EntryPositionEntity> _result = new ArrayList<EntryPositionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntryPositionEntity _item;
        _item = __entityCursorConverter_centertableAdvancedscalendarDataRoomEntityEntryPositionEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Gives the pooled query back to Room once the cursor is closed.
      _statement.release();
    }
  }

  private EntryPositionEntity __entityCursorConverter_centertableAdvancedscalendarDataRoomEntityEntryPositionEntity(
      Cursor cursor) {
    final EntryPositionEntity entity;
    // A column missing from the result yields -1, and the matching field defaults to 0.
    final int _cursorIndexOfUId = cursor.getColumnIndex("id");
    final int _cursorIndexOfPositionId = cursor.getColumnIndex("position_id");
    final int _cursorIndexOfEntryId = cursor.getColumnIndex("entry_id");
    final long _tmpUId;
    if (_cursorIndexOfUId == -1) {
      _tmpUId = 0;
    } else {
      _tmpUId = cursor.getLong(_cursorIndexOfUId);
    }
    final long _tmpPositionId;
    if (_cursorIndexOfPositionId == -1) {
      _tmpPositionId = 0;
    } else {
      _tmpPositionId = cursor.getLong(_cursorIndexOfPositionId);
    }
    final long _tmpEntryId;
    if (_cursorIndexOfEntryId == -1) {
      _tmpEntryId = 0;
    } else {
      _tmpEntryId = cursor.getLong(_cursorIndexOfEntryId);
    }
    // Arguments go in the order uId, positionId, entryId, matching the column order of the insert.
    entity = new EntryPositionEntity(_tmpUId,_tmpPositionId,_tmpEntryId);
    return entity;
  }
}
