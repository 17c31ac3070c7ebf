/*
 * Stores, changes and reads UserEntity rows in the users table, with the same shape as the
 * position DAO. Adapters are built once in the constructor, and writes are wrapped in a
 * transaction that commits only when nothing throws. Reads bind their arguments, walk a cursor and
 * convert each row with one private method. clearAll empties the whole table rather than the rows
 * of one user.
 */
package centertable.advancedscalendar.data.room.dao;

import android.database.Cursor;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;

import centertable.advancedscalendar.data.room.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

public final class UserDaoImpl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUserEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserEntity;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public UserDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // A userId of 0 is sent as NULL through nullif, marking a user with no key yet. OR REPLACE
        // overwrites any row already holding the key instead of failing.
        return "INSERT OR REPLACE INTO `users` (`user_id`,`name`,`email`,`remote_uid`,`gender`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final UserEntity value) {
        stmt.bindLong(1, value.userId);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.email == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.email);
        }
        if (value.remoteUid == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.remoteUid);
        }
        // gender is an int on the entity; it is widened to long for binding and read back with
        // getInt.
        stmt.bindLong(5, value.gender);
      }
    };
    this.__deletionAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on user_id only; name, email and the other fields of the passed entity are
        // ignored.
        return "DELETE FROM `users` WHERE `user_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final UserEntity value) {
        stmt.bindLong(1, value.userId);
      }
    };
    this.__updateAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a constraint failure throws, so the transaction in update is never marked
        // successful and the whole call rolls back.
        return "UPDATE OR ABORT `users` SET `user_id` = ?,`name` = ?,`email` = ?,`remote_uid` = ?,`gender` = ? WHERE `user_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final UserEntity value) {
        stmt.bindLong(1, value.userId);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.email == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.email);
        }
        if (value.remoteUid == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.remoteUid);
        }
        stmt.bindLong(5, value.gender);
        // The sixth parameter is the WHERE key. Because it equals parameter 1, user_id itself
        // stays unchanged.
        stmt.bindLong(6, value.userId);
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every user row is removed.
        final String _query = "DELETE FROM users";
        return _query;
      }
    };
  }

  private UserEntity __entityCursorConverter_centertableAdvancedscalendarDataRoomEntityUserEntity(
      final Cursor cursor) {
    // A missing column has index -1 and leaves 0 for the id and gender and null for the text
    // fields, so a partial result set still converts.
    final int _cursorIndexOfUserId = cursor.getColumnIndex("user_id");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfEmail = cursor.getColumnIndex("email");
    final int _cursorIndexOfRemoteUid = cursor.getColumnIndex("remote_uid");
    final int _cursorIndexOfGender = cursor.getColumnIndex("gender");
    final long _tmpUserId;
    if (_cursorIndexOfUserId == -1) {
      _tmpUserId = 0;
    } else {
      _tmpUserId = cursor.getLong(_cursorIndexOfUserId);
    }
    final String _tmpName;
    if (_cursorIndexOfName == -1) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpEmail;
    if (_cursorIndexOfEmail == -1) {
      _tmpEmail = null;
    } else {
      _tmpEmail = cursor.getString(_cursorIndexOfEmail);
    }
    final String _tmpRemoteUid;
    if (_cursorIndexOfRemoteUid == -1) {
      _tmpRemoteUid = null;
    } else {
      _tmpRemoteUid = cursor.getString(_cursorIndexOfRemoteUid);
    }
    final int _tmpGender;
    if (_cursorIndexOfGender == -1) {
      _tmpGender = 0;
    } else {
      _tmpGender = cursor.getInt(_cursorIndexOfGender);
    }
    // The constructor takes id, remoteUid, name, email, gender, which is not the column order.
    // Swapping name and email here would still compile but mix the fields.
    final UserEntity _result = new UserEntity(_tmpUserId,_tmpRemoteUid,_tmpName,_tmpEmail,_tmpGender);
    return _result;
  }

  @Override
  public long[] insert(final UserEntity... users) {
    __db.beginTransaction();
    try {
      // Row ids come back in the order the users were passed.
      final long[] _result = __insertionAdapterOfUserEntity.insertAndReturnIdsArray(users);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UserEntity... users) {
    __db.beginTransaction();
    try {
      // Every deletion of the call is committed together or, if one throws, none is.
      __deletionAdapterOfUserEntity.handleMultiple(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UserEntity... users) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUserEntity.handleMultiple(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    // This statement takes no arguments, so it is run as soon as it is acquired.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement is free again even when the delete throws.
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public List<UserEntity> getAll() {
    final String _sql = "SELECT * FROM users";
    // Zero bind arguments, since this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // An empty table gives an empty list, not null.
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserEntity _item;
        _item = __entityCursorConverter_centertableAdvancedscalendarDataRoomEntityUserEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserEntity getUserById(final long userId) {
    final String _sql = "SELECT * FROM users WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final UserEntity _result;
      // Only the first row is converted; an unknown userId returns null.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_centertableAdvancedscalendarDataRoomEntityUserEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
