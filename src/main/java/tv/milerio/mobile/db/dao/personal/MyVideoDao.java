/*
 * Converts between VideoRecord objects and rows of a sixteen-column table whose primary key is the
 * video's own videoId rather than a generated id. Column n of the CREATE statement is Property
 * ordinal n, bind index n + 1 in bindValues, and cursor position offset + n in both readEntity
 * methods. Adding or reordering a column therefore means editing all four places and the
 * VideoRecord constructor order. String columns may hold NULL and come back as null; every numeric
 * column is NOT NULL and always bound.
 */
package tv.milerio.mobile.db.dao.personal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps VideoRecord to the MY_VIDEO table (the user's uploaded videos), keyed on videoId.
 */
public class MyVideoDao extends AbstractDao<VideoRecord, Long> {

    public static final String TABLENAME = "MY_VIDEO";

    /**
     * Properties of entity VideoRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key is a primitive long taken from the entity, not generated. A record whose videoId
         * was never set is stored under key 0, and a plain insert of a videoId that already exists
         * fails on the primary key.
         */
        public final static Property videoId = new Property(0, long.class, "videoId", true, "M_VIDEO_ID");
        public final static Property videoSnapshotUrl = new Property(1, String.class, "videoSnapshotUrl", false, "M_VIDEO_SNAPSHOT_URL");
        public final static Property videoDescription = new Property(2, String.class, "videoDescription", false, "M_VIDEO_DESCRIPTION");
        public final static Property videoHlsUrl = new Property(3, String.class, "videoHlsUrl", false, "M_VIDEO_HLS_URL");
        public final static Property commentaryVideoHlsUrl = new Property(4, String.class, "commentaryVideoHlsUrl", false, "M_COMMENTARY_VIDEO_HLS_URL");
        public final static Property commentaryPosition = new Property(5, int.class, "commentaryPosition", false, "M_COMMENTARY_POSITION");
        public final static Property commentaryType = new Property(6, int.class, "commentaryType", false, "M_COMMENTARY_TYPE");
        /**
         * gameId is an int here, bound through bindLong and read back with getInt.
         */
        public final static Property gameId = new Property(7, int.class, "gameId", false, "M_GAME_ID");
        public final static Property gameName = new Property(8, String.class, "gameName", false, "M_GAME_NAME");
        public final static Property uploadTimestamp = new Property(9, long.class, "uploadTimestamp", false, "M_UPLOAD_TIMESTAMP");
        public final static Property playCount = new Property(10, int.class, "playCount", false, "M_PLAY_COUNT");
        public final static Property commentCount = new Property(11, int.class, "commentCount", false, "M_COMMENT_COUNT");
        public final static Property favoriteCount = new Property(12, int.class, "favoriteCount", false, "M_FAVORITE_COUNT");
        public final static Property pointCount = new Property(13, int.class, "pointCount", false, "M_POINT_COUNT");
        public final static Property videoShareUrl = new Property(14, String.class, "videoShareUrl", false, "M_VIDEO_SHARE_URL");
        /**
         * A Java float kept in a REAL column. It goes in through bindDouble and comes out through
         * getFloat.
         */
        public final static Property duration = new Property(15, float.class, "duration", false, "M_DURATION");
    };

    public MyVideoDao(DaoConfig config) {
        super(config);
    }
    
    public MyVideoDao(DaoConfig config, PersonalDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Each NOT NULL column matches a primitive field that bindValues binds unconditionally.
        // Each TEXT column matches a String that may be skipped and so stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "'MY_VIDEO' (" + //
                "'M_VIDEO_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: videoId
                "'M_VIDEO_SNAPSHOT_URL' TEXT," + // 1: videoSnapshotUrl
                "'M_VIDEO_DESCRIPTION' TEXT," + // 2: videoDescription
                "'M_VIDEO_HLS_URL' TEXT," + // 3: videoHlsUrl
                "'M_COMMENTARY_VIDEO_HLS_URL' TEXT," + // 4: commentaryVideoHlsUrl
                "'M_COMMENTARY_POSITION' INTEGER NOT NULL ," + // 5: commentaryPosition
                "'M_COMMENTARY_TYPE' INTEGER NOT NULL ," + // 6: commentaryType
                "'M_GAME_ID' INTEGER NOT NULL ," + // 7: gameId
                "'M_GAME_NAME' TEXT," + // 8: gameName
                "'M_UPLOAD_TIMESTAMP' INTEGER NOT NULL ," + // 9: uploadTimestamp
                "'M_PLAY_COUNT' INTEGER NOT NULL ," + // 10: playCount
                "'M_COMMENT_COUNT' INTEGER NOT NULL ," + // 11: commentCount
                "'M_FAVORITE_COUNT' INTEGER NOT NULL ," + // 12: favoriteCount
                "'M_POINT_COUNT' INTEGER NOT NULL ," + // 13: pointCount
                "'M_VIDEO_SHARE_URL' TEXT," + // 14: videoShareUrl
                "'M_DURATION' REAL NOT NULL );"); // 15: duration
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_VIDEO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, VideoRecord entity) {
        // The base class reuses the statement. Clearing first makes every skipped null string
        // store NULL instead of the previous record's value.
        stmt.clearBindings();
        // Always bound, so the row key is exactly the record's videoId.
        stmt.bindLong(1, entity.getVideoId());
 
        // Each String follows this pattern: bind when non-null, else leave the index empty. The
        // index is the ordinal plus one; for example, videoShareUrl, ordinal 14, binds at 15.
        String videoSnapshotUrl = entity.getVideoSnapshotUrl();
        if (videoSnapshotUrl != null) {
            stmt.bindString(2, videoSnapshotUrl);
        }
 
        String videoDescription = entity.getVideoDescription();
        if (videoDescription != null) {
            stmt.bindString(3, videoDescription);
        }
 
        String videoHlsUrl = entity.getVideoHlsUrl();
        if (videoHlsUrl != null) {
            stmt.bindString(4, videoHlsUrl);
        }
 
        String commentaryVideoHlsUrl = entity.getCommentaryVideoHlsUrl();
        if (commentaryVideoHlsUrl != null) {
            stmt.bindString(5, commentaryVideoHlsUrl);
        }
        // These int fields are widened to long for binding, which is exact, and getInt reads them
        // back unchanged for any int value.
        stmt.bindLong(6, entity.getCommentaryPosition());
        stmt.bindLong(7, entity.getCommentaryType());
        stmt.bindLong(8, entity.getGameId());
 
        String gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(9, gameName);
        }
        // uploadTimestamp is bound as a full long and read with getLong, so no digits are lost.
        stmt.bindLong(10, entity.getUploadTimestamp());
        stmt.bindLong(11, entity.getPlayCount());
        stmt.bindLong(12, entity.getCommentCount());
        stmt.bindLong(13, entity.getFavoriteCount());
        stmt.bindLong(14, entity.getPointCount());
 
        String videoShareUrl = entity.getVideoShareUrl();
        if (videoShareUrl != null) {
            stmt.bindString(15, videoShareUrl);
        }
        // Widening float to double is exact, and getFloat narrows it back to the same float. For
        // example, 12.3f is stored as 12.300000190734863 and returns as 12.3f.
        stmt.bindDouble(16, entity.getDuration());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL, so no isNull check is done before getLong.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoRecord readEntity(Cursor cursor, int offset) {
        // The arguments are positional and must stay in the VideoRecord constructor's order. The
        // numeric reads skip isNull because the table forbids NULL in those columns.
        VideoRecord entity = new VideoRecord( //
            cursor.getLong(offset + 0), // videoId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // videoSnapshotUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // videoDescription
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // videoHlsUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // commentaryVideoHlsUrl
            cursor.getInt(offset + 5), // commentaryPosition
            cursor.getInt(offset + 6), // commentaryType
            cursor.getInt(offset + 7), // gameId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // gameName
            cursor.getLong(offset + 9), // uploadTimestamp
            cursor.getInt(offset + 10), // playCount
            cursor.getInt(offset + 11), // commentCount
            cursor.getInt(offset + 12), // favoriteCount
            cursor.getInt(offset + 13), // pointCount
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // videoShareUrl
            cursor.getFloat(offset + 15) // duration
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoRecord entity, int offset) {
        // Overwrites all sixteen fields of the given record. String fields become null where the
        // column is NULL, rather than keeping their old values.
        entity.setVideoId(cursor.getLong(offset + 0));
        entity.setVideoSnapshotUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideoHlsUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCommentaryVideoHlsUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCommentaryPosition(cursor.getInt(offset + 5));
        entity.setCommentaryType(cursor.getInt(offset + 6));
        entity.setGameId(cursor.getInt(offset + 7));
        entity.setGameName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUploadTimestamp(cursor.getLong(offset + 9));
        entity.setPlayCount(cursor.getInt(offset + 10));
        entity.setCommentCount(cursor.getInt(offset + 11));
        entity.setFavoriteCount(cursor.getInt(offset + 12));
        entity.setPointCount(cursor.getInt(offset + 13));
        entity.setVideoShareUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDuration(cursor.getFloat(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(VideoRecord entity, long rowId) {
        // Because M_VIDEO_ID is the rowid alias, rowId equals the videoId that was bound. For
        // example, inserting videoId 9001 returns 9001 and leaves the field unchanged.
        entity.setVideoId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoRecord entity) {
        // A null record yields a null key instead of throwing.
        if(entity != null) {
            return entity.getVideoId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write the key back through updateKeyAfterInsert after
        // each insert.
        return true;
    }

}
