/*
 * Maps EntryEntity objects to and from rows of the entries table on the Room database given to the
 * constructor. The constructor builds four reusable statements: insert-or-replace, delete by
 * entry_id, update by entry_id, and delete every row of one user. The write methods run them
 * inside a transaction on that database, so a batch of several entities commits or rolls back as a
 * whole. Each read method binds its arguments to a pooled query, walks the cursor to build one
 * EntryEntity per row in date order, and closes the cursor and releases the query in a finally
 * block. The partner and position reads keep only entries linked through the entry_partner or
 * entry_position table by an inner join.
 */
package centertable.advancedscalendar.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import centertable.advancedscalendar.data.room.entity.EntryEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class EntryDaoImpl implements EntryDao {
  /**
   * Every adapter, shared statement and query in this class runs against this one database, and
   * the write methods open and end their transactions on it.
   */
  private final RoomDatabase __db;
  /**
   * Built once in the constructor and reused by every insert call, so the SQL is compiled once
   * rather than per call.
   */
  private final EntityInsertionAdapter<EntryEntity> __insertionAdapterOfEntryEntity;
  private final EntityDeletionOrUpdateAdapter<EntryEntity> __deletionAdapterOfEntryEntity;
  private final EntityDeletionOrUpdateAdapter<EntryEntity> __updateAdapterOfEntryEntity;
  /**
   * A shared statement must be acquired before use and released afterwards, as
   * clearAllEntriesForUser does, so that later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAllEntriesForUser;

  public EntryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntryEntity = new EntityInsertionAdapter<EntryEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an entryId of 0 as NULL, which lets the table's key column assign a
        // new id. A nonzero id is inserted as given, and OR REPLACE then overwrites any existing
        // row that clashes with it on a unique key rather than failing.
        return "INSERT OR REPLACE INTO `entries`(`entry_id`,`user_id`,`date`,`duration`,`note`,`rating`,`initiator`,`safety_status`,`total_org`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntryEntity value) {
        // Parameters are numbered from 1 in the same order as the column list in the INSERT text;
        // adding or moving a column means renumbering every bind below.
        stmt.bindLong(1, value.entryId);
        stmt.bindLong(2, value.userId);
        // Nullable strings are bound as explicit SQL NULL instead of handing null to bindString;
        // the update adapter and the queries handle their string arguments the same way.
        if (value.dateString == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.dateString);
        }
        stmt.bindLong(4, value.duration);
        if (value.note == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.note);
        }
        stmt.bindLong(6, value.rating);
        stmt.bindLong(7, value.initiator);
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0, and every reader in this
        // class turns any nonzero value back into true.
        _tmp = value.safetyStatus ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.totalOrg);
      }
    };
    this.__deletionAdapterOfEntryEntity = new EntityDeletionOrUpdateAdapter<EntryEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the key matters for a delete; the entity's other fields are ignored, and an entity
        // whose id has no row deletes nothing.
        return "DELETE FROM `entries` WHERE `entry_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntryEntity value) {
        stmt.bindLong(1, value.entryId);
      }
    };
    this.__updateAdapterOfEntryEntity = new EntityDeletionOrUpdateAdapter<EntryEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, and because update() runs inside a
        // transaction, that exception rolls back every entity in the same call.
        return "UPDATE OR ABORT `entries` SET `entry_id` = ?,`user_id` = ?,`date` = ?,`duration` = ?,`note` = ?,`rating` = ?,`initiator` = ?,`safety_status` = ?,`total_org` = ? WHERE `entry_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntryEntity value) {
        // The first nine parameters set the columns in the order of the SET list, the same order
        // the insert adapter uses.
        stmt.bindLong(1, value.entryId);
        stmt.bindLong(2, value.userId);
        if (value.dateString == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.dateString);
        }
        stmt.bindLong(4, value.duration);
        if (value.note == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.note);
        }
        stmt.bindLong(6, value.rating);
        stmt.bindLong(7, value.initiator);
        final int _tmp;
        _tmp = value.safetyStatus ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.totalOrg);
        // The tenth parameter is the WHERE key. It is the same entryId as parameter 1, so the key
        // is rewritten to its own value, and only an existing row with that id changes; an id with
        // no row is skipped silently.
        stmt.bindLong(10, value.entryId);
      }
    };
    this.__preparedStmtOfClearAllEntriesForUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every entry of one user in a single statement, whatever the number of rows; the
        // entity adapters above act on one key at a time.
        final String _query = "DELETE FROM entries WHERE user_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(final EntryEntity... entries) {
    // The transaction pattern here is shared by all the write methods. setTransactionSuccessful is
    // reached only if no exception was thrown, and endTransaction in the finally block then
    // commits, or rolls everything back otherwise.
    __db.beginTransaction();
    try {
      // Returns one row id per entity, in argument order. For an entity passed with entryId 0,
      // this is the id the database assigned, and the entity object itself still holds 0.
      long[] _result = __insertionAdapterOfEntryEntity.insertAndReturnIdsArray(entries);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EntryEntity... entries) {
    __db.beginTransaction();
    try {
      // Runs the delete once per entity inside the surrounding transaction, so a failure part-way
      // through undoes the rows already deleted.
      __deletionAdapterOfEntryEntity.handleMultiple(entries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final EntryEntity... entries) {
    __db.beginTransaction();
    try {
      // Each entity is updated separately by its own entryId; with no entities passed, the
      // transaction commits with no change.
      __updateAdapterOfEntryEntity.handleMultiple(entries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAllEntriesForUser(long userId) {
    // The shared statement is acquired before the transaction begins and released only in the
    // finally block, so it is returned for reuse whether the delete succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllEntriesForUser.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The statement object is shared between calls, so the user id is bound afresh each time
      // instead of relying on an earlier binding.
      _stmt.bindLong(_argIndex, userId);
      // The number of rows deleted is not returned; a user with no entries simply deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement is not handed back while the transaction
      // that used it is still open.
      __preparedStmtOfClearAllEntriesForUser.release(_stmt);
    }
  }

  @Override
  public List<EntryEntity> getAllEntriesForUser(long userId) {
    final String _sql = "SELECT * FROM entries WHERE user_id = ? ORDER BY date";
    // The second argument is the number of placeholders in the SQL text. It must match them,
    // because the pooled query keeps a binding slot for each one.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // The query runs at once on the calling thread, and the cursor must be closed, which the
    // finally block below does.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop, so the row layout of SELECT
      // * does not matter. A missing column throws IllegalArgumentException instead of reading the
      // wrong data.
      final int _cursorIndexOfEntryId = _cursor.getColumnIndexOrThrow("entry_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfDateString = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
      final int _cursorIndexOfInitiator = _cursor.getColumnIndexOrThrow("initiator");
      final int _cursorIndexOfSafetyStatus = _cursor.getColumnIndexOrThrow("safety_status");
      final int _cursorIndexOfTotalOrg = _cursor.getColumnIndexOrThrow("total_org");
      // The list is sized from the row count up front; a user with no entries yields an empty
      // list, never null.
      final List<EntryEntity> _result = new ArrayList<EntryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntryEntity _item;
        final long _tmpEntryId;
        _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpDateString;
        _tmpDateString = _cursor.getString(_cursorIndexOfDateString);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        final int _tmpRating;
        _tmpRating = _cursor.getInt(_cursorIndexOfRating);
        final int _tmpInitiator;
        _tmpInitiator = _cursor.getInt(_cursorIndexOfInitiator);
        final boolean _tmpSafetyStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSafetyStatus);
        _tmpSafetyStatus = _tmp != 0;
        final int _tmpTotalOrg;
        _tmpTotalOrg = _cursor.getInt(_cursorIndexOfTotalOrg);
        // The constructor arguments do not follow the column order (safety status, total_org, then
        // initiator come last), so any change to the EntryEntity constructor has to be matched
        // here and in every reader below.
        _item = new EntryEntity(_tmpEntryId,_tmpUserId,_tmpDateString,_tmpDuration,_tmpNote,_tmpRating,_tmpSafetyStatus,_tmpTotalOrg,_tmpInitiator);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the query returns the query to Room's pool, on both
      // the normal and the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EntryEntity> getAllEntriesForUserForPartner(long userId, final long partnerId) {
    // The partner id is tested in the ON clause; with an inner join this keeps only entries that
    // have a link row for that partner. An entry linked to the same partner twice would appear
    // twice.
    final String _sql = "SELECT * FROM entries as E INNER JOIN entry_partner as EP ON EP.entry_id = E.entry_id AND EP.partner_id = ? WHERE E.user_id = ? ORDER BY date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // partnerId is bound to parameter 1 although it is the second method argument, because its
    // placeholder comes first in the SQL text, ahead of the user id in the WHERE clause.
    _statement.bindLong(_argIndex, partnerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The join yields two entry_id columns, one from each table. The ON clause makes them equal,
      // so whichever one getColumnIndexOrThrow picks gives the same id.
      final int _cursorIndexOfEntryId = _cursor.getColumnIndexOrThrow("entry_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfDateString = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
      final int _cursorIndexOfInitiator = _cursor.getColumnIndexOrThrow("initiator");
      final int _cursorIndexOfSafetyStatus = _cursor.getColumnIndexOrThrow("safety_status");
      final int _cursorIndexOfTotalOrg = _cursor.getColumnIndexOrThrow("total_org");
      final int _cursorIndexOfEntryId_1 = _cursor.getColumnIndexOrThrow("entry_id");
      final List<EntryEntity> _result = new ArrayList<EntryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntryEntity _item;
        final long _tmpEntryId;
        _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpDateString;
        _tmpDateString = _cursor.getString(_cursorIndexOfDateString);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        final int _tmpRating;
        _tmpRating = _cursor.getInt(_cursorIndexOfRating);
        final int _tmpInitiator;
        _tmpInitiator = _cursor.getInt(_cursorIndexOfInitiator);
        final boolean _tmpSafetyStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSafetyStatus);
        _tmpSafetyStatus = _tmp != 0;
        final int _tmpTotalOrg;
        _tmpTotalOrg = _cursor.getInt(_cursorIndexOfTotalOrg);
        _item = new EntryEntity(_tmpEntryId,_tmpUserId,_tmpDateString,_tmpDuration,_tmpNote,_tmpRating,_tmpSafetyStatus,_tmpTotalOrg,_tmpInitiator);
        final long _tmpEntryId_1;
        _tmpEntryId_1 = _cursor.getLong(_cursorIndexOfEntryId_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EntryEntity> getAllEntriesForUserForPosition(long userId, final long positionId) {
    // Same shape as the partner query, but joins entry_position and filters on position_id, so
    // only entries linked to that position for this user are returned, in date order.
    final String _sql = "SELECT * FROM entries as E INNER JOIN entry_position as EP ON EP.entry_id = E.entry_id AND EP.position_id = ? WHERE E.user_id = ? ORDER BY date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The placeholder order again decides the binding: positionId fills the ON clause first, and
    // userId fills the WHERE clause second.
    _statement.bindLong(_argIndex, positionId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEntryId = _cursor.getColumnIndexOrThrow("entry_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfDateString = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
      final int _cursorIndexOfInitiator = _cursor.getColumnIndexOrThrow("initiator");
      final int _cursorIndexOfSafetyStatus = _cursor.getColumnIndexOrThrow("safety_status");
      final int _cursorIndexOfTotalOrg = _cursor.getColumnIndexOrThrow("total_org");
      final int _cursorIndexOfEntryId_1 = _cursor.getColumnIndexOrThrow("entry_id");
      final List<EntryEntity> _result = new ArrayList<EntryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntryEntity _item;
        final long _tmpEntryId;
        _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpDateString;
        _tmpDateString = _cursor.getString(_cursorIndexOfDateString);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        final int _tmpRating;
        _tmpRating = _cursor.getInt(_cursorIndexOfRating);
        final int _tmpInitiator;
        _tmpInitiator = _cursor.getInt(_cursorIndexOfInitiator);
        final boolean _tmpSafetyStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSafetyStatus);
        _tmpSafetyStatus = _tmp != 0;
        final int _tmpTotalOrg;
        _tmpTotalOrg = _cursor.getInt(_cursorIndexOfTotalOrg);
        _item = new EntryEntity(_tmpEntryId,_tmpUserId,_tmpDateString,_tmpDuration,_tmpNote,_tmpRating,_tmpSafetyStatus,_tmpTotalOrg,_tmpInitiator);
        final long _tmpEntryId_1;
        _tmpEntryId_1 = _cursor.getLong(_cursorIndexOfEntryId_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EntryEntity> getEntriesForUserForDate(long userId, final String date) {
    // Dates are matched as exact strings, so a stored date must be written in the same form as the
    // argument to match. A null date binds NULL, and because "date = NULL" is never true in SQL,
    // the result is then an empty list, even for entries whose date is NULL.
    final String _sql = "SELECT * FROM entries WHERE user_id = ? AND date = ? ORDER BY date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEntryId = _cursor.getColumnIndexOrThrow("entry_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfDateString = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
      final int _cursorIndexOfInitiator = _cursor.getColumnIndexOrThrow("initiator");
      final int _cursorIndexOfSafetyStatus = _cursor.getColumnIndexOrThrow("safety_status");
      final int _cursorIndexOfTotalOrg = _cursor.getColumnIndexOrThrow("total_org");
      final List<EntryEntity> _result = new ArrayList<EntryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntryEntity _item;
        final long _tmpEntryId;
        _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpDateString;
        _tmpDateString = _cursor.getString(_cursorIndexOfDateString);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        final int _tmpRating;
        _tmpRating = _cursor.getInt(_cursorIndexOfRating);
        final int _tmpInitiator;
        _tmpInitiator = _cursor.getInt(_cursorIndexOfInitiator);
        final boolean _tmpSafetyStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSafetyStatus);
        _tmpSafetyStatus = _tmp != 0;
        final int _tmpTotalOrg;
        _tmpTotalOrg = _cursor.getInt(_cursorIndexOfTotalOrg);
        _item = new EntryEntity(_tmpEntryId,_tmpUserId,_tmpDateString,_tmpDuration,_tmpNote,_tmpRating,_tmpSafetyStatus,_tmpTotalOrg,_tmpInitiator);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EntryEntity> getEntriesForUserForTimeIntervalForPartner(long userId,
      final long partnerId, final String startDate, final String endDate) {
    // BETWEEN includes both ends and compares the date strings as text. It works as a date range
    // only if the stored strings sort in date order; for example, "2020-01-31" falls in a range
    // from "2020-01-01" to "2020-01-31".
    final String _sql = "SELECT * FROM entries as E INNER JOIN entry_partner as EP ON EP.entry_id = E.entry_id AND EP.partner_id = ? WHERE E.user_id = ? AND date BETWEEN (?) AND (?) ORDER BY date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Four placeholders bound in text order: the partner id in the ON clause, then the user id,
    // then the start and end dates.
    _statement.bindLong(_argIndex, partnerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 3;
    // A null start or end date binds NULL, and a BETWEEN with a NULL bound is never true, so the
    // method then returns an empty list rather than an open-ended range.
    if (startDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDate);
    }
    _argIndex = 4;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEntryId = _cursor.getColumnIndexOrThrow("entry_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfDateString = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
      final int _cursorIndexOfInitiator = _cursor.getColumnIndexOrThrow("initiator");
      final int _cursorIndexOfSafetyStatus = _cursor.getColumnIndexOrThrow("safety_status");
      final int _cursorIndexOfTotalOrg = _cursor.getColumnIndexOrThrow("total_org");
      final int _cursorIndexOfEntryId_1 = _cursor.getColumnIndexOrThrow("entry_id");
      final List<EntryEntity> _result = new ArrayList<EntryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntryEntity _item;
        final long _tmpEntryId;
        _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpDateString;
        _tmpDateString = _cursor.getString(_cursorIndexOfDateString);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        final int _tmpRating;
        _tmpRating = _cursor.getInt(_cursorIndexOfRating);
        final int _tmpInitiator;
        _tmpInitiator = _cursor.getInt(_cursorIndexOfInitiator);
        final boolean _tmpSafetyStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSafetyStatus);
        _tmpSafetyStatus = _tmp != 0;
        final int _tmpTotalOrg;
        _tmpTotalOrg = _cursor.getInt(_cursorIndexOfTotalOrg);
        _item = new EntryEntity(_tmpEntryId,_tmpUserId,_tmpDateString,_tmpDuration,_tmpNote,_tmpRating,_tmpSafetyStatus,_tmpTotalOrg,_tmpInitiator);
        final long _tmpEntryId_1;
        _tmpEntryId_1 = _cursor.getLong(_cursorIndexOfEntryId_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EntryEntity> getEntriesForUserForTimeIntervalForPosition(long userId,
      final long positionId, final String startDate, final String endDate) {
    // Same range rules as the partner variant: inclusive bounds, text comparison, and no rows if
    // either bound is null. Here the filter is the entry_position link for the given position id.
    final String _sql = "SELECT * FROM entries as E INNER JOIN entry_position as EP ON EP.entry_id = E.entry_id AND EP.position_id = ? WHERE E.user_id = ? AND date BETWEEN (?) AND (?) ORDER BY date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // positionId goes to parameter 1 because the ON clause placeholder comes before the user id
    // placeholder in the WHERE clause.
    _statement.bindLong(_argIndex, positionId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 3;
    if (startDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDate);
    }
    _argIndex = 4;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEntryId = _cursor.getColumnIndexOrThrow("entry_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfDateString = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
      final int _cursorIndexOfInitiator = _cursor.getColumnIndexOrThrow("initiator");
      final int _cursorIndexOfSafetyStatus = _cursor.getColumnIndexOrThrow("safety_status");
      final int _cursorIndexOfTotalOrg = _cursor.getColumnIndexOrThrow("total_org");
      final int _cursorIndexOfEntryId_1 = _cursor.getColumnIndexOrThrow("entry_id");
      final List<EntryEntity> _result = new ArrayList<EntryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntryEntity _item;
        final long _tmpEntryId;
        _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpDateString;
        _tmpDateString = _cursor.getString(_cursorIndexOfDateString);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        final int _tmpRating;
        _tmpRating = _cursor.getInt(_cursorIndexOfRating);
        final int _tmpInitiator;
        _tmpInitiator = _cursor.getInt(_cursorIndexOfInitiator);
        final boolean _tmpSafetyStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSafetyStatus);
        _tmpSafetyStatus = _tmp != 0;
        final int _tmpTotalOrg;
        _tmpTotalOrg = _cursor.getInt(_cursorIndexOfTotalOrg);
        _item = new EntryEntity(_tmpEntryId,_tmpUserId,_tmpDateString,_tmpDuration,_tmpNote,_tmpRating,_tmpSafetyStatus,_tmpTotalOrg,_tmpInitiator);
        final long _tmpEntryId_1;
        _tmpEntryId_1 = _cursor.getLong(_cursorIndexOfEntryId_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EntryEntity> getEntriesForUserForTimeInterval(long userId, final String startDate,
      final String endDate) {
    // No join here, so every entry of the user between the two dates is returned, in date order,
    // whatever its partners or positions.
    final String _sql = "SELECT * FROM entries WHERE user_id = ? AND date BETWEEN (?) AND (?) ORDER BY date";
    // Three placeholders: the user id, then the inclusive start and end date strings.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // As in the other range queries, a null bound binds NULL and makes the result an empty list.
    if (startDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDate);
    }
    _argIndex = 3;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEntryId = _cursor.getColumnIndexOrThrow("entry_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfDateString = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
      final int _cursorIndexOfInitiator = _cursor.getColumnIndexOrThrow("initiator");
      final int _cursorIndexOfSafetyStatus = _cursor.getColumnIndexOrThrow("safety_status");
      final int _cursorIndexOfTotalOrg = _cursor.getColumnIndexOrThrow("total_org");
      // If the start string sorts after the end string, BETWEEN matches nothing and this list
      // stays empty.
      final List<EntryEntity> _result = new ArrayList<EntryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntryEntity _item;
        final long _tmpEntryId;
        _tmpEntryId = _cursor.getLong(_cursorIndexOfEntryId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpDateString;
        _tmpDateString = _cursor.getString(_cursorIndexOfDateString);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        final int _tmpRating;
        _tmpRating = _cursor.getInt(_cursorIndexOfRating);
        final int _tmpInitiator;
        _tmpInitiator = _cursor.getInt(_cursorIndexOfInitiator);
        final boolean _tmpSafetyStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSafetyStatus);
        _tmpSafetyStatus = _tmp != 0;
        final int _tmpTotalOrg;
        _tmpTotalOrg = _cursor.getInt(_cursorIndexOfTotalOrg);
        _item = new EntryEntity(_tmpEntryId,_tmpUserId,_tmpDateString,_tmpDuration,_tmpNote,_tmpRating,_tmpSafetyStatus,_tmpTotalOrg,_tmpInitiator);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cleanup order matches the other reads: the cursor is closed before the pooled query is
      // released back for reuse.
      _cursor.close();
      _statement.release();
    }
  }
}
