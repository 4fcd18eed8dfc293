package plus.sdClound.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import g.b.a.m.f_2;
import g.b.a.n.d_2;

public class DaoMaster extends g.b.a.b_2 {

    /**
     * Any change here reaches both the master and the open helpers.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * UserInfoDao is the only table. A new DAO must be added here and in dropAllTables.
     */
    public static void createAllTables(g.b.a.m.a_2 db, boolean ifNotExists) {
        UserInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(g.b.a.m.a_2 db, boolean ifExists) {
        UserInfoDao.dropTable(db, ifExists);
    }


    public DaoMaster(SQLiteDatabase db) {
        this(new f_2(db));
    }

    public DaoMaster(g.b.a.m.a_2 db) {
        super(db, SCHEMA_VERSION);
        e(UserInfoDao.class);
    }

    /**
     * Opens the database with a {@link DevOpenHelper} and returns a new session.
     */
    public static DaoSession createSession(Context context, String dbName){
        // Uses DevOpenHelper, so an upgrade drops the table and all stored rows.
        DevOpenHelper devOpenHelper = new DevOpenHelper(context,dbName);
        g.b.a.m.a_2 db = devOpenHelper.o0();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.c();
        return daoSession;
    }

    @Override
    public DaoSession c() {
        return new DaoSession(a, d_2.Session, c);
    }

    @Override
    public DaoSession d(d_2 type) {
        return new DaoSession(a, type, c);
    }

    public static abstract class OpenHelper extends g.b.a.m.b_2 {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void p0(g.b.a.m.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false, so CREATE TABLE fails if the table already exists.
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
        public void r0(g.b.a.m.a_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // Recreate right after dropping so the database is not left without the table.
            p0(db);
        }
    }

}
