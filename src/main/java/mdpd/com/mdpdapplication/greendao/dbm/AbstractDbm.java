/*
 * Base for the per-table managers: a subclass passes a database name, and each getReadableDao or
 * getWritableDao call opens that database through the helper. It then wraps the database in a
 * fresh DaoMaster session and lets the subclass pick its DAO from that session.
 */
package mdpd.com.mdpdapplication.greendao.dbm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import mdpd.com.mdpdapplication.greendao.DaoMaster;
import mdpd.com.mdpdapplication.greendao.DaoSession;

public abstract class AbstractDbm<T> {

    private Context context;
    private String dbName ;

    private MyOpenHelper openHelper;

    public AbstractDbm(String dbName, Context context) {
        this.dbName  =dbName;
        this.context = context;
        this.openHelper = new MyOpenHelper(context, dbName, null);
    }

    /**
     * Subclasses return their own DAO from the given session; this is called once for every DAO
     * request.
     */
    public abstract T getDao(DaoSession daoSession);

    public T getReadableDao(){
        return getDao(new DaoMaster(getReadableDatabase()).newSession());
    }

    protected SQLiteDatabase getReadableDatabase() {
        if (openHelper == null) {
            openHelper = new MyOpenHelper(context, dbName, null);
        }
        return openHelper.getReadableDatabase();
    }

    public T getWritableDao(){
        return getDao(new DaoMaster(getWritableDatabase()).newSession());
    }

    protected SQLiteDatabase getWritableDatabase() {
        if (openHelper == null) {
            openHelper = new MyOpenHelper(context, dbName, null);
        }
        return openHelper.getWritableDatabase();
    }
}
