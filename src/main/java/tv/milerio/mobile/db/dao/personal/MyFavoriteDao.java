/*
 * Persists FavoriteEntity objects in one SQLite table by supplying the hooks that greenDAO's
 * AbstractDao calls. createTable and dropTable manage the schema. bindValues fills a compiled
 * statement from an entity, and readKey and the two readEntity overloads turn cursor rows back
 * into entities. The key is the caller-supplied videoId, declared INTEGER PRIMARY KEY, so SQLite
 * also uses it as the rowid and updateKeyAfterInsert only copies it back. Nullable string fields
 * round-trip null as SQL NULL, while the primitive fields and the share URL are always written.
 */
package tv.milerio.mobile.db.dao.personal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps FavoriteEntity to the MY_FAVORITE table, keyed on videoId. The Properties ordinals, the
 * CREATE TABLE column order, the bind indexes and the cursor offsets must all stay in step.
 */
public class MyFavoriteDao extends AbstractDao<FavoriteEntity, Long> {

    public static final String TABLENAME = "MY_FAVORITE";

    /**
     * Properties of entity FavoriteEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and SQL column name. Only
         * this entry sets the key flag. Queries built from these constants use the M_ column
         * names, not the field names.
         */
        public final static Property videoId = new Property(0, long.class, "videoId", true, "M_VIDEO_ID");
        public final static Property videoSnapshotUrl = new Property(1, String.class, "videoSnapshotUrl", false, "M_VIDEO_SNAPSHOT_URL");
        public final static Property videoDescription = new Property(2, String.class, "videoDescription", false, "M_VIDEO_DESCRIPTION");
        public final static Property videoHlsUrl = new Property(3, String.class, "videoHlsUrl", false, "M_VIDEO_HLS_URL");
        public final static Property commentaryVideoHlsUrl = new Property(4, String.class, "commentaryVideoHlsUrl", false, "M_COMMENTARY_VIDEO_HLS_URL");
        public final static Property commentaryPosition = new Property(5, int.class, "commentaryPosition", false, "M_COMMENTARY_POSITION");
        public final static Property commentaryType = new Property(6, int.class, "commentaryType", false, "M_COMMENTARY_TYPE");
        public final static Property gameId = new Property(7, int.class, "gameId", false, "M_GAME_ID");
        public final static Property gameName = new Property(8, String.class, "gameName", false, "M_GAME_NAME");
        public final static Property producerId = new Property(9, int.class, "producerId", false, "M_PRODUCER_ID");
        public final static Property producerName = new Property(10, String.class, "producerName", false, "M_PRODUCER_NAME");
        public final static Property uploadTimestamp = new Property(11, long.class, "uploadTimestamp", false, "M_UPLOAD_TIMESTAMP");
        public final static Property videoShareUrl = new Property(12, String.class, "videoShareUrl", false, "M_VIDEO_SHARE_URL");
        public final static Property duration = new Property(13, float.class, "duration", false, "M_DURATION");
    };


    public MyFavoriteDao(DaoConfig config) {
        super(config);
    }
    
    public MyFavoriteDao(DaoConfig config, PersonalDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, the prefix makes a repeat call a no-op on an existing table.
        // When it is false, creating a table that already exists makes execSQL throw SQLException.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns without NOT NULL accept NULL, matching the null checks in bindValues. The
        // primitive columns and M_VIDEO_SHARE_URL are NOT NULL, so an insert that leaves one of
        // them unbound is rejected.
        db.execSQL("CREATE TABLE " + constraint + "'MY_FAVORITE' (" + //
                "'M_VIDEO_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: videoId
                "'M_VIDEO_SNAPSHOT_URL' TEXT," + // 1: videoSnapshotUrl
                "'M_VIDEO_DESCRIPTION' TEXT," + // 2: videoDescription
                "'M_VIDEO_HLS_URL' TEXT," + // 3: videoHlsUrl
                "'M_COMMENTARY_VIDEO_HLS_URL' TEXT," + // 4: commentaryVideoHlsUrl
                "'M_COMMENTARY_POSITION' INTEGER NOT NULL ," + // 5: commentaryPosition
                "'M_COMMENTARY_TYPE' INTEGER NOT NULL ," + // 6: commentaryType
                "'M_GAME_ID' INTEGER NOT NULL ," + // 7: gameId
                "'M_GAME_NAME' TEXT," + // 8: gameName
                "'M_PRODUCER_ID' INTEGER NOT NULL ," + // 9: producerId
                "'M_PRODUCER_NAME' TEXT," + // 10: producerName
                "'M_UPLOAD_TIMESTAMP' INTEGER NOT NULL ," + // 11: uploadTimestamp
                "'M_VIDEO_SHARE_URL' TEXT NOT NULL ," + // 12: videoShareUrl
                "'M_DURATION' REAL NOT NULL );"); // 13: duration
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false, dropping a table that is not there makes execSQL throw
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_FAVORITE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FavoriteEntity entity) {
        // Compiled statements are reused by the base class, so bindings are cleared first. A
        // string field skipped below for being null is then bound as NULL rather than keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        // Bind indexes are one-based, one above each Property ordinal. For example, videoId has
        // ordinal 0 and binds at 1, and gameName has ordinal 8 and binds at 9.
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
        // The int fields widen losslessly to the long that bindLong takes, and getInt in
        // readEntity returns the same value.
        stmt.bindLong(6, entity.getCommentaryPosition());
        stmt.bindLong(7, entity.getCommentaryType());
        stmt.bindLong(8, entity.getGameId());
 
        String gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(9, gameName);
        }
        stmt.bindLong(10, entity.getProducerId());
 
        String producerName = entity.getProducerName();
        if (producerName != null) {
            stmt.bindString(11, producerName);
        }
        stmt.bindLong(12, entity.getUploadTimestamp());
        // This is bound without a null check, and bindString rejects null with
        // IllegalArgumentException. Every entity stored here therefore needs a non-null share URL,
        // which also suits the column's NOT NULL.
        stmt.bindString(13, entity.getVideoShareUrl());
        // The float widens exactly to double for the REAL column, and readEntity narrows it back
        // with getFloat. A duration of 12.5f comes back as 12.5f.
        stmt.bindDouble(14, entity.getDuration());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's block in the row, hence offset + 0. With
        // offset 0 that is column 0, M_VIDEO_ID.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FavoriteEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order. Nullable strings are tested with isNull
        // first so SQL NULL becomes null. videoShareUrl skips that test because its column is NOT
        // NULL. The offset is where this table's columns start in the row: with offset 3, videoId
        // comes from column 3 and duration from column 16.
        FavoriteEntity entity = new FavoriteEntity( //
            cursor.getLong(offset + 0), // videoId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // videoSnapshotUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // videoDescription
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // videoHlsUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // commentaryVideoHlsUrl
            cursor.getInt(offset + 5), // commentaryPosition
            cursor.getInt(offset + 6), // commentaryType
            cursor.getInt(offset + 7), // gameId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // gameName
            cursor.getInt(offset + 9), // producerId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // producerName
            cursor.getLong(offset + 11), // uploadTimestamp
            cursor.getString(offset + 12), // videoShareUrl
            cursor.getFloat(offset + 13) // duration
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FavoriteEntity entity, int offset) {
        // Fills an existing instance in place and overwrites all fourteen fields from the row, so
        // none of the entity's previous values survive.
        entity.setVideoId(cursor.getLong(offset + 0));
        entity.setVideoSnapshotUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideoHlsUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCommentaryVideoHlsUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCommentaryPosition(cursor.getInt(offset + 5));
        entity.setCommentaryType(cursor.getInt(offset + 6));
        entity.setGameId(cursor.getInt(offset + 7));
        entity.setGameName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProducerId(cursor.getInt(offset + 9));
        entity.setProducerName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUploadTimestamp(cursor.getLong(offset + 11));
        entity.setVideoShareUrl(cursor.getString(offset + 12));
        entity.setDuration(cursor.getFloat(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FavoriteEntity entity, long rowId) {
        // M_VIDEO_ID is an INTEGER PRIMARY KEY and so is SQLite's rowid, which means the rowId
        // returned by the insert equals the bound videoId. A videoId of 42 yields rowId 42, and
        // setting it again keeps entity and row in step.
        entity.setVideoId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FavoriteEntity entity) {
        // A null entity yields a null key instead of an exception. Otherwise the primitive videoId
        // is boxed into a Long.
        if(entity != null) {
            return entity.getVideoId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true. FavoriteEntity has setters for every column, and updateKeyAfterInsert and
        // the in-place readEntity rely on them.
        return true;
    }
    
}
