/*
 * Stores and loads per-user rows of the notifications table, each holding an int notification
 * value and a boolean status. The constructor prepares insert, delete and update holders plus a
 * delete-by-user statement, all sharing __db. Writes run inside a transaction that is committed
 * only on success, and reads map each cursor row through the private converter. The status is the
 * only field that needs conversion: it is written as 1 or 0 and turned back into a boolean on
 * read.
 */
package centertable.advancedscalendar.data.room.dao;

import android.database.Cursor;

import androidx.room.b_2;
import androidx.room.c_2;
import androidx.room.j_2;
import androidx.room.m_2;
import androidx.room.p_2;

import b1.f_2;

import centertable.advancedscalendar.data.room.entity.NotificationEntity;

import java.util.ArrayList;
import java.util.List;

public final class NotificationDao_Impl implements NotificationDao {
	private final j_2 __db;

	private final c_2 __insertionAdapterOfNotificationEntity;

	private final b_2 __deletionAdapterOfNotificationEntity;

	private final b_2 __updateAdapterOfNotificationEntity;

	private final p_2 __preparedStmtOfClearAllNotificationsForUser;

	public NotificationDao_Impl(j_2 __db) {
		this.__db = __db;
		this.__insertionAdapterOfNotificationEntity = new c_2<NotificationEntity>(__db) {
			@Override
			public String createQuery() {
				// nullif(?, 0) hands a uId of 0 to the database as NULL, so a new notification
				// gets its id from the table. A nonzero uId replaces any row that conflicts on
				// that id.
				return "INSERT OR REPLACE INTO `notifications` (`id`,`user_id`,`notification`,`status`) VALUES (nullif(?, 0),?,?,?)";
			}

			@Override
			public void bind(f_2 stmt, NotificationEntity value) {
				stmt.i0(1, value.uId);
				stmt.i0(2, value.userId);
				stmt.i0(3, value.notification);
				// The status column holds an integer, so true is sent as 1 and false as 0. The
				// update adapter repeats this mapping, and the converter's read must stay
				// consistent with both.
				final int _tmp = value.notificationStatus ? 1 : 0;
				stmt.i0(4, _tmp);
			}
		};
		this.__deletionAdapterOfNotificationEntity = new b_2<NotificationEntity>(__db) {
			@Override
			public String createQuery() {
				// Only the id is compared, so the other fields of the passed entity do not affect
				// which row is removed.
				return "DELETE FROM `notifications` WHERE `id` = ?";
			}

			@Override
			public void bind(f_2 stmt, NotificationEntity value) {
				stmt.i0(1, value.uId);
			}
		};
		this.__updateAdapterOfNotificationEntity = new b_2<NotificationEntity>(__db) {
			@Override
			public String createQuery() {
				// The fifth placeholder repeats uId for the WHERE clause, so the row is matched by
				// its current id, and OR ABORT fails on a constraint conflict.
				return "UPDATE OR ABORT `notifications` SET `id` = ?,`user_id` = ?,`notification` = ?,`status` = ? WHERE `id` = ?";
			}

			@Override
			public void bind(f_2 stmt, NotificationEntity value) {
				stmt.i0(1, value.uId);
				stmt.i0(2, value.userId);
				stmt.i0(3, value.notification);
				final int _tmp = value.notificationStatus ? 1 : 0;
				stmt.i0(4, _tmp);
				stmt.i0(5, value.uId);
			}
		};
		this.__preparedStmtOfClearAllNotificationsForUser = new p_2(__db) {
			@Override
			public String createQuery() {
				return "DELETE FROM notifications WHERE user_id = ?";
			}
		};
	}

	private NotificationEntity __entityCursorConverter_centertableAdvancedscalendarDataRoomEntityNotificationEntity(
			final Cursor cursor) {
		final int _cursorIndexOfUId = cursor.getColumnIndex("id");
		final int _cursorIndexOfUserId = cursor.getColumnIndex("user_id");
		final int _cursorIndexOfNotification = cursor.getColumnIndex("notification");
		// A missing column gives -1, and the field then keeps its default: 0 for the ids and
		// notification, or false for status.
		final int _cursorIndexOfNotificationStatus = cursor.getColumnIndex("status");
		final NotificationEntity _entity;
		final long _tmpUId;
		if (_cursorIndexOfUId == -1) {
			_tmpUId = 0;
		} else {
			_tmpUId = cursor.getLong(_cursorIndexOfUId);
		}
		final long _tmpUserId;
		if (_cursorIndexOfUserId == -1) {
			_tmpUserId = 0;
		} else {
			_tmpUserId = cursor.getLong(_cursorIndexOfUserId);
		}
		final int _tmpNotification;
		if (_cursorIndexOfNotification == -1) {
			_tmpNotification = 0;
		} else {
			_tmpNotification = cursor.getInt(_cursorIndexOfNotification);
		}
		final boolean _tmpNotificationStatus;
		if (_cursorIndexOfNotificationStatus == -1) {
			_tmpNotificationStatus = false;
		} else {
			final int _tmp;
			_tmp = cursor.getInt(_cursorIndexOfNotificationStatus);
			// Any nonzero stored status reads as true, so a value of 2 becomes true while 0
			// becomes false.
			_tmpNotificationStatus = _tmp != 0;
		}
		_entity = new NotificationEntity(_tmpUId,_tmpUserId,_tmpNotification,_tmpNotificationStatus);
		return _entity;
	}

	@Override
	public void clearAllNotificationsForUser(final long userId) {
		// The statement is released in finally after the transaction ends, so a failed delete
		// still hands it back. A user without notifications simply deletes nothing.
		__db.assertNotSuspendingTransaction();
		final f_2 _stmt = __preparedStmtOfClearAllNotificationsForUser.acquire();
		int _argIndex = 1;
		_stmt.i0(_argIndex, userId);
		__db.beginTransaction();
		try {
			_stmt.w();
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
			__preparedStmtOfClearAllNotificationsForUser.release(_stmt);
		}
	}

	@Override
	public List<NotificationEntity> getAllNotificationsForUser(final long userId) {
		final String _sql = "SELECT * FROM notifications WHERE user_id = ?";
		final m_2 _statement = m_2.t(_sql, 1);
		int _argIndex = 1;
		_statement.i0(_argIndex, userId);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = a1.c_2.b(__db, _statement, false, null);
		try {
			// A user with no matching rows gets an empty list, never null.
			final List<NotificationEntity> _result = new ArrayList<NotificationEntity>(_cursor.getCount());
			while(_cursor.moveToNext()) {
				_result.add(__entityCursorConverter_centertableAdvancedscalendarDataRoomEntityNotificationEntity(_cursor));
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.D();
		}
	}

	@Override
	public void delete(final NotificationEntity... objects) {
		__db.assertNotSuspendingTransaction();
		// Every passed entity is deleted in a single transaction, so a failure on one leaves the
		// earlier deletes uncommitted.
		__db.beginTransaction();
		try {
			__deletionAdapterOfNotificationEntity.handleMultiple(objects);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public long[] insert(final NotificationEntity... objects) {
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			// Entities whose uId is 0 receive database-chosen ids. The array is returned only
			// after endTransaction has run in the finally block.
			long[] _result = __insertionAdapterOfNotificationEntity.insertAndReturnIdsArray(objects);
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void update(final NotificationEntity... objects) {
		__db.assertNotSuspendingTransaction();
		// All updates share one transaction, so an OR ABORT conflict on any entity keeps the whole
		// batch from being committed.
		__db.beginTransaction();
		try {
			__updateAdapterOfNotificationEntity.handleMultiple(objects);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}
}
