package com.welnoria.app.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "support". Same table and columns as PostSupportDao.
*/
public class SupportDao extends AbstractDao<Support, Long> {

    public static final String TABLENAME = "support";

    /**
     * Properties of entity Support.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals must match the createTable column order and the readEntity offsets. Id is the
         * primary key, so update and delete by entity find their row.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StanpointId = new Property(1, String.class, "stanpointId", false, "STANPOINT_ID");
    };

    public SupportDao(DaoConfig config) {
        super(config);
    }
    
    public SupportDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A null id on insert lets SQLite assign the next rowid, which updateKeyAfterInsert then
        // writes back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "'support' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'STANPOINT_ID' TEXT);"); // 1: stanpointId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'support'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Support entity) {
        // The statement is reused, so old bindings are cleared first; a null field then stays
        // unbound and is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String stanpointId = entity.getStanpointId();
        if (stanpointId != null) {
            stmt.bindString(2, stanpointId);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected Support readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields, not 0 or an empty string.
        Support entity = new Support( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // stanpointId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, Support entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStanpointId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Support entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    protected Long getKey(Support entity) {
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
