/*
 * Holds the Room schema migrations that take the local database from version 1 to version 5, one
 * Migration for each step, each running raw SQL against the open database.
 */
package centertable.advancedscalendar.data.room;

import sqlite.SupportSQLiteDatabase;

import migration.Migration;

public class RoomMigrationManager {
    /**
     * Adds entries.initiator. A NOT NULL column added to a table that already has rows needs a
     * default, so existing rows get 0.
     */
    public final static Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE 'entries' ADD COLUMN 'initiator' INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Adds positions, each owned by a user, and entry_position, which links entries to positions.
     * Both tables declare ON DELETE CASCADE on their foreign keys, and each of those key columns
     * gets an index.
     */
    public final static Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS 'positions' ('position_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'user_id' INTEGER NOT NULL, 'name' TEXT, 'note' TEXT, FOREIGN KEY('user_id') REFERENCES 'users'('user_id') ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE  INDEX 'index_positions_user_id' ON 'positions' ('user_id')");
            database.execSQL("CREATE  INDEX 'index_positions_position_id' ON 'positions' ('position_id')");
            database.execSQL("CREATE TABLE IF NOT EXISTS 'entry_position' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'position_id' INTEGER NOT NULL, 'entry_id' INTEGER NOT NULL, FOREIGN KEY('position_id') REFERENCES 'positions'('position_id') ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY('entry_id') REFERENCES 'entries'('entry_id') ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE  INDEX 'index_entry_position_id' ON 'entry_position' ('id')");
            database.execSQL("CREATE  INDEX 'index_entry_position_position_id' ON 'entry_position' ('position_id')");
            database.execSQL("CREATE  INDEX 'index_entry_position_entry_id' ON 'entry_position' ('entry_id')");
        }
    };

    /**
     * Adds entries.total_org_partner, and existing rows get 0.
     */
    public final static Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE 'entries' ADD COLUMN 'total_org_partner' INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Adds positions.intensity_level, and positions created under version 4 get 0.
     */
    public final static Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE 'positions' ADD COLUMN 'intensity_level' INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Only the static migrations are used, so no instance is ever made.
     */
    private RoomMigrationManager() {

    }
}
