/*
 * Stores and loads the notification rows of users in the notifications table through Room. The
 * constructor prepares insert, delete-by-id and update adapters and a reusable delete-by-user
 * statement. Insert, delete, update and the clear each run inside a database transaction, so a
 * batch either commits fully or rolls back. The boolean status is stored as an integer: writes
 * bind 1 or 0, and reads treat any non-zero value as true. getAllNotificationsForUser maps every
 * matching row to a new entity and returns them as a list.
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

import centertable.advancedscalendar.data.room.entity.NotificationEntity;

public class NotificationDaoImpl implements NotificationDao {
  /**
   * Database shared by the adapters and the prepared statement, and owner of every transaction in
   * this class.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNotificationEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNotificationEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNotificationEntity;

  /**
   * Reused compiled DELETE; each use must pair acquire with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAllNotificationsForUser;

  public NotificationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationEntity = new EntityInsertionAdapter<NotificationEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif maps an id of 0 to NULL, so an entity that has not been saved yet gets no
        // explicit id; OR REPLACE swaps out any row that clashes on a unique key.
        return "INSERT OR REPLACE INTO `notifications`(`id`,`user_id`,`notification`,`status`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationEntity value) {
        stmt.bindLong(1, value.uId);
        stmt.bindLong(2, value.userId);
        stmt.bindLong(3, value.notification);
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        _tmp = value.notificationStatus ? 1 : 0;
        stmt.bindLong(4, _tmp);
      }
    };
    this.__deletionAdapterOfNotificationEntity = new EntityDeletionOrUpdateAdapter<NotificationEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `notifications` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationEntity value) {
        stmt.bindLong(1, value.uId);
      }
    };
    this.__updateAdapterOfNotificationEntity = new EntityDeletionOrUpdateAdapter<NotificationEntity>(__db) {
      @Override
      public String createQuery() {
        // The id appears both in SET and in WHERE; binding the same value twice keeps the key
        // unchanged while the other columns are overwritten.
        return "UPDATE OR ABORT `notifications` SET `id` = ?,`user_id` = ?,`notification` = ?,`status` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationEntity value) {
        stmt.bindLong(1, value.uId);
        stmt.bindLong(2, value.userId);
        stmt.bindLong(3, value.notification);
        final int _tmp;
        _tmp = value.notificationStatus ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.uId);
      }
    };
    this.__preparedStmtOfClearAllNotificationsForUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notifications WHERE user_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(final NotificationEntity... entities) {
    this.__db.beginTransaction();
    try {
      // Ids come back one per entity in argument order; an exception before
      // setTransactionSuccessful makes endTransaction roll the whole batch back.
      long[] _result = this.__insertionAdapterOfNotificationEntity.insertAndReturnIdsArray(entities);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void delete(final NotificationEntity... entities) {
    this.__db.beginTransaction();
    try {
      this.__deletionAdapterOfNotificationEntity.handleMultiple(entities);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void update(final NotificationEntity... entities) {
    this.__db.beginTransaction();
    try {
      // Runs the update once per entity; an entity whose id has no row changes nothing and raises
      // no error.
      this.__updateAdapterOfNotificationEntity.handleMultiple(entities);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void clearAllNotificationsForUser(final long userId) {
    // Acquired outside the transaction and released in finally after the transaction ends, so the
    // statement is given back even if the delete throws.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfClearAllNotificationsForUser.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.bindLong(1, userId);
      // execute the prepared delete
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfClearAllNotificationsForUser.release(_stmt);
    }
  }

  @Override
  public List<NotificationEntity> getAllNotificationsForUser(final long userId) {
    final String _sql = "SELECT * FROM notifications WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = this.__db.query(_statement);
    try {
      final int _cursorIndexOfUId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfNotification = _cursor.getColumnIndexOrThrow("notification");
      final int _cursorIndexOfNotificationStatus = _cursor.getColumnIndexOrThrow("status");
      // When no rows match, the result is an empty list, never null.
      final List<NotificationEntity> _result = new ArrayList<NotificationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationEntity _item;
        final long _tmpUId;
        _tmpUId = _cursor.getLong(_cursorIndexOfUId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final int _tmpNotification;
        _tmpNotification = _cursor.getInt(_cursorIndexOfNotification);
        final boolean _tmpNotificationStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNotificationStatus);
        // Any non-zero value reads as true, matching the 1 or 0 written by the adapters.
        _tmpNotificationStatus = _tmp != 0;
        _item = new NotificationEntity(_tmpUId,_tmpUserId,_tmpNotification,_tmpNotificationStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
