/*
 * Entry point to the local SQLite schema of five entity tables. The constructor registers each DAO
 * class so the base class can build its DaoConfig. newSession hands those configs to a DaoSession,
 * which creates the DAOs used by the rest of the app. The static helpers create or drop every
 * table, and OpenHelper runs table creation when the database file is first created.
 */
package mdpd.com.mdpdapplication.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the local schema: creates and drops the five tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version. Raising it makes Android run the upgrade
     * path on devices that have an older file.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so calling this on a database that already has the
        // tables does not fail.
        MessageBurnedRecordDao.createTable(db, ifNotExists);
        PartyPayRecordDao.createTable(db, ifNotExists);
        PhotoBurnedRecordDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        UserVisitDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        MessageBurnedRecordDao.dropTable(db, ifExists);
        PartyPayRecordDao.dropTable(db, ifExists);
        PhotoBurnedRecordDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        UserVisitDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database so that the rest of the code works only against greenDAO's
        // Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds the DaoConfig stored in daoConfigMap. DaoSession looks every
        // DAO class up in that map, so a DAO that is not registered here cannot be used in a
        // session.
        registerDaoClass(MessageBurnedRecordDao.class);
        registerDaoClass(PartyPayRecordDao.class);
        registerDaoClass(PhotoBurnedRecordDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(UserVisitDao.class);
    }

    public DaoSession newSession() {
        // With the Session identity scope, loading the same key twice within one session returns
        // the same cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open; upgrades are left to subclasses.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // The database file has just been created, so there are no existing tables and IF NOT
            // EXISTS is not needed.
            createAllTables(db, false);
        }
    }
}
