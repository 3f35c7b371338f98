package com.welnoria.app.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table ASSOCICATION_FOCUS.
*/
public class AssociationFocusDao extends AbstractDao<AssociationFocus, Long> {

    public static final String TABLENAME = "assocication_focus";

    /**
     * Properties of entity AssociationFocus.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals must match the column order in createTable and the cursor offsets in
         * readEntity. This id column is the lower-case "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "_id");
        public final static Property associationId = new Property(1, String.class, "associationId", false, "ASSOCIATIONID");
    };

    public AssociationFocusDao(DaoConfig config) {
        super(config);
    }
    
    public AssociationFocusDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept and no error is raised.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order fixes positions: id is column 0 and associationId is column 1. SQLite
        // bind indices start at 1, so bindValues uses 1 and 2. The id column is a plain INTEGER,
        // not a declared primary key.
        db.execSQL("CREATE TABLE " + constraint + "'assocication_focus' (" + //
                "'_id' INTEGER," + // 0: id
                "'ASSOCIATIONID' TEXT);"); // 1: associationId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE IF EXISTS assocication_focus";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AssociationFocus entity) {
        // The statement is reused across entities, so old bindings are cleared first. A null field
        // is then left unbound, which stores SQL NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String associationId = entity.getAssociationId();
        if (associationId != null) {
            stmt.bindString(2, associationId);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long getKey(AssociationFocus entity) {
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
    
    /** @inheritdoc */
    @Override
    protected AssociationFocus readEntity(Cursor cursor, int offset) {
        // The offset lets this row start after other columns in a joined cursor. NULL columns
        // become null fields, not 0 or an empty string.
        AssociationFocus entity = new AssociationFocus( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // associationId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, AssociationFocus entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAssociationId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AssociationFocus entity, long rowId) {
        // The generated rowid is written back into the entity, so later updates and deletes by key
        // find this row.
        entity.setId(rowId);
        return rowId;
    }
}
