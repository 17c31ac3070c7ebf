/*
 * Writes and reads entry_place rows, which pair an entry id with a place id, for EntryPlaceDao.
 * The constructor sets up insert, delete-by-id and update-by-id adapters and one shared
 * delete-by-entry statement over a single RoomDatabase. Each write runs in a transaction on that
 * database, so a failing batch leaves no partial changes. getAllPlacesForEntry queries by entry id
 * and rebuilds one EntryPlaceEntity per row.
 */
package centertable.advancedscalendar.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import centertable.advancedscalendar.data.room.entity.EntryPlaceEntity;

import java.util.ArrayList;
import java.util.List;

public class EntryPlaceDaoImpl implements EntryPlaceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EntryPlaceEntity> __insertionAdapterOfEntryPlaceEntity;

  private final EntityDeletionOrUpdateAdapter<EntryPlaceEntity> __deletionAdapterOfEntryPlaceEntity;

  private final EntityDeletionOrUpdateAdapter<EntryPlaceEntity> __updateAdapterOfEntryPlaceEntity;

  private final SharedSQLiteStatement __preparedStmtOfClearAllPlacesForEntry;

  public EntryPlaceDaoImpl(RoomDatabase database) {
    this.__db = database;
    this.__insertionAdapterOfEntryPlaceEntity = new EntityInsertionAdapter<EntryPlaceEntity>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, EntryPlaceEntity entity) {
        statement.bindLong(1, entity.uId);
        statement.bindLong(2, entity.entryId);
        // Slot order is id, entry_id, place_id and must match the column list in the INSERT text.
        statement.bindLong(3, entity.placeId);
      }

      @Override
      public String createQuery() {
        // With nullif(?, 0), an entity whose uId is 0 is inserted with a database-assigned id. A
        // uId of 12 is kept as 12, and OR REPLACE replaces a row it collides with on a unique key.
        return "INSERT OR REPLACE INTO `entry_place`(`id`,`entry_id`,`place_id`) VALUES (nullif(?, 0),?,?)";
      }
    };
    this.__deletionAdapterOfEntryPlaceEntity = new EntityDeletionOrUpdateAdapter<EntryPlaceEntity>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, EntryPlaceEntity entity) {
        statement.bindLong(1, entity.uId);
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `entry_place` WHERE `id` = ?";
      }
    };
    this.__updateAdapterOfEntryPlaceEntity = new EntityDeletionOrUpdateAdapter<EntryPlaceEntity>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, EntryPlaceEntity entity) {
        statement.bindLong(1, entity.uId);
        statement.bindLong(2, entity.entryId);
        statement.bindLong(3, entity.placeId);
        // uId fills both the SET id slot and the WHERE slot, so the row keeps its id and is
        // located by it. Unknown ids update nothing.
        statement.bindLong(4, entity.uId);
      }

      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `entry_place` SET `id` = ?,`entry_id` = ?,`place_id` = ? WHERE `id` = ?";
      }
    };
    this.__preparedStmtOfClearAllPlacesForEntry = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM entry_place WHERE entry_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(EntryPlaceEntity... entities) {
    long[] _result;
    __db.beginTransaction();
    try {
      // One id comes back per entity in argument order. A throw before setTransactionSuccessful
      // makes endTransaction roll back all of them.
      _result = __insertionAdapterOfEntryPlaceEntity.insertAndReturnIdsArray(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(EntryPlaceEntity... entities) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfEntryPlaceEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(EntryPlaceEntity... entities) {
    __db.beginTransaction();
    try {
      // Each entity is updated by its uId. OR ABORT turns a constraint clash into an exception
      // that cancels the whole call's transaction.
      __updateAdapterOfEntryPlaceEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAllPlacesForEntry(long entryId) {
    // The shared statement is borrowed here and returned in the finally block after
    // endTransaction, whether or not the delete succeeded.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllPlacesForEntry.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Deletes all place links of the entry. Zero matches is a normal outcome.
      _stmt.bindLong(_argIndex, entryId);
      // execute the statement
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllPlacesForEntry.release(_stmt);
    }
  }

  @Override
  public List<EntryPlaceEntity> getAllPlacesForEntry(long entryId) {
    final String _sql = "SELECT * FROM entry_place WHERE entry_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entryId);
    // The pooled query is released in the finally block only after its cursor is closed.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEntryId = _cursor.getColumnIndexOrThrow("entry_id");
      final int _cursorIndexOfPlaceId = _cursor.getColumnIndexOrThrow("place_id");
      // Starts sized to the row count. No matches gives an empty list, not null.
      final List<EntryPlaceEntity> _result = new ArrayList<EntryPlaceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntryPlaceEntity _item;
        final long _tmpUId;
        _tmpUId = _cursor.getLong(_cursorIndexOfUId);
        final long _tmpEntryId;
        _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
        final int _tmpPlaceId;
        // place_id is read as an int, unlike the long ids read beside it.
        _tmpPlaceId = _cursor.getInt(_cursorIndexOfPlaceId);
        // The constructor takes placeId before entryId, which differs from the entry_id, place_id
        // column order read above.
        _item = new EntryPlaceEntity(_tmpUId,_tmpPlaceId,_tmpEntryId);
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
