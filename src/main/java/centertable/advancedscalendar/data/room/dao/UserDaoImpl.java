package centertable.advancedscalendar.data.room.dao;

import android.database.Cursor;

import androidx.room.b_2;
import androidx.room.c_2;
import androidx.room.j_2;
import androidx.room.m_2;
import androidx.room.p_2;

import b1.f_2;

import centertable.advancedscalendar.data.room.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the users table. Each write is wrapped in one transaction, so a batch is
 * all-or-nothing.
 */
public final class UserDao_Impl implements UserDao {
  private final j_2 __db;

  private final c_2 __insertionAdapterOfUserEntity;

  private final b_2 __deletionAdapterOfUserEntity;

  private final b_2 __updateAdapterOfUserEntity;

  private final p_2 __preparedStmtOfClearAll;

  public UserDao_Impl(final j_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEntity = new c_2(__db) {
      @Override
      public String createQuery() {
        // A userId of 0 becomes NULL through nullif, letting the database assign the key. A
        // nonzero id that conflicts with an existing row replaces that row.
        return "INSERT OR REPLACE INTO `users` (`user_id`,`name`,`email`,`remote_uid`,`gender`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(final f_2 stmt, final Object value) {
        bind(stmt, (UserEntity) value);
      }

      // Parameter indexes match the INSERT column list: 1 user_id, 2 name, 3 email, 4 remote_uid,
      // 5 gender.
      public void bind(final f_2 stmt, final UserEntity value) {
        stmt.i0(1, value.userId);
        if (value.name == null) {
          stmt.E(2);
        } else {
          stmt.s(2, value.name);
        }
        if (value.email == null) {
          stmt.E(3);
        } else {
          stmt.s(3, value.email);
        }
        if (value.remoteUid == null) {
          stmt.E(4);
        } else {
          stmt.s(4, value.remoteUid);
        }
        stmt.i0(5, value.gender);
      }
    };
    this.__deletionAdapterOfUserEntity = new b_2(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `users` WHERE `user_id` = ?";
      }

      @Override
      public void bind(final f_2 stmt, final Object value) {
        bind(stmt, (UserEntity) value);
      }

      public void bind(final f_2 stmt, final UserEntity value) {
        stmt.i0(1, value.userId);
      }
    };
    this.__updateAdapterOfUserEntity = new b_2(__db) {
      @Override
      public String createQuery() {
        // The key is set and matched with the same value, so update cannot change a user's id. A
        // constraint failure aborts and rolls back the batch.
        return "UPDATE OR ABORT `users` SET `user_id` = ?,`name` = ?,`email` = ?,`remote_uid` = ?,`gender` = ? WHERE `user_id` = ?";
      }

      @Override
      public void bind(final f_2 stmt, final Object value) {
        bind(stmt, (UserEntity) value);
      }

      public void bind(final f_2 stmt, final UserEntity value) {
        stmt.i0(1, value.userId);
        if (value.name == null) {
          stmt.E(2);
        } else {
          stmt.s(2, value.name);
        }
        if (value.email == null) {
          stmt.E(3);
        } else {
          stmt.s(3, value.email);
        }
        if (value.remoteUid == null) {
          stmt.E(4);
        } else {
          stmt.s(4, value.remoteUid);
        }
        stmt.i0(5, value.gender);
        // The WHERE key; it must equal the value bound to parameter 1.
        stmt.i0(6, value.userId);
      }
    };
    this.__preparedStmtOfClearAll = new p_2(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM users";
        return _query;
      }
    };
  }

  /**
   * Columns absent from the cursor fall back to 0 for numbers and null for strings.
   */
  private UserEntity __entityCursorConverter_centertableAdvancedscalendarDataRoomEntityUserEntity(
      final Cursor cursor) {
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
    // The constructor takes remoteUid second, unlike the column order used for binding. Matching
    // by position here would swap fields.
    final UserEntity _result = new UserEntity(_tmpUserId,_tmpRemoteUid,_tmpName,_tmpEmail,_tmpGender);
    return _result;
  }

  @Override
  public long[] insert(final UserEntity... users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfUserEntity.insertAndReturnIdsArray(users);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UserEntity... users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserEntity.handleMultiple(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UserEntity... users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUserEntity.handleMultiple(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every user row with no filter. The statement is released in finally whether or not the
   * delete succeeds.
   */
  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    final f_2 _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.w();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public List<UserEntity> getAll() {
    final String _sql = "SELECT * FROM users";
    final m_2 _statement = m_2.t(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = a1.c_2.b(__db, _statement, false, null);
    try {
      // The list starts at the cursor's row count and stays empty when the table has no users.
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserEntity _item;
        _item = __entityCursorConverter_centertableAdvancedscalendarDataRoomEntityUserEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.D();
    }
  }

  @Override
  public UserEntity getUserById(final long userId) {
    final String _sql = "SELECT * FROM users WHERE user_id = ?";
    final m_2 _statement = m_2.t(_sql, 1);
    int _argIndex = 1;
    _statement.i0(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = a1.c_2.b(__db, _statement, false, null);
    try {
      final UserEntity _result;
      // Only the first matching row is used. No row yields null.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_centertableAdvancedscalendarDataRoomEntityUserEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.D();
    }
  }
}
