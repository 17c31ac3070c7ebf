/*
 * Manages rows of the partners table, each owned by a user id and linked to entries through the
 * entry_partner table. The constructor builds insert, delete and update holders plus a
 * delete-by-user statement, all over the shared __db. All writes run in a transaction that is
 * committed only when no exception escapes. Three queries read partners by user, by partner id, or
 * by user and entry through a join. All three map rows with the single private converter, which
 * treats the text columns as nullable and absent columns as defaults.
 */
package centertable.advancedscalendar.data.room.dao;

import android.database.Cursor;

import androidx.room.b_2;
import androidx.room.c_2;
import androidx.room.j_2;
import androidx.room.m_2;
import androidx.room.p_2;

import b1.f_2;

import centertable.advancedscalendar.data.room.entity.PartnerEntity;

import java.util.ArrayList;
import java.util.List;

public final class PartnerDao_Impl implements PartnerDao {
	private final j_2 __db;

	private final c_2 __insertionAdapterOfPartnerEntity;

	private final b_2 __deletionAdapterOfPartnerEntity;

	private final b_2 __updateAdapterOfPartnerEntity;

	private final p_2 __preparedStmtOfClearAllPartnersForUser;

	public PartnerDao_Impl(j_2 __db) {
		this.__db = __db;
		this.__insertionAdapterOfPartnerEntity = new c_2<PartnerEntity>(__db) {
			@Override
			public String createQuery() {
				// nullif(?, 0) lets a partner with partnerId 0 take a database-chosen id, while OR
				// REPLACE overwrites a row that conflicts on a nonzero partner_id.
				return "INSERT OR REPLACE INTO `partners` (`partner_id`,`user_id`,`name`,`relationship_type`,`gender`,`date_created`,`note`,`photo_location`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
			}

			@Override
			public void bind(f_2 stmt, PartnerEntity value) {
				stmt.i0(1, value.partnerId);
				stmt.i0(2, value.userId);
				// Each of the four text fields (name, dateCreatedString, note, photoLocation) is
				// checked for null and sent through a separate call, with the null branch passing
				// only the position. The int fields relationshipType and gender need no such
				// check.
				if (value.name == null) {
					stmt.E(3);
				} else {
					stmt.s(3, value.name);
				}
				stmt.i0(4, value.relationshipType);
				stmt.i0(5, value.gender);
				if (value.dateCreatedString == null) {
					stmt.E(6);
				} else {
					stmt.s(6, value.dateCreatedString);
				}
				if (value.note == null) {
					stmt.E(7);
				} else {
					stmt.s(7, value.note);
				}
				if (value.photoLocation == null) {
					stmt.E(8);
				} else {
					stmt.s(8, value.photoLocation);
				}
			}
		};
		this.__deletionAdapterOfPartnerEntity = new b_2<PartnerEntity>(__db) {
			@Override
			public String createQuery() {
				// Rows are matched on partner_id alone, and this statement deletes only from
				// partners.
				return "DELETE FROM `partners` WHERE `partner_id` = ?";
			}

			@Override
			public void bind(f_2 stmt, PartnerEntity value) {
				stmt.i0(1, value.partnerId);
			}
		};
		this.__updateAdapterOfPartnerEntity = new b_2<PartnerEntity>(__db) {
			@Override
			public String createQuery() {
				// partner_id is both set and matched through the ninth placeholder, so an update
				// keeps the partner's id. OR ABORT fails the statement on a constraint conflict.
				return "UPDATE OR ABORT `partners` SET `partner_id` = ?,`user_id` = ?,`name` = ?,`relationship_type` = ?,`gender` = ?,`date_created` = ?,`note` = ?,`photo_location` = ? WHERE `partner_id` = ?";
			}

			@Override
			public void bind(f_2 stmt, PartnerEntity value) {
				stmt.i0(1, value.partnerId);
				stmt.i0(2, value.userId);
				if (value.name == null) {
					stmt.E(3);
				} else {
					stmt.s(3, value.name);
				}
				stmt.i0(4, value.relationshipType);
				stmt.i0(5, value.gender);
				if (value.dateCreatedString == null) {
					stmt.E(6);
				} else {
					stmt.s(6, value.dateCreatedString);
				}
				if (value.note == null) {
					stmt.E(7);
				} else {
					stmt.s(7, value.note);
				}
				if (value.photoLocation == null) {
					stmt.E(8);
				} else {
					stmt.s(8, value.photoLocation);
				}
				// This ninth value feeds the WHERE clause and must stay equal to the first for the
				// row to be found.
				stmt.i0(9, value.partnerId);
			}
		};
		this.__preparedStmtOfClearAllPartnersForUser = new p_2(__db) {
			@Override
			public String createQuery() {
				// Removes every partner row owned by the user in one statement; entry_partner is
				// not named in this SQL.
				return "DELETE FROM partners WHERE user_id = ?";
			}
		};
	}

