/*
 * Defines and opens the app's SQLite database through Room, covering eleven tables: users, with
 * partners, positions, entries, achievements and notifications that each reference a user, plus
 * link tables that reference an entry. createOpenHelper wires a RoomOpenHelper delegate into the
 * configured SQLite helper factory. That delegate builds the schema on first creation, validates
 * it after a migration, and switches on foreign-key enforcement each time a connection opens.
 * clearAllTables empties every table while foreign-key checks are relaxed, then checkpoints and
 * vacuums the file. The DAO getters lazily create one implementation per DAO type and share it for
 * the life of this database object.
 */
package centertable.advancedscalendar.data.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import android.os.Build;

import centertable.advancedscalendar.data.room.dao.AchievementDao;
import centertable.advancedscalendar.data.room.dao.AchievementDaoImpl;
import centertable.advancedscalendar.data.room.dao.EntryDao;
import centertable.advancedscalendar.data.room.dao.EntryDaoImpl;
import centertable.advancedscalendar.data.room.dao.EntryPartnerDao;
import centertable.advancedscalendar.data.room.dao.EntryPartnerDaoImpl;
import centertable.advancedscalendar.data.room.dao.EntryPhotoDao;
import centertable.advancedscalendar.data.room.dao.EntryPhotoDaoImpl;
import centertable.advancedscalendar.data.room.dao.EntryPlaceDao;
import centertable.advancedscalendar.data.room.dao.EntryPlaceDaoImpl;
import centertable.advancedscalendar.data.room.dao.EntryPositionDao;
import centertable.advancedscalendar.data.room.dao.EntryPositionDaoImpl;
import centertable.advancedscalendar.data.room.dao.EntrySexTypeDao;
import centertable.advancedscalendar.data.room.dao.EntrySexTypeDaoImpl;
import centertable.advancedscalendar.data.room.dao.NotificationDao;
import centertable.advancedscalendar.data.room.dao.NotificationDaoImpl;
import centertable.advancedscalendar.data.room.dao.PartnerDao;
import centertable.advancedscalendar.data.room.dao.PartnerDaoImpl;
import centertable.advancedscalendar.data.room.dao.PositionDao;
import centertable.advancedscalendar.data.room.dao.PositionDaoImpl;
import centertable.advancedscalendar.data.room.dao.UserDao;
import centertable.advancedscalendar.data.room.dao.UserDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database that extends ASCDatabase and supplies the open helper, invalidation tracker,
 * bulk clear and DAO instances. Every DAO gets this object passed in its constructor, so all of
 * them share its open helper and transaction state.
 */
public class ASCDatabase_Impl extends ASCDatabase {
  /**
   * Each DAO field starts null and is filled once by its getter. It is volatile so that the
   * unsynchronized null check in the getter sees a fully built instance once another thread has
   * published it inside the synchronized block.
   */
  private volatile AchievementDao _achievementDao;

  private volatile EntryDao _entryDao;

  private volatile EntryPartnerDao _entryPartnerDao;

  private volatile EntryPhotoDao _entryPhotoDao;

  private volatile EntryPlaceDao _entryPlaceDao;

  private volatile EntryPositionDao _entryPositionDao;

  private volatile EntrySexTypeDao _entrySexTypeDao;

  private volatile NotificationDao _notificationDao;

  private volatile PartnerDao _partnerDao;

  private volatile PositionDao _positionDao;

  private volatile UserDao _userDao;

