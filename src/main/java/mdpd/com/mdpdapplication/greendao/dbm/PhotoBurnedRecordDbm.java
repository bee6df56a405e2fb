/*
 * Tracks photo views in its own database file. When insertOrUpdateRecord is used, the first view
 * of a user and photo pair inserts a row stamped with the current time, and later views only
 * refresh that timestamp. getCount counts rows by user, photo and a minimum Create_time, and
 * deleteAll clears the table.
 */
package mdpd.com.mdpdapplication.greendao.dbm;

import android.content.Context;

import java.util.Date;
import java.util.List;

import mdpd.com.mdpdapplication.greendao.DaoSession;
import mdpd.com.mdpdapplication.greendao.PhotoBurnedRecordDao;
import mdpd.com.mdpdapplication.model.resp.PhotoBurnedRecord;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 照片浏览记录
 */

public class PhotoBurnedRecordDbm extends AbstractDbm<PhotoBurnedRecordDao>{
    private PhotoBurnedRecordDbm(Context context) {
        super("PHOTO_BURNED_RECORD", context);
    }

    private static PhotoBurnedRecordDbm mInstance;
    /**
     * Lazy class-locked singleton; the Context from the first call is the one kept for the
     * database.
     */
    public static PhotoBurnedRecordDbm getInstance(Context context){
        if(mInstance == null){
            synchronized (PhotoBurnedRecordDbm.class){
                if(mInstance==null){
                    mInstance =new PhotoBurnedRecordDbm(context);
                }
            }
        }

        return mInstance;
    }

    /**
     * 删除所有记录
     */
    public void deleteAll(){
        getWritableDao().deleteAll();
    }

    /**
     * 获取浏览记录数
     */
    public int getCount(PhotoBurnedRecord conditon){
        QueryBuilder<PhotoBurnedRecord> queryBuilder =getReadableDao().queryBuilder();
        // Each filter applies only when it is set: ids of 0 and an empty refresh_time are skipped,
        // and the filters that are set combine with AND.
        if(conditon.getUser_id()!=0){
            queryBuilder.where(PhotoBurnedRecordDao.Properties.User_id.eq(conditon.getUser_id()));
        }
        if(conditon.getPhoto_id()!=0){
            queryBuilder.where(PhotoBurnedRecordDao.Properties.Photo_id.eq(conditon.getPhoto_id()));
        }
        if(CheckUtil.isNotEmpty(conditon.getRefresh_time())){
            // refresh_time must be in yyyy-MM-dd HH:mm:ss form; rows created at or after that
            // moment count, so a view at exactly that second is included.
            queryBuilder.where(PhotoBurnedRecordDao.Properties.Create_time.ge(
                    CommonUtil.getDateByString(conditon.getRefresh_time(), "yyyy-MM-dd HH:mm:ss")));
        }
        queryBuilder.orderDesc(PhotoBurnedRecordDao.Properties.Create_time);
        // The count is the size of the loaded list, so every matching row is read.
        return queryBuilder.list().size();

    }
    /**
     *插入或更新照片浏览信息
     */
    public void insertOrUpdateRecord(PhotoBurnedRecord conditon){
        QueryBuilder<PhotoBurnedRecord> queryBuilder =getReadableDao().queryBuilder();
        // With both ids 0 the query matches all rows, so the first row returned gets its time
        // refreshed instead of a new row being inserted.
        if(conditon.getUser_id()!=0){
            queryBuilder.where(PhotoBurnedRecordDao.Properties.User_id.eq(conditon.getUser_id()));
        }
        if(conditon.getPhoto_id()!=0){
            queryBuilder.where(PhotoBurnedRecordDao.Properties.Photo_id.eq(conditon.getPhoto_id()));
        }
        List<PhotoBurnedRecord> exitRecords = queryBuilder.list();
        if(exitRecords==null||exitRecords.size()==0){
            conditon.setCreate_time(new Date());
            insertRecord(conditon);
        }else{
            PhotoBurnedRecord ex = exitRecords.get(0);
            ex.setCreate_time(new Date());
            updateRecord(ex);
        }
    }

    /**
     * 插入照片浏览记录
     */
    public void insertRecord(PhotoBurnedRecord conditon){
        getWritableDao().insert(conditon);
    }

    /**
     * 更新照片浏览信息
     */
    public void updateRecord(PhotoBurnedRecord conditon){
        getWritableDao().update(conditon);
    }

    @Override
    public PhotoBurnedRecordDao getDao(DaoSession daoSession) {
        return daoSession.getPhotoBurnedRecordDao();
    }
}
