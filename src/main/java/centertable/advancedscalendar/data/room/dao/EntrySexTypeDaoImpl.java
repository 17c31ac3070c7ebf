/*
 * Reads and writes the entry_sex_type rows that pair an entry id with a sex type id, on a Room
 * database. The constructor compiles insert, delete-by-id and update adapters and a reusable
 * delete-by-entry statement, all bound to the same database. Each write method runs inside a
 * transaction on that database, so a failure part way through a batch rolls back the whole call.
 * The read method acquires a pooled query and turns each cursor row into a new entity. It closes
 * the cursor and releases the query in finally.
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

import centertable.advancedscalendar.data.room.entity.EntrySexTypeEntity;

public class EntrySexTypeDaoImpl implements EntrySexTypeDao {
  /**
   * Database that every adapter and statement is compiled against, and whose transactions wrap
   * each write.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfEntrySexTypeEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfEntrySexTypeEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfEntrySexTypeEntity;

  /**
   * Compiled delete-by-entry statement reused across calls; each use must pair acquire with
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAllSexTypesForEntry;

  public EntrySexTypeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntrySexTypeEntity = new EntityInsertionAdapter<EntrySexTypeEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity that has no id yet is inserted without
        // one; OR REPLACE deletes and replaces any row that clashes on a unique key, such as the
        // same id.
        return "INSERT OR REPLACE INTO `entry_sex_type`(`id`,`entry_id`,`sex_type_id`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntrySexTypeEntity value) {
        stmt.bindLong(1, value.uId);
        stmt.bindLong(2, value.entryId);
        stmt.bindLong(3, value.sexTypeId);
      }
    };
    this.__deletionAdapterOfEntrySexTypeEntity = new EntityDeletionOrUpdateAdapter<EntrySexTypeEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `entry_sex_type` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntrySexTypeEntity value) {
        stmt.bindLong(1, value.uId);
      }
    };
    this.__updateAdapterOfEntrySexTypeEntity = new EntityDeletionOrUpdateAdapter<EntrySexTypeEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash fail this statement; the id is bound both in SET and
        // in WHERE, so the row is matched by its id and keeps it.
        return "UPDATE OR ABORT `entry_sex_type` SET `id` = ?,`entry_id` = ?,`sex_type_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntrySexTypeEntity value) {
        stmt.bindLong(1, value.uId);
        stmt.bindLong(2, value.entryId);
        stmt.bindLong(3, value.sexTypeId);
        stmt.bindLong(4, value.uId);
      }
    };
    this.__preparedStmtOfClearAllSexTypesForEntry = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM entry_sex_type WHERE entry_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(final EntrySexTypeEntity... entities) {
    this.__db.beginTransaction();
    try {
      // Returns one row id per entity in argument order; if an exception comes before
      // setTransactionSuccessful, endTransaction rolls the whole batch back.
      long[] _result = this.__insertionAdapterOfEntrySexTypeEntity.insertAndReturnIdsArray(entities);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void delete(final EntrySexTypeEntity... entities) {
    this.__db.beginTransaction();
    try {
      // Deletes one entity at a time by id; an entity whose id matches no row affects zero rows
      // and raises no error.
      this.__deletionAdapterOfEntrySexTypeEntity.handleMultiple(entities);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void update(final EntrySexTypeEntity... entities) {
    this.__db.beginTransaction();
    try {
      this.__updateAdapterOfEntrySexTypeEntity.handleMultiple(entities);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void clearAllSexTypesForEntry(final long entryId) {
    // Acquired before the transaction begins and released in finally after it ends, so the
    // statement is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfClearAllSexTypesForEntry.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.bindLong(1, entryId);
      // execute the prepared delete
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfClearAllSexTypesForEntry.release(_stmt);
    }
  }

  @Override
  public List<EntrySexTypeEntity> getAllSexTypesForEntry(final long entryId) {
    final String _sql = "SELECT * FROM entry_sex_type WHERE entry_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entryId);
    final Cursor _cursor = this.__db.query(_statement);
    try {
      final int _cursorIndexOfUId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEntryId = _cursor.getColumnIndexOrThrow("entry_id");
      final int _cursorIndexOfSexTypeId = _cursor.getColumnIndexOrThrow("sex_type_id");
      // Presized from the row count; when no rows match, an empty list is returned rather than
      // null.
      final List<EntrySexTypeEntity> _result = new ArrayList<EntrySexTypeEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntrySexTypeEntity _item;
        final long _tmpUId;
        _tmpUId = _cursor.getLong(_cursorIndexOfUId);
        final long _tmpEntryId;
        _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
        final int _tmpSexTypeId;
        _tmpSexTypeId = _cursor.getInt(_cursorIndexOfSexTypeId);
        // The constructor receives the id, then the sex type id, then the entry id, which is not
        // the table's column order.
        _item = new EntrySexTypeEntity(_tmpUId,_tmpSexTypeId,_tmpEntryId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
