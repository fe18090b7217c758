/*
 * Maps ReportRecord entities to a two-column SQLite table through greenDAO: a nullable Long key in
 * R_ID and a required long timestamp in R_TIMESTAMP. createTable and dropTable manage the schema,
 * the framework calls bindValues when writing and readKey or readEntity when reading, and
 * updateKeyAfterInsert copies the row id SQLite assigns back into the entity. The Properties
 * ordinals, the CREATE TABLE column order, the 1-based bind indexes and the 0-based cursor offsets
 * must all stay in step.
 */
package tv.milerio.mobile.db.dao.personal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps ReportRecord to the REPORT_VIDEO table: the videos the user reported, keyed on videoId.
 */
public class ReportVideoDao extends AbstractDao<ReportRecord, Long> {

    public static final String TABLENAME = "REPORT_VIDEO";

    /**
     * Properties of entity ReportRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 equals the cursor offset of R_ID, and the true flag marks it as the primary
         * key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "R_ID");
        public final static Property timestamp = new Property(1, long.class, "timestamp", false, "R_TIMESTAMP");
    };

    public ReportVideoDao(DaoConfig config) {
        super(config);
    }
    
    public ReportVideoDao(DaoConfig config, PersonalDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // R_ID is an INTEGER PRIMARY KEY, so it aliases the SQLite rowid and an insert that leaves
        // it NULL gets a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "'REPORT_VIDEO' (" + //
                "'R_ID' INTEGER PRIMARY KEY," + // 0: id
                "'R_TIMESTAMP' INTEGER NOT NULL );"); // 1: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REPORT_VIDEO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ReportRecord entity) {
        // The statement is reused across entities, so clearing matters: without it, a null id
        // would keep the previous entity's id bound instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are 1-based, so the column at cursor offset 1 binds at index 2.
        stmt.bindLong(2, entity.getTimestamp());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ReportRecord readEntity(Cursor cursor, int offset) {
        ReportRecord entity = new ReportRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1) // timestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReportRecord entity, int offset) {
        // Refills an existing entity from the same offsets as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ReportRecord entity, long rowId) {
        // For example, inserting an entity with a null id that SQLite stores as row 7 leaves the
        // entity with id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ReportRecord entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that ReportRecord can be changed in place, as the setter-based
        // readEntity and updateKeyAfterInsert need.
        return true;
    }

}
