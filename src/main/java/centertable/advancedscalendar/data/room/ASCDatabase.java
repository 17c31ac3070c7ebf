/*
 * Holds the app's single Room database and hands out one data-access object per table group
 * through its abstract getters. Callers go through getInstance, which builds the database on first
 * use from the given context and returns that same instance afterwards. create opens the file
 * ascdatabase.db and registers the migrations that carry an older file from version 1 to 2, then
 * from 2 to 3.
 */
package centertable.advancedscalendar.data.room;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import centertable.advancedscalendar.data.room.dao.AchievementDao;
import centertable.advancedscalendar.data.room.dao.EntryDao;
import centertable.advancedscalendar.data.room.dao.EntryPartnerDao;
import centertable.advancedscalendar.data.room.dao.EntryPhotoDao;
import centertable.advancedscalendar.data.room.dao.EntryPlaceDao;
import centertable.advancedscalendar.data.room.dao.EntryPositionDao;
import centertable.advancedscalendar.data.room.dao.EntrySexTypeDao;
import centertable.advancedscalendar.data.room.dao.NotificationDao;
import centertable.advancedscalendar.data.room.dao.PartnerDao;
import centertable.advancedscalendar.data.room.dao.PositionDao;
import centertable.advancedscalendar.data.room.dao.UserDao;

/**
 * Room Database Of ASCalendar
 * It uses Singleton Design Pattern
 */
public abstract class ASCDatabase extends RoomDatabase {

    /**
     * Lazily filled by getInstance and then kept and reused; volatile makes the written reference
     * visible to other threads.
     */
    private static volatile ASCDatabase mASCDatabase = null;

    public abstract UserDao getUserDao();
    public abstract PartnerDao getPartnerDao();
    public abstract EntryDao getEntryDao();
    public abstract EntryPartnerDao getEntryPartnerDao();
    public abstract EntryPlaceDao getEntryPlaceDao();
    public abstract EntrySexTypeDao getEntrySexTypeDao();
    public abstract EntryPhotoDao getEntryPhotoDao();
    public abstract AchievementDao getAchievementDao();
    public abstract NotificationDao getNotificationDao();
    public abstract PositionDao getPositionDao();
    public abstract EntryPositionDao getEntryPositionDao();


    /**
     * Creates room db instance from context
     * @param context
     * @return ASCDatabase
     */
    private static ASCDatabase create(Context context){
        return Room.databaseBuilder(context,ASCDatabase.class,"ascdatabase.db")
                .addMigrations(DatabaseMigrations.MIGRATION_1_2, DatabaseMigrations.MIGRATION_2_3)
                .build();
    }


    /**
     * Creates instance of ASCDatabase
     * @param context
     * @return the shared ASCDatabase instance
     */
    public static synchronized ASCDatabase getInstance(Context context){

        // Only the first call builds the database, so the context passed on later calls is
        // ignored; synchronized keeps two threads from both seeing null and opening two instances.
        if(mASCDatabase == null) mASCDatabase = create(context);
        return mASCDatabase;
    }
}
