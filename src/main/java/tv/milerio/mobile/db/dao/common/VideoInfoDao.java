/*
 * Maps WatchHistory objects to rows of the VIDEO_INFO table for greenDAO. The Properties ordinals,
 * the column order in createTable, the 1-based slots in bindValues and the cursor offsets in both
 * readEntity methods all follow one order, with id first and duration last. Writes go through
 * bindValues and then updateKeyAfterInsert, which copies the new row id back. Reads go through
 * readKey and readEntity, and getKey gives the base class an entity's key. Changing a column means
 * changing all of these places together, along with the argument order of the WatchHistory
 * constructor.
 */
package tv.milerio.mobile.db.dao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "VIDEO_INFO".
*/
public class VideoInfoDao extends AbstractDao<WatchHistory, Long> {

    /**
     * Must stay equal to the quoted name in createTable and dropTable, which write the table name
     * out instead of using this constant.
     */
    public static final String TABLENAME = "VIDEO_INFO";

    /**
     * Properties of entity WatchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes V_ID the key; each later ordinal is both the
         * column's position in the table and its cursor offset from the start of this entity's
         * columns, so bindValues slot n+1 holds property n.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "V_ID");
        public final static Property videoIdProperty = new Property(1, long.class, "videoId", false, "V_VIDEO_ID");
        public final static Property smallThumbUrlProperty = new Property(2, String.class, "smallThumbUrl", false, "V_SMALL_THUMB_URL");
        public final static Property middleThumbUrlProperty = new Property(3, String.class, "middleThumbUrl", false, "V_MIDDLE_THUMB_URL");
        public final static Property largeThumbUrlProperty = new Property(4, String.class, "largeThumbUrl", false, "V_LARGE_THUMB_URL");
        public final static Property videoDescriptionProperty = new Property(5, String.class, "videoDescription", false, "V_VIDEO_DESCRIPTION");
        public final static Property videoHlsUrlProperty = new Property(6, String.class, "videoHlsUrl", false, "V_VIDEO_HLS_URL");
        public final static Property commentaryVideoHlsUrlProperty = new Property(7, String.class, "commentaryVideoHlsUrl", false, "V_COMMENTARY_VIDEO_HLS_URL");
        public final static Property commentaryPositionProperty = new Property(8, int.class, "commentaryPosition", false, "V_COMMENTARY_POSITION");
        public final static Property commentaryTypeProperty = new Property(9, int.class, "commentaryType", false, "V_COMMENTARY_TYPE");
        public final static Property gameIdProperty = new Property(10, int.class, "gameId", false, "V_GAME_ID");
        public final static Property gameNameProperty = new Property(11, String.class, "gameName", false, "V_GAME_NAME");
        public final static Property uploadTimestampProperty = new Property(12, long.class, "uploadTimestamp", false, "V_UPLOAD_TIMESTAMP");
        public final static Property watchTimestampProperty = new Property(13, long.class, "watchTimestamp", false, "V_WATCH_TIMESTAMP");
        public final static Property producerIdProperty = new Property(14, int.class, "producerId", false, "V_PRODUCER_ID");
        public final static Property producerNameProperty = new Property(15, String.class, "producerName", false, "V_PRODUCER_NAME");
        public final static Property playCountProperty = new Property(16, int.class, "playCount", false, "V_PLAY_COUNT");
        public final static Property commentCountProperty = new Property(17, int.class, "commentCount", false, "V_COMMENT_COUNT");
        public final static Property favoriteCountProperty = new Property(18, int.class, "favoriteCount", false, "V_FAVORITE_COUNT");
        public final static Property pointCountProperty = new Property(19, int.class, "pointCount", false, "V_POINT_COUNT");
        public final static Property typeProperty = new Property(20, String.class, "type", false, "V_TYPE");
        public final static Property videoShareUrlProperty = new Property(21, String.class, "videoShareUrl", false, "V_VIDEO_SHARE_URL");
        /**
         * A float field stored in a REAL column, written with bindDouble and read back with
         * getFloat.
         */
        public final static Property durationProperty = new Property(22, float.class, "duration", false, "V_DURATION");
    };


    /**
     * Used without a DaoSession; DaoSession always calls the two-argument constructor.
     */
    public VideoInfoDao(DaoConfig config) {
        super(config);
    }
    
    public VideoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // if the table exists; with false, an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes V_ID stand for SQLite's rowid, so a row inserted with a NULL
        // id gets the next rowid; each NOT NULL column matches a primitive field, except V_TYPE,
        // the only text column that refuses NULL.
        db.execSQL("CREATE TABLE " + constraint + "'VIDEO_INFO' (" + //
                "'V_ID' INTEGER PRIMARY KEY ," + // 0: id
                "'V_VIDEO_ID' INTEGER NOT NULL ," + // 1: videoId
                "'V_SMALL_THUMB_URL' TEXT," + // 2: smallThumbUrl
                "'V_MIDDLE_THUMB_URL' TEXT," + // 3: middleThumbUrl
                "'V_LARGE_THUMB_URL' TEXT," + // 4: largeThumbUrl
                "'V_VIDEO_DESCRIPTION' TEXT," + // 5: videoDescription
                "'V_VIDEO_HLS_URL' TEXT," + // 6: videoHlsUrl
                "'V_COMMENTARY_VIDEO_HLS_URL' TEXT," + // 7: commentaryVideoHlsUrl
                "'V_COMMENTARY_POSITION' INTEGER NOT NULL ," + // 8: commentaryPosition
                "'V_COMMENTARY_TYPE' INTEGER NOT NULL ," + // 9: commentaryType
                "'V_GAME_ID' INTEGER NOT NULL ," + // 10: gameId
                "'V_GAME_NAME' TEXT," + // 11: gameName
                "'V_UPLOAD_TIMESTAMP' INTEGER NOT NULL ," + // 12: uploadTimestamp
                "'V_WATCH_TIMESTAMP' INTEGER NOT NULL ," + // 13: watchTimestamp
                "'V_PRODUCER_ID' INTEGER NOT NULL ," + // 14: producerId
                "'V_PRODUCER_NAME' TEXT," + // 15: producerName
                "'V_PLAY_COUNT' INTEGER NOT NULL ," + // 16: playCount
                "'V_COMMENT_COUNT' INTEGER NOT NULL ," + // 17: commentCount
                "'V_FAVORITE_COUNT' INTEGER NOT NULL ," + // 18: favoriteCount
                "'V_POINT_COUNT' INTEGER NOT NULL ," + // 19: pointCount
                "'V_TYPE' TEXT NOT NULL ," + // 20: type
                "'V_VIDEO_SHARE_URL' TEXT," + // 21: videoShareUrl
                "'V_DURATION' REAL NOT NULL );"); // 22: duration
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS makes dropping a missing table silent instead of throwing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VIDEO_INFO'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, WatchHistory entity) {
        // The compiled statement is reused across entities, so earlier values are cleared first;
        // any null field skipped below then binds as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 as NULL so SQLite picks the key; for example, if the next rowid
        // is 42, inserting a new WatchHistory stores V_ID 42, and updateKeyAfterInsert then sets
        // the entity's id to 42.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound with no null check because they cannot be null and their
        // columns are NOT NULL; each slot number is the property ordinal plus one.
        stmt.bindLong(2, entity.getVideoId());
 
        String smallThumbUrl = entity.getSmallThumbUrl();
        if (smallThumbUrl != null) {
            stmt.bindString(3, smallThumbUrl);
        }
 
        String middleThumbUrl = entity.getMiddleThumbUrl();
        if (middleThumbUrl != null) {
            stmt.bindString(4, middleThumbUrl);
        }
 
        String largeThumbUrl = entity.getLargeThumbUrl();
        if (largeThumbUrl != null) {
            stmt.bindString(5, largeThumbUrl);
        }
 
        String videoDescription = entity.getVideoDescription();
        if (videoDescription != null) {
            stmt.bindString(6, videoDescription);
        }
 
        String videoHlsUrl = entity.getVideoHlsUrl();
        if (videoHlsUrl != null) {
            stmt.bindString(7, videoHlsUrl);
        }
 
        String commentaryVideoHlsUrl = entity.getCommentaryVideoHlsUrl();
        if (commentaryVideoHlsUrl != null) {
            stmt.bindString(8, commentaryVideoHlsUrl);
        }
        stmt.bindLong(9, entity.getCommentaryPosition());
        stmt.bindLong(10, entity.getCommentaryType());
        // gameId is an int in this entity, and bindLong widens it to a long.
        stmt.bindLong(11, entity.getGameId());
 
        String gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(12, gameName);
        }
        stmt.bindLong(13, entity.getUploadTimestamp());
        stmt.bindLong(14, entity.getWatchTimestamp());
        stmt.bindLong(15, entity.getProducerId());
 
        String producerName = entity.getProducerName();
        if (producerName != null) {
            stmt.bindString(16, producerName);
        }
        stmt.bindLong(17, entity.getPlayCount());
        stmt.bindLong(18, entity.getCommentCount());
        stmt.bindLong(19, entity.getFavoriteCount());
        stmt.bindLong(20, entity.getPointCount());
        // type is bound with no null check to match its NOT NULL column, so a WatchHistory needs a
        // non-null type before it is written; Android's bindString rejects null with
        // IllegalArgumentException.
        stmt.bindString(21, entity.getType());
 
        String videoShareUrl = entity.getVideoShareUrl();
        if (videoShareUrl != null) {
            stmt.bindString(22, videoShareUrl);
        }
        // The float duration is widened to double for binding, which loses no precision.
        stmt.bindDouble(23, entity.getDuration());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0, and a NULL column gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WatchHistory readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus the property ordinal, so with offset 0 duration comes
        // from column 22 and with offset 5 it comes from column 27; nullable text columns are
        // checked with isNull, while NOT NULL columns are read directly, and the arguments must
        // follow the WatchHistory constructor's order.
        WatchHistory entity = new WatchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // videoId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // smallThumbUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // middleThumbUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // largeThumbUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // videoDescription
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // videoHlsUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // commentaryVideoHlsUrl
            cursor.getInt(offset + 8), // commentaryPosition
            cursor.getInt(offset + 9), // commentaryType
            cursor.getInt(offset + 10), // gameId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // gameName
            cursor.getLong(offset + 12), // uploadTimestamp
            cursor.getLong(offset + 13), // watchTimestamp
            cursor.getInt(offset + 14), // producerId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // producerName
            cursor.getInt(offset + 16), // playCount
            cursor.getInt(offset + 17), // commentCount
            cursor.getInt(offset + 18), // favoriteCount
            cursor.getInt(offset + 19), // pointCount
            cursor.getString(offset + 20), // type
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // videoShareUrl
            cursor.getFloat(offset + 22) // duration
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WatchHistory entity, int offset) {
        // Overwrites an existing instance's fields in place, using the same offsets as the
        // constructor form, so the caller keeps the same object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoId(cursor.getLong(offset + 1));
        entity.setSmallThumbUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMiddleThumbUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLargeThumbUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideoDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideoHlsUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCommentaryVideoHlsUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCommentaryPosition(cursor.getInt(offset + 8));
        entity.setCommentaryType(cursor.getInt(offset + 9));
        entity.setGameId(cursor.getInt(offset + 10));
        entity.setGameName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUploadTimestamp(cursor.getLong(offset + 12));
        entity.setWatchTimestamp(cursor.getLong(offset + 13));
        entity.setProducerId(cursor.getInt(offset + 14));
        entity.setProducerName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPlayCount(cursor.getInt(offset + 16));
        entity.setCommentCount(cursor.getInt(offset + 17));
        entity.setFavoriteCount(cursor.getInt(offset + 18));
        entity.setPointCount(cursor.getInt(offset + 19));
        entity.setType(cursor.getString(offset + 20));
        entity.setVideoShareUrl(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDuration(cursor.getFloat(offset + 22));
     }
    
    @Override
    protected Long updateKeyAfterInsert(WatchHistory entity, long rowId) {
        // The rowid SQLite assigned is written back into the entity so that a later update or
        // delete can find the row by id; because V_ID is INTEGER PRIMARY KEY, the rowid equals
        // V_ID.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WatchHistory entity) {
        // Returns null for a null entity and also for an entity not yet inserted, whose id is
        // still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows this DAO to update rows it has already stored.
        return true;
    }
    
}
