/*
 * Maps User entities to a seventeen-column table keyed by USER_ID. Ten fields are nullable
 * wrappers that are bound or read only when present, and three are primitive ints stored in NOT
 * NULL columns that are always written and read directly. AbstractDao calls bindValues for inserts
 * and updates, readEntity for query results, and updateKeyAfterInsert after an insert. The column
 * order in Properties, CREATE TABLE, the bind indices and the cursor offsets must agree
 * everywhere.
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

import mdpd.com.mdpdapplication.model.resp.User;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property is user_id itself, not a separate row id. The first argument of each
         * Property is its ordinal, which is also the cursor offset.
         */
        public final static Property User_id = new Property(0, Long.class, "user_id", true, "USER_ID");
        public final static Property Mobile = new Property(1, String.class, "mobile", false, "MOBILE");
        public final static Property User_sex = new Property(2, Integer.class, "user_sex", false, "USER_SEX");
        public final static Property User_type = new Property(3, Integer.class, "user_type", false, "USER_TYPE");
        public final static Property Is_ident = new Property(4, Integer.class, "is_ident", false, "IS_IDENT");
        public final static Property Is_frozen = new Property(5, Integer.class, "is_frozen", false, "IS_FROZEN");
        public final static Property Is_perfect = new Property(6, Integer.class, "is_perfect", false, "IS_PERFECT");
        public final static Property Balance = new Property(7, String.class, "balance", false, "BALANCE");
        public final static Property Member_end_time = new Property(8, String.class, "member_end_time", false, "MEMBER_END_TIME");
        public final static Property Token = new Property(9, String.class, "token", false, "TOKEN");
        /**
         * The properties of type int.class correspond to the NOT NULL columns and to the fields
         * that bindValues and readEntity handle without null checks.
         */
        public final static Property Is_hide = new Property(10, int.class, "is_hide", false, "IS_HIDE");
        public final static Property Is_distance = new Property(11, int.class, "is_distance", false, "IS_DISTANCE");
        public final static Property Qq_number = new Property(12, String.class, "qq_number", false, "QQ_NUMBER");
        public final static Property Wechat_number = new Property(13, String.class, "wechat_number", false, "WECHAT_NUMBER");
        public final static Property Nick_name = new Property(14, String.class, "nick_name", false, "NICK_NAME");
        public final static Property Head_img = new Property(15, String.class, "head_img", false, "HEAD_IMG");
        public final static Property Is_shield = new Property(16, int.class, "is_shield", false, "IS_SHIELD");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // USER_ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so it serves as the row id. A user
        // inserted with a set id keeps that id, while a null id gets the next free one.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"USER_ID\" INTEGER PRIMARY KEY ," + // 0: user_id
                "\"MOBILE\" TEXT ," + // 1: mobile
                "\"USER_SEX\" INTEGER ," + // 2: user_sex
                "\"USER_TYPE\" INTEGER ," + // 3: user_type
                "\"IS_IDENT\" INTEGER ," + // 4: is_ident
                "\"IS_FROZEN\" INTEGER ," + // 5: is_frozen
                "\"IS_PERFECT\" INTEGER ," + // 6: is_perfect
                "\"BALANCE\" TEXT ," + // 7: balance
                "\"MEMBER_END_TIME\" TEXT ," + // 8: member_end_time
                "\"TOKEN\" TEXT ," + // 9: token
                "\"IS_HIDE\" INTEGER NOT NULL ," + // 10: is_hide
                "\"IS_DISTANCE\" INTEGER NOT NULL ," + // 11: is_distance
                "\"QQ_NUMBER\" TEXT ," + // 12: qq_number
                "\"WECHAT_NUMBER\" TEXT ," + // 13: wechat_number
                "\"NICK_NAME\" TEXT ," + // 14: nick_name
                "\"HEAD_IMG\" TEXT ," + // 15: head_img
                "\"IS_SHIELD\" INTEGER NOT NULL );"); // 16: is_shield
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping this table deletes every stored user row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // The statement is reused, so clearing it makes each skipped null field NULL and not the
        // previous user's value.
        stmt.clearBindings();

        Long user_id = entity.getUser_id();
        if (user_id != null) {
            // Bind indices are the ordinal plus one. For example, Token is ordinal 9 and binds at
            // index 10.
            stmt.bindLong(1, user_id);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(2, mobile);
        }

        Integer user_sex = entity.getUser_sex();
        if (user_sex != null) {
            stmt.bindLong(3, user_sex);
        }

        Integer user_type = entity.getUser_type();
        if (user_type != null) {
            stmt.bindLong(4, user_type);
        }

        Integer is_ident = entity.getIs_ident();
        if (is_ident != null) {
            stmt.bindLong(5, is_ident);
        }

        Integer is_frozen = entity.getIs_frozen();
        if (is_frozen != null) {
            stmt.bindLong(6, is_frozen);
        }

        Integer is_perfect = entity.getIs_perfect();
        if (is_perfect != null) {
            stmt.bindLong(7, is_perfect);
        }

        String balance = entity.getBalance();
        if (balance != null) {
            stmt.bindString(8, balance);
        }

        String member_end_time = entity.getMember_end_time();
        if (member_end_time != null) {
            stmt.bindString(9, member_end_time);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(10, token);
        }
        // is_hide and is_distance are primitive ints, so they are always bound. This satisfies the
        // NOT NULL constraint; an unset field is written as 0.
        stmt.bindLong(11, entity.getIs_hide());
        stmt.bindLong(12, entity.getIs_distance());

        String qq_number = entity.getQq_number();
        if (qq_number != null) {
            stmt.bindString(13, qq_number);
        }

        String wechat_number = entity.getWechat_number();
        if (wechat_number != null) {
            stmt.bindString(14, wechat_number);
        }

        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(15, nick_name);
        }

        String head_img = entity.getHead_img();
        if (head_img != null) {
            stmt.bindString(16, head_img);
        }
        // is_shield is primitive as well and goes in the last slot, index 17, without a null
        // check.
        stmt.bindLong(17, entity.getIs_shield());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key comes from this entity's first column, at offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Creates an empty User and fills it from the row at the given offset.
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Nullable columns are tested with isNull first, because getInt, getLong and getString
        // would not report a missing value the same way.
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMobile(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_sex(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUser_type(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setIs_ident(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIs_frozen(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIs_perfect(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setBalance(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMember_end_time(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setToken(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // These three columns are NOT NULL, so they are read directly with no isNull check,
        // matching the primitive fields.
        entity.setIs_hide(cursor.getInt(offset + 10));
        entity.setIs_distance(cursor.getInt(offset + 11));
        entity.setQq_number(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWechat_number(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNick_name(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setHead_img(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIs_shield(cursor.getInt(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // When the user was inserted without an id, this writes the id SQLite chose into the
        // entity. When an id was given, the row id equals it, so nothing changes.
        entity.setUser_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        if (entity != null) {
            // A null entity gives a null key and does not throw.
            return entity.getUser_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // save() relies on this: a user whose user_id is set is updated in place, and one without
        // an id is inserted as a new row.
        return entity.getUser_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
