/*
 * Writes a schema-version-1 database by hand as ascdatabase.db, with one user and one entry, then
 * opens it through BackupHelper.initialize. It checks that the old entry keeps its date and
 * duration and gains the SPONTANEOUS initiator. It then checks that a new position can be
 * inserted, linked to that entry and read back. closeDatabase runs on both sides of the test, so
 * the file is written only after the first close.
 */
package centertable.advancedscalendar.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import centertable.advancedscalendar.data.entities.Encounter;
import centertable.advancedscalendar.data.entities.PositionModel;
import centertable.advancedscalendar.data.model.SexLookups.SexInitiator;
import centertable.advancedscalendar.modules.login.LoginManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A store left at schema version 1 opens through BackupHelper, migrated 1→2→3 with its data kept.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseMigrationsTest {
    /**
     * SQL fragments spliced into the CREATE TABLE statements below. FK_USER and FK_ENTRY end with
     * the closing parenthesis, so each must be the last piece of its statement; ID opens the
     * column list with the autoincrement id key.
     */
    private static final String FK_USER = ", FOREIGN KEY(`user_id`) REFERENCES `users`(`user_id`) ON UPDATE NO ACTION ON DELETE CASCADE )";
    private static final String FK_ENTRY = ", FOREIGN KEY(`entry_id`) REFERENCES `entries`(`entry_id`) ON UPDATE NO ACTION ON DELETE CASCADE )";
    private static final String ID = "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ";

    @Before
    @After
    public void closeDatabase() throws Exception {
        BackupHelperTest.closeDatabase();
    }

    @Test
    public void versionOneStoreIsMigratedToVersionThree() {
        Context context = RuntimeEnvironment.getApplication();
        // openOrCreateDatabase does not create missing folders, so the databases directory is made
        // first; mkdirs just returns false when it already exists.
        context.getDatabasePath("ascdatabase.db").getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("ascdatabase.db"), null);
        v1.execSQL("CREATE TABLE `users` (`user_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `email` TEXT, `remote_uid` TEXT, `gender` INTEGER NOT NULL)");
        v1.execSQL("CREATE TABLE `achievements` " + ID + "`user_id` INTEGER NOT NULL, `achievement` INTEGER NOT NULL, `status` INTEGER NOT NULL" + FK_USER);
        v1.execSQL("CREATE TABLE `notifications` " + ID + "`user_id` INTEGER NOT NULL, `notification` INTEGER NOT NULL, `status` INTEGER NOT NULL" + FK_USER);
        // There is no initiator column here, so the SPONTANEOUS initiator asserted below has to
        // come from the migration.
        v1.execSQL("CREATE TABLE `entries` (`entry_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL, `date` TEXT NOT NULL, `duration` INTEGER NOT NULL, `note` TEXT, `rating` INTEGER NOT NULL, `safety_status` INTEGER NOT NULL, `total_org` INTEGER NOT NULL" + FK_USER);
        v1.execSQL("CREATE TABLE `partners` (`partner_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL, `name` TEXT, `relationship_type` INTEGER NOT NULL, `gender` INTEGER NOT NULL, `date_created` TEXT, `note` TEXT, `photo_location` TEXT" + FK_USER);
        v1.execSQL("CREATE TABLE `entry_partner` " + ID + "`partner_id` INTEGER NOT NULL, `entry_id` INTEGER NOT NULL, FOREIGN KEY(`partner_id`) REFERENCES `partners`(`partner_id`) ON UPDATE NO ACTION ON DELETE CASCADE " + FK_ENTRY);
        v1.execSQL("CREATE TABLE `entry_photo` " + ID + "`entry_id` INTEGER NOT NULL, `photo_location` TEXT" + FK_ENTRY);
        v1.execSQL("CREATE TABLE `entry_place` " + ID + "`entry_id` INTEGER NOT NULL, `place_id` INTEGER NOT NULL" + FK_ENTRY);
        v1.execSQL("CREATE TABLE `entry_sex_type` " + ID + "`entry_id` INTEGER NOT NULL, `sex_type_id` INTEGER NOT NULL" + FK_ENTRY);
        // Each row is a table followed by the columns to index, and the loop starts at 1 to skip
        // the table name. For example, {entries, user_id, date, entry_id} gives
        // index_entries_user_id, index_entries_date and index_entries_entry_id.
        String[][] indices = {{"achievements", "user_id", "id"}, {"notifications", "user_id", "id"}, {"entries", "user_id", "date", "entry_id"},
                {"partners", "user_id", "partner_id"}, {"users", "user_id", "name"}, {"entry_partner", "id", "partner_id", "entry_id"},
                {"entry_photo", "entry_id", "id"}, {"entry_place", "entry_id", "id"}, {"entry_sex_type", "entry_id", "id"}};
        for (String[] table : indices) {
            for (int i = 1; i < table.length; i++) {
                v1.execSQL("CREATE INDEX `index_" + table[0] + "_" + table[i] + "` ON `" + table[0] + "` (`" + table[i] + "`)");
            }
        }
        // User 7 owns the single entry inserted next; entry_id is left to AUTOINCREMENT, so it
        // becomes 1 in the empty table.
        v1.execSQL("INSERT INTO users (user_id, name, gender) VALUES (7, 'Ann', 0)");
        v1.execSQL("INSERT INTO entries (user_id, date, duration, rating, safety_status, total_org) VALUES (7, '2019.05.01', 20, 3, 1, 2)");
        // setVersion writes SQLite's user_version, which the open helper compares with the current
        // schema version to pick the migrations to run.
        v1.setVersion(1);
        // Closed so every v1 write is in the file before BackupHelper opens it.
        v1.close();

        BackupHelper.initialize(context);
        // Set to 7 to match the user_id of the inserted rows, which the single-entry assertion
        // below depends on.
        LoginManager.getInstance().getCurrentUser().setUserId(7);
        List<Encounter> entries = BackupHelperTest.await(BackupHelper::loadAllEntries);
        assertEquals(1, entries.size());
        assertEquals("2019.05.01 20 " + SexInitiator.SPONTANEOUS, entries.get(0).getDateString() + " " + entries.get(0).getDuration() + " " + entries.get(0).getInitiator());

        PositionModel position = new PositionModel();
        position.setName("Lotus");
        // The v1 file has no table for positions, so this insert succeeding depends on a table the
        // migrations created.
        assertTrue(BackupHelperTest.<Boolean>await(o -> BackupHelper.insertPosition(o, position)));
        // Every loaded position is attached to the entry, then updateEntry stores the links and
        // the reload checks that the first one is Lotus.
        entries.get(0).setEntryPositions(BackupHelperTest.<List<PositionModel>>await(BackupHelper::loadPositions));
        BackupHelperTest.<Long>await(o -> BackupHelper.updateEntry(o, entries.get(0)));
        assertEquals("Lotus", BackupHelperTest.<List<Encounter>>await(BackupHelper::loadAllEntries).get(0).getEntryPositions().get(0).getName());
    }
}
