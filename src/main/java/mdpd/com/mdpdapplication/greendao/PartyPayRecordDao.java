/*
 * Maps PartyPayRecord entities to a five-column table: row id, user id, amount text, creation time
 * and a record id string. bindValues writes an entity into a reused statement, readEntity rebuilds
 * it from a cursor, and updateKeyAfterInsert copies the new row id back, all called by
 * AbstractDao. The column order in Properties, CREATE TABLE, the bind indices and the cursor
 * offsets must match.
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

import mdpd.com.mdpdapplication.model.resp.PartyPayRecord;

/**
 * DAO for table "PARTY_PAY_RECORD".
 */
public class PartyPayRecordDao extends AbstractDao<PartyPayRecord, Long> {

    public static final String TABLENAME = "PARTY_PAY_RECORD";

    /**
     * Properties of entity PartyPayRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 4 and equal cursor offsets. The bind index is the ordinal plus one,
         * for example Create_time ordinal 3 binds at index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, Integer.class, "user_id", false, "USER_ID");
        public final static Property Payamount = new Property(2, String.class, "payamount", false, "PAYAMOUNT");
        public final static Property Create_time = new Property(3, java.util.Date.class, "create_time", false, "CREATE_TIME");
        public final static Property Buy_record_id = new Property(4, String.class, "buy_record_id", false, "BUY_RECORD_ID");
    }

    public PartyPayRecordDao(DaoConfig config) {
        super(config);
    }

    public PartyPayRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The creation time is declared INTEGER because Date values are stored as epoch
        // milliseconds. The amount is TEXT and is kept exactly as the string the entity holds.
        db.execSQL("CREATE TABLE " + constraint + "\"PARTY_PAY_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER ," + // 1: user_id
                "\"PAYAMOUNT\" TEXT ," + // 2: payamount
                "\"CREATE_TIME\" INTEGER ," + // 3: create_time
                "\"BUY_RECORD_ID\" TEXT );"); // 4: buy_record_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARTY_PAY_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PartyPayRecord entity) {
        // The statement is reused across inserts, so old bindings are cleared and any null field
        // ends up as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the parameter unbound, so SQLite assigns the next row id on insert.
            stmt.bindLong(1, id);
        }

        Integer user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(2, user_id);
        }

        String payamount = entity.getPayamount();
        if (payamount != null) {
            stmt.bindString(3, payamount);
        }

        java.util.Date create_time = entity.getCreate_time();
        if (create_time != null) {
            // A Date is stored as its millisecond count. For example, one second after the epoch
            // is written as 1000.
            stmt.bindLong(4, create_time.getTime());
        }

        String buy_record_id = entity.getBuy_record_id();
        if (buy_record_id != null) {
            stmt.bindString(5, buy_record_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PartyPayRecord entity) {
        // Wraps the platform statement so that the same binding code serves both overloads.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in this entity's first column, at offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PartyPayRecord readEntity(Cursor cursor, int offset) {
        PartyPayRecord entity = new PartyPayRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PartyPayRecord entity, int offset) {
        // Each column is tested with isNull first, because the cursor getters would otherwise turn
        // NULL into 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPayamount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // The stored milliseconds are turned back into a Date, which reverses the getTime call
        // used when binding.
        entity.setCreate_time(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setBuy_record_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(PartyPayRecord entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PartyPayRecord entity) {
        // A null entity gives a null key and does not throw.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PartyPayRecord entity) {
        // AbstractDao.save uses this to pick update when the id is set and insert when it is not.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
