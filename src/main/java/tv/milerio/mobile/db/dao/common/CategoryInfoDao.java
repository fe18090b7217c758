/*
 * Stores CategoryEntity objects in the CATEGORY_INFO SQLite table through greenDAO. Unlike the
 * banner mapping, the key here is a nullable Long, so a new entity can be inserted without an id
 * and receive one from SQLite. bindValues, readKey and the two readEntity methods must agree on
 * the column order id, type, key, value. Only C_KEY is NOT NULL; the other columns accept NULL and
 * come back as null.
 */
package tv.milerio.mobile.db.dao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps CategoryEntity to the CATEGORY_INFO table: key/value pairs grouped by type.
 */
public class CategoryInfoDao extends AbstractDao<CategoryEntity, Long> {

    /**
     * Has to equal the quoted name in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "CATEGORY_INFO";

    /**
     * Properties of entity CategoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "C_ID");
        public final static Property type = new Property(1, String.class, "type", false, "C_TYPE");
        public final static Property key = new Property(2, int.class, "key", false, "C_KEY");
        public final static Property value = new Property(3, String.class, "value", false, "C_VALUE");
    };

    public CategoryInfoDao(DaoConfig config) {
        super(config);
    }
    
    public CategoryInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CATEGORY_INFO' (" + //
                "'C_ID' INTEGER PRIMARY KEY," + // 0: id
                "'C_TYPE' TEXT," + // 1: type
                "'C_KEY' INTEGER NOT NULL ," + // 2: key
                "'C_VALUE' TEXT);"); // 3: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CATEGORY_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CategoryEntity entity) {
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so the INSERT puts NULL into C_ID, an INTEGER
        // PRIMARY KEY, and SQLite assigns the next row id. updateKeyAfterInsert then copies that
        // id back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
        // key is a primitive int, so it is always bound, which the NOT NULL constraint on C_KEY
        // requires.
        stmt.bindLong(3, entity.getKey());
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is a Long, so a NULL in the key column is returned as null rather than as a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CategoryEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. With offset 0, a row (5, 't', 3, 'v') gives id 5,
        // type "t", key 3 and value "v". A NULL type or value becomes null, but key is read with
        // getInt and has no null branch.
        CategoryEntity entity = new CategoryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.getInt(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // value
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CategoryEntity entity, int offset) {
        // Refreshes an existing instance in place and overwrites every field, including the id, so
        // no stale value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKey(cursor.getInt(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CategoryEntity entity, long rowId) {
        // After an insert with a null id, rowId is the id SQLite assigned, for example 12. The
        // entity then holds 12, and later updates and deletes address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CategoryEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true fits the setters used by the in-place readEntity and by
        // updateKeyAfterInsert.
        return true;
    }

}
