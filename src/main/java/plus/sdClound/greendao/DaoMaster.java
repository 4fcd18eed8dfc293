/*
 * Defines a greenDAO schema at version 1 with a single key/value/timestamp table managed by
 * UserInfoDao. createSession opens the named database through DevOpenHelper and wraps the writable
 * handle in a DaoMaster. That DaoMaster registers the DAO class and returns a session with a
 * per-session identity scope. The open helpers create the table on a new database file. When
 * DevOpenHelper finds an older stored version, it drops and recreates the table, so stored rows
 * are lost on any schema version increase.
 */
package plus.sdClound.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {

    /**
     * This value is passed to the base master and to both open helpers. Raising it makes
     * DevOpenHelper rebuild the table the next time the database is opened.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * ifNotExists adds IF NOT EXISTS to the CREATE statement. With true, the call does nothing on
     * an existing table; with false, it fails if the table already exists.
     */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        UserInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        UserInfoDao.dropTable(db, ifExists);
    }


    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Registering the DAO class fills daoConfigMap, which each newSession hands to DaoSession.
        // DaoSession looks up UserInfoDao's config in that map.
        registerDaoClass(UserInfoDao.class);
    }

    /**
     * Opens the database with a {@link DevOpenHelper} and returns a new session.
     */
    public static DaoSession createSession(Context context, String dbName){
        DevOpenHelper devOpenHelper = new DevOpenHelper(context,dbName);
        // Getting the writable handle opens or creates the file, which runs onCreate or onUpgrade
        // before any session exists. Each call builds a new helper and a new master.
        org.greenrobot.greendao.database.Database db = devOpenHelper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        return daoSession;
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities only within this one session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }


        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // Reuses onCreate with ifNotExists false, which works because the drop with IF EXISTS
            // has just removed the table.
            onCreate(db);
        }
    }

}
