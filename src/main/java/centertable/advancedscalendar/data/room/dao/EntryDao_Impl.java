package centertable.advancedscalendar.data.room.dao;

import android.database.Cursor;

import androidx.room.b_2;
import androidx.room.c_2;
import androidx.room.j_2;
import androidx.room.m_2;
import androidx.room.p_2;

import b1.f_2;

import centertable.advancedscalendar.data.room.entity.EntryEntity;

import java.util.ArrayList;
import java.util.List;

public final class EntryDao_Impl implements EntryDao {
  private final j_2 __db;

  private final c_2 __insertionAdapterOfEntryEntity;

  private final b_2 __deletionAdapterOfEntryEntity;

  private final b_2 __updateAdapterOfEntryEntity;

  private final p_2 __preparedStmtOfClearAllEntriesForUser;

  public EntryDao_Impl(j_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntryEntity = new c_2(__db) {
      @Override
      public String createQuery() {
        // nullif makes an entry_id of 0 into NULL, so a new entry left at the default id is not
        // stored under id 0. A nonzero id combined with OR REPLACE overwrites the existing entry
        // that has that id.
        return "INSERT OR REPLACE INTO `entries` (`entry_id`,`user_id`,`date`,`duration`,`note`,`rating`,`initiator`,`safety_status`,`total_org`,`total_org_partner`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(f_2 stmt, Object value) {
        bind(stmt, (EntryEntity) value);
      }

      public void bind(f_2 stmt, EntryEntity value) {
        stmt.i0(1, value.entryId);
        stmt.i0(2, value.userId);
        // A null date or note takes its own branch rather than the text bind, since these two are
        // the only reference-typed fields written here and every other value is a primitive.
        if (value.dateString == null) {
          stmt.E(3);
        } else {
          stmt.s(3, value.dateString);
        }
        stmt.i0(4, value.duration);
        if (value.note == null) {
          stmt.E(5);
        } else {
          stmt.s(5, value.note);
        }
        stmt.i0(6, value.rating);
        stmt.i0(7, value.initiator);
        // safety_status is stored as 1 or 0 and read back as true for any nonzero value.
        final int _tmp = value.safetyStatus ? 1 : 0;
        stmt.i0(8, _tmp);
        stmt.i0(9, value.totalOrg);
        stmt.i0(10, value.totalOrgPartner);
      }
    };
    this.__deletionAdapterOfEntryEntity = new b_2(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `entries` WHERE `entry_id` = ?";
      }

      @Override
      public void bind(f_2 stmt, Object value) {
        bind(stmt, (EntryEntity) value);
      }

      public void bind(f_2 stmt, EntryEntity value) {
        stmt.i0(1, value.entryId);
      }
    };
    this.__updateAdapterOfEntryEntity = new b_2(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `entries` SET `entry_id` = ?,`user_id` = ?,`date` = ?,`duration` = ?,`note` = ?,`rating` = ?,`initiator` = ?,`safety_status` = ?,`total_org` = ?,`total_org_partner` = ? WHERE `entry_id` = ?";
      }

      @Override
      public void bind(f_2 stmt, Object value) {
        bind(stmt, (EntryEntity) value);
      }

