/*
 * Converts between CommentEntity objects and rows of an eight-column table keyed on an optional
 * generated id. bindValues writes fields to bind indexes 1 to 8, and both readEntity methods read
 * them back from cursor positions offset + 0 to offset + 7. All three follow the ordinal order of
 * Properties, so they must change together. Nullable fields travel as SQL NULL in both directions,
 * while userId, timestamp and videoId are always written and read as plain numbers.
 */
package tv.milerio.mobile.db.dao.personal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps CommentEntity to the MY_COMMENT table: the user's own comments, kept until the server lists
 * them. tag is declared Boolean.class so that tag.eq(false) binds as 0.
 */
public class MyCommentDao extends AbstractDao<CommentEntity, Long> {

    public static final String TABLENAME = "MY_COMMENT";

    /**
     * Properties of entity CommentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * When id is null, bindValues leaves bind index 1 empty, so SQLite's INTEGER PRIMARY KEY
         * picks the next rowid. updateKeyAfterInsert then copies that rowid back into the entity.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "M_ID");
        public final static Property commentContent = new Property(1, String.class, "commentContent", false, "M_COMMENT_CONTENT");
        /**
         * userId, timestamp and videoId are primitives, which is why their columns are NOT NULL
         * and their reads skip the isNull check.
         */
        public final static Property userId = new Property(2, int.class, "userId", false, "M_USER_ID");
        public final static Property userName = new Property(3, String.class, "userName", false, "M_USER_NAME");
        public final static Property avatarUrl = new Property(4, String.class, "avatarUrl", false, "M_AVATAR_URL");
        public final static Property timestamp = new Property(5, long.class, "timestamp", false, "M_TIMESTAMP");
        public final static Property videoId = new Property(6, int.class, "videoId", false, "M_VIDEO_ID");
        public final static Property tag = new Property(7, Boolean.class, "tag", false, "M_TAG");
    };

    public MyCommentDao(DaoConfig config) {
        super(config);
    }
    
    public MyCommentDao(DaoConfig config, PersonalDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here is the Property ordinal order. Ordinal n is bind index n + 1 and
        // cursor position offset + n in the methods below.
        db.execSQL("CREATE TABLE " + constraint + "'MY_COMMENT' (" + //
                "'M_ID' INTEGER PRIMARY KEY," + // 0: id
                "'M_COMMENT_CONTENT' TEXT," + // 1: commentContent
                "'M_USER_ID' INTEGER NOT NULL ," + // 2: userId
                "'M_USER_NAME' TEXT," + // 3: userName
                "'M_AVATAR_URL' TEXT," + // 4: avatarUrl
                "'M_TIMESTAMP' INTEGER NOT NULL ," + // 5: timestamp
                "'M_VIDEO_ID' INTEGER NOT NULL ," + // 6: videoId
                "'M_TAG' INTEGER);"); // 7: tag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_COMMENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CommentEntity entity) {
        // The base class reuses one statement for many inserts. Without clearing, a field skipped
        // because it is null would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String commentContent = entity.getCommentContent();
        if (commentContent != null) {
            stmt.bindString(2, commentContent);
        }
        stmt.bindLong(3, entity.getUserId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(5, avatarUrl);
        }
        stmt.bindLong(6, entity.getTimestamp());
        stmt.bindLong(7, entity.getVideoId());
 
        Boolean tag = entity.getTag();
        if (tag != null) {
            // tag is stored as 1 or 0, and a null tag stays unbound and is stored as NULL. The
            // column therefore holds three states: true, false and unknown.
            stmt.bindLong(8, tag ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column may be NULL in a cursor, so it is checked before getLong, which would
        // otherwise return 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CommentEntity readEntity(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column, so the same code can read
        // rows where these columns do not start at 0. tag comes back as true for any non-zero
        // value, false for 0, and null for NULL.
        CommentEntity entity = new CommentEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // commentContent
            cursor.getInt(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatarUrl
            cursor.getLong(offset + 5), // timestamp
            cursor.getInt(offset + 6), // videoId
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // tag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CommentEntity entity, int offset) {
        // Overwrites all eight fields of the given object, setting null wherever the column is
        // NULL rather than keeping the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCommentContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.getInt(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatarUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimestamp(cursor.getLong(offset + 5));
        entity.setVideoId(cursor.getInt(offset + 6));
        entity.setTag(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CommentEntity entity, long rowId) {
        // Called by the base class because isEntityUpdateable returns true. For example, a comment
        // inserted with id null into an empty table gets rowId 1, and its id becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CommentEntity entity) {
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
