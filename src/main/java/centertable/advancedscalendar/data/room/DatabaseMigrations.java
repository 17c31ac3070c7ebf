/*
 * Defines the schema steps Room runs when an installed database file is older than the current
 * version, each as a Migration labelled with its start and end version. Room chains them by those
 * numbers, so a version 1 file runs MIGRATION_1_2 and then MIGRATION_2_3.
 */
package centertable.advancedscalendar.data.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

/**
 * Contains database migrations for room db
 */
public class DatabaseMigrations {

    /**
     * SQLite needs a default when adding a NOT NULL column to a table that already has rows, so
     * every existing entry gets initiator 0.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1,2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // Add 'initiator' column to entries
            database.execSQL("ALTER TABLE 'entries' ADD COLUMN 'initiator' INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Adds the positions table, owned by a user, and the entry_position link table joining entries
     * to positions. The cascading foreign keys mean deleting a user removes their positions, and
     * deleting a position or an entry removes its links.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2,3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // create table positions with indexes

            // Store the positions of the user
            database.execSQL("CREATE TABLE IF NOT EXISTS 'positions' ('position_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "'user_id' INTEGER NOT NULL, " +
                    "'name' TEXT, 'note' TEXT, FOREIGN KEY('user_id') REFERENCES 'users'('user_id') ON UPDATE NO ACTION ON DELETE CASCADE )");

            // create indexes for positions table
            database.execSQL("CREATE  INDEX 'index_positions_user_id' ON 'positions' ('user_id')");
            database.execSQL("CREATE  INDEX 'index_positions_position_id' ON 'positions' ('position_id')");

            // create table entry_position with indexes
            // Connects entry to positions
            database.execSQL("CREATE TABLE IF NOT EXISTS 'entry_position' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "'position_id' INTEGER NOT NULL, " +
                    "'entry_id' INTEGER NOT NULL, " +
                    "FOREIGN KEY('position_id') REFERENCES 'positions'('position_id') ON UPDATE NO ACTION ON DELETE CASCADE , " +
                    "FOREIGN KEY('entry_id') REFERENCES 'entries'('entry_id') ON UPDATE NO ACTION ON DELETE CASCADE )");

            // create index for entry_position table
            database.execSQL("CREATE  INDEX 'index_entry_position_id' ON 'entry_position' ('id')");
            database.execSQL("CREATE  INDEX 'index_entry_position_position_id' ON 'entry_position' ('position_id')");
            database.execSQL("CREATE  INDEX 'index_entry_position_entry_id' ON 'entry_position' ('entry_id')");
        }
    };


    /**
     * Only holds the static migrations.
     */
    private DatabaseMigrations(){/* Cannot be instantiated*/}
}