	private PartnerEntity __entityCursorConverter_centertableAdvancedscalendarDataRoomEntityPartnerEntity(
			final Cursor cursor) {
		// Every index is looked up by name, and -1 for a missing column yields 0 for numeric
		// fields and null for text fields.
		final int _cursorIndexOfPartnerId = cursor.getColumnIndex("partner_id");
		final int _cursorIndexOfUserId = cursor.getColumnIndex("user_id");
		final int _cursorIndexOfName = cursor.getColumnIndex("name");
		final int _cursorIndexOfRelationshipType = cursor.getColumnIndex("relationship_type");
		final int _cursorIndexOfGender = cursor.getColumnIndex("gender");
		final int _cursorIndexOfDateCreatedString = cursor.getColumnIndex("date_created");
		final int _cursorIndexOfNote = cursor.getColumnIndex("note");
		final int _cursorIndexOfPhotoLocation = cursor.getColumnIndex("photo_location");
		final PartnerEntity _entity;
		final long _tmpPartnerId;
		if (_cursorIndexOfPartnerId == -1) {
			_tmpPartnerId = 0;
		} else {
			_tmpPartnerId = cursor.getLong(_cursorIndexOfPartnerId);
		}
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
		final int _tmpRelationshipType;
		if (_cursorIndexOfRelationshipType == -1) {
			_tmpRelationshipType = 0;
		} else {
			_tmpRelationshipType = cursor.getInt(_cursorIndexOfRelationshipType);
		}
		final int _tmpGender;
		if (_cursorIndexOfGender == -1) {
			_tmpGender = 0;
		} else {
			_tmpGender = cursor.getInt(_cursorIndexOfGender);
		}
		final String _tmpDateCreatedString;
		if (_cursorIndexOfDateCreatedString == -1) {
			_tmpDateCreatedString = null;
		} else {
			_tmpDateCreatedString = cursor.getString(_cursorIndexOfDateCreatedString);
		}
		final String _tmpNote;
		if (_cursorIndexOfNote == -1) {
			_tmpNote = null;
		} else {
			_tmpNote = cursor.getString(_cursorIndexOfNote);
		}
		final String _tmpPhotoLocation;
		if (_cursorIndexOfPhotoLocation == -1) {
			_tmpPhotoLocation = null;
		} else {
			_tmpPhotoLocation = cursor.getString(_cursorIndexOfPhotoLocation);
		}
		// The argument order here follows the column order, unlike some sibling entity
		// constructors, so check the PartnerEntity constructor before reordering.
		_entity = new PartnerEntity(_tmpPartnerId,_tmpUserId,_tmpName,_tmpRelationshipType,_tmpGender,_tmpDateCreatedString,_tmpNote,_tmpPhotoLocation);
		return _entity;
	}

