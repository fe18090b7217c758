/*
 * Writes LoginEntity objects to the LOGIN_INFO SQLite table through greenDAO, keyed on the user's
 * id. bindValues puts userId, nickName, expire, token and timemillis at indexes 1 to 5, and
 * readKey and the readEntity methods read the same order back from offset+0 to offset+4. userId,
 * expire and timemillis are NOT NULL primitives and are always bound. nickName and token are
 * stored as NULL when null. The values are stored exactly as given, with no conversion of expire
 * or timemillis.
 */
package tv.milerio.mobile.db.dao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps LoginEntity to the LOGIN_INFO table, keyed on userId. The table holds the one cached login.
 */
public class LoginInfoDao extends AbstractDao<LoginEntity, Long> {

    /**
     * Must equal the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "LOGIN_INFO";

    /**
     * Properties of entity LoginEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * userId is the primary key, so a second plain insert for the same user fails on the key
         * rather than adding a row.
         */
        public final static Property userId = new Property(0, long.class, "userId", true, "L_USER_ID");
        public final static Property nickName = new Property(1, String.class, "nickName", false, "L_NICK_NAME");
        /**
         * expire is an int and timemillis a long. Both are NOT NULL and are read back with getInt
         * and getLong.
         */
        public final static Property expire = new Property(2, int.class, "expire", false, "L_EXPIRE");
        public final static Property token = new Property(3, String.class, "token", false, "L_TOKEN");
        public final static Property timemillis = new Property(4, long.class, "timemillis", false, "L_TIMEMILLIS");
    };

    public LoginInfoDao(DaoConfig config) {
        super(config);
    }
    
    public LoginInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Five columns, in the same order as the Properties ordinals. Changing the order here
        // without changing the bind indexes and cursor offsets would put values in the wrong
        // fields.
        db.execSQL("CREATE TABLE " + constraint + "'LOGIN_INFO' (" + //
                "'L_USER_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: userId
                "'L_NICK_NAME' TEXT," + // 1: nickName
                "'L_EXPIRE' INTEGER NOT NULL ," + // 2: expire
                "'L_TOKEN' TEXT," + // 3: token
                "'L_TIMEMILLIS' INTEGER NOT NULL );"); // 4: timemillis
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LOGIN_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LoginEntity entity) {
        // A reused statement would otherwise keep the previous login's token or nickName when this
        // entity has null there.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }
        stmt.bindLong(3, entity.getExpire());
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }
        // timemillis is bound as a full long at index 5, matching ordinal 4.
        stmt.bindLong(5, entity.getTimemillis());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // L_USER_ID is NOT NULL, so the key is read straight from offset+0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LoginEntity readEntity(Cursor cursor, int offset) {
        // Example with offset 0: a row (7, 'a', 3600, 't', 1000) gives userId 7, nickName "a",
        // expire 3600, token "t" and timemillis 1000.
        LoginEntity entity = new LoginEntity( //
            cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickName
            cursor.getInt(offset + 2), // expire
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // token
            cursor.getLong(offset + 4) // timemillis
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LoginEntity entity, int offset) {
        // Overwrites every field of the given instance, so a cached LoginEntity can be refreshed
        // from the current row.
        entity.setUserId(cursor.getLong(offset + 0));
        entity.setNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExpire(cursor.getInt(offset + 2));
        entity.setToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimemillis(cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LoginEntity entity, long rowId) {
        // L_USER_ID is an INTEGER PRIMARY KEY and so the row id, so rowId equals the userId that
        // was bound.
        entity.setUserId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LoginEntity entity) {
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True fits the setters that the in-place readEntity and updateKeyAfterInsert call.
        return true;
    }

}
