/*
 * Translates between BannerEntity objects and rows of the BANNER_INFO SQLite table for greenDAO.
 * createTable and dropTable manage the schema, bindValues writes an entity's five fields into a
 * statement, and the two readEntity methods build a new entity or refill an existing one from a
 * cursor. The column order in CREATE TABLE, the Properties ordinals, the 1-based bind indexes and
 * the cursor offsets all line up, so a column that is added or moved has to change in all four
 * places. Primitive fields go to NOT NULL columns and are always bound. String fields may be null
 * and are then left unbound.
 */
package tv.milerio.mobile.db.dao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps BannerEntity to the BANNER_INFO table, keyed on the banner id.
 */
public class BannerInfoDao extends AbstractDao<BannerEntity, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable, because those build
     * their SQL from literals rather than from this constant.
     */
    public static final String TABLENAME = "BANNER_INFO";

    /**
     * Properties of entity BannerEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position. For example, id is ordinal 0, so it is bind
         * index 1 and cursor column offset+0. The true flag marks it as the primary key.
         */
        public final static Property id = new Property(0, long.class, "id", true, "B_ID");
        public final static Property type = new Property(1, long.class, "type", false, "B_TYPE");
        public final static Property title = new Property(2, String.class, "title", false, "B_TITLE");
        public final static Property imageUrl = new Property(3, String.class, "imageUrl", false, "B_IMAGE_URL");
        public final static Property activityUrl = new Property(4, String.class, "activityUrl", false, "B_ACTIVITY_URL");
    };

    public BannerInfoDao(DaoConfig config) {
        super(config);
    }
    
    public BannerInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'BANNER_INFO'
        // (...), which does nothing when the table is already there. With false, execSQL fails on
        // an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BANNER_INFO' (" + //
                "'B_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'B_TYPE' INTEGER NOT NULL ," + // 1: type
                "'B_TITLE' TEXT," + // 2: title
                "'B_IMAGE_URL' TEXT," + // 3: imageUrl
                "'B_ACTIVITY_URL' TEXT);"); // 4: activityUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BANNER_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BannerEntity entity) {
        // The same compiled statement can be reused for the next entity, and a null title,
        // imageUrl or activityUrl is simply not bound. Clearing first makes those parameters NULL
        // instead of keeping the previous banner's strings.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getType());
 
        String title = entity.getTitile();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
 
        String activityUrl = entity.getActivityUrl();
        if (activityUrl != null) {
            stmt.bindString(5, activityUrl);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // B_ID is declared NOT NULL, so the key is read without an isNull check.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BannerEntity readEntity(Cursor cursor, int offset) {
        BannerEntity entity = new BannerEntity( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // activityUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BannerEntity entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setType(cursor.getLong(offset + 1));
        entity.setTitile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setActivityUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BannerEntity entity, long rowId) {
        // B_ID is an INTEGER PRIMARY KEY and so stands for SQLite's row id. The rowId from the
        // insert therefore equals the id that was bound, and writing it back leaves the entity as
        // it was.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BannerEntity entity) {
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
