/*
 * Maps UserVisit objects to rows of the USER_VISIT SQLite table for greenDAO. createTable and
 * dropTable manage the schema, bindValues writes entity fields into a statement by 1-based
 * parameter position, and readEntity reads them back from a cursor by 0-based column offset. Those
 * positions, the Property ordinals and the column order in createTable must all agree, so adding
 * or reordering a column means changing all of them together. Because _id autoincrements,
 * updateKeyAfterInsert copies the new row id back into the entity, and hasKey treats a null id as
 * an entity with no stored row.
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

import mdpd.com.mdpdapplication.model.resp.UserVisit;

/**
 * DAO for table "USER_VISIT".
 */
public class UserVisitDao extends AbstractDao<UserVisit, Long> {

    public static final String TABLENAME = "USER_VISIT";

    /**
     * Properties of entity UserVisit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, property name, primary-key flag and column
         * name; the ordinal equals the cursor offset used in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Visit_user_id = new Property(2, String.class, "visit_user_id", false, "VISIT_USER_ID");
        public final static Property Visit_time = new Property(3, String.class, "visit_time", false, "VISIT_TIME");
        public final static Property User_type = new Property(4, Integer.class, "user_type", false, "USER_TYPE");
        public final static Property Member_end_time = new Property(5, String.class, "member_end_time", false, "MEMBER_END_TIME");
        public final static Property Buy_type = new Property(6, Integer.class, "buy_type", false, "BUY_TYPE");
    }

    public UserVisitDao(DaoConfig config) {
        super(config);
    }

    public UserVisitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here fixes the cursor positions read in readEntity, and the bind
        // indexes in bindValues are these positions plus one.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_VISIT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT ," + // 1: user_id
                "\"VISIT_USER_ID\" TEXT ," + // 2: visit_user_id
                "\"VISIT_TIME\" TEXT ," + // 3: visit_time
                "\"USER_TYPE\" INTEGER ," + // 4: user_type
                "\"MEMBER_END_TIME\" TEXT ," + // 5: member_end_time
                "\"BUY_TYPE\" INTEGER );"); // 6: buy_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_VISIT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserVisit entity) {
        // Clearing first means a null field leaves its parameter NULL instead of keeping a value
        // bound for an earlier entity on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind index 1 is column 0 (_id); with id null nothing is bound, so SQLite assigns the
            // next autoincrement value.
            stmt.bindLong(1, id);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }

        String visit_user_id = entity.getVisit_user_id();
        if (visit_user_id != null) {
            stmt.bindString(3, visit_user_id);
        }

        String visit_time = entity.getVisit_time();
        if (visit_time != null) {
            stmt.bindString(4, visit_time);
        }

        Integer user_type = entity.getUser_type();
        if (user_type != null) {
            // Integer fields are bound as long and read back with getInt, so values outside the
            // int range are not expected.
            stmt.bindLong(5, user_type);
        }

        String member_end_time = entity.getMember_end_time();
        if (member_end_time != null) {
            stmt.bindString(6, member_end_time);
        }

        Integer buy_type = entity.getBuy_type();
        if (buy_type != null) {
            stmt.bindLong(7, buy_type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserVisit entity) {
        // Wraps the raw SQLiteStatement so both statement types share the one binding routine
        // above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so a caller reading joined rows
        // passes the block's start as offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserVisit readEntity(Cursor cursor, int offset) {
        UserVisit entity = new UserVisit();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserVisit entity, int offset) {
        // Every column is null-checked before reading, so NULL in the database becomes a null
        // field rather than 0 or an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVisit_user_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVisit_time(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUser_type(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMember_end_time(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBuy_type(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserVisit entity, long rowId) {
        // rowId is the value SQLite produced for the AUTOINCREMENT _id, so after insert the entity
        // carries its new key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserVisit entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserVisit entity) {
        // Unlike getKey, this does not accept a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
