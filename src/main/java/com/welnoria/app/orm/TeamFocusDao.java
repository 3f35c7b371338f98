package com.welnoria.app.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "team_focus".
*/
public class TeamFocusDao extends AbstractDao<TeamFocus, Long> {

    public static final String TABLENAME = "team_focus";

    /**
     * Properties of entity TeamFocus.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals must match the createTable column order and the readEntity offsets. Id is the
         * primary key, so update and delete by entity find their row.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TeamId = new Property(1, String.class, "teamId", false, "TEAM_ID");
        public final static Property TeamName = new Property(2, String.class, "teamName", false, "TEAM_NAME");
    };

    public TeamFocusDao(DaoConfig config) {
        super(config);
    }
    
    public TeamFocusDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A null id on insert lets SQLite assign the next rowid, which updateKeyAfterInsert then
        // writes back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "'team_focus' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TEAM_ID' TEXT ," + // 1: teamId
                "'TEAM_NAME' TEXT);"); // 2: teamName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'team_focus'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TeamFocus entity) {
        // The statement is reused, so old bindings are cleared first; a null field then stays
        // unbound and is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String teamId = entity.getTeamId();
        if (teamId != null) {
            stmt.bindString(2, teamId);
        }
 
        String teamName = entity.getTeamName();
        if (teamName != null) {
            stmt.bindString(3, teamName);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected TeamFocus readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields, not 0 or an empty string.
        TeamFocus entity = new TeamFocus( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // teamId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // teamName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, TeamFocus entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTeamId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTeamName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TeamFocus entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    protected Long getKey(TeamFocus entity) {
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
