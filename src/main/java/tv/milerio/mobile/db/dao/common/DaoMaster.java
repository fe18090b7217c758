/*
 * Ties the schema version to the generated DAOs. Static helpers create or drop every table in one
 * pass, and the open helpers call them when Android creates or upgrades the database file. The
 * constructor registers each DAO class so that newSession can hand the collected configs to a
 * DaoSession.
 */
package tv.milerio.mobile.db.dao.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper as the database version; raising it sends an existing file
     * through onUpgrade, which in DevOpenHelper wipes every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        LoginInfoDao.createTable(db, ifNotExists);
        GameInfoDao.createTable(db, ifNotExists);
        GameSimpleInfoDao.createTable(db, ifNotExists);
        VideoInfoDao.createTable(db, ifNotExists);
        BannerInfoDao.createTable(db, ifNotExists);
        RefreshDateDao.createTable(db, ifNotExists);
        OfflineDownloadDao.createTable(db, ifNotExists);
        CategoryInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        LoginInfoDao.dropTable(db, ifExists);
        GameInfoDao.dropTable(db, ifExists);
        GameSimpleInfoDao.dropTable(db, ifExists);
        VideoInfoDao.dropTable(db, ifExists);
        BannerInfoDao.dropTable(db, ifExists);
        RefreshDateDao.dropTable(db, ifExists);
        OfflineDownloadDao.dropTable(db, ifExists);
        CategoryInfoDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because it supplies onCreate but not the onUpgrade that SQLiteOpenHelper
     * requires.
     */
    public static abstract class DatabaseOpenHelper extends SQLiteOpenHelper {
        public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Plain CREATE TABLE is used because onCreate runs only for a new, empty database; a
            // table that already existed would make execSQL throw.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS lets the drop pass over tables an older schema never had; every stored row
            // is lost before onCreate rebuilds empty tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Each registered class gets one DaoConfig in daoConfigMap, and DaoSession looks configs up by
     * these classes, so a new DAO must be added here as well as to createAllTables and
     * dropAllTables.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(LoginInfoDao.class);
        registerDaoClass(GameInfoDao.class);
        registerDaoClass(GameSimpleInfoDao.class);
        registerDaoClass(VideoInfoDao.class);
        registerDaoClass(BannerInfoDao.class);
        registerDaoClass(RefreshDateDao.class);
        registerDaoClass(OfflineDownloadDao.class);
        registerDaoClass(CategoryInfoDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // With Session scope, entities loaded through one session are cached by key and reused
        // within that session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
