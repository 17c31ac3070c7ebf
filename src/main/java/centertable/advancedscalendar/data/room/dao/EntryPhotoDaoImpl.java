/*
 * Persists and reads entry_photo rows, each tying an entry id to a nullable photo location string,
 * behind EntryPhotoDao. The constructor prepares insert, delete-by-id and update-by-id adapters
 * and one shared statement that deletes by entry id, all on the same RoomDatabase. Every write
 * method wraps its work in a transaction that commits only if no exception escapes.
 * getAllPhotosForEntry turns each cursor row back into an EntryPhotoEntity.
 */
package centertable.advancedscalendar.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import centertable.advancedscalendar.data.room.entity.EntryPhotoEntity;

import java.util.ArrayList;
import java.util.List;

public class EntryPhotoDaoImpl implements EntryPhotoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EntryPhotoEntity> __insertionAdapterOfEntryPhotoEntity;

  private final EntityDeletionOrUpdateAdapter<EntryPhotoEntity> __deletionAdapterOfEntryPhotoEntity;

  private final EntityDeletionOrUpdateAdapter<EntryPhotoEntity> __updateAdapterOfEntryPhotoEntity;

  private final SharedSQLiteStatement __preparedStmtOfClearAllPhotosForEntry;

  public EntryPhotoDaoImpl(RoomDatabase database) {
    this.__db = database;
    this.__insertionAdapterOfEntryPhotoEntity = new EntityInsertionAdapter<EntryPhotoEntity>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, EntryPhotoEntity entity) {
        statement.bindLong(1, entity.uId);
        statement.bindLong(2, entity.entryId);
        // photoLocation may be null, so it is bound as SQL NULL through bindNull rather than
        // passed to bindString.
        if (entity.photoLocation == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.photoLocation);
        }
      }

      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL for a uId of 0 so the database picks the id. Any other uId is
        // kept, and OR REPLACE overwrites a row that clashes with it on a unique key.
        return "INSERT OR REPLACE INTO `entry_photo`(`id`,`entry_id`,`photo_location`) VALUES (nullif(?, 0),?,?)";
      }
    };
    this.__deletionAdapterOfEntryPhotoEntity = new EntityDeletionOrUpdateAdapter<EntryPhotoEntity>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, EntryPhotoEntity entity) {
        statement.bindLong(1, entity.uId);
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `entry_photo` WHERE `id` = ?";
      }
    };
    this.__updateAdapterOfEntryPhotoEntity = new EntityDeletionOrUpdateAdapter<EntryPhotoEntity>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, EntryPhotoEntity entity) {
        statement.bindLong(1, entity.uId);
        statement.bindLong(2, entity.entryId);
        if (entity.photoLocation == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.photoLocation);
        }
        // The fourth slot repeats uId for the WHERE clause, so id is set to its own value and the
        // row is found by that same id. No matching row means no change.
        statement.bindLong(4, entity.uId);
      }

      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `entry_photo` SET `id` = ?,`entry_id` = ?,`photo_location` = ? WHERE `id` = ?";
      }
    };
    this.__preparedStmtOfClearAllPhotosForEntry = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM entry_photo WHERE entry_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(EntryPhotoEntity... entities) {
    long[] _result;
    __db.beginTransaction();
    try {
      // The returned array holds one row id per entity in the order given. An exception skips
      // setTransactionSuccessful, so endTransaction discards every insert of this call.
      _result = __insertionAdapterOfEntryPhotoEntity.insertAndReturnIdsArray(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(EntryPhotoEntity... entities) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfEntryPhotoEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(EntryPhotoEntity... entities) {
    __db.beginTransaction();
    try {
      // Rows are matched by uId. UPDATE OR ABORT throws on a constraint clash, and the skipped
      // commit rolls back the earlier rows of this batch as well.
      __updateAdapterOfEntryPhotoEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAllPhotosForEntry(long entryId) {
    // The pooled delete statement must go back through release in the finally block, even if the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllPhotosForEntry.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Every photo of this entry goes. An entry with none deletes zero rows and does not fail.
      _stmt.bindLong(_argIndex, entryId);
      // execute the statement
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllPhotosForEntry.release(_stmt);
    }
  }

  @Override
  public List<EntryPhotoEntity> getAllPhotosForEntry(long entryId) {
    final String _sql = "SELECT * FROM entry_photo WHERE entry_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entryId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEntryId = _cursor.getColumnIndexOrThrow("entry_id");
      // All three indexes are resolved before the loop, and getColumnIndexOrThrow throws if a
      // column is absent.
      final int _cursorIndexOfPhotoLocation = _cursor.getColumnIndexOrThrow("photo_location");
      // An entry without photos yields an empty list rather than null.
      final List<EntryPhotoEntity> _result = new ArrayList<EntryPhotoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntryPhotoEntity _item;
        final long _tmpUId;
        _tmpUId = _cursor.getLong(_cursorIndexOfUId);
        final long _tmpEntryId;
        _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
        final String _tmpPhotoLocation;
        // getString gives back null for a NULL photo_location, so a null path written by bind
        // returns as null.
        _tmpPhotoLocation = _cursor.getString(_cursorIndexOfPhotoLocation);
        _item = new EntryPhotoEntity(_tmpUId,_tmpEntryId,_tmpPhotoLocation);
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
