// Stand-in for the greenDAO upgrade helper (com.github.yuweiguocn.library.greendao.MigrationHelper):
// keeps the rows of each DAO's table across a schema upgrade. Each table is copied to a temp
// table, dropped and created anew through the DAO class's static dropTable/createTable, and the
// columns both versions have are copied back.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

public final class MigrationHelper {

    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> saved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> dao : daoClasses) {
            String table = new DaoConfig(db, dao).tablename;
            db.execSQL("DROP TABLE IF EXISTS \"" + table + TEMP_SUFFIX + "\"");
            if (tableExists(db, table)) {
                db.execSQL("CREATE TABLE \"" + table + TEMP_SUFFIX + "\" AS SELECT * FROM \"" + table + "\"");
                saved.add(table);
            }
        }
        for (Class<? extends AbstractDao<?, ?>> dao : daoClasses) {
            invoke(dao, "dropTable", db, true);
            invoke(dao, "createTable", db, false);
        }
        for (String table : saved) {
            String temp = table + TEMP_SUFFIX;
            List<String> kept = columns(db, table);
            kept.retainAll(columns(db, temp));
            if (!kept.isEmpty()) {
                StringBuilder cols = new StringBuilder();
                for (String c : kept) {
                    cols.append(cols.length() == 0 ? "" : ",").append('"').append(c).append('"');
                }
                db.execSQL("INSERT INTO \"" + table + "\" (" + cols + ") SELECT " + cols + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> names = new ArrayList<>();
        Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            int name = c.getColumnIndex("name");
            while (c.moveToNext()) {
                names.add(c.getString(name));
            }
        } finally {
            c.close();
        }
        return names;
    }

    private static void invoke(Class<?> dao, String method, Database db, boolean flag) {
        try {
            dao.getMethod(method, Database.class, boolean.class).invoke(null, db, flag);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(dao.getName() + "." + method, e);
        }
    }
}
