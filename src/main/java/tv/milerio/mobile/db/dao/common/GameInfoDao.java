/*
 * Persists GameEntity objects in the GAME_INFO SQLite table through greenDAO, with a generated
 * Long row id separate from the game's own gameId. G_GAME_ID carries no unique constraint, so the
 * same game can occur in several rows, told apart by kind and categoryId. bindValues writes the
 * ten fields in column order, and the readEntity methods read them back from a cursor at a given
 * offset. The four numeric fields other than categoryId are NOT NULL primitives and are always
 * bound. The strings and categoryId become NULL when null.
 */
package tv.milerio.mobile.db.dao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps GameEntity to the GAME_INFO table. Each row gets its own id; kind and categoryId tell the
 * cached game lists apart.
 */
public class GameInfoDao extends AbstractDao<GameEntity, Long> {

    /**
     * Must equal the quoted name in createTable and dropTable, which repeat it as a literal.
     */
    public static final String TABLENAME = "GAME_INFO";

    /**
     * Properties of entity GameEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * id is the primary key, not gameId. Because id is a nullable Long, a new row can be
         * inserted without it and get a fresh id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "G_ID");
        public final static Property gameId = new Property(1, long.class, "gameId", false, "G_GAME_ID");
        public final static Property gameName = new Property(2, String.class, "gameName", false, "G_GAME_NAME");
        public final static Property logoUrl = new Property(3, String.class, "logoUrl", false, "G_LOGO_URL");
        public final static Property gameType = new Property(4, int.class, "gameType", false, "G_GAME_TYPE");
        public final static Property videoCount = new Property(5, int.class, "videoCount", false, "G_VIDEO_COUNT");
        public final static Property followCount = new Property(6, int.class, "followCount", false, "G_FOLLOW_COUNT");
        public final static Property description = new Property(7, String.class, "description", false, "G_DESCRIPTION");
        public final static Property kind = new Property(8, String.class, "kind", false, "G_KIND");
        /**
         * categoryId is the only nullable numeric field. It is an Integer that is bound with
         * bindLong and read back with getInt.
         */
        public final static Property categoryId = new Property(9, Integer.class, "categoryId", false, "G_CATEGORY_ID");
    };

    public GameInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GameInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Ten columns in this order. Ordinal 9, G_CATEGORY_ID, is the only INTEGER column without
        // NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "'GAME_INFO' (" + //
                "'G_ID' INTEGER PRIMARY KEY," + // 0: id
                "'G_GAME_ID' INTEGER NOT NULL ," + // 1: gameId
                "'G_GAME_NAME' TEXT," + // 2: gameName
                "'G_LOGO_URL' TEXT," + // 3: logoUrl
                "'G_GAME_TYPE' INTEGER NOT NULL ," + // 4: gameType
                "'G_VIDEO_COUNT' INTEGER NOT NULL ," + // 5: videoCount
                "'G_FOLLOW_COUNT' INTEGER NOT NULL ," + // 6: followCount
                "'G_DESCRIPTION' TEXT," + // 7: description
                "'G_KIND' TEXT," + // 8: kind
                "'G_CATEGORY_ID' INTEGER);"); // 9: categoryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GAME_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GameEntity entity) {
        // Without this, a reused statement would keep the previous game's value in any slot this
        // entity leaves unbound because its field is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves G_ID as NULL, so SQLite generates the row id. A set id makes the insert
        // or update target that exact row.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGameId());
 
        String gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(3, gameName);
        }
 
        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(4, logoUrl);
        }
        // gameType, videoCount and followCount are ints widened to long for bindLong, and they are
        // always bound because their columns are NOT NULL.
        stmt.bindLong(5, entity.getGameType());
        stmt.bindLong(6, entity.getVideoCount());
        stmt.bindLong(7, entity.getFollowCount());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
 
        String kind = entity.getKind();
        if (kind != null) {
            stmt.bindString(9, kind);
        }
 
        Integer categoryId = entity.getCategoryId();
        // The Integer is unboxed and widened. For example, categoryId 7 is bound as 7 at index 10,
        // while null leaves index 10 NULL.
        if (categoryId != null) {
            stmt.bindLong(10, categoryId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GameEntity readEntity(Cursor cursor, int offset) {
        // Every cursor index is offset plus the ordinal. If the cursor holds three other columns
        // first (offset 3), gameId is read at column 4 and categoryId at column 12.
        GameEntity entity = new GameEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // gameId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gameName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // logoUrl
            cursor.getInt(offset + 4), // gameType
            cursor.getInt(offset + 5), // videoCount
            cursor.getInt(offset + 6), // followCount
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // description
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // kind
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // categoryId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GameEntity entity, int offset) {
        // Overwrites all ten fields of an existing instance, nulls included, so the entity ends up
        // matching the row exactly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGameId(cursor.getLong(offset + 1));
        entity.setGameName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogoUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGameType(cursor.getInt(offset + 4));
        entity.setVideoCount(cursor.getInt(offset + 5));
        entity.setFollowCount(cursor.getInt(offset + 6));
        entity.setDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setKind(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCategoryId(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GameEntity entity, long rowId) {
        // rowId is the id SQLite used for the new row, which is the generated one when id was
        // null. Copying it back lets the same entity be updated or deleted afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GameEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True matches the setters this class relies on in the in-place readEntity and in
        // updateKeyAfterInsert.
        return true;
    }

}