	@Override
	public void clearAllPartnersForUser(final long userId) {
		__db.assertNotSuspendingTransaction();
		// The statement is bound before the transaction and released in finally, so it returns to
		// its holder even if the delete throws.
		final f_2 _stmt = __preparedStmtOfClearAllPartnersForUser.acquire();
		int _argIndex = 1;
		_stmt.i0(_argIndex, userId);
		__db.beginTransaction();
		try {
			_stmt.w();
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
			__preparedStmtOfClearAllPartnersForUser.release(_stmt);
		}
	}

	@Override
	public List<PartnerEntity> getAllPartnersForEntry(final long userId, final long entryId) {
		// SELECT * over the join also returns entry_partner columns. The join condition makes both
		// partner_id columns equal, so the converter reads the same id whichever one
		// getColumnIndex finds. Each matching link yields one row; for example, user 3 and entry
		// 10 return only partners with user_id 3 that have an entry_partner row with entry_id 10.
		final String _sql = "SELECT * FROM partners, entry_partner WHERE partners.user_id = ? AND entry_partner.entry_id = ? AND entry_partner.partner_id = partners.partner_id";
		final m_2 _statement = m_2.t(_sql, 2);
		int _argIndex = 1;
		// userId fills the first placeholder and entryId the second, matching their order in the
		// WHERE clause.
		_statement.i0(_argIndex, userId);
		_argIndex = 2;
		_statement.i0(_argIndex, entryId);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = a1.c_2.b(__db, _statement, false, null);
		try {
			// The result holds one element per joined row and is empty, not null, when nothing
			// matches.
			final List<PartnerEntity> _result = new ArrayList<PartnerEntity>(_cursor.getCount());
			while(_cursor.moveToNext()) {
				_result.add(__entityCursorConverter_centertableAdvancedscalendarDataRoomEntityPartnerEntity(_cursor));
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.D();
		}
	}

	@Override
	public List<PartnerEntity> getAllPartnersForUser(final long userId) {
		final String _sql = "SELECT * FROM partners WHERE user_id = ?";
		final m_2 _statement = m_2.t(_sql, 1);
		int _argIndex = 1;
		_statement.i0(_argIndex, userId);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = a1.c_2.b(__db, _statement, false, null);
		try {
			// An unknown user yields an empty list.
			final List<PartnerEntity> _result = new ArrayList<PartnerEntity>(_cursor.getCount());
			while(_cursor.moveToNext()) {
				_result.add(__entityCursorConverter_centertableAdvancedscalendarDataRoomEntityPartnerEntity(_cursor));
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.D();
		}
	}

	@Override
	public PartnerEntity getPartner(final long partnerId) {
		final String _sql = "SELECT * FROM partners WHERE partner_id = ?";
		final m_2 _statement = m_2.t(_sql, 1);
		int _argIndex = 1;
		_statement.i0(_argIndex, partnerId);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = a1.c_2.b(__db, _statement, false, null);
		try {
			final PartnerEntity _result;
			// Only the first row is read, and a partnerId with no row returns null, so callers
			// must check the result.
			if (_cursor.moveToFirst()) {
				_result = __entityCursorConverter_centertableAdvancedscalendarDataRoomEntityPartnerEntity(_cursor);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.D();
		}
	}

	@Override
	public void delete(final PartnerEntity... objects) {
		__db.assertNotSuspendingTransaction();
		// All given partners are deleted within one transaction, so a failure on any of them
		// commits none.
		__db.beginTransaction();
		try {
			__deletionAdapterOfPartnerEntity.handleMultiple(objects);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public long[] insert(final PartnerEntity... objects) {
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			// Entities with partnerId 0 get new ids. The array reaches the caller only after
			// endTransaction in the finally block has run.
			long[] _result = __insertionAdapterOfPartnerEntity.insertAndReturnIdsArray(objects);
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void update(final PartnerEntity... objects) {
		__db.assertNotSuspendingTransaction();
		// One transaction covers the whole batch, so a conflict on any partner keeps all of the
		// updates from being committed.
		__db.beginTransaction();
		try {
			__updateAdapterOfPartnerEntity.handleMultiple(objects);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}
}
