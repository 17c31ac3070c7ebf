/*
 * Maps partner records between PartnerEntity objects and the partners table through Room,
 * including a join that lists the partners attached to one entry. The constructor builds three
 * adapters keyed on partner_id and a reusable delete-by-user statement, all tied to one database.
 * Every write wraps its work in a transaction, so a failing batch is rolled back as a whole. Null
 * text fields are bound as SQL NULL and come back as null. The three read methods share one
 * column-to-constructor mapping: getPartner returns null when nothing matches, and the list
 * queries return empty lists.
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

import centertable.advancedscalendar.data.room.entity.PartnerEntity;

public class PartnerDaoImpl implements PartnerDao {
  /**
   * Database that compiles every statement here and owns the transaction around each write.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPartnerEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPartnerEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPartnerEntity;

  /**
   * Shared compiled DELETE by user; acquire and release must bracket each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAllPartnersForUser;

  public PartnerDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPartnerEntity = new EntityInsertionAdapter<PartnerEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here must match bind indices 1 to 8 below; nullif turns a partner id of
        // 0 into NULL, so an unsaved partner is inserted without an explicit id, and OR REPLACE
        // replaces any row that clashes on a unique key.
        return "INSERT OR REPLACE INTO `partners`(`partner_id`,`user_id`,`name`,`relationship_type`,`gender`,`date_created`,`note`,`photo_location`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PartnerEntity value) {
        stmt.bindLong(1, value.partnerId);
        stmt.bindLong(2, value.userId);
        // A null field is written as SQL NULL through bindNull instead of bindString; the same
        // check repeats for the date string, the note and the photo location.
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        // Relationship type and gender are plain integers with no null check, so they are always
        // bound as numbers.
        stmt.bindLong(4, value.relationshipType);
        stmt.bindLong(5, value.gender);
        if (value.dateCreatedString == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.dateCreatedString);
        }
        if (value.note == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.note);
        }
        if (value.photoLocation == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.photoLocation);
        }
      }
    };
    this.__deletionAdapterOfPartnerEntity = new EntityDeletionOrUpdateAdapter<PartnerEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `partners` WHERE `partner_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PartnerEntity value) {
        stmt.bindLong(1, value.partnerId);
      }
    };
    this.__updateAdapterOfPartnerEntity = new EntityDeletionOrUpdateAdapter<PartnerEntity>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders: eight SET values, plus the partner id again in WHERE, so the row is
        // matched by its current id and keeps it.
        return "UPDATE OR ABORT `partners` SET `partner_id` = ?,`user_id` = ?,`name` = ?,`relationship_type` = ?,`gender` = ?,`date_created` = ?,`note` = ?,`photo_location` = ? WHERE `partner_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PartnerEntity value) {
        stmt.bindLong(1, value.partnerId);
        stmt.bindLong(2, value.userId);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        stmt.bindLong(4, value.relationshipType);
        stmt.bindLong(5, value.gender);
        if (value.dateCreatedString == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.dateCreatedString);
        }
        if (value.note == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.note);
        }
        if (value.photoLocation == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.photoLocation);
        }
        // Index 9 feeds the WHERE clause; an unbound placeholder would count as NULL and match no
        // row.
        stmt.bindLong(9, value.partnerId);
      }
    };
    this.__preparedStmtOfClearAllPartnersForUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM partners WHERE user_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(final PartnerEntity... entities) {
    this.__db.beginTransaction();
    try {
      // Returns ids in the order of the passed entities; the batch commits only if every insert
      // succeeds.
      long[] _result = this.__insertionAdapterOfPartnerEntity.insertAndReturnIdsArray(entities);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void delete(final PartnerEntity... entities) {
    this.__db.beginTransaction();
    try {
      // Deletes by partner_id only; the entity's other fields play no part.
      this.__deletionAdapterOfPartnerEntity.handleMultiple(entities);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void update(final PartnerEntity... entities) {
    this.__db.beginTransaction();
    try {
      // Updates each entity by its partner_id; a partner id that has no row changes nothing.
      this.__updateAdapterOfPartnerEntity.handleMultiple(entities);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void clearAllPartnersForUser(final long userId) {
    // Acquired before the transaction begins and released in finally after it ends, so the
    // statement is handed back even on failure.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfClearAllPartnersForUser.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.bindLong(1, userId);
      // execute the prepared delete
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfClearAllPartnersForUser.release(_stmt);
    }
  }

  @Override
  public List<PartnerEntity> getAllPartnersForUser(final long userId) {
    final String _sql = "SELECT * FROM partners WHERE user_id = ?";
    // Pooled query sized for one argument; it must be released in finally after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = this.__db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if a column is missing, instead of reading from a wrong
      // index.
      final int _cursorIndexOfPartnerId = _cursor.getColumnIndexOrThrow("partner_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRelationshipType = _cursor.getColumnIndexOrThrow("relationship_type");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfDateCreatedString = _cursor.getColumnIndexOrThrow("date_created");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfPhotoLocation = _cursor.getColumnIndexOrThrow("photo_location");
      // With no matching partners the list is empty, never null.
      final List<PartnerEntity> _result = new ArrayList<PartnerEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row, and each row
      // becomes a new entity.
      while(_cursor.moveToNext()) {
        final PartnerEntity _item;
        final long _tmpPartnerId;
        _tmpPartnerId = _cursor.getLong(_cursorIndexOfPartnerId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpName;
        // getString returns null for a NULL column, which mirrors the bindNull writes.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpRelationshipType;
        _tmpRelationshipType = _cursor.getInt(_cursorIndexOfRelationshipType);
        final int _tmpGender;
        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        final String _tmpDateCreatedString;
        _tmpDateCreatedString = _cursor.getString(_cursorIndexOfDateCreatedString);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        final String _tmpPhotoLocation;
        _tmpPhotoLocation = _cursor.getString(_cursorIndexOfPhotoLocation);
        // Argument order follows the constructor: id, user, name, relationship type, gender, date
        // string, note, photo location.
        _item = new PartnerEntity(_tmpPartnerId,_tmpUserId,_tmpName,_tmpRelationshipType,_tmpGender,_tmpDateCreatedString,_tmpNote,_tmpPhotoLocation);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement frees both, even when a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PartnerEntity getPartner(final long partnerId) {
    final String _sql = "SELECT * FROM partners WHERE partner_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, partnerId);
    final Cursor _cursor = this.__db.query(_statement);
    try {
      final int _cursorIndexOfPartnerId = _cursor.getColumnIndexOrThrow("partner_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRelationshipType = _cursor.getColumnIndexOrThrow("relationship_type");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfDateCreatedString = _cursor.getColumnIndexOrThrow("date_created");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfPhotoLocation = _cursor.getColumnIndexOrThrow("photo_location");
      final PartnerEntity _result;
      // Only the first row is read; partner_id is matched exactly, and an unknown id gives null
      // rather than an exception.
      if(_cursor.moveToFirst()) {
        final long _tmpPartnerId;
        _tmpPartnerId = _cursor.getLong(_cursorIndexOfPartnerId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpRelationshipType;
        _tmpRelationshipType = _cursor.getInt(_cursorIndexOfRelationshipType);
        final int _tmpGender;
        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        final String _tmpDateCreatedString;
        _tmpDateCreatedString = _cursor.getString(_cursorIndexOfDateCreatedString);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        final String _tmpPhotoLocation;
        _tmpPhotoLocation = _cursor.getString(_cursorIndexOfPhotoLocation);
        _result = new PartnerEntity(_tmpPartnerId,_tmpUserId,_tmpName,_tmpRelationshipType,_tmpGender,_tmpDateCreatedString,_tmpNote,_tmpPhotoLocation);
      } else {
        // Callers must handle null for a partner id that has no row.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PartnerEntity> getAllPartnersForEntry(final long userId, final long entryId) {
    // Implicit join: a partner is returned when it belongs to the user and an entry_partner row
    // links it to the entry; a partner linked by several such rows appears once per row.
    final String _sql = "SELECT * FROM partners, entry_partner WHERE partners.user_id = ? AND entry_partner.entry_id = ? AND entry_partner.partner_id = partners.partner_id";
    // Two placeholders: the user id first and the entry id second, in the order they appear in the
    // SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, entryId);
    final Cursor _cursor = this.__db.query(_statement);
    try {
      final int _cursorIndexOfPartnerId = _cursor.getColumnIndexOrThrow("partner_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRelationshipType = _cursor.getColumnIndexOrThrow("relationship_type");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfDateCreatedString = _cursor.getColumnIndexOrThrow("date_created");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfPhotoLocation = _cursor.getColumnIndexOrThrow("photo_location");
      // SELECT * over both tables yields two partner_id columns; the join condition makes them
      // equal, so either index reads the same id.
      final int _cursorIndexOfPartnerId_1 = _cursor.getColumnIndexOrThrow("partner_id");
      final List<PartnerEntity> _result = new ArrayList<PartnerEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PartnerEntity _item;
        final long _tmpPartnerId;
        _tmpPartnerId = _cursor.getLong(_cursorIndexOfPartnerId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpRelationshipType;
        _tmpRelationshipType = _cursor.getInt(_cursorIndexOfRelationshipType);
        final int _tmpGender;
        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        final String _tmpDateCreatedString;
        _tmpDateCreatedString = _cursor.getString(_cursorIndexOfDateCreatedString);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        final String _tmpPhotoLocation;
        _tmpPhotoLocation = _cursor.getString(_cursorIndexOfPhotoLocation);
        final long _tmpPartnerId_1;
        _tmpPartnerId_1 = _cursor.getLong(_cursorIndexOfPartnerId_1);
        _item = new PartnerEntity(_tmpPartnerId,_tmpUserId,_tmpName,_tmpRelationshipType,_tmpGender,_tmpDateCreatedString,_tmpNote,_tmpPhotoLocation);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
