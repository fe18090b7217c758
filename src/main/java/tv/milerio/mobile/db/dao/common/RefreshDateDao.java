/*
 * Maps SearchRecord objects to the three-column REFRESH_DATE table for greenDAO's AbstractDao: a
 * nullable Long id that is the primary key, an optional name and a required timestamp. bindValues,
 * readEntity and the Properties ordinals share one column order, with statement indices one
 * higher. The id may be null on insert, and the key SQLite then assigns is written back to the
 * entity.
 */
package tv.milerio.mobile.db.dao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "REFRESH_DATE".
*/
public class RefreshDateDao extends AbstractDao<SearchRecord, Long> {

    public static final String TABLENAME = "REFRESH_DATE";

    /**
     * Properties of entity SearchRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only Id is flagged as primary key; its boxed Long type lets it be null, which bindValues
         * and readKey both allow.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "R_ID");
        public final static Property name = new Property(1, String.class, "name", false, "R_NAME");
        public final static Property Timestamp = new Property(2, long.class, "timestamp", false, "R_TIMESTAMP");
    };


    public RefreshDateDao(DaoConfig config) {
        super(config);
    }
    
    public RefreshDateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // R_ID is INTEGER PRIMARY KEY without NOT NULL, so it aliases the rowid and a NULL
        // inserted there is replaced by a new rowid, normally one more than the largest in use.
        db.execSQL("CREATE TABLE " + constraint + "'REFRESH_DATE' (" +
                "'R_ID' INTEGER PRIMARY KEY ," + // 0: id
                "'R_NAME' TEXT," + // 1: name
                "'R_TIMESTAMP' INTEGER NOT NULL );"); // 2: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REFRESH_DATE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SearchRecord entity) {
        // Clearing the reused statement is what leaves a null id or name as NULL; without it the
        // previous record's values would stay bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound so SQLite picks the key; if the largest existing id is 5, the
        // new row normally gets 6.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getTimestamp());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is nullable in the schema, so a NULL value gives a null key rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchRecord readEntity(Cursor cursor, int offset) {
        SearchRecord entity = new SearchRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getLong(offset + 2) // timestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SearchRecord entity, long rowId) {
        // Writes the assigned rowid back, so a record inserted with a null id then carries the key
        // it received.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchRecord entity) {
        // A null record gives a null key, and so does a record whose id is still null.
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
