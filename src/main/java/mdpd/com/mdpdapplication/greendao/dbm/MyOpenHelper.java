/*
 * Opens a named database with the greenDAO schema and, when the schema version changes, migrates
 * the tables of the five listed DAOs instead of dropping them.
 */
package mdpd.com.mdpdapplication.greendao.dbm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import mdpd.com.mdpdapplication.greendao.DaoMaster;
import mdpd.com.mdpdapplication.greendao.MessageBurnedRecordDao;
import mdpd.com.mdpdapplication.greendao.PartyPayRecordDao;
import mdpd.com.mdpdapplication.greendao.PhotoBurnedRecordDao;
import mdpd.com.mdpdapplication.greendao.UserDao;
import mdpd.com.mdpdapplication.greendao.UserVisitDao;

import org.greenrobot.greendao.database.Database;

/**
 * 负责数据库的升级，升级时迁移所有表
 */
public class MyOpenHelper extends DaoMaster.OpenHelper {

	public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onUpgrade(Database db, int oldVersion, int newVersion) {
		// Runs the same migration whatever the old and new versions are; MigrationHelper keeps
		// existing rows for the columns that survive in the new schema.
		MigrationHelper.migrate(db, MessageBurnedRecordDao.class, PartyPayRecordDao.class, PhotoBurnedRecordDao.class, UserDao.class, UserVisitDao.class);
	}
}
