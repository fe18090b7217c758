/*
 * Stores FollowEntity objects in one SQLite table keyed by gameId, by supplying the hooks that
 * greenDAO's AbstractDao calls: creating and dropping the table, binding an entity's fields to a
 * compiled statement, and building or refilling entities from cursor rows. gameId is an INTEGER
 * PRIMARY KEY, so it also serves as SQLite's rowid. The five string fields are nullable and
 * round-trip null as SQL NULL. The int and long fields are always written and are NOT NULL in the
 * schema.
 */
package tv.milerio.mobile.db.dao.personal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps FollowEntity to the MY_FOLLOW table, keyed on gameId. Ordinals, column order, bind indexes
 * and cursor offsets must move together.
 */
public class MyFollowDao extends AbstractDao<FollowEntity, Long> {

    public static final String TABLENAME = "MY_FOLLOW";

    /**
     * Properties of entity FollowEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only this property sets the primary-key flag. Ordinals run 0 to 9, cursor offsets add
         * the same numbers, and bind indexes run 1 to 10.
         */
        public final static Property gameId = new Property(0, long.class, "gameId", true, "M_GAME_ID");
        public final static Property gameName = new Property(1, String.class, "gameName", false, "M_GAME_NAME");
        public final static Property logoUrl = new Property(2, String.class, "logoUrl", false, "M_LOGO_URL");
        public final static Property logoUrlSmall = new Property(3, String.class, "logoUrlSmall", false, "M_LOGO_URL_SMALL");
        public final static Property logoUrlLarge = new Property(4, String.class, "logoUrlLarge", false, "M_LOGO_URL_LARGE");
        public final static Property gameType = new Property(5, int.class, "gameType", false, "M_GAME_TYPE");
        public final static Property videoCount = new Property(6, int.class, "videoCount", false, "M_VIDEO_COUNT");
        public final static Property followTimestamp = new Property(7, long.class, "followTimestamp", false, "M_FOLLOW_TIMESTAMP");
        public final static Property followCount = new Property(8, int.class, "followCount", false, "M_FOLLOW_COUNT");
        public final static Property description = new Property(9, String.class, "description", false, "M_DESCRIPTION");
    };

    public MyFollowDao(DaoConfig config) {
        super(config);
    }
    
    public MyFollowDao(DaoConfig config, PersonalDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, a repeat call leaves an existing table alone. When it is
        // false, execSQL throws SQLException if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The trailing M_DESCRIPTION is nullable TEXT, which is why bindValues may leave index 10
        // unbound.
        db.execSQL("CREATE TABLE " + constraint + "'MY_FOLLOW' (" + //
                "'M_GAME_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: gameId
                "'M_GAME_NAME' TEXT," + // 1: gameName
                "'M_LOGO_URL' TEXT," + // 2: logoUrl
                "'M_LOGO_URL_SMALL' TEXT," + // 3: logoUrlSmall
                "'M_LOGO_URL_LARGE' TEXT," + // 4: logoUrlLarge
                "'M_GAME_TYPE' INTEGER NOT NULL ," + // 5: gameType
                "'M_VIDEO_COUNT' INTEGER NOT NULL ," + // 6: videoCount
                "'M_FOLLOW_TIMESTAMP' INTEGER NOT NULL ," + // 7: followTimestamp
                "'M_FOLLOW_COUNT' INTEGER NOT NULL ," + // 8: followCount
                "'M_DESCRIPTION' TEXT);"); // 9: description
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false, dropping a missing table makes execSQL throw SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_FOLLOW'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FollowEntity entity) {
        // The base class reuses compiled statements, so old bindings are cleared first. Any string
        // skipped below for being null then goes in as NULL rather than as a value left over from
        // the previous entity.
        stmt.clearBindings();
 
        // Bind indexes are one-based, one above the ordinal. gameId has ordinal 0 and binds at 1,
        // and description has ordinal 9 and binds at 10.
        stmt.bindLong(1, entity.getGameId());
 
        String gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(2, gameName);
        }
 
        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(3, logoUrl);
        }
 
        String logoUrlSmall = entity.getLogoUrlSmall();
        if (logoUrlSmall != null) {
            stmt.bindString(4, logoUrlSmall);
        }
 
        String logoUrlLarge = entity.getLogoUrlLarge();
        if (logoUrlLarge != null) {
            stmt.bindString(5, logoUrlLarge);
        }
        // These four primitive fields are bound without checks because their columns are NOT NULL.
        // The ints widen to long losslessly, and followTimestamp is already a long.
        stmt.bindLong(6, entity.getGameType());
        stmt.bindLong(7, entity.getVideoCount());
        stmt.bindLong(8, entity.getFollowTimestamp());
        stmt.bindLong(9, entity.getFollowCount());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(10, description);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this table's block. With offset 0 that is
        // M_GAME_ID.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FollowEntity readEntity(Cursor cursor, int offset) {
        // Argument order must match the FollowEntity constructor. Nullable strings map SQL NULL to
        // null, and int and long columns read NULL as 0.
        FollowEntity entity = new FollowEntity( //
            cursor.getLong(offset + 0), // gameId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gameName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // logoUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // logoUrlSmall
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // logoUrlLarge
            cursor.getInt(offset + 5), // gameType
            cursor.getInt(offset + 6), // videoCount
            cursor.getLong(offset + 7), // followTimestamp
            cursor.getInt(offset + 8), // followCount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // description
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FollowEntity entity, int offset) {
        // Refills an existing instance from the row and overwrites all ten fields. A NULL string
        // column resets its field to null rather than keeping the old value.
        entity.setGameId(cursor.getLong(offset + 0));
        entity.setGameName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogoUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogoUrlSmall(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLogoUrlLarge(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGameType(cursor.getInt(offset + 5));
        entity.setVideoCount(cursor.getInt(offset + 6));
        entity.setFollowTimestamp(cursor.getLong(offset + 7));
        entity.setFollowCount(cursor.getInt(offset + 8));
        entity.setDescription(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FollowEntity entity, long rowId) {
        // Because M_GAME_ID is SQLite's rowid, the rowId from the insert equals the bound gameId.
        // Inserting game 7 returns rowId 7, and the setter re-stores that same value.
        entity.setGameId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FollowEntity entity) {
        // A null entity gives a null key. Otherwise gameId is boxed into a Long.
        if(entity != null) {
            return entity.getGameId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true. FollowEntity has setters for every column, and updateKeyAfterInsert and the
        // in-place readEntity use them.
        return true;
    }

}
