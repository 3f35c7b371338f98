package com.welnoria.app.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table ASSOCIATION_SEARCH.
*/
public class AssociationSearchDao extends AbstractDao<AssociationSearch, Long> {

    public static final String TABLENAME = "association_search";

    /**
     * Properties of entity AssociationSearch.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the createTable column order and the readEntity offsets. This
         * column is the upper-case "_ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "_ID");
        public final static Property associationId = new Property(1, String.class, "associationId", false, "ASSOCIATIONID");
        public final static Property associationName = new Property(2, String.class, "associationName", false, "ASSOCIATIONNAME");
    };

    public AssociationSearchDao(DaoConfig config) {
        super(config);
    }
    
    public AssociationSearchDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Positions are id 0, associationId 1 and associationName 2. Each bind index in bindValues
        // is one higher.
        db.execSQL("CREATE TABLE " + constraint + "'association_search' (" + //
                "'_ID' INTEGER," + // 0: id
                "'ASSOCIATIONID' TEXT," + // 1: associationId
                "'ASSOCIATIONNAME' TEXT);"); // 2: associationName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // The ifExists flag is not consulted. IF EXISTS is always part of the statement, so
        // dropping a missing table raises no error.
        String sql = "DROP TABLE IF EXISTS 'association_search'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AssociationSearch entity) {
        // Bindings are cleared because the statement is reused. Any null field stays unbound and
        // is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String associationId = entity.getAssociationId();
        if (associationId != null) {
            stmt.bindString(2, associationId);
        }
 
        String associationName = entity.getAssociationName();
        if (associationName != null) {
            stmt.bindString(3, associationName);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long getKey(AssociationSearch entity) {
        // Returns null both for a null entity and for one whose id was never set, such as an
        // entity not yet inserted.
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
    protected AssociationSearch readEntity(Cursor cursor, int offset) {
        // A NULL column gives a null field, so a missing name reads back as null, not as an empty
        // string.
        AssociationSearch entity = new AssociationSearch( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // associationId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // associationName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, AssociationSearch entity, int offset) {
        // Overwrites every field of the existing object, including setting fields to null where
        // the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAssociationId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAssociationName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AssociationSearch entity, long rowId) {
        // Copies the new rowid into the entity, so it can be updated or deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }
}
