/*
 * Maps VideoDetail objects to rows of the OFFLINE_DOWNLOAD SQLite table for greenDAO's
 * AbstractDao, which calls these hooks while inserting, loading and refreshing entities.
 * Properties gives each field a 0-based ordinal. That ordinal is also the field's column position
 * in createTable and its cursor offset in readEntity, while bindValues follows the same order with
 * 1-based statement indices. The video id is the primary key, and readKey, getKey and
 * updateKeyAfterInsert all work on it. Null String, Long and Boolean fields are stored as SQL NULL
 * and read back as null, while primitive fields map to NOT NULL columns.
 */
package tv.milerio.mobile.db.dao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "OFFLINE_DOWNLOAD".
*/
public class OfflineDownloadDao extends AbstractDao<VideoDetail, Long> {

    /**
     * Table name, the same literal that createTable and dropTable quote.
     */
    public static final String TABLENAME = "OFFLINE_DOWNLOAD";

    /**
     * Properties of entity VideoDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. Only VideoId has the flag set; the String, Long and Boolean properties are
         * the nullable columns, and every primitive one is NOT NULL in createTable.
         */
        public final static Property VideoId = new Property(0, long.class, "videoId", true, "O_VIDEO_ID");
        public final static Property VideoSnapshotUrl = new Property(1, String.class, "videoSnapshotUrl", false, "O_VIDEO_SNAPSHOT_URL");
        public final static Property VideoDescription = new Property(2, String.class, "videoDescription", false, "O_VIDEO_DESCRIPTION");
        public final static Property VideoHlsUrl = new Property(3, String.class, "videoHlsUrl", false, "O_VIDEO_HLS_URL");
        public final static Property CommentaryVideoHlsUrl = new Property(4, String.class, "commentaryVideoHlsUrl", false, "O_COMMENTARY_VIDEO_HLS_URL");
        public final static Property CommentaryPosition = new Property(5, int.class, "commentaryPosition", false, "O_COMMENTARY_POSITION");
        public final static Property CommentaryType = new Property(6, int.class, "commentaryType", false, "O_COMMENTARY_TYPE");
        public final static Property GameId = new Property(7, int.class, "gameId", false, "O_GAME_ID");
        public final static Property GameName = new Property(8, String.class, "gameName", false, "O_GAME_NAME");
        public final static Property UploadTimestamp = new Property(9, long.class, "uploadTimestamp", false, "O_UPLOAD_TIMESTAMP");
        public final static Property downloadStatus = new Property(10, int.class, "downloadStatus", false, "O_DOWNLOAD_STATUS");
        public final static Property FileSize = new Property(11, Long.class, "fileSize", false, "O_FILE_SIZE");
        public final static Property DownloadedSize = new Property(12, long.class, "downloadedSize", false, "O_DOWNLOADED_SIZE");
        public final static Property startTimestamp = new Property(13, long.class, "startTimestamp", false, "O_START_TIMESTAMP");
        /**
         * Boolean fields live in INTEGER columns as 1 or 0, with NULL for an unset value.
         */
        public final static Property IsWatch = new Property(14, Boolean.class, "isWatch", false, "O_IS_WATCH");
        public final static Property IsOutSD = new Property(15, Boolean.class, "isOutSD", false, "O_IS_OUTSD");
        public final static Property VideoShareUrl = new Property(16, String.class, "videoShareUrl", false, "O_VIDEO_SHARE_URL");
        /**
         * Duration is a float kept in a REAL column; it is bound as a double and narrowed back
         * with getFloat, so a float value comes back unchanged.
         */
        public final static Property Duration = new Property(17, float.class, "duration", false, "O_DURATION");
        public final static Property ProducerId = new Property(18, int.class, "producerId", false, "O_PRODUCER_ID");
        public final static Property ProducerName = new Property(19, String.class, "producerName", false, "O_PRODUCER_NAME");
        public final static Property ProducerImage = new Property(20, String.class, "producerImage", false, "O_PRODUCER_IMAGE");
        public final static Property PlayCount = new Property(21, int.class, "playCount", false, "O_PLAY_COUNT");
        public final static Property CommentCount = new Property(22, int.class, "commentCount", false, "O_COMMENT_COUNT");
        public final static Property FavoriteCount = new Property(23, int.class, "favoriteCount", false, "O_FAVORITE_COUNT");
        public final static Property PointCount = new Property(24, int.class, "pointCount", false, "O_POINT_COUNT");
    };


    public OfflineDownloadDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This constructor passes the DaoSession on to AbstractDao; the one-argument form leaves it
     * out.
     */
    public OfflineDownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals and the readEntity offsets;
        // O_VIDEO_ID is INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid.
        db.execSQL("CREATE TABLE " + constraint + "'OFFLINE_DOWNLOAD' (" +
                "'O_VIDEO_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: videoId
                "'O_VIDEO_SNAPSHOT_URL' TEXT," + // 1: videoSnapshotUrl
                "'O_VIDEO_DESCRIPTION' TEXT," + // 2: videoDescription
                "'O_VIDEO_HLS_URL' TEXT," + // 3: videoHlsUrl
                "'O_COMMENTARY_VIDEO_HLS_URL' TEXT," + // 4: commentaryVideoHlsUrl
                "'O_COMMENTARY_POSITION' INTEGER NOT NULL ," + // 5: commentaryPosition
                "'O_COMMENTARY_TYPE' INTEGER NOT NULL ," + // 6: commentaryType
                "'O_GAME_ID' INTEGER NOT NULL ," + // 7: gameId
                "'O_GAME_NAME' TEXT," + // 8: gameName
                "'O_UPLOAD_TIMESTAMP' INTEGER NOT NULL ," + // 9: uploadTimestamp
                "'O_DOWNLOAD_STATUS' INTEGER NOT NULL ," + // 10: downloadStatus
                "'O_FILE_SIZE' INTEGER," + // 11: fileSize
                "'O_DOWNLOADED_SIZE' INTEGER NOT NULL ," + // 12: downloadedSize
                "'O_START_TIMESTAMP' INTEGER NOT NULL ," + // 13: startTimestamp
                "'O_IS_WATCH' INTEGER," + // 14: isWatch
                "'O_IS_OUTSD' INTEGER," + // 15: isOutSD
                "'O_VIDEO_SHARE_URL' TEXT," + // 16: videoShareUrl
                "'O_DURATION' REAL NOT NULL ," + // 17: duration
                "'O_PRODUCER_ID' INTEGER NOT NULL ," + // 18: producerId
                "'O_PRODUCER_NAME' TEXT," + // 19: producerName
                "'O_PRODUCER_IMAGE' TEXT," + // 20: producerImage
                "'O_PLAY_COUNT' INTEGER NOT NULL ," + // 21: playCount
                "'O_COMMENT_COUNT' INTEGER NOT NULL ," + // 22: commentCount
                "'O_FAVORITE_COUNT' INTEGER NOT NULL ," + // 23: favoriteCount
                "'O_POINT_COUNT' INTEGER NOT NULL );"); // 24: pointCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS so that dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'OFFLINE_DOWNLOAD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, VideoDetail entity) {
        // Clearing first matters because the statement may be reused: a null field is simply not
        // bound below, and only the cleared binding makes it NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
        // Bind indices are 1-based, one more than the Property ordinal: videoId (ordinal 0) goes
        // to index 1, and pointCount (ordinal 24) to index 25.
        stmt.bindLong(1, entity.getVideoId());
 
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
        // Primitive int fields go through bindLong, which takes a long, so each one is widened
        // without change and bound with no null test.
        stmt.bindLong(6, entity.getCommentaryPosition());
        stmt.bindLong(7, entity.getCommentaryType());
        stmt.bindLong(8, entity.getGameId());
 
        String gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(9, gameName);
        }
        stmt.bindLong(10, entity.getUploadTimestamp());
        stmt.bindLong(11, entity.getDownloadStatus());
 
        // fileSize is a boxed Long and may be null, which leaves index 12 NULL; downloadedSize,
        // being primitive, is always bound.
        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(12, fileSize);
        }
        stmt.bindLong(13, entity.getDownloadedSize());
        stmt.bindLong(14, entity.getStartTimestamp());
 
        Boolean isWatch = entity.getIsWatch();
        if (isWatch != null) {
            // true binds 1 and false binds 0; readEntity turns any nonzero value back into true.
            stmt.bindLong(15, isWatch ? 1L: 0L);
        }
 
        Boolean isOutSD = entity.getIsOutSD();
        if (isOutSD != null) {
            stmt.bindLong(16, isOutSD ? 1L: 0L);
        }
 
        String videoShareUrl = entity.getVideoShareUrl();
        if (videoShareUrl != null) {
            stmt.bindString(17, videoShareUrl);
        }
        // duration is widened from float to double for binding, and the REAL column keeps it at
        // that precision.
        stmt.bindDouble(18, entity.getDuration());
        stmt.bindLong(19, entity.getProducerId());
 
        String producerName = entity.getProducerName();
        if (producerName != null) {
            stmt.bindString(20, producerName);
        }
 
        String producerImage = entity.getProducerImage();
        if (producerImage != null) {
            stmt.bindString(21, producerImage);
        }
        stmt.bindLong(22, entity.getPlayCount());
        stmt.bindLong(23, entity.getCommentCount());
        stmt.bindLong(24, entity.getFavoriteCount());
        stmt.bindLong(25, entity.getPointCount());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL, so no isNull check is made; offset is where this entity's
        // columns start in the cursor row.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoDetail readEntity(Cursor cursor, int offset) {
        // offset lets the same reader work when other columns come before this entity's in the
        // row; with offset 3, videoId is read from column 3 and pointCount from column 27.
        // Primitive fields are read directly because their columns are NOT NULL, while nullable
        // columns are tested with isNull first because the primitive getters cannot return null.
        VideoDetail entity = new VideoDetail(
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
            cursor.getInt(offset + 10), // downloadStatus
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // fileSize
            cursor.getLong(offset + 12), // downloadedSize
            cursor.getLong(offset + 13), // startTimestamp
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isWatch
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isOutSD
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // videoShareUrl
            cursor.getFloat(offset + 17), // duration
            cursor.getInt(offset + 18), // producerId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // producerName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // producerImage
            cursor.getInt(offset + 21), // playCount
            cursor.getInt(offset + 22), // commentCount
            cursor.getInt(offset + 23), // favoriteCount
            cursor.getInt(offset + 24) // pointCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoDetail entity, int offset) {
        // Fills an existing instance from the row with the same column order and null handling as
        // the constructor form, so AbstractDao can refresh an entity in place instead of building
        // a new one.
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
        entity.setDownloadStatus(cursor.getInt(offset + 10));
        entity.setFileSize(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setDownloadedSize(cursor.getLong(offset + 12));
        entity.setStartTimestamp(cursor.getLong(offset + 13));
        // A stored 1 becomes true, 0 becomes false and NULL becomes null.
        entity.setIsWatch(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setIsOutSD(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setVideoShareUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDuration(cursor.getFloat(offset + 17));
        entity.setProducerId(cursor.getInt(offset + 18));
        entity.setProducerName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setProducerImage(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPlayCount(cursor.getInt(offset + 21));
        entity.setCommentCount(cursor.getInt(offset + 22));
        entity.setFavoriteCount(cursor.getInt(offset + 23));
        entity.setPointCount(cursor.getInt(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(VideoDetail entity, long rowId) {
        // Because O_VIDEO_ID aliases the rowid, the rowId from the insert is the stored video id,
        // and writing it back keeps the entity and the row in step.
        entity.setVideoId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoDetail entity) {
        // A null entity gives a null key instead of throwing; otherwise the primitive videoId is
        // boxed.
        if(entity != null) {
            return entity.getVideoId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets AbstractDao write into existing entity instances, as updateKeyAfterInsert and
        // the in-place readEntity both do.
        return true;
    }
    
}