      public void bind(f_2 stmt, EntryEntity value) {
        stmt.i0(1, value.entryId);
        stmt.i0(2, value.userId);
        if (value.dateString == null) {
          stmt.E(3);
        } else {
          stmt.s(3, value.dateString);
        }
        stmt.i0(4, value.duration);
        if (value.note == null) {
          stmt.E(5);
        } else {
          stmt.s(5, value.note);
        }
        stmt.i0(6, value.rating);
        stmt.i0(7, value.initiator);
        final int _tmp = value.safetyStatus ? 1 : 0;
        stmt.i0(8, _tmp);
        stmt.i0(9, value.totalOrg);
        stmt.i0(10, value.totalOrgPartner);
        // The WHERE placeholder reuses entryId, so the row is found by its own id and SET entry_id
        // leaves the id unchanged. An entity with no matching row updates nothing.
        stmt.i0(11, value.entryId);
      }
    };
    this.__preparedStmtOfClearAllEntriesForUser = new p_2(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM entries WHERE user_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(final EntryEntity... values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Any exception skips setTransactionSuccessful, and endTransaction then rolls back the whole
      // batch, so either all values are inserted or none are.
      long[] _result = __insertionAdapterOfEntryEntity.insertAndReturnIdsArray(values);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EntryEntity... values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEntryEntity.handleMultiple(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final EntryEntity... values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfEntryEntity.handleMultiple(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAllEntriesForUser(final long user) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse even when the delete throws.
    final f_2 _stmt = __preparedStmtOfClearAllEntriesForUser.acquire();
    int _argIndex = 1;
    _stmt.i0(_argIndex, user);
    __db.beginTransaction();
    try {
      _stmt.w();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllEntriesForUser.release(_stmt);
    }
  }

  @Override
  public List<EntryEntity> getAllEntriesForUser(final long user) {
    // Only this query sorts by date DESC, giving newest first under text order. The filtered
    // queries below sort ascending.
    final String _sql = "SELECT * FROM entries WHERE user_id = ? ORDER BY date DESC";
    final m_2 _statement = m_2.t(_sql, 1);
    int _argIndex = 1;
    _statement.i0(_argIndex, user);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = a1.c_2.b(__db, _statement, false, null);
    try {
      final List<EntryEntity> _result = new ArrayList<EntryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_centertableAdvancedscalendarDataRoomEntityEntryEntity(_cursor));
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement happen in finally, so both run even when
      // the converter throws partway through the rows.
      _cursor.close();
      _statement.D();
    }
  }

  @Override
  public List<EntryEntity> getAllEntriesForUserForPosition(final long user, final long position) {
    // Placeholders are numbered by where they appear in the SQL, so position_id, which comes first
    // in the ON clause, is bound before user_id. SELECT * also returns the entry_position columns,
    // including a second entry_id. The converter picks columns by name, and the ON clause makes
    // both entry_id values equal, so either one is correct.
    final String _sql = "SELECT * FROM entries as E INNER JOIN entry_position as EP ON EP.entry_id = E.entry_id AND EP.position_id = ? WHERE E.user_id = ? ORDER BY date";
    final m_2 _statement = m_2.t(_sql, 2);
    int _argIndex = 1;
    _statement.i0(_argIndex, position);
    _argIndex = 2;
    _statement.i0(_argIndex, user);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = a1.c_2.b(__db, _statement, false, null);
    try {
      final List<EntryEntity> _result = new ArrayList<EntryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_centertableAdvancedscalendarDataRoomEntityEntryEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.D();
    }
  }

  @Override
  public List<EntryEntity> getAllEntriesForUserForPartner(final long user, final long partner) {
    // This has the same shape as the position query, with partner_id bound first and the
    // entry_partner columns ignored by the converter. If one entry has two link rows for the same
    // partner, the join returns that entry twice.
    final String _sql = "SELECT * FROM entries as E INNER JOIN entry_partner as EP ON EP.entry_id = E.entry_id AND EP.partner_id = ? WHERE E.user_id = ? ORDER BY date";
    final m_2 _statement = m_2.t(_sql, 2);
    int _argIndex = 1;
    _statement.i0(_argIndex, partner);
    _argIndex = 2;
    _statement.i0(_argIndex, user);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = a1.c_2.b(__db, _statement, false, null);
    try {
      final List<EntryEntity> _result = new ArrayList<EntryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_centertableAdvancedscalendarDataRoomEntityEntryEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.D();
    }
  }

  @Override
  public List<EntryEntity> getEntriesForUserForDate(final long user, final String date) {
    final String _sql = "SELECT * FROM entries WHERE user_id = ? AND date = ? ORDER BY date";
    final m_2 _statement = m_2.t(_sql, 2);
    int _argIndex = 1;
    _statement.i0(_argIndex, user);
    _argIndex = 2;
    // With a null date the condition date = NULL is never true in SQL, so the call returns an
    // empty list rather than the entries that have no date.
    if (date == null) {
      _statement.E(_argIndex);
    } else {
      _statement.s(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = a1.c_2.b(__db, _statement, false, null);
    try {
      final List<EntryEntity> _result = new ArrayList<EntryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_centertableAdvancedscalendarDataRoomEntityEntryEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.D();
    }
  }

  @Override
  public List<EntryEntity> getEntriesForUserForTimeInterval(final long user, final String start,
      final String end) {
    // BETWEEN includes both ends, so entries dated exactly start or end are returned. If start
    // sorts after end, or either bound is null, no row matches.
    final String _sql = "SELECT * FROM entries WHERE user_id = ? AND date BETWEEN (?) AND (?) ORDER BY date";
    final m_2 _statement = m_2.t(_sql, 3);
    int _argIndex = 1;
    _statement.i0(_argIndex, user);
    _argIndex = 2;
    if (start == null) {
      _statement.E(_argIndex);
    } else {
      _statement.s(_argIndex, start);
    }
    _argIndex = 3;
    if (end == null) {
      _statement.E(_argIndex);
    } else {
      _statement.s(_argIndex, end);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = a1.c_2.b(__db, _statement, false, null);
    try {
      final List<EntryEntity> _result = new ArrayList<EntryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_centertableAdvancedscalendarDataRoomEntityEntryEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.D();
    }
  }

  @Override
  public List<EntryEntity> getEntriesForUserForTimeIntervalForPosition(final long user,
      final long position, final String start, final String end) {
    // The four placeholders are bound in SQL order: position, user, start, end. All of them are
    // matched by position, so swapping two binds of the same type would silently filter on the
    // wrong values.
    final String _sql = "SELECT * FROM entries as E INNER JOIN entry_position as EP ON EP.entry_id = E.entry_id AND EP.position_id = ? WHERE E.user_id = ? AND date BETWEEN (?) AND (?) ORDER BY date";
    final m_2 _statement = m_2.t(_sql, 4);
    int _argIndex = 1;
    _statement.i0(_argIndex, position);
    _argIndex = 2;
    _statement.i0(_argIndex, user);
    _argIndex = 3;
    if (start == null) {
      _statement.E(_argIndex);
    } else {
      _statement.s(_argIndex, start);
    }
    _argIndex = 4;
    if (end == null) {
      _statement.E(_argIndex);
    } else {
      _statement.s(_argIndex, end);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = a1.c_2.b(__db, _statement, false, null);
    try {
      final List<EntryEntity> _result = new ArrayList<EntryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_centertableAdvancedscalendarDataRoomEntityEntryEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.D();
    }
  }

  @Override
  public List<EntryEntity> getEntriesForUserForTimeIntervalForPartner(final long user,
      final long partner, final String start, final String end) {
    // The binding order matches the position variant: partner, user, start, end.
    final String _sql = "SELECT * FROM entries as E INNER JOIN entry_partner as EP ON EP.entry_id = E.entry_id AND EP.partner_id = ? WHERE E.user_id = ? AND date BETWEEN (?) AND (?) ORDER BY date";
    final m_2 _statement = m_2.t(_sql, 4);
    int _argIndex = 1;
    _statement.i0(_argIndex, partner);
    _argIndex = 2;
    _statement.i0(_argIndex, user);
    _argIndex = 3;
    if (start == null) {
      _statement.E(_argIndex);
    } else {
      _statement.s(_argIndex, start);
    }
    _argIndex = 4;
    if (end == null) {
      _statement.E(_argIndex);
    } else {
      _statement.s(_argIndex, end);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = a1.c_2.b(__db, _statement, false, null);
    try {
      final List<EntryEntity> _result = new ArrayList<EntryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_centertableAdvancedscalendarDataRoomEntityEntryEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.D();
    }
  }

  /**
   * Each column is located by name, and a missing one (index -1) falls back to 0, null or false.
   * This lets the same converter serve the joined queries, whose rows carry extra link-table
   * columns.
   */
  private EntryEntity __entityCursorConverter_centertableAdvancedscalendarDataRoomEntityEntryEntity(
      final Cursor cursor) {
    final EntryEntity entity;
    final int _columnIndexOfEntryId = cursor.getColumnIndex("entry_id");
    final int _columnIndexOfUserId = cursor.getColumnIndex("user_id");
    final int _columnIndexOfDateString = cursor.getColumnIndex("date");
    final int _columnIndexOfDuration = cursor.getColumnIndex("duration");
    final int _columnIndexOfNote = cursor.getColumnIndex("note");
    final int _columnIndexOfRating = cursor.getColumnIndex("rating");
    final int _columnIndexOfInitiator = cursor.getColumnIndex("initiator");
    final int _columnIndexOfSafetyStatus = cursor.getColumnIndex("safety_status");
    final int _columnIndexOfTotalOrg = cursor.getColumnIndex("total_org");
    final int _columnIndexOfTotalOrgPartner = cursor.getColumnIndex("total_org_partner");
    final long _tmpEntryId;
    if (_columnIndexOfEntryId == -1) {
      _tmpEntryId = 0;
    } else {
      _tmpEntryId = cursor.getLong(_columnIndexOfEntryId);
    }
    final long _tmpUserId;
    if (_columnIndexOfUserId == -1) {
      _tmpUserId = 0;
    } else {
      _tmpUserId = cursor.getLong(_columnIndexOfUserId);
    }
    final String _tmpDateString;
    if (_columnIndexOfDateString == -1) {
      _tmpDateString = null;
    } else {
      _tmpDateString = cursor.getString(_columnIndexOfDateString);
    }
    final int _tmpDuration;
    if (_columnIndexOfDuration == -1) {
      _tmpDuration = 0;
    } else {
      _tmpDuration = cursor.getInt(_columnIndexOfDuration);
    }
    final String _tmpNote;
    if (_columnIndexOfNote == -1) {
      _tmpNote = null;
    } else {
      _tmpNote = cursor.getString(_columnIndexOfNote);
    }
    final int _tmpRating;
    if (_columnIndexOfRating == -1) {
      _tmpRating = 0;
    } else {
      _tmpRating = cursor.getInt(_columnIndexOfRating);
    }
    final int _tmpInitiator;
    if (_columnIndexOfInitiator == -1) {
      _tmpInitiator = 0;
    } else {
      _tmpInitiator = cursor.getInt(_columnIndexOfInitiator);
    }
    final boolean _tmpSafetyStatus;
    if (_columnIndexOfSafetyStatus == -1) {
      _tmpSafetyStatus = false;
    } else {
      final int _tmp;
      _tmp = cursor.getInt(_columnIndexOfSafetyStatus);
      _tmpSafetyStatus = _tmp != 0;
    }
    final int _tmpTotalOrg;
    if (_columnIndexOfTotalOrg == -1) {
      _tmpTotalOrg = 0;
    } else {
      _tmpTotalOrg = cursor.getInt(_columnIndexOfTotalOrg);
    }
    final int _tmpTotalOrgPartner;
    if (_columnIndexOfTotalOrgPartner == -1) {
      _tmpTotalOrgPartner = 0;
    } else {
      _tmpTotalOrgPartner = cursor.getInt(_columnIndexOfTotalOrgPartner);
    }
    // initiator is passed last, after total_org_partner, unlike its place in the table's column
    // order, so this call must follow the constructor's parameter order rather than the column
    // order.
    entity = new EntryEntity(_tmpEntryId,_tmpUserId,_tmpDateString,_tmpDuration,_tmpNote,_tmpRating,_tmpSafetyStatus,_tmpTotalOrg,_tmpTotalOrgPartner,_tmpInitiator);
    return entity;
  }
}
