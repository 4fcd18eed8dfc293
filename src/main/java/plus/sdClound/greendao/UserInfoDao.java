/*
 * Maps UserInfo2 objects to a table of three TEXT columns with no primary key. createTable and
 * dropTable run the DDL on behalf of DaoMaster. bindValues writes an entity's fields into
 * statement slots 1 to 3, and readEntity reads them back from consecutive cursor columns starting
 * at an offset. The key type is Void, so the key methods return null or false. attachEntity links
 * each entity it handles to this DAO's session.
 */
package plus.sdClound.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.Property;

public class UserInfoDao extends org.greenrobot.greendao.AbstractDao<UserInfo2,Void> {

    public static final String TABLENAME = "DC_831024436_storage";

    /**
     * Stays null when the single-argument constructor is used, and attachEntity then passes null
     * to the entity.
     */
    private DaoSession daoSession;

    public UserInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public UserInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static class Properties {

        /**
         * Ordinals 0 to 2 match the column order in createTable and the cursor offsets in
         * readEntity, and no property is flagged as the primary key.
         */
        public final static Property key = new Property(0, String.class, "key", false, "KEY");
        public final static Property value = new Property(1, String.class, "value", false, "VALUE");
        public final static Property timestamp = new Property(2, String.class, "timestamp", false, "TIMESTAMP");
    }

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";

        String sql=null;
        // No column has a PRIMARY KEY or NOT NULL constraint, so duplicate keys and rows with all
        // columns null are accepted.
        sql = "CREATE TABLE " + constraint + "\"DC_831024436_storage\" (" + //
                "\"KEY\" TEXT," + // 0: key
                "\"VALUE\" TEXT," + // 1: value
                "\"TIMESTAMP\" TEXT);"; // 2: timestamp

        db.execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DC_831024436_storage\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo2 entity) {
        // Null fields are skipped rather than bound, so clearing first makes a skipped slot bind
        // as NULL. Without the clear, a reused statement would keep the previous entity's value in
        // that slot.
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            // Bind indexes are 1-based, so slot n holds property ordinal n-1.
            stmt.bindString(1, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }

        String timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindString(3, timestamp);
        }
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, UserInfo2 entity) {
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }

        String timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindString(3, timestamp);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so nothing is read.
        return null;
    }

    /** @inheritdoc */
    @Override
    public UserInfo2 readEntity(Cursor cursor, int offset) {
        UserInfo2 entity = new UserInfo2(); // newInstance
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfo2 entity, int offset) {
        // With offset 3, key, value and timestamp come from columns 3, 4 and 5. A SQL NULL becomes
        // a Java null rather than a string.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(UserInfo2 entity, long rowId) {
        // Returns null and ignores rowId, because the entity has no key field to fill.
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(UserInfo2 entity) {
        return null ;
    }

    @Override
    public boolean hasKey(UserInfo2 entity) {
        // Reports that no entity has a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(UserInfo2 entity) {
        // After the base call, the entity gets this DAO's session so that its own delete, refresh
        // and update methods can work.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

}
