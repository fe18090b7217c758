/*
 * Maps UserInfo2 profiles to a ten-column SQLite table through greenDAO, keyed by a primitive long
 * userId in U_USER_ID. The four String fields map to nullable TEXT columns; every int field maps
 * to an INTEGER NOT NULL column. The framework calls bindValues to write a row and readKey or
 * readEntity to read one. Column order, the Properties ordinals, the bind indexes (ordinal + 1)
 * and the cursor offsets (ordinal) must stay in step. Because the key is always bound from the
 * entity, rows keep the caller's userId rather than a database-chosen one.
 */
package tv.milerio.mobile.db.dao.personal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps UserInfo2 to the USER_INFO table, keyed on userId. The table holds the user's own profile.
 */
public class UserInfoDao extends AbstractDao<UserInfo2, Long> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * A primitive long key is never null; an entity whose userId was never set carries 0.
         */
        public final static Property userId = new Property(0, long.class, "userId", true, "U_USER_ID");
        public final static Property nickName = new Property(1, String.class, "nickName", false, "U_NICK_NAME");
        public final static Property gender = new Property(2, int.class, "gender", false, "U_GENDER");
        public final static Property avatarUrl = new Property(3, String.class, "avatarUrl", false, "U_AVATAR_URL");
        public final static Property avatarLargeUrl = new Property(4, String.class, "avatarLargeUrl", false, "U_AVATAR_LARGE_URL");
        public final static Property email = new Property(5, String.class, "email", false, "U_EMAIL");
        public final static Property avtived = new Property(6, int.class, "avtived", false, "U_AVTIVED");
        public final static Property uploadCount = new Property(7, int.class, "uploadCount", false, "U_UPLOAD_COUNT");
        public final static Property favoriteCount = new Property(8, int.class, "favoriteCount", false, "U_FAVORITE_COUNT");
        public final static Property followCount = new Property(9, int.class, "followCount", false, "U_FOLLOW_COUNT");
    };

    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoDao(DaoConfig config, PersonalDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL is applied exactly to the columns behind primitive fields, and TEXT columns
        // stay nullable because their String fields may be null.
        db.execSQL("CREATE TABLE " + constraint + "'USER_INFO' (" + //
                "'U_USER_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: userId
                "'U_NICK_NAME' TEXT," + // 1: nickName
                "'U_GENDER' INTEGER NOT NULL ," + // 2: gender
                "'U_AVATAR_URL' TEXT," + // 3: avatarUrl
                "'U_AVATAR_LARGE_URL' TEXT," + // 4: avatarLargeUrl
                "'U_EMAIL' TEXT," + // 5: email
                "'U_AVTIVED' INTEGER NOT NULL ," + // 6: avtived
                "'U_UPLOAD_COUNT' INTEGER NOT NULL ," + // 7: uploadCount
                "'U_FAVORITE_COUNT' INTEGER NOT NULL ," + // 8: favoriteCount
                "'U_FOLLOW_COUNT' INTEGER NOT NULL );"); // 9: followCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfo2 entity) {
        // The statement is reused, so clearing stops a null string of this entity from inheriting
        // the previous entity's value; an unbound parameter is written as NULL.
        stmt.clearBindings();
        // The key is bound unconditionally, so the row is stored under the entity's own userId,
        // and a second row with the same userId conflicts on the primary key.
        stmt.bindLong(1, entity.getUserId());
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }
        // Gender has ordinal 2, so it binds at index 3; the same shift of one applies to every
        // column.
        stmt.bindLong(3, entity.getGender());
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(4, avatarUrl);
        }
 
        String avatarLargeUrl = entity.getAvatarLargeUrl();
        if (avatarLargeUrl != null) {
            stmt.bindString(5, avatarLargeUrl);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }
        // The int fields are widened to long for binding and read back with getInt.
        stmt.bindLong(7, entity.getAvtived());
        stmt.bindLong(8, entity.getUploadCount());
        stmt.bindLong(9, entity.getFavoriteCount());
        stmt.bindLong(10, entity.getFollowCount());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is made here, unlike the nullable key in ReportVideoDao, because U_USER_ID
        // is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserInfo2 readEntity(Cursor cursor, int offset) {
        // Only the TEXT columns are tested with isNull; the int columns are NOT NULL and are read
        // directly.
        UserInfo2 entity = new UserInfo2( //
            cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickName
            cursor.getInt(offset + 2), // gender
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatarUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatarLargeUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // email
            cursor.getInt(offset + 6), // avtived
            cursor.getInt(offset + 7), // uploadCount
            cursor.getInt(offset + 8), // favoriteCount
            cursor.getInt(offset + 9) // followCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfo2 entity, int offset) {
        // Refills an existing instance using the same offsets as the constructing overload above.
        entity.setUserId(cursor.getLong(offset + 0));
        entity.setNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGender(cursor.getInt(offset + 2));
        entity.setAvatarUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatarLargeUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvtived(cursor.getInt(offset + 6));
        entity.setUploadCount(cursor.getInt(offset + 7));
        entity.setFavoriteCount(cursor.getInt(offset + 8));
        entity.setFollowCount(cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserInfo2 entity, long rowId) {
        // For an INTEGER PRIMARY KEY the rowId is the bound userId: inserting userId 42 returns
        // rowId 42 and leaves the field unchanged.
        entity.setUserId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserInfo2 entity) {
        // The primitive userId is boxed; a null entity gives a null key.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets AbstractDao refresh and key-update UserInfo2 instances in place through their
        // setters.
        return true;
    }

}
