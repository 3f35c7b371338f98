package com.welnoria.app.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "push_setting". pustState is NOT NULL (0 off, 1 on).
*/
public class PushSettingDao extends AbstractDao<PushSetting, Long> {

    public static final String TABLENAME = "push_setting";

    /**
     * Properties of entity PushSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals must match the createTable column order and the readEntity offsets. Id is the
         * primary key, so update and delete by entity find their row.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PushId = new Property(1, String.class, "pushId", false, "PUSH_ID");
        public final static Property PushName = new Property(2, String.class, "pushName", false, "PUSH_NAME");
        public final static Property PustState = new Property(3, int.class, "pustState", false, "PUST_STATE");
        public final static Property Token = new Property(4, String.class, "token", false, "TOKEN");
    };

    public PushSettingDao(DaoConfig config) {
        super(config);
    }
    
    public PushSettingDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A null id on insert lets SQLite assign the next rowid, which updateKeyAfterInsert then
        // writes back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "'push_setting' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PUSH_ID' TEXT ," + // 1: pushId
                "'PUSH_NAME' TEXT ," + // 2: pushName
                "'PUST_STATE' INTEGER NOT NULL ," + // 3: pustState
                "'TOKEN' TEXT);"); // 4: token
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'push_setting'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PushSetting entity) {
        // The statement is reused, so old bindings are cleared first; a null field then stays
        // unbound and is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String pushId = entity.getPushId();
        if (pushId != null) {
            stmt.bindString(2, pushId);
        }
 
        String pushName = entity.getPushName();
        if (pushName != null) {
            stmt.bindString(3, pushName);
        }
        stmt.bindLong(4, entity.getPustState());
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(5, token);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected PushSetting readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields, not 0 or an empty string.
        PushSetting entity = new PushSetting( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pushId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pushName
            cursor.getInt(offset + 3), // pustState
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // token
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, PushSetting entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPushId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPushName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPustState(cursor.getInt(offset + 3));
        entity.setToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PushSetting entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    protected Long getKey(PushSetting entity) {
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
