/*
 * Stores MyMessage objects in one SQLite table keyed by the message timestamp, by supplying the
 * hooks that greenDAO's AbstractDao calls to create and drop the table, bind an entity to a
 * compiled statement, and build or refill entities from cursor rows. The timestamp is the INTEGER
 * PRIMARY KEY and therefore SQLite's rowid. Two messages with the same timestamp map to the same
 * row, and a plain insert of the second fails on the key constraint. The nullable isRead Boolean
 * is stored as an INTEGER holding 1, 0 or NULL, and the string fields round-trip null as SQL NULL.
 */
package tv.milerio.mobile.db.dao.personal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The key column is M_TIMESTAMP. Property ordinals, column order in createTable, one-based bind
 * indexes and cursor offsets must be changed together.
 */
public class MyMessageDao extends AbstractDao<MyMessage, Long> {

    public static final String TABLENAME = "MY_MESSAGE";

    /**
     * Properties of entity MyMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only timestamp sets the primary-key flag. Several column names do not follow the field
         * names, for example fromUserId maps to M_P_USER_ID, so queries should go through these
         * constants.
         */
        public final static Property timestamp = new Property(0, long.class, "timestamp", true, "M_TIMESTAMP");
        public final static Property messageType = new Property(1, String.class, "messageType", false, "M_MESSAGE_TYPE");
        public final static Property fromUserId = new Property(2, int.class, "fromUserId", false, "M_P_USER_ID");
        public final static Property fromUserNickName = new Property(3, String.class, "fromUserNickName", false, "M_P_USER_NICKNAME");
        public final static Property fromUserAvatarUrl = new Property(4, String.class, "fromUserAvatarUrl", false, "M_P_USER_AVATARURL");
        public final static Property videoThumbUrl = new Property(5, String.class, "videoThumbUrl", false, "M_VIDEO_THUMB_URL");
        public final static Property videoId = new Property(6, int.class, "videoId", false, "M_VIDEO_ID");
        public final static Property comment = new Property(7, String.class, "comment", false, "M_COMMENT");
        public final static Property message = new Property(8, String.class, "message", false, "M_MESSAGE");
        public final static Property activityUrl = new Property(9, String.class, "activityUrl", false, "M_ACTIVITY_URL");
        /**
         * isRead is declared with the boxed Boolean.class, so it can be null as well as true or
         * false. It is the only nullable property here that is not a String.
         */
        public final static Property isRead = new Property(10, Boolean.class, "isRead", false, "M_ISREAD");
        public final static Property likeCount = new Property(11, int.class, "likeCount", false, "M_LIKE_COUNT");
        public final static Property fromUserAvatarId = new Property(12, String.class, "fromUserAvatarId", false, "M_FROM_USER_AVATAR_ID");
    };

    public MyMessageDao(DaoConfig config) {
        super(config);
    }
    
    public MyMessageDao(DaoConfig config, PersonalDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is left alone. When it is false, execSQL
        // throws SQLException if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // M_ISREAD lacks NOT NULL, unlike the other INTEGER columns, so it can hold NULL for a
        // null isRead. M_P_USER_ID, M_VIDEO_ID and M_LIKE_COUNT must always be bound.
        db.execSQL("CREATE TABLE " + constraint + "'MY_MESSAGE' (" + //
                "'M_TIMESTAMP' INTEGER PRIMARY KEY NOT NULL ," + // 0: timestamp
                "'M_MESSAGE_TYPE' TEXT," + // 1: messageType
                "'M_P_USER_ID' INTEGER NOT NULL ," + // 2: fromUserId
                "'M_P_USER_NICKNAME' TEXT," + // 3: fromUserNickName
                "'M_P_USER_AVATARURL' TEXT," + // 4: fromUserAvatarUrl
                "'M_VIDEO_THUMB_URL' TEXT," + // 5: videoThumbUrl
                "'M_VIDEO_ID' INTEGER NOT NULL ," + // 6: videoId
                "'M_COMMENT' TEXT," + // 7: comment
                "'M_MESSAGE' TEXT," + // 8: message
                "'M_ACTIVITY_URL' TEXT," + // 9: activityUrl
                "'M_ISREAD' INTEGER," + // 10: isRead
                "'M_LIKE_COUNT' INTEGER NOT NULL ," + // 11: likeCount
                "'M_FROM_USER_AVATAR_ID' TEXT);"); // 12: fromUserAvatarId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false, dropping a missing table makes execSQL throw SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_MESSAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyMessage entity) {
        // Statements are reused, so bindings are cleared first. Each null field skipped below is
        // then stored as NULL instead of the previous message's value.
        stmt.clearBindings();
 
        // Bind indexes are one-based, one above the ordinal. timestamp has ordinal 0 and binds at
        // 1, and fromUserAvatarId has ordinal 12 and binds at 13.
        stmt.bindLong(1, entity.getTimestamp());
 
        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(2, messageType);
        }
        // The int fields are bound unconditionally because their columns are NOT NULL, and they
        // widen to long without loss.
        stmt.bindLong(3, entity.getFromUserId());
 
        String fromUserNickName = entity.getFromUserNickName();
        if (fromUserNickName != null) {
            stmt.bindString(4, fromUserNickName);
        }
 
        String fromUserAvatarUrl = entity.getFromUserAvatarUrl();
        if (fromUserAvatarUrl != null) {
            stmt.bindString(5, fromUserAvatarUrl);
        }
 
        String videoThumbUrl = entity.getVideoThumbUrl();
        if (videoThumbUrl != null) {
            stmt.bindString(6, videoThumbUrl);
        }
        stmt.bindLong(7, entity.getVideoId());
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(8, comment);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(9, message);
        }
 
        String activityUrl = entity.getActivityUrl();
        if (activityUrl != null) {
            stmt.bindString(10, activityUrl);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // The null check comes before unboxing. true is stored as 1 and false as 0, and null
            // leaves index 11 unbound so the column stays NULL.
            stmt.bindLong(11, isRead ? 1L: 0L);
        }
        stmt.bindLong(12, entity.getLikeCount());
 
        String fromUserAvatarId = entity.getFromUserAvatarId();
        if (fromUserAvatarId != null) {
            stmt.bindString(13, fromUserAvatarId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this table's block. With offset 0 that is
        // M_TIMESTAMP.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyMessage readEntity(Cursor cursor, int offset) {
        // isRead restores all three states. NULL becomes null, and otherwise any nonzero value is
        // true. A stored 1 reads as true and 0 as false.
        MyMessage entity = new MyMessage( //
            cursor.getLong(offset + 0), // timestamp
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // messageType
            cursor.getInt(offset + 2), // fromUserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fromUserNickName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fromUserAvatarUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // videoThumbUrl
            cursor.getInt(offset + 6), // videoId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // comment
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // message
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // activityUrl
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isRead
            cursor.getInt(offset + 11), // likeCount
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // fromUserAvatarId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyMessage entity, int offset) {
        // Refills an existing instance and overwrites all thirteen fields. A NULL M_ISREAD sets
        // isRead back to null rather than leaving the old true or false.
        entity.setTimestamp(cursor.getLong(offset + 0));
        entity.setMessageType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFromUserId(cursor.getInt(offset + 2));
        entity.setFromUserNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFromUserAvatarUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideoThumbUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideoId(cursor.getInt(offset + 6));
        entity.setComment(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMessage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setActivityUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsRead(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setLikeCount(cursor.getInt(offset + 11));
        entity.setFromUserAvatarId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyMessage entity, long rowId) {
        // M_TIMESTAMP is the rowid, so the rowId returned by the insert equals the bound
        // timestamp. A timestamp of 5 gives rowId 5, and storing it again changes nothing.
        entity.setTimestamp(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyMessage entity) {
        // A null entity gives a null key. Otherwise the primitive timestamp is boxed into a Long.
        if(entity != null) {
            return entity.getTimestamp();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true. MyMessage has setters for every column, and updateKeyAfterInsert and the
        // in-place readEntity depend on them.
        return true;
    }

}
