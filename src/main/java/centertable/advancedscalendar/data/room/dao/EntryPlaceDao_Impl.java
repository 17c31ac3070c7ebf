/*
 * Stores and reads rows of the entry_place table, each linking an entry_id to a place_id under its
 * own id. The constructor builds an insert adapter, delete and update adapters keyed on id, and a
 * shared statement deleting by entry_id; the public write methods each run one of these inside a
 * transaction that commits only if no exception escapes. getAllPlacesForEntry selects by entry_id
 * and turns each cursor row into an EntryPlaceEntity through the private converter. Unlike the
 * other ids, place_id is read back as an int.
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

import centertable.advancedscalendar.data.room.entity.EntryPlaceEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EntryPlaceDao_Impl implements EntryPlaceDao {
  // The database every statement here runs against and every transaction opens on.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfEntryPlaceEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfEntryPlaceEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfEntryPlaceEntity;

  private final SharedSQLiteStatement __preparedStmtOfClearAllPlacesForEntry;

  public EntryPlaceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // A uId of 0 becomes NULL through nullif, so SQLite generates the id; a nonzero uId that
    // exists is replaced under OR REPLACE.
    this.__insertionAdapterOfEntryPlaceEntity = new EntityInsertionAdapter<EntryPlaceEntity>(__db) {
      public String createQuery() {
        return "INSERT OR REPLACE INTO `entry_place` (`id`,`entry_id`,`place_id`) VALUES (nullif(?, 0),?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, EntryPlaceEntity value) {
        stmt.bindLong(1, value.uId);
        stmt.bindLong(2, value.entryId);
        // placeId is bound with bindLong, so an int value is widened to long when stored.
        stmt.bindLong(3, value.placeId);
      }
    };
    this.__deletionAdapterOfEntryPlaceEntity = new EntityDeletionOrUpdateAdapter<EntryPlaceEntity>(__db) {
      public String createQuery() {
        return "DELETE FROM `entry_place` WHERE `id` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, EntryPlaceEntity value) {
        stmt.bindLong(1, value.uId);
      }
    };
    this.__updateAdapterOfEntryPlaceEntity = new EntityDeletionOrUpdateAdapter<EntryPlaceEntity>(__db) {
      public String createQuery() {
        // The id is bound in both SET and WHERE with the same value, so rows never change id; OR
        // ABORT stops on a constraint violation.
        return "UPDATE OR ABORT `entry_place` SET `id` = ?,`entry_id` = ?,`place_id` = ? WHERE `id` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, EntryPlaceEntity value) {
        stmt.bindLong(1, value.uId);
        stmt.bindLong(2, value.entryId);
        stmt.bindLong(3, value.placeId);
        stmt.bindLong(4, value.uId);
      }
    };
    // A compiled statement shared across calls; clearAllPlacesForEntry acquires and releases it
    // around each use.
    this.__preparedStmtOfClearAllPlacesForEntry = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        final String _query = "DELETE FROM entry_place WHERE entry_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(EntryPlaceEntity... places) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers all inserts, so the returned ids, in argument order, either all
      // persist or none do.
      long[] _result = __insertionAdapterOfEntryPlaceEntity.insertAndReturnIdsArray(places);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(EntryPlaceEntity... places) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity updates the row with its uId; unmatched ids change nothing.
      __updateAdapterOfEntryPlaceEntity.handleMultiple(places);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(EntryPlaceEntity... places) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEntryPlaceEntity.handleMultiple(places);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAllPlacesForEntry(final long entryId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllPlacesForEntry.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, entryId);
    __db.beginTransaction();
    try {
      // Deletes all place links of entryId; no matching rows means zero deletions.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even on failure, so the shared statement stays
      // available.
      __preparedStmtOfClearAllPlacesForEntry.release(_stmt);
    }
  }

  @Override
  public List<EntryPlaceEntity> getAllPlacesForEntry(final long entryId) {
    final String _sql = "SELECT * FROM entry_place WHERE entry_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entryId);
    __db.assertNotSuspendingTransaction();
    // No in-memory cursor copy (false) and no cancellation signal (null).
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized to the row count; an entry with no places gives an empty list.
      final List<EntryPlaceEntity> _result = new ArrayList<EntryPlaceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntryPlaceEntity _item;
        _item = __entityCursorConverter_centertableAdvancedscalendarDataRoomEntityEntryPlaceEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private EntryPlaceEntity __entityCursorConverter_centertableAdvancedscalendarDataRoomEntityEntryPlaceEntity(
      Cursor cursor) {
    final EntryPlaceEntity entity;
    final int _cursorIndexOfUId = cursor.getColumnIndex("id");
    final int _cursorIndexOfEntryId = cursor.getColumnIndex("entry_id");
    // Missing columns give -1, and their fields fall back to 0.
    final int _cursorIndexOfPlaceId = cursor.getColumnIndex("place_id");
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
    final int _tmpPlaceId;
    if (_cursorIndexOfPlaceId == -1) {
      _tmpPlaceId = 0;
    } else {
      // place_id is read with getInt, so a stored value beyond the int range would not come back
      // intact.
      _tmpPlaceId = cursor.getInt(_cursorIndexOfPlaceId);
    }
    // The constructor takes placeId before entryId, which differs from the column order id,
    // entry_id, place_id.
    entity = new EntryPlaceEntity(_tmpUId,_tmpPlaceId,_tmpEntryId);
    return entity;
  }
}
