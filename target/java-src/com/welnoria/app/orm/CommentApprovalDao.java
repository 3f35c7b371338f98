package com.welnoria.app.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table COMMENT_APPROVAL.
*/
public class CommentApprovalDao extends AbstractDao<CommentApproval, Long> {

    public static final String TABLENAME = "comment_approval";

    /**
     * Properties of entity CommentApproval.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals must match the createTable column order and the readEntity offsets. This column
         * is "_ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "_ID");
        public final static Property commentId = new Property(1, String.class, "commentId", false, "COMMENTID");
    };

    public CommentApprovalDao(DaoConfig config) {
        super(config);
    }
    
    public CommentApprovalDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Positions are id 0 and commentId 1, so bindValues binds them at 1 and 2.
        db.execSQL("CREATE TABLE " + constraint + "'comment_approval' (" + //
                "'_ID' INTEGER," + // 0: id
                "'COMMENTID' TEXT);"); // 1: commentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS is always used whatever ifExists says, so a missing table is not an error.
        String sql = "DROP TABLE IF EXISTS 'comment_approval'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CommentApproval entity) {
        // Clearing first stops a value bound for an earlier entity from surviving into this insert
        // when a field here is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindString(2, commentId);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long getKey(CommentApproval entity) {
        // A null entity or an entity with no id yields a null key.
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
    protected CommentApproval readEntity(Cursor cursor, int offset) {
        // NULL columns map to null fields, not to 0 or an empty string.
        CommentApproval entity = new CommentApproval( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // commentId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, CommentApproval entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCommentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CommentApproval entity, long rowId) {
        // Writes the rowid back, so the entity's key matches the inserted row.
        entity.setId(rowId);
        return rowId;
    }
}
