/*
 * Holds the schema version and the full list of DAO classes, and builds sessions over one SQLite
 * database. The static helpers create or drop every table by calling each DAO's own static method
 * in turn. OpenHelper hooks table creation into the Android open helper, and DevOpenHelper handles
 * upgrades by wiping and recreating the tables. The constructor must register each DAO class so
 * that its DaoConfig is in daoConfigMap, which every new DaoSession reads.
 */
package com.welnoria.app.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welnoria.app.util.LogUtil;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 107): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper. Raising it makes the helper call onUpgrade on a database created
     * with a lower number, and in DevOpenHelper that deletes all stored rows.
     */
    public static final int SCHEMA_VERSION = 107;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is false, creating a table that already exists makes execSQL fail, so
        // that case assumes a fresh database.
        PostSupportDao.createTable(db, ifNotExists);
        PostUnSupportDao.createTable(db, ifNotExists);
        MatchFocusDao.createTable(db, ifNotExists);
        PostFollowDao.createTable(db, ifNotExists);
        PushSettingDao.createTable(db, ifNotExists);
        AssociationFocusDao.createTable(db, ifNotExists);
        UserFollowDao.createTable(db, ifNotExists);
        AssociationSearchDao.createTable(db, ifNotExists);
        CommentApprovalDao.createTable(db, ifNotExists);
        KeywordFocusDao.createTable(db, ifNotExists);
        LeagueFocusDao.createTable(db, ifNotExists);
        TeamFocusDao.createTable(db, ifNotExists);
        TerminalCollectDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        PostSupportDao.dropTable(db, ifExists);
        PostUnSupportDao.dropTable(db, ifExists);
        MatchFocusDao.dropTable(db, ifExists);
        PostFollowDao.dropTable(db, ifExists);
        PushSettingDao.dropTable(db, ifExists);
        AssociationFocusDao.dropTable(db, ifExists);
        UserFollowDao.dropTable(db, ifExists);
        AssociationSearchDao.dropTable(db, ifExists);
        CommentApprovalDao.dropTable(db, ifExists);
        KeywordFocusDao.dropTable(db, ifExists);
        LeagueFocusDao.dropTable(db, ifExists);
        TeamFocusDao.dropTable(db, ifExists);
        TerminalCollectDao.dropTable(db, ifExists);
    }
    
    /**
     * Subclasses must supply onUpgrade. This class only provides onCreate, which SQLiteOpenHelper
     * calls when the database is first created.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtil.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here because onCreate runs only on a newly created database.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtil.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping before onCreate keeps the create statements from hitting old tables, and
            // any rows in those tables are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // A DAO class left out here has no DaoConfig in daoConfigMap, and the DaoSession
        // constructor would then call clone on null.
        registerDaoClass(PostSupportDao.class);
        registerDaoClass(PostUnSupportDao.class);
        registerDaoClass(MatchFocusDao.class);
        registerDaoClass(PostFollowDao.class);
        registerDaoClass(PushSettingDao.class);
        registerDaoClass(AssociationFocusDao.class);
        registerDaoClass(UserFollowDao.class);
        registerDaoClass(AssociationSearchDao.class);
        registerDaoClass(CommentApprovalDao.class);
        registerDaoClass(KeywordFocusDao.class);
        registerDaoClass(LeagueFocusDao.class);
        registerDaoClass(TeamFocusDao.class);
        registerDaoClass(TerminalCollectDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The default session keeps an identity scope per session, so loading the same key twice
        // in one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
