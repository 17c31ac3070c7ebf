/*
 * Saves and loads entry_position rows, which link a position id to an entry id, on behalf of
 * EntryPositionDao. Its constructor builds three adapters on one RoomDatabase: one inserts, one
 * deletes by id and one updates by id. It also builds a reusable statement that deletes by entry
 * id. insert, delete, update and clearAllPositionsForEntry each run inside a transaction that
 * commits only on success. getAllPositionsForEntry maps the matching rows back into
 * EntryPositionEntity objects.
 */
package centertable.advancedscalendar.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import centertable.advancedscalendar.data.room.entity.EntryPositionEntity;

import java.util.ArrayList;
import java.util.List;

public class EntryPositionDaoImpl implements EntryPositionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EntryPositionEntity> __insertionAdapterOfEntryPositionEntity;

  private final EntityDeletionOrUpdateAdapter<EntryPositionEntity> __deletionAdapterOfEntryPositionEntity;

  private final EntityDeletionOrUpdateAdapter<EntryPositionEntity> __updateAdapterOfEntryPositionEntity;

  private final SharedSQLiteStatement __preparedStmtOfClearAllPositionsForEntry;

  public EntryPositionDaoImpl(RoomDatabase database) {
    this.__db = database;
    this.__insertionAdapterOfEntryPositionEntity = new EntityInsertionAdapter<EntryPositionEntity>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, EntryPositionEntity entity) {
        // Positions 1 to 3 follow the id, position_id, entry_id order of the INSERT column list.
        statement.bindLong(1, entity.uId);
        statement.bindLong(2, entity.positionId);
        statement.bindLong(3, entity.entryId);
      }

      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uId of 0 into NULL so the database assigns a fresh id. A nonzero
        // uId such as 3 is stored as is, and OR REPLACE replaces any row that clashes with it on a
        // unique key.
        return "INSERT OR REPLACE INTO `entry_position`(`id`,`position_id`,`entry_id`) VALUES (nullif(?, 0),?,?)";
      }
    };
    this.__deletionAdapterOfEntryPositionEntity = new EntityDeletionOrUpdateAdapter<EntryPositionEntity>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, EntryPositionEntity entity) {
        statement.bindLong(1, entity.uId);
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `entry_position` WHERE `id` = ?";
      }
    };
    this.__updateAdapterOfEntryPositionEntity = new EntityDeletionOrUpdateAdapter<EntryPositionEntity>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, EntryPositionEntity entity) {
        statement.bindLong(1, entity.uId);
        statement.bindLong(2, entity.positionId);
        statement.bindLong(3, entity.entryId);
        // uId is bound again for WHERE id = ?, so the row is found by its current id and keeps it.
        // If no row has that id, nothing is updated.
        statement.bindLong(4, entity.uId);
      }

      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `entry_position` SET `id` = ?,`position_id` = ?,`entry_id` = ? WHERE `id` = ?";
      }
    };
    this.__preparedStmtOfClearAllPositionsForEntry = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM entry_position WHERE entry_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(EntryPositionEntity... entities) {
    long[] _result;
    __db.beginTransaction();
    try {
      // Yields one row id for each entity, in order. On an exception the commit flag is never set,
      // so endTransaction rolls the batch back.
      _result = __insertionAdapterOfEntryPositionEntity.insertAndReturnIdsArray(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(EntryPositionEntity... entities) {
    __db.beginTransaction();
    try {
      // Deletes each entity by uId only. Missing ids are skipped without error, and the
      // affected-row count is not kept.
      __deletionAdapterOfEntryPositionEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(EntryPositionEntity... entities) {
    __db.beginTransaction();
    try {
      __updateAdapterOfEntryPositionEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAllPositionsForEntry(long entryId) {
    // Borrowed from the shared statement and handed back in the finally block after the
    // transaction ends, so a failed delete still frees it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllPositionsForEntry.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Deletes every position linked to this entry. An entry with none removes zero rows.
      _stmt.bindLong(_argIndex, entryId);
      // execute the statement
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllPositionsForEntry.release(_stmt);
    }
  }

  @Override
  public List<EntryPositionEntity> getAllPositionsForEntry(long entryId) {
    final String _sql = "SELECT * FROM entry_position WHERE entry_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entryId);
    // The pooled query object is released after the cursor is closed, in that order, in the
    // finally block.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPositionId = _cursor.getColumnIndexOrThrow("position_id");
      // A column missing from the result makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfEntryId = _cursor.getColumnIndexOrThrow("entry_id");
      // An entry with no positions returns an empty list, never null. Without an ORDER BY, row
      // order is not fixed.
      final List<EntryPositionEntity> _result = new ArrayList<EntryPositionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntryPositionEntity _item;
        final long _tmpUId;
        _tmpUId = _cursor.getLong(_cursorIndexOfUId);
        final long _tmpPositionId;
        _tmpPositionId = _cursor.getLong(_cursorIndexOfPositionId);
        final long _tmpEntryId;
        _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
        _item = new EntryPositionEntity(_tmpUId,_tmpPositionId,_tmpEntryId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // done with the query
      _statement.release();
    }
  }
}
