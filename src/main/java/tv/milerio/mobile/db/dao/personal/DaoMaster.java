/*
 * Sets up the per-user SQLite database for the nine personal DAOs and hands out sessions over it.
 * createAllTables and dropAllTables run each DAO's static table statement in one fixed order.
 * DatabaseOpenHelper calls createAllTables when Android first creates the database file, and
 * DropUpgradeHelper rebuilds every table when the stored version is lower than SCHEMA_VERSION. The
 * constructor registers the same nine DAO classes, filling the inherited daoConfigMap that every
 * new PersonalDaoSession receives, so a new table has to be added to all three lists.
 */
package tv.milerio.mobile.db.dao.personal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 1) for the per-user database: knows all personal DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to SQLiteOpenHelper as the database version. Raising it makes Android call onUpgrade
     * on existing databases, which with DropUpgradeHelper erases every stored row.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserInfoDao.createTable(db, ifNotExists);
        MyVideoDao.createTable(db, ifNotExists);
        MyFavoriteDao.createTable(db, ifNotExists);
        MyFollowDao.createTable(db, ifNotExists);
        MyMessageDao.createTable(db, ifNotExists);
        FollowGameDao.createTable(db, ifNotExists);
        PointAndFavoriteVideoDao.createTable(db, ifNotExists);
        MyCommentDao.createTable(db, ifNotExists);
        ReportVideoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserInfoDao.dropTable(db, ifExists);
        MyVideoDao.dropTable(db, ifExists);
        MyFavoriteDao.dropTable(db, ifExists);
        MyFollowDao.dropTable(db, ifExists);
        MyMessageDao.dropTable(db, ifExists);
        FollowGameDao.dropTable(db, ifExists);
        PointAndFavoriteVideoDao.dropTable(db, ifExists);
        MyCommentDao.dropTable(db, ifExists);
        ReportVideoDao.dropTable(db, ifExists);
    }
    
    public static abstract class DatabaseOpenHelper extends SQLiteOpenHelper {
        public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because SQLiteOpenHelper only calls onCreate for a database that has no
            // tables yet. A plain CREATE TABLE would fail if one already existed.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade. */
    public static class DropUpgradeHelper extends DatabaseOpenHelper {
        public DropUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Uses IF EXISTS so a table that an older schema never had does not make the DROP
            // throw. onCreate then recreates all nine tables without IF NOT EXISTS, which works
            // because every one of them was just dropped.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * A DAO class left out of these registrations gets no entry in daoConfigMap, so sessions
     * created from this master could not provide it.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(MyVideoDao.class);
        registerDaoClass(MyFavoriteDao.class);
        registerDaoClass(MyFollowDao.class);
        registerDaoClass(MyMessageDao.class);
        registerDaoClass(FollowGameDao.class);
        registerDaoClass(PointAndFavoriteVideoDao.class);
        registerDaoClass(MyCommentDao.class);
        registerDaoClass(ReportVideoDao.class);
    }
    
    @Override
    public PersonalDaoSession newSession() {
        // The default session uses the Session identity scope. Loading the same key twice in one
        // session then yields the same cached entity object.
        return new PersonalDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public PersonalDaoSession newSession(IdentityScopeType type) {
        return new PersonalDaoSession(db, type, daoConfigMap);
    }
    
}
