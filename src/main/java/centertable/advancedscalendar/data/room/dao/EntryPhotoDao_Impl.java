/*
 * Stores and reads rows of the entry_photo table, which attach a photo_location string to an
 * entry_id under the row's own id. The constructor prepares an insert adapter, delete and update
 * adapters matched on id, and a reusable statement that deletes by entry_id; each public write
 * method runs one of them inside a transaction that commits only when no exception escapes.
 * getAllPhotosForEntry queries by entry_id and converts each cursor row into an EntryPhotoEntity
 * through the private converter. photo_location is the only nullable value, and both writing and
 * reading carry a null through unchanged.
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

import centertable.advancedscalendar.data.room.entity.EntryPhotoEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EntryPhotoDao_Impl implements EntryPhotoDao {
  // The database every adapter and statement is bound to, and on which each method opens its
  // transaction.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfEntryPhotoEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfEntryPhotoEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfEntryPhotoEntity;

  private final SharedSQLiteStatement __preparedStmtOfClearAllPhotosForEntry;

  public EntryPhotoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // nullif(?, 0) makes a uId of 0 insert with a NULL id, so SQLite picks a new one; an existing
    // nonzero uId is replaced under OR REPLACE.
    this.__insertionAdapterOfEntryPhotoEntity = new EntityInsertionAdapter<EntryPhotoEntity>(__db) {
      public String createQuery() {
        return "INSERT OR REPLACE INTO `entry_photo` (`id`,`entry_id`,`photo_location`) VALUES (nullif(?, 0),?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, EntryPhotoEntity value) {
        stmt.bindLong(1, value.uId);
        stmt.bindLong(2, value.entryId);
        // A null photoLocation is written as SQL NULL instead of calling bindString with null.
        if (value.photoLocation == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.photoLocation);
        }
      }
    };
    this.__deletionAdapterOfEntryPhotoEntity = new EntityDeletionOrUpdateAdapter<EntryPhotoEntity>(__db) {
      public String createQuery() {
        return "DELETE FROM `entry_photo` WHERE `id` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, EntryPhotoEntity value) {
        stmt.bindLong(1, value.uId);
      }
    };
    this.__updateAdapterOfEntryPhotoEntity = new EntityDeletionOrUpdateAdapter<EntryPhotoEntity>(__db) {
      public String createQuery() {
        // The id appears both in SET and in WHERE with the same value, so a row keeps its id; OR
        // ABORT stops on a constraint violation.
        return "UPDATE OR ABORT `entry_photo` SET `id` = ?,`entry_id` = ?,`photo_location` = ? WHERE `id` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, EntryPhotoEntity value) {
        stmt.bindLong(1, value.uId);
        stmt.bindLong(2, value.entryId);
        if (value.photoLocation == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.photoLocation);
        }
        stmt.bindLong(4, value.uId);
      }
    };
    // Compiled once and shared; clearAllPhotosForEntry must acquire it and release it after each
    // use.
    this.__preparedStmtOfClearAllPhotosForEntry = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        final String _query = "DELETE FROM entry_photo WHERE entry_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(EntryPhotoEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new or replaced row ids in argument order; a failure on any entity rolls back
      // the whole batch.
      long[] _result = __insertionAdapterOfEntryPhotoEntity.insertAndReturnIdsArray(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(EntryPhotoEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows are matched by uId; entities with no matching row leave the table untouched.
      __updateAdapterOfEntryPhotoEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(EntryPhotoEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by uId only, so the other fields of each entity play no part in which row goes.
      __deletionAdapterOfEntryPhotoEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAllPhotosForEntry(final long entryId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllPhotosForEntry.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, entryId);
    __db.beginTransaction();
    try {
      // Removes every photo row tied to entryId; when none exist it deletes zero rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits in finally after endTransaction, so the shared statement is given back even
      // if the delete fails.
      __preparedStmtOfClearAllPhotosForEntry.release(_stmt);
    }
  }

  @Override
  public List<EntryPhotoEntity> getAllPhotosForEntry(final long entryId) {
    final String _sql = "SELECT * FROM entry_photo WHERE entry_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entryId);
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied into memory (false) and no cancellation signal is passed (null).
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Preallocated to the row count; no matching rows yields an empty list.
      final List<EntryPhotoEntity> _result = new ArrayList<EntryPhotoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntryPhotoEntity _item;
        _item = __entityCursorConverter_centertableAdvancedscalendarDataRoomEntityEntryPhotoEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled query to Room after the cursor is closed.
      _statement.release();
    }
  }

  private EntryPhotoEntity __entityCursorConverter_centertableAdvancedscalendarDataRoomEntityEntryPhotoEntity(
      Cursor cursor) {
    final EntryPhotoEntity entity;
    // A column absent from the cursor gives -1; the numeric fields then default to 0 and
    // photoLocation to null.
    final int _cursorIndexOfUId = cursor.getColumnIndex("id");
    final int _cursorIndexOfEntryId = cursor.getColumnIndex("entry_id");
    final int _cursorIndexOfPhotoLocation = cursor.getColumnIndex("photo_location");
    final long _tmpUId;
    if (_cursorIndexOfUId == -1) {
      _tmpUId = 0;
    } else {
      _tmpUId = cursor.getLong(_cursorIndexOfUId);
    }
    final long _tmpEntryId;
    if (_cursorIndexOfEntryId == -1) {
      _tmpEntryId = 0;
    } else {
      _tmpEntryId = cursor.getLong(_cursorIndexOfEntryId);
    }
    final String _tmpPhotoLocation;
    if (_cursorIndexOfPhotoLocation == -1) {
      _tmpPhotoLocation = null;
    } else {
      // getString reads a stored SQL NULL back as a null photoLocation.
      _tmpPhotoLocation = cursor.getString(_cursorIndexOfPhotoLocation);
    }
    entity = new EntryPhotoEntity(_tmpUId,_tmpEntryId,_tmpPhotoLocation);
    return entity;
  }
}
