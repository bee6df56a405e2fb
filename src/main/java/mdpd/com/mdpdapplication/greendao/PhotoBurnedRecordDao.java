/*
 * Maps PhotoBurnedRecord entities to a four-column table: row id, photo id, user id and creation
 * time. AbstractDao calls bindValues to write a record into a reused statement, readEntity to
 * rebuild one from a cursor row, and updateKeyAfterInsert to copy the assigned row id into the
 * entity. The order of Properties, the CREATE columns, the bind indices and the cursor offsets
 * must match one another.
 */
package mdpd.com.mdpdapplication.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import mdpd.com.mdpdapplication.model.resp.PhotoBurnedRecord;

/**
 * DAO for table "PHOTO_BURNED_RECORD".
 */
public class PhotoBurnedRecordDao extends AbstractDao<PhotoBurnedRecord, Long> {

    public static final String TABLENAME = "PHOTO_BURNED_RECORD";

    /**
     * Properties of entity PhotoBurnedRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal equals the cursor offset, and the bind index is one higher. For example,
         * User_id is ordinal 2 and binds at index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Photo_id = new Property(1, Integer.class, "photo_id", false, "PHOTO_ID");
        public final static Property User_id = new Property(2, Integer.class, "user_id", false, "USER_ID");
        public final static Property Create_time = new Property(3, java.util.Date.class, "create_time", false, "CREATE_TIME");
    }

    public PhotoBurnedRecordDao(DaoConfig config) {
        super(config);
    }

    public PhotoBurnedRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The creation time is an INTEGER column because Date values are stored as epoch
        // milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "\"PHOTO_BURNED_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PHOTO_ID\" INTEGER ," + // 1: photo_id
                "\"USER_ID\" INTEGER ," + // 2: user_id
                "\"CREATE_TIME\" INTEGER );"); // 3: create_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHOTO_BURNED_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PhotoBurnedRecord entity) {
        // Clearing the bindings of the reused statement means a null field is stored as NULL,
        // never as the previous record's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // An unbound id becomes NULL, and SQLite then assigns the next row id.
            stmt.bindLong(1, id);
        }

        Integer photo_id = entity.getPhoto_id();
        if (photo_id != null) {
            stmt.bindLong(2, photo_id);
        }

        Integer user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(3, user_id);
        }

        java.util.Date create_time = entity.getCreate_time();
        if (create_time != null) {
            // The Date is stored as milliseconds. For example, a time two seconds after the epoch
            // is written as 2000.
            stmt.bindLong(4, create_time.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PhotoBurnedRecord entity) {
        // Adapts the platform statement so that one binding routine handles both.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from this entity's first column, at offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PhotoBurnedRecord readEntity(Cursor cursor, int offset) {
        PhotoBurnedRecord entity = new PhotoBurnedRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PhotoBurnedRecord entity, int offset) {
        // isNull is checked before each read, because getInt and getLong would report NULL as 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhoto_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUser_id(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        // Rebuilds the Date from the stored milliseconds, mirroring getTime in bindValues.
        entity.setCreate_time(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
    }

    @Override
    protected final Long updateKeyAfterInsert(PhotoBurnedRecord entity, long rowId) {
        // Writes the assigned row id into the entity so later updates target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PhotoBurnedRecord entity) {
        // A null entity returns a null key and does not throw.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PhotoBurnedRecord entity) {
        // save() uses this check to choose between update and insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
