/*
 * Converts between PointFavorite objects and a four-column table holding a generated id, the video
 * and game ids, and the type string that tells the two lists apart. Both lists share this one
 * table, so queries separate them by filtering on Properties.type. bindValues and both readers map
 * property ordinal n to bind index n + 1 and cursor position offset + n.
 */
package tv.milerio.mobile.db.dao.personal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps PointFavorite to the POINT_AND_FAVORITE_VIDEO table: one row per video the user liked
 * (type "point") or made a favourite (type "favorite").
 */
public class PointAndFavoriteVideoDao extends AbstractDao<PointFavorite, Long> {

    public static final String TABLENAME = "POINT_AND_FAVORITE_VIDEO";

    /**
     * Properties of entity PointFavorite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * A nullable generated key. Because the key is not videoId, nothing in the table stops two
         * rows with the same videoId and type; only callers that check before inserting keep each
         * pair unique.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "P_ID");
        public final static Property videoId = new Property(1, long.class, "videoId", false, "P_VIDEO_ID");
        public final static Property gameId = new Property(2, long.class, "gameId", false, "P_GAME_ID");
        /**
         * The only nullable data column. A row stored with a null type belongs to neither list,
         * because an equality filter on a string never matches NULL.
         */
        public final static Property type = new Property(3, String.class, "type", false, "P_TYPE");
    };

    public PointAndFavoriteVideoDao(DaoConfig config) {
        super(config);
    }
    
    public PointAndFavoriteVideoDao(DaoConfig config, PersonalDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // P_VIDEO_ID and P_GAME_ID are NOT NULL because their fields are primitive longs, which
        // bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "'POINT_AND_FAVORITE_VIDEO' (" + //
                "'P_ID' INTEGER PRIMARY KEY," + // 0: id
                "'P_VIDEO_ID' INTEGER NOT NULL ," + // 1: videoId
                "'P_GAME_ID' INTEGER NOT NULL ," + // 2: gameId
                "'P_TYPE' TEXT);"); // 3: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'POINT_AND_FAVORITE_VIDEO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PointFavorite entity) {
        // The statement is reused between inserts. Clearing keeps a null id or type from
        // inheriting the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unbound id is stored as NULL, so SQLite assigns the next rowid. A set id is
            // stored as given.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getVideoId());
        stmt.bindLong(3, entity.getGameId());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key may be NULL in a cursor, so it is checked before getLong, which would otherwise
        // return 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PointFavorite readEntity(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column. Only id and type can be
        // null; both ids are read directly.
        PointFavorite entity = new PointFavorite( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // videoId
            cursor.getLong(offset + 2), // gameId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PointFavorite entity, int offset) {
        // Overwrites all four fields of the given object, including setting a null id or type.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoId(cursor.getLong(offset + 1));
        entity.setGameId(cursor.getLong(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PointFavorite entity, long rowId) {
        // Runs because isEntityUpdateable returns true. For example, a like inserted with id null
        // after rows 1 to 3 gets rowId 4, which becomes its id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PointFavorite entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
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
