/*
 * Stores the set of followed game ids as a one-column table whose only column is also the primary
 * key. Each game can therefore appear at most once, and the entity carries nothing but that key.
 * bindValues, readKey and both readEntity methods all use bind index 1 and cursor position offset
 * + 0, and the key returned after an insert is the same game id that was bound.
 */
package tv.milerio.mobile.db.dao.personal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps FollowGameEntity to the FOLLOW_GAME table: the ids of the games the user follows.
 */
public class FollowGameDao extends AbstractDao<FollowGameEntity, Long> {

    public static final String TABLENAME = "FOLLOW_GAME";

    /**
     * Properties of entity FollowGameEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The game id itself is the key, held as a primitive long. bindValues therefore always
         * binds it, and an entity whose gameId was never set is stored under key 0 rather than
         * getting a fresh row id.
         */
        public final static Property gameId = new Property(0, long.class, "gameId", true, "F_GAME_ID");
    };

    public FollowGameDao(DaoConfig config) {
        super(config);
    }
    
    public FollowGameDao(DaoConfig config, PersonalDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid alias. A plain insert of a game id that
        // is already present fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "'FOLLOW_GAME' (" + //
                "'F_GAME_ID' INTEGER PRIMARY KEY NOT NULL );"); // 0: gameId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FOLLOW_GAME'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FollowGameEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getGameId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is needed because the column is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FollowGameEntity readEntity(Cursor cursor, int offset) {
        FollowGameEntity entity = new FollowGameEntity( //
            cursor.getLong(offset + 0) // gameId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FollowGameEntity entity, int offset) {
        entity.setGameId(cursor.getLong(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FollowGameEntity entity, long rowId) {
        // Since the column is the rowid alias, rowId equals the bound gameId, so this writes back
        // the same value. For example, inserting gameId 42 returns rowId 42.
        entity.setGameId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FollowGameEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getGameId();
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
