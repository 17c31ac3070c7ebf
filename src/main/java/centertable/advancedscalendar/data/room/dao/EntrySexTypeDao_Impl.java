/*
 * Reads and writes rows of the entry_sex_type table, each linking an entry id to a sex type id.
 * The constructor builds one SQL holder per write operation over the shared __db, and the public
 * methods either run those holders or run a SELECT. Every write is wrapped in a transaction that
 * is committed only if no exception escapes. Rows that are read back go through the private cursor
 * converter, so all queries share one column mapping.
 */
package centertable.advancedscalendar.data.room.dao;

import android.database.Cursor;

import androidx.room.b_2;
import androidx.room.c_2;
import androidx.room.j_2;
import androidx.room.m_2;
import androidx.room.p_2;

import b1.f_2;

import centertable.advancedscalendar.data.room.entity.EntrySexTypeEntity;

import java.util.ArrayList;
import java.util.List;

public final class EntrySexTypeDao_Impl implements EntrySexTypeDao {
	private final j_2 __db;

	private final c_2 __insertionAdapterOfEntrySexTypeEntity;

	private final b_2 __deletionAdapterOfEntrySexTypeEntity;

	private final b_2 __updateAdapterOfEntrySexTypeEntity;

	private final p_2 __preparedStmtOfClearAllSexTypesForEntry;

	public EntrySexTypeDao_Impl(j_2 __db) {
		this.__db = __db;
		this.__insertionAdapterOfEntrySexTypeEntity = new c_2<EntrySexTypeEntity>(__db) {
			@Override
			public String createQuery() {
				// nullif(?, 0) turns a uId of 0 into NULL, so an unsaved entity leaves its id to
				// the database. A nonzero uId such as 7 makes OR REPLACE overwrite a row that
				// conflicts on id 7.
				return "INSERT OR REPLACE INTO `entry_sex_type` (`id`,`entry_id`,`sex_type_id`) VALUES (nullif(?, 0),?,?)";
			}

			@Override
			public void bind(f_2 stmt, EntrySexTypeEntity value) {
				stmt.i0(1, value.uId);
				stmt.i0(2, value.entryId);
				stmt.i0(3, value.sexTypeId);
			}
		};
		this.__deletionAdapterOfEntrySexTypeEntity = new b_2<EntrySexTypeEntity>(__db) {
			@Override
			public String createQuery() {
				// Deletion matches on id alone, so the entryId and sexTypeId of the passed entity
				// are never compared.
				return "DELETE FROM `entry_sex_type` WHERE `id` = ?";
			}

			@Override
			public void bind(f_2 stmt, EntrySexTypeEntity value) {
				stmt.i0(1, value.uId);
			}
		};
		this.__updateAdapterOfEntrySexTypeEntity = new b_2<EntrySexTypeEntity>(__db) {
			@Override
			public String createQuery() {
				// uId fills both the SET id and the WHERE placeholder, so the row is found by its
				// current id and keeps it. OR ABORT makes a constraint conflict fail the statement
				// instead of overwriting another row.
				return "UPDATE OR ABORT `entry_sex_type` SET `id` = ?,`entry_id` = ?,`sex_type_id` = ? WHERE `id` = ?";
			}

			@Override
			public void bind(f_2 stmt, EntrySexTypeEntity value) {
				stmt.i0(1, value.uId);
				stmt.i0(2, value.entryId);
				stmt.i0(3, value.sexTypeId);
				stmt.i0(4, value.uId);
			}
		};
		this.__preparedStmtOfClearAllSexTypesForEntry = new p_2(__db) {
			@Override
			public String createQuery() {
				return "DELETE FROM entry_sex_type WHERE entry_id = ?";
			}
		};
	}

	private EntrySexTypeEntity __entityCursorConverter_centertableAdvancedscalendarDataRoomEntityEntrySexTypeEntity(
			final Cursor cursor) {
		// getColumnIndex returns -1 for a column the cursor lacks, and the matching field then
		// falls back to 0 instead of failing.
		final int _cursorIndexOfUId = cursor.getColumnIndex("id");
		final int _cursorIndexOfEntryId = cursor.getColumnIndex("entry_id");
		final int _cursorIndexOfSexTypeId = cursor.getColumnIndex("sex_type_id");
		final EntrySexTypeEntity _entity;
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
		final int _tmpSexTypeId;
		if (_cursorIndexOfSexTypeId == -1) {
			_tmpSexTypeId = 0;
		} else {
			_tmpSexTypeId = cursor.getInt(_cursorIndexOfSexTypeId);
		}
		// The constructor takes sexTypeId before entryId, which is the reverse of the column
		// order, so keep this argument order if either field changes.
		_entity = new EntrySexTypeEntity(_tmpUId,_tmpSexTypeId,_tmpEntryId);
		return _entity;
	}

	@Override
	public void clearAllSexTypesForEntry(final long entryId) {
		// The statement is filled before the transaction starts and released in finally after
		// endTransaction, so it returns to its holder even when the delete throws. An entryId with
		// no rows deletes nothing and still commits.
		__db.assertNotSuspendingTransaction();
		final f_2 _stmt = __preparedStmtOfClearAllSexTypesForEntry.acquire();
		int _argIndex = 1;
		_stmt.i0(_argIndex, entryId);
		__db.beginTransaction();
		try {
			_stmt.w();
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
			__preparedStmtOfClearAllSexTypesForEntry.release(_stmt);
		}
	}

	@Override
	public List<EntrySexTypeEntity> getAllSexTypesForEntry(final long entryId) {
		final String _sql = "SELECT * FROM entry_sex_type WHERE entry_id = ?";
		final m_2 _statement = m_2.t(_sql, 1);
		int _argIndex = 1;
		_statement.i0(_argIndex, entryId);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = a1.c_2.b(__db, _statement, false, null);
		try {
			// The list is presized from getCount, and an entry with no rows yields an empty list
			// rather than null.
			final List<EntrySexTypeEntity> _result = new ArrayList<EntrySexTypeEntity>(_cursor.getCount());
			while(_cursor.moveToNext()) {
				_result.add(__entityCursorConverter_centertableAdvancedscalendarDataRoomEntityEntrySexTypeEntity(_cursor));
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.D();
		}
	}

	@Override
	public void delete(final EntrySexTypeEntity... objects) {
		__db.assertNotSuspendingTransaction();
		// All entities in the varargs array share one transaction, so if any delete throws,
		// endTransaction runs without setTransactionSuccessful and none of the deletes is kept.
		__db.beginTransaction();
		try {
			__deletionAdapterOfEntrySexTypeEntity.handleMultiple(objects);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public long[] insert(final EntrySexTypeEntity... objects) {
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			// The id array is produced inside the transaction but reaches the caller only after
			// endTransaction in the finally block has run.
			long[] _result = __insertionAdapterOfEntrySexTypeEntity.insertAndReturnIdsArray(objects);
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void update(final EntrySexTypeEntity... objects) {
		__db.assertNotSuspendingTransaction();
		// As with delete, one UPDATE OR ABORT conflict on any entity leaves the whole batch
		// uncommitted.
		__db.beginTransaction();
		try {
			__updateAdapterOfEntrySexTypeEntity.handleMultiple(objects);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}
}
