/*
 * Keeps GameSimpleEntity objects in the GAME_SIMPLE_INFO SQLite table through greenDAO, using the
 * game's own id as the primary key, so the table holds at most one row per game. bindValues writes
 * gameId, gameName, bannerImageUrl and sortKey at indexes 1 to 4, and readEntity reads them back
 * at offset+0 to offset+3. gameId and sortKey are NOT NULL primitives and are always bound. The
 * two strings are left NULL when null.
 */
package tv.milerio.mobile.db.dao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps GameSimpleEntity to the GAME_SIMPLE_INFO table, keyed on gameId.
 */
public class GameSimpleInfoDao extends AbstractDao<GameSimpleEntity, Long> {

    /**
     * Must equal the quoted name in the CREATE and DROP statements.
     */
    public static final String TABLENAME = "GAME_SIMPLE_INFO";

    /**
     * Properties of entity GameSimpleEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * gameId is both the game's identity and the primary key. A second plain insert with a
         * gameId already in the table fails on the key.
         */
        public final static Property gameId = new Property(0, long.class, "gameId", true, "G_GAME_ID");
        public final static Property gameName = new Property(1, String.class, "gameName", false, "G_GAME_NAME");
        public final static Property bannerImageUrl = new Property(2, String.class, "bannerImageUrl", false, "G_BANNER_IMAGE_URL");
        public final static Property sortKey = new Property(3, int.class, "sortKey", false, "G_SORT_KEY");
    };

    public GameSimpleInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GameSimpleInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Four columns. G_SORT_KEY is NOT NULL, matching the primitive int sortKey, which is
        // always bound.
        db.execSQL("CREATE TABLE " + constraint + "'GAME_SIMPLE_INFO' (" + //
                "'G_GAME_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: gameId
                "'G_GAME_NAME' TEXT," + // 1: gameName
                "'G_BANNER_IMAGE_URL' TEXT," + // 2: bannerImageUrl
                "'G_SORT_KEY' INTEGER NOT NULL );"); // 3: sortKey
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GAME_SIMPLE_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GameSimpleEntity entity) {
        // Clears leftovers from the last use of the statement, so a null gameName or
        // bannerImageUrl is stored as NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getGameId());
 
        String gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(2, gameName);
        }
 
        String bannerImageUrl = entity.getBannerImageUrl();
        if (bannerImageUrl != null) {
            stmt.bindString(3, bannerImageUrl);
        }
        // Index 4 is ordinal 3 plus one. The int is widened to long for binding.
        stmt.bindLong(4, entity.getSortKey());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // G_GAME_ID is NOT NULL, so the key is read directly without an isNull check.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GameSimpleEntity readEntity(Cursor cursor, int offset) {
        // Example with offset 0: a row (42, 'n', NULL, 2) gives gameId 42, gameName "n",
        // bannerImageUrl null and sortKey 2.
        GameSimpleEntity entity = new GameSimpleEntity( //
            cursor.getLong(offset + 0), // gameId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gameName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bannerImageUrl
            cursor.getInt(offset + 3) // sortKey
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GameSimpleEntity entity, int offset) {
        entity.setGameId(cursor.getLong(offset + 0));
        entity.setGameName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBannerImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSortKey(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GameSimpleEntity entity, long rowId) {
        // G_GAME_ID is an INTEGER PRIMARY KEY and therefore the row id, so rowId equals the bound
        // gameId. Inserting gameId 42 returns 42, and setting it again changes nothing.
        entity.setGameId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GameSimpleEntity entity) {
        // Unboxed gameId is autoboxed to Long. A null entity yields a null key instead of an
        // exception.
        if(entity != null) {
            return entity.getGameId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}
