/*
 * Maps MessageBurnedRecord entities to a two-column table holding an auto-increment row id and a
 * message id. The base AbstractDao calls bindValues to write an entity into a reusable statement,
 * readEntity to build one from a cursor row, and updateKeyAfterInsert to copy the new row id back
 * into the entity. Column positions in Properties, the CREATE statement, the bind indices and the
 * cursor offsets must all stay in the same order.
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

import mdpd.com.mdpdapplication.model.resp.MessageBurnedRecord;

/**
 * DAO for table "MESSAGE_BURNED_RECORD".
 */
public class MessageBurnedRecordDao extends AbstractDao<MessageBurnedRecord, Long> {

    public static final String TABLENAME = "MESSAGE_BURNED_RECORD";

    /**
     * Properties of entity MessageBurnedRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. It equals the cursor offset and is one less
         * than the bind index, so for example Message_id is ordinal 1, bind index 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Message_id = new Property(1, Integer.class, "message_id", false, "MESSAGE_ID");
    }

    public MessageBurnedRecordDao(DaoConfig config) {
        super(config);
    }

    public MessageBurnedRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on the row id means SQLite never reuses an id once it has been handed out,
        // even after that row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_BURNED_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MESSAGE_ID\" INTEGER );"); // 1: message_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_BURNED_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageBurnedRecord entity) {
        // Statements are reused between entities, so clearing them ensures a null field is written
        // as NULL and not as the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // When the id is null nothing is bound, so the column gets NULL and SQLite assigns the
            // next row id.
            stmt.bindLong(1, id);
        }

        Integer message_id = entity.getMessage_id();
        if (message_id != null) {
            stmt.bindLong(2, message_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageBurnedRecord entity) {
        // Adapts the platform statement so that a single binding routine serves both statement
        // types.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which is non-zero when the
        // query joins other tables.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageBurnedRecord readEntity(Cursor cursor, int offset) {
        MessageBurnedRecord entity = new MessageBurnedRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageBurnedRecord entity, int offset) {
        // isNull is checked first because getLong and getInt return 0 for NULL, which would hide a
        // missing value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessage_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(MessageBurnedRecord entity, long rowId) {
        // Stores the SQLite row id into the entity so that later updates and deletes can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageBurnedRecord entity) {
        // A null entity gives a null key and does not throw.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageBurnedRecord entity) {
        // AbstractDao.save uses this to choose between update and insert; an entity with no id is
        // inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
