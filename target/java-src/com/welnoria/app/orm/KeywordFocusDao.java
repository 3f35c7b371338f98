package com.welnoria.app.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "keyword_focus".
*/
public class KeywordFocusDao extends AbstractDao<KeywordFocus, Long> {

    /**
     * Table name; createTable and dropTable spell it out in SQL themselves.
     */
    public static final String TABLENAME = "keyword_focus";

    /**
     * Properties of entity KeywordFocus.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", false, "_id");
        /**
         * The Java name "tag" maps to column KEYWORD, so queries on Tag filter on KEYWORD.
         */
        public final static Property Tag = new Property(1, String.class, "tag", false, "KEYWORD");
    };


    public KeywordFocusDao(DaoConfig config) {
        super(config);
    }
    
    public KeywordFocusDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the property ordinals, because readKey and readEntity read id at
        // offset+0 and tag at offset+1.
        db.execSQL("CREATE TABLE " + constraint + "'keyword_focus' (" + //
                "'_ID' INTEGER," + // 0: id
                "'KEYWORD' TEXT);"); // 1: tag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE IF EXISTS 'KEYWORD_FOCUS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, KeywordFocus entity) {
        // The statement is reused between entities, so clearing first keeps a null field as NULL
        // instead of a value bound for the previous row.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQLite bind indexes start at 1, so index 1 is id and 2 is tag, while cursor offsets
            // start at 0.
            stmt.bindLong(1, id);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(2, tag);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL id column yields a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected KeywordFocus readEntity(Cursor cursor, int offset) {
    	KeywordFocus entity = new KeywordFocus( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // tag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, KeywordFocus entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(KeywordFocus entity, long rowId) {
        // Writes the new row id back so the entity carries its generated id after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    protected Long getKey(KeywordFocus entity) {
        // A null entity gives a null key instead of throwing.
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