  @Override
  public void clearAllTables() {
    // Bulk deletes plus VACUUM can block for a long time, so the base class rejects calls made on
    // the main thread before any database work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Deferred foreign-key checking is used from Lollipop on. Older API levels instead turn
    // enforcement off for the whole connection. For example, SDK_INT 19 takes the foreign_keys
    // OFF/ON path, and SDK_INT 21 takes the defer_foreign_keys path.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      // defer_foreign_keys resets at the end of every transaction, so it must be set after
      // beginTransaction. It moves constraint checks to commit, when all tables are already empty.
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // With checks deferred or off, the order of these deletes does not matter. Parents such as
      // users and entries can be emptied before child tables such as entry_position without an
      // immediate constraint failure. A new table added to the schema must also be listed here, or
      // it keeps its rows.
      _db.execSQL("DELETE FROM `achievements`");
      _db.execSQL("DELETE FROM `entries`");
      _db.execSQL("DELETE FROM `entry_partner`");
      _db.execSQL("DELETE FROM `entry_photo`");
      _db.execSQL("DELETE FROM `entry_place`");
      _db.execSQL("DELETE FROM `entry_sex_type`");
      _db.execSQL("DELETE FROM `notifications`");
      _db.execSQL("DELETE FROM `partners`");
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `positions`");
      _db.execSQL("DELETE FROM `entry_position`");
      // Without this call, endTransaction rolls the deletes back. It is reached only if every
      // DELETE succeeded.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a DELETE throws, so the transaction is always closed and foreign keys are
      // re-enabled on older API levels. When an exception occurs, the deletes are rolled back
      // rather than committed.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint copies committed changes back into the main database file. The
      // returned cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction. If the caller had an outer transaction open, the file
      // is left unvacuumed instead of raising an error.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The tracker watches exactly these table names for changes so observers can be notified. The
    // list must stay in step with the tables created below, or queries on an unlisted table never
    // receive invalidation callbacks.
    return new InvalidationTracker(this, "achievements","entries","entry_partner","entry_photo","entry_place","entry_sex_type","notifications","partners","users","positions","entry_position");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 given to the delegate is the schema version Room compares with the stored database
    // version to decide between create, migrate and open. The anonymous delegate supplies the
    // create, drop, open and validation steps that RoomOpenHelper calls at those points.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Tables that reference users are created before users itself. SQLite accepts a foreign
        // key to a table that does not exist yet and only checks the reference when rows are
        // written, so this order is valid. Every user-owned table cascades deletes from its
        // user_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `achievements` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL, `achievement` INTEGER NOT NULL, `status` INTEGER NOT NULL, FOREIGN KEY(`user_id`) REFERENCES `users`(`user_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Each index name and column list created here must match the TableInfo.Index entries in
        // validateMigration exactly, because that method compares index sets by name and columns.
        _db.execSQL("CREATE  INDEX `index_achievements_user_id` ON `achievements` (`user_id`)");
        _db.execSQL("CREATE  INDEX `index_achievements_id` ON `achievements` (`id`)");
        // date is stored as TEXT and is NOT NULL. note is the only nullable column in entries, and
        // validateMigration expects exactly that nullability.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `entries` (`entry_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL, `date` TEXT NOT NULL, `duration` INTEGER NOT NULL, `note` TEXT, `rating` INTEGER NOT NULL, `initiator` INTEGER NOT NULL, `safety_status` INTEGER NOT NULL, `total_org` INTEGER NOT NULL, FOREIGN KEY(`user_id`) REFERENCES `users`(`user_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_entries_user_id` ON `entries` (`user_id`)");
        _db.execSQL("CREATE  INDEX `index_entries_date` ON `entries` (`date`)");
        _db.execSQL("CREATE  INDEX `index_entries_entry_id` ON `entries` (`entry_id`)");
        // Link rows between entries and partners cascade from both sides, so deleting either an
        // entry or a partner removes the link.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `entry_partner` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `partner_id` INTEGER NOT NULL, `entry_id` INTEGER NOT NULL, FOREIGN KEY(`partner_id`) REFERENCES `partners`(`partner_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`entry_id`) REFERENCES `entries`(`entry_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_entry_partner_id` ON `entry_partner` (`id`)");
        _db.execSQL("CREATE  INDEX `index_entry_partner_partner_id` ON `entry_partner` (`partner_id`)");
        _db.execSQL("CREATE  INDEX `index_entry_partner_entry_id` ON `entry_partner` (`entry_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `entry_photo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entry_id` INTEGER NOT NULL, `photo_location` TEXT, FOREIGN KEY(`entry_id`) REFERENCES `entries`(`entry_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_entry_photo_entry_id` ON `entry_photo` (`entry_id`)");
        _db.execSQL("CREATE  INDEX `index_entry_photo_id` ON `entry_photo` (`id`)");
        // place_id has no foreign key, unlike partner_id and position_id in the other link tables,
        // so nothing in the database enforces that it points at an existing row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `entry_place` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entry_id` INTEGER NOT NULL, `place_id` INTEGER NOT NULL, FOREIGN KEY(`entry_id`) REFERENCES `entries`(`entry_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_entry_place_entry_id` ON `entry_place` (`entry_id`)");
        _db.execSQL("CREATE  INDEX `index_entry_place_id` ON `entry_place` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `entry_sex_type` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entry_id` INTEGER NOT NULL, `sex_type_id` INTEGER NOT NULL, FOREIGN KEY(`entry_id`) REFERENCES `entries`(`entry_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_entry_sex_type_entry_id` ON `entry_sex_type` (`entry_id`)");
        _db.execSQL("CREATE  INDEX `index_entry_sex_type_id` ON `entry_sex_type` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL, `notification` INTEGER NOT NULL, `status` INTEGER NOT NULL, FOREIGN KEY(`user_id`) REFERENCES `users`(`user_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_notifications_user_id` ON `notifications` (`user_id`)");
        _db.execSQL("CREATE  INDEX `index_notifications_id` ON `notifications` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `partners` (`partner_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL, `name` TEXT, `relationship_type` INTEGER NOT NULL, `gender` INTEGER NOT NULL, `date_created` TEXT, `note` TEXT, `photo_location` TEXT, FOREIGN KEY(`user_id`) REFERENCES `users`(`user_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_partners_user_id` ON `partners` (`user_id`)");
        _db.execSQL("CREATE  INDEX `index_partners_partner_id` ON `partners` (`partner_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`user_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `email` TEXT, `remote_uid` TEXT, `gender` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_users_user_id` ON `users` (`user_id`)");
        _db.execSQL("CREATE  INDEX `index_users_name` ON `users` (`name`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `positions` (`position_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL, `name` TEXT, `note` TEXT, FOREIGN KEY(`user_id`) REFERENCES `users`(`user_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_positions_user_id` ON `positions` (`user_id`)");
        _db.execSQL("CREATE  INDEX `index_positions_position_id` ON `positions` (`position_id`)");
        // Cascades from both positions and entries, in the same pattern as entry_partner. It is
        // created last, after both of its parent tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `entry_position` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `position_id` INTEGER NOT NULL, `entry_id` INTEGER NOT NULL, FOREIGN KEY(`position_id`) REFERENCES `positions`(`position_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`entry_id`) REFERENCES `entries`(`entry_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_entry_position_id` ON `entry_position` (`id`)");
        _db.execSQL("CREATE  INDEX `index_entry_position_position_id` ON `entry_position` (`position_id`)");
        _db.execSQL("CREATE  INDEX `index_entry_position_entry_id` ON `entry_position` (`entry_id`)");
        // room_master_table holds one row whose identity_hash RoomOpenHelper compares with the
        // hash it was given, to detect a schema that does not match this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps the table at a single row even if creation runs
        // again. The literal must equal the first hash argument passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f744369a8ab996b2f3a57db39f07c970\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `achievements`");
        _db.execSQL("DROP TABLE IF EXISTS `entries`");
        _db.execSQL("DROP TABLE IF EXISTS `entry_partner`");
        _db.execSQL("DROP TABLE IF EXISTS `entry_photo`");
        _db.execSQL("DROP TABLE IF EXISTS `entry_place`");
        _db.execSQL("DROP TABLE IF EXISTS `entry_sex_type`");
        _db.execSQL("DROP TABLE IF EXISTS `notifications`");
        _db.execSQL("DROP TABLE IF EXISTS `partners`");
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `positions`");
        _db.execSQL("DROP TABLE IF EXISTS `entry_position`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The base class keeps this handle as its current database, and the invalidation tracker
        // is set up on it next.
        mDatabase = _db;
        // foreign_keys is a per-connection setting that SQLite starts as off, so it is enabled on
        // every open. Without it, none of the ON DELETE CASCADE clauses would take effect.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tracker's bookkeeping on this connection before user callbacks run, so any
        // queries they issue are already tracked.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Map and set sizes are capacity hints equal to the number of entries each one receives.
        // Each Column takes a name, a type, a not-null flag, and a primary-key position, where 1
        // marks the single key column and 0 marks a non-key column.
        final HashMap<String, TableInfo.Column> _columnsAchievements = new HashMap<String, TableInfo.Column>(4);
        _columnsAchievements.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAchievements.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsAchievements.put("achievement", new TableInfo.Column("achievement", "INTEGER", true, 0));
        _columnsAchievements.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAchievements = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey takes the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns and the referenced columns. "CASCADE" and "NO ACTION" here mirror the
        // CREATE TABLE clause.
        _foreignKeysAchievements.add(new TableInfo.ForeignKey("users", "CASCADE", "NO ACTION",Arrays.asList("user_id"),Arrays.asList("user_id")));
        final HashSet<TableInfo.Index> _indicesAchievements = new HashSet<TableInfo.Index>(2);
        // The boolean is the unique flag. None of the indexes in this schema are unique, which
        // matches the plain CREATE INDEX statements.
        _indicesAchievements.add(new TableInfo.Index("index_achievements_user_id", false, Arrays.asList("user_id")));
        _indicesAchievements.add(new TableInfo.Index("index_achievements_id", false, Arrays.asList("id")));
        final TableInfo _infoAchievements = new TableInfo("achievements", _columnsAchievements, _foreignKeysAchievements, _indicesAchievements);
        // Reads the table as it exists on disk now, so a migration that left out a column, a
        // constraint or an index shows up here.
        final TableInfo _existingAchievements = TableInfo.read(_db, "achievements");
        // Equality covers the name, the column map, the foreign-key set and the index set. A
        // single nullability or cascade mismatch fails validation.
        if (! _infoAchievements.equals(_existingAchievements)) {
          throw new IllegalStateException("Migration didn't properly handle achievements(centertable.advancedscalendar.data.room.entity.AchievementEntity).\n"
                  + " Expected:\n" + _infoAchievements + "\n"
                  + " Found:\n" + _existingAchievements);
        }
        // Nine columns, where note is the only one with the not-null flag false, matching the
        // CREATE TABLE above.
        final HashMap<String, TableInfo.Column> _columnsEntries = new HashMap<String, TableInfo.Column>(9);
        _columnsEntries.put("entry_id", new TableInfo.Column("entry_id", "INTEGER", true, 1));
        _columnsEntries.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsEntries.put("date", new TableInfo.Column("date", "TEXT", true, 0));
        _columnsEntries.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsEntries.put("note", new TableInfo.Column("note", "TEXT", false, 0));
        _columnsEntries.put("rating", new TableInfo.Column("rating", "INTEGER", true, 0));
        _columnsEntries.put("initiator", new TableInfo.Column("initiator", "INTEGER", true, 0));
        _columnsEntries.put("safety_status", new TableInfo.Column("safety_status", "INTEGER", true, 0));
        _columnsEntries.put("total_org", new TableInfo.Column("total_org", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEntries = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysEntries.add(new TableInfo.ForeignKey("users", "CASCADE", "NO ACTION",Arrays.asList("user_id"),Arrays.asList("user_id")));
        final HashSet<TableInfo.Index> _indicesEntries = new HashSet<TableInfo.Index>(3);
        _indicesEntries.add(new TableInfo.Index("index_entries_user_id", false, Arrays.asList("user_id")));
        _indicesEntries.add(new TableInfo.Index("index_entries_date", false, Arrays.asList("date")));
        _indicesEntries.add(new TableInfo.Index("index_entries_entry_id", false, Arrays.asList("entry_id")));
        final TableInfo _infoEntries = new TableInfo("entries", _columnsEntries, _foreignKeysEntries, _indicesEntries);
        final TableInfo _existingEntries = TableInfo.read(_db, "entries");
        if (! _infoEntries.equals(_existingEntries)) {
          throw new IllegalStateException("Migration didn't properly handle entries(centertable.advancedscalendar.data.room.entity.EntryEntity).\n"
                  + " Expected:\n" + _infoEntries + "\n"
                  + " Found:\n" + _existingEntries);
        }
        // entry_partner expects two foreign keys. A migration that rebuilt the table with only one
        // of them would fail here.
        final HashMap<String, TableInfo.Column> _columnsEntryPartner = new HashMap<String, TableInfo.Column>(3);
        _columnsEntryPartner.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEntryPartner.put("partner_id", new TableInfo.Column("partner_id", "INTEGER", true, 0));
        _columnsEntryPartner.put("entry_id", new TableInfo.Column("entry_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEntryPartner = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysEntryPartner.add(new TableInfo.ForeignKey("partners", "CASCADE", "NO ACTION",Arrays.asList("partner_id"),Arrays.asList("partner_id")));
        _foreignKeysEntryPartner.add(new TableInfo.ForeignKey("entries", "CASCADE", "NO ACTION",Arrays.asList("entry_id"),Arrays.asList("entry_id")));
        final HashSet<TableInfo.Index> _indicesEntryPartner = new HashSet<TableInfo.Index>(3);
        _indicesEntryPartner.add(new TableInfo.Index("index_entry_partner_id", false, Arrays.asList("id")));
        _indicesEntryPartner.add(new TableInfo.Index("index_entry_partner_partner_id", false, Arrays.asList("partner_id")));
        _indicesEntryPartner.add(new TableInfo.Index("index_entry_partner_entry_id", false, Arrays.asList("entry_id")));
        final TableInfo _infoEntryPartner = new TableInfo("entry_partner", _columnsEntryPartner, _foreignKeysEntryPartner, _indicesEntryPartner);
        final TableInfo _existingEntryPartner = TableInfo.read(_db, "entry_partner");
        if (! _infoEntryPartner.equals(_existingEntryPartner)) {
          throw new IllegalStateException("Migration didn't properly handle entry_partner(centertable.advancedscalendar.data.room.entity.EntryPartnerEntity).\n"
                  + " Expected:\n" + _infoEntryPartner + "\n"
                  + " Found:\n" + _existingEntryPartner);
        }
        // photo_location is nullable TEXT. Both indexes listed must exist under these exact names.
        final HashMap<String, TableInfo.Column> _columnsEntryPhoto = new HashMap<String, TableInfo.Column>(3);
        _columnsEntryPhoto.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEntryPhoto.put("entry_id", new TableInfo.Column("entry_id", "INTEGER", true, 0));
        _columnsEntryPhoto.put("photo_location", new TableInfo.Column("photo_location", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEntryPhoto = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysEntryPhoto.add(new TableInfo.ForeignKey("entries", "CASCADE", "NO ACTION",Arrays.asList("entry_id"),Arrays.asList("entry_id")));
        final HashSet<TableInfo.Index> _indicesEntryPhoto = new HashSet<TableInfo.Index>(2);
        _indicesEntryPhoto.add(new TableInfo.Index("index_entry_photo_entry_id", false, Arrays.asList("entry_id")));
        _indicesEntryPhoto.add(new TableInfo.Index("index_entry_photo_id", false, Arrays.asList("id")));
        final TableInfo _infoEntryPhoto = new TableInfo("entry_photo", _columnsEntryPhoto, _foreignKeysEntryPhoto, _indicesEntryPhoto);
        final TableInfo _existingEntryPhoto = TableInfo.read(_db, "entry_photo");
        if (! _infoEntryPhoto.equals(_existingEntryPhoto)) {
          throw new IllegalStateException("Migration didn't properly handle entry_photo(centertable.advancedscalendar.data.room.entity.EntryPhotoEntity).\n"
                  + " Expected:\n" + _infoEntryPhoto + "\n"
                  + " Found:\n" + _existingEntryPhoto);
        }
        // Only entry_id is expected to carry a foreign key. place_id is checked just as a non-null
        // INTEGER column.
        final HashMap<String, TableInfo.Column> _columnsEntryPlace = new HashMap<String, TableInfo.Column>(3);
        _columnsEntryPlace.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEntryPlace.put("entry_id", new TableInfo.Column("entry_id", "INTEGER", true, 0));
        _columnsEntryPlace.put("place_id", new TableInfo.Column("place_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEntryPlace = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysEntryPlace.add(new TableInfo.ForeignKey("entries", "CASCADE", "NO ACTION",Arrays.asList("entry_id"),Arrays.asList("entry_id")));
        final HashSet<TableInfo.Index> _indicesEntryPlace = new HashSet<TableInfo.Index>(2);
        _indicesEntryPlace.add(new TableInfo.Index("index_entry_place_entry_id", false, Arrays.asList("entry_id")));
        _indicesEntryPlace.add(new TableInfo.Index("index_entry_place_id", false, Arrays.asList("id")));
        final TableInfo _infoEntryPlace = new TableInfo("entry_place", _columnsEntryPlace, _foreignKeysEntryPlace, _indicesEntryPlace);
        final TableInfo _existingEntryPlace = TableInfo.read(_db, "entry_place");
        if (! _infoEntryPlace.equals(_existingEntryPlace)) {
          throw new IllegalStateException("Migration didn't properly handle entry_place(centertable.advancedscalendar.data.room.entity.EntryPlaceEntity).\n"
                  + " Expected:\n" + _infoEntryPlace + "\n"
                  + " Found:\n" + _existingEntryPlace);
        }
        // Same shape as entry_place: one foreign key to entries, and sex_type_id checked only as a
        // non-null INTEGER.
        final HashMap<String, TableInfo.Column> _columnsEntrySexType = new HashMap<String, TableInfo.Column>(3);
        _columnsEntrySexType.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEntrySexType.put("entry_id", new TableInfo.Column("entry_id", "INTEGER", true, 0));
        _columnsEntrySexType.put("sex_type_id", new TableInfo.Column("sex_type_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEntrySexType = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysEntrySexType.add(new TableInfo.ForeignKey("entries", "CASCADE", "NO ACTION",Arrays.asList("entry_id"),Arrays.asList("entry_id")));
        final HashSet<TableInfo.Index> _indicesEntrySexType = new HashSet<TableInfo.Index>(2);
        _indicesEntrySexType.add(new TableInfo.Index("index_entry_sex_type_entry_id", false, Arrays.asList("entry_id")));
        _indicesEntrySexType.add(new TableInfo.Index("index_entry_sex_type_id", false, Arrays.asList("id")));
        final TableInfo _infoEntrySexType = new TableInfo("entry_sex_type", _columnsEntrySexType, _foreignKeysEntrySexType, _indicesEntrySexType);
        final TableInfo _existingEntrySexType = TableInfo.read(_db, "entry_sex_type");
        if (! _infoEntrySexType.equals(_existingEntrySexType)) {
          throw new IllegalStateException("Migration didn't properly handle entry_sex_type(centertable.advancedscalendar.data.room.entity.EntrySexTypeEntity).\n"
                  + " Expected:\n" + _infoEntrySexType + "\n"
                  + " Found:\n" + _existingEntrySexType);
        }
        // Same column layout as achievements, with a notification column in place of achievement.
        final HashMap<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(4);
        _columnsNotifications.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNotifications.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsNotifications.put("notification", new TableInfo.Column("notification", "INTEGER", true, 0));
        _columnsNotifications.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotifications = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysNotifications.add(new TableInfo.ForeignKey("users", "CASCADE", "NO ACTION",Arrays.asList("user_id"),Arrays.asList("user_id")));
        final HashSet<TableInfo.Index> _indicesNotifications = new HashSet<TableInfo.Index>(2);
        _indicesNotifications.add(new TableInfo.Index("index_notifications_user_id", false, Arrays.asList("user_id")));
        _indicesNotifications.add(new TableInfo.Index("index_notifications_id", false, Arrays.asList("id")));
        final TableInfo _infoNotifications = new TableInfo("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
        final TableInfo _existingNotifications = TableInfo.read(_db, "notifications");
        if (! _infoNotifications.equals(_existingNotifications)) {
          throw new IllegalStateException("Migration didn't properly handle notifications(centertable.advancedscalendar.data.room.entity.NotificationEntity).\n"
                  + " Expected:\n" + _infoNotifications + "\n"
                  + " Found:\n" + _existingNotifications);
        }
        // Eight columns, where name, date_created, note and photo_location are nullable, and the
        // rest are not null.
        final HashMap<String, TableInfo.Column> _columnsPartners = new HashMap<String, TableInfo.Column>(8);
        _columnsPartners.put("partner_id", new TableInfo.Column("partner_id", "INTEGER", true, 1));
        _columnsPartners.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsPartners.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPartners.put("relationship_type", new TableInfo.Column("relationship_type", "INTEGER", true, 0));
        _columnsPartners.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0));
        _columnsPartners.put("date_created", new TableInfo.Column("date_created", "TEXT", false, 0));
        _columnsPartners.put("note", new TableInfo.Column("note", "TEXT", false, 0));
        _columnsPartners.put("photo_location", new TableInfo.Column("photo_location", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPartners = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPartners.add(new TableInfo.ForeignKey("users", "CASCADE", "NO ACTION",Arrays.asList("user_id"),Arrays.asList("user_id")));
        final HashSet<TableInfo.Index> _indicesPartners = new HashSet<TableInfo.Index>(2);
        _indicesPartners.add(new TableInfo.Index("index_partners_user_id", false, Arrays.asList("user_id")));
        _indicesPartners.add(new TableInfo.Index("index_partners_partner_id", false, Arrays.asList("partner_id")));
        final TableInfo _infoPartners = new TableInfo("partners", _columnsPartners, _foreignKeysPartners, _indicesPartners);
        final TableInfo _existingPartners = TableInfo.read(_db, "partners");
        if (! _infoPartners.equals(_existingPartners)) {
          throw new IllegalStateException("Migration didn't properly handle partners(centertable.advancedscalendar.data.room.entity.PartnerEntity).\n"
                  + " Expected:\n" + _infoPartners + "\n"
                  + " Found:\n" + _existingPartners);
        }
        // users is the root table and references no other table, so its foreign-key set is built
        // empty with capacity 0.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(5);
        _columnsUsers.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1));
        _columnsUsers.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUsers.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsUsers.put("remote_uid", new TableInfo.Column("remote_uid", "TEXT", false, 0));
        _columnsUsers.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(2);
        _indicesUsers.add(new TableInfo.Index("index_users_user_id", false, Arrays.asList("user_id")));
        _indicesUsers.add(new TableInfo.Index("index_users_name", false, Arrays.asList("name")));
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(_db, "users");
        if (! _infoUsers.equals(_existingUsers)) {
          throw new IllegalStateException("Migration didn't properly handle users(centertable.advancedscalendar.data.room.entity.UserEntity).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // positions is owned by a user and is the parent of entry_position's position_id.
        final HashMap<String, TableInfo.Column> _columnsPositions = new HashMap<String, TableInfo.Column>(4);
        _columnsPositions.put("position_id", new TableInfo.Column("position_id", "INTEGER", true, 1));
        _columnsPositions.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsPositions.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPositions.put("note", new TableInfo.Column("note", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPositions = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPositions.add(new TableInfo.ForeignKey("users", "CASCADE", "NO ACTION",Arrays.asList("user_id"),Arrays.asList("user_id")));
        final HashSet<TableInfo.Index> _indicesPositions = new HashSet<TableInfo.Index>(2);
        _indicesPositions.add(new TableInfo.Index("index_positions_user_id", false, Arrays.asList("user_id")));
        _indicesPositions.add(new TableInfo.Index("index_positions_position_id", false, Arrays.asList("position_id")));
        final TableInfo _infoPositions = new TableInfo("positions", _columnsPositions, _foreignKeysPositions, _indicesPositions);
        final TableInfo _existingPositions = TableInfo.read(_db, "positions");
        if (! _infoPositions.equals(_existingPositions)) {
          throw new IllegalStateException("Migration didn't properly handle positions(centertable.advancedscalendar.data.room.entity.PositionEntity).\n"
                  + " Expected:\n" + _infoPositions + "\n"
                  + " Found:\n" + _existingPositions);
        }
        // The last check covers entry_position, which must hold both cascading foreign keys and
        // all three indexes.
        final HashMap<String, TableInfo.Column> _columnsEntryPosition = new HashMap<String, TableInfo.Column>(3);
        _columnsEntryPosition.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEntryPosition.put("position_id", new TableInfo.Column("position_id", "INTEGER", true, 0));
        _columnsEntryPosition.put("entry_id", new TableInfo.Column("entry_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEntryPosition = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysEntryPosition.add(new TableInfo.ForeignKey("positions", "CASCADE", "NO ACTION",Arrays.asList("position_id"),Arrays.asList("position_id")));
        _foreignKeysEntryPosition.add(new TableInfo.ForeignKey("entries", "CASCADE", "NO ACTION",Arrays.asList("entry_id"),Arrays.asList("entry_id")));
        final HashSet<TableInfo.Index> _indicesEntryPosition = new HashSet<TableInfo.Index>(3);
        _indicesEntryPosition.add(new TableInfo.Index("index_entry_position_id", false, Arrays.asList("id")));
        _indicesEntryPosition.add(new TableInfo.Index("index_entry_position_position_id", false, Arrays.asList("position_id")));
        _indicesEntryPosition.add(new TableInfo.Index("index_entry_position_entry_id", false, Arrays.asList("entry_id")));
        final TableInfo _infoEntryPosition = new TableInfo("entry_position", _columnsEntryPosition, _foreignKeysEntryPosition, _indicesEntryPosition);
        final TableInfo _existingEntryPosition = TableInfo.read(_db, "entry_position");
        if (! _infoEntryPosition.equals(_existingEntryPosition)) {
          throw new IllegalStateException("Migration didn't properly handle entry_position(centertable.advancedscalendar.data.room.entity.EntryPositionEntity).\n"
                  + " Expected:\n" + _infoEntryPosition + "\n"
                  + " Found:\n" + _existingEntryPosition);
        }
      }
    }, "f744369a8ab996b2f3a57db39f07c970", "1ac71047f4e959369eb4a54a2d4d88a2");
    // Only the context, the database name from the configuration, and the RoomOpenHelper callback
    // are passed. Create, upgrade and open events on the SQLite side therefore all go through the
    // delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory comes from the DatabaseConfiguration, so the underlying SQLite implementation is
    // chosen by whoever built the configuration, not by this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public AchievementDao getAchievementDao() {
    if (_achievementDao != null) {
      return _achievementDao;
    } else {
      synchronized(this) {
        if(_achievementDao == null) {
          _achievementDao = new AchievementDaoImpl(this);
        }
        return _achievementDao;
      }
    }
  }

  @Override
  public EntryDao getEntryDao() {
    if (_entryDao != null) {
      return _entryDao;
    } else {
      synchronized(this) {
        if(_entryDao == null) {
          _entryDao = new EntryDaoImpl(this);
        }
        return _entryDao;
      }
    }
  }

  @Override
  public EntryPartnerDao getEntryPartnerDao() {
    if (_entryPartnerDao != null) {
      return _entryPartnerDao;
    } else {
      synchronized(this) {
        if(_entryPartnerDao == null) {
          _entryPartnerDao = new EntryPartnerDaoImpl(this);
        }
        return _entryPartnerDao;
      }
    }
  }

  @Override
  public EntryPhotoDao getEntryPhotoDao() {
    if (_entryPhotoDao != null) {
      return _entryPhotoDao;
    } else {
      synchronized(this) {
        if(_entryPhotoDao == null) {
          _entryPhotoDao = new EntryPhotoDaoImpl(this);
        }
        return _entryPhotoDao;
      }
    }
  }

  @Override
  public EntryPlaceDao getEntryPlaceDao() {
    if (_entryPlaceDao != null) {
      return _entryPlaceDao;
    } else {
      synchronized(this) {
        if(_entryPlaceDao == null) {
          _entryPlaceDao = new EntryPlaceDaoImpl(this);
        }
        return _entryPlaceDao;
      }
    }
  }

  @Override
  public EntryPositionDao getEntryPositionDao() {
    if (_entryPositionDao != null) {
      return _entryPositionDao;
    } else {
      synchronized(this) {
        if(_entryPositionDao == null) {
          _entryPositionDao = new EntryPositionDaoImpl(this);
        }
        return _entryPositionDao;
      }
    }
  }

  @Override
  public EntrySexTypeDao getEntrySexTypeDao() {
    if (_entrySexTypeDao != null) {
      return _entrySexTypeDao;
    } else {
      synchronized(this) {
        if(_entrySexTypeDao == null) {
          _entrySexTypeDao = new EntrySexTypeDaoImpl(this);
        }
        return _entrySexTypeDao;
      }
    }
  }

  @Override
  public NotificationDao getNotificationDao() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDaoImpl(this);
        }
        return _notificationDao;
      }
    }
  }

  @Override
  public PartnerDao getPartnerDao() {
    if (_partnerDao != null) {
      return _partnerDao;
    } else {
      synchronized(this) {
        if(_partnerDao == null) {
          _partnerDao = new PartnerDaoImpl(this);
        }
        return _partnerDao;
      }
    }
  }

  @Override
  public PositionDao getPositionDao() {
    if (_positionDao != null) {
      return _positionDao;
    } else {
      synchronized(this) {
        if(_positionDao == null) {
          _positionDao = new PositionDaoImpl(this);
        }
        return _positionDao;
      }
    }
  }

  @Override
  public UserDao getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDaoImpl(this);
        }
        return _userDao;
      }
    }
  }
}
