/*
 * Keeps pay records in its own database file. insertRecod stores a record, and getList fetches
 * records newest first with an optional user filter. deleteByUserid reuses getList to find a
 * user's rows and deletes them one by one through a writable DAO.
 */
package mdpd.com.mdpdapplication.greendao.dbm;

import android.content.Context;

import java.util.List;

import mdpd.com.mdpdapplication.greendao.DaoSession;
import mdpd.com.mdpdapplication.greendao.PartyPayRecordDao;
import mdpd.com.mdpdapplication.model.resp.PartyPayRecord;

import org.greenrobot.greendao.query.QueryBuilder;

public class PartyPayRecordDbm extends AbstractDbm<PartyPayRecordDao>{
    private PartyPayRecordDbm(Context context) {
        super("PARTY_PAY_RECORD", context);
    }

    private static PartyPayRecordDbm mInstance;
    /**
     * Same lazy, class-locked singleton as the other managers; the first caller's Context is kept.
     */
    public static PartyPayRecordDbm getInstance(Context context){
        if(mInstance == null){
            synchronized (PartyPayRecordDbm.class){
                if(mInstance==null){
                    mInstance =new PartyPayRecordDbm(context);
                }
            }
        }

        return mInstance;
    }

    /**
     * A user id of 0 leaves getList unfiltered, so deleteByUserid(0) deletes every record in the
     * table.
     */
    public void deleteByUserid(int user_id){
        PartyPayRecord conditon = new PartyPayRecord();
        conditon.setUser_id(user_id);
        List<PartyPayRecord> list = getList(conditon);
        if(list!=null&&list.size()>0){
            PartyPayRecordDao patyDao =getWritableDao();
            for(PartyPayRecord ex:list){
                patyDao.delete(ex);
            }

        }
    }
    /**
     * 查询打赏记录
     */
    public List<PartyPayRecord> getList(PartyPayRecord conditon){
        QueryBuilder<PartyPayRecord> queryBuilder = getReadableDao().queryBuilder();
        // A user_id of 0 means no user filter; the result is ordered by Create_time descending,
        // newest first.
        if(conditon.getUser_id()!=0){
            queryBuilder.where(PartyPayRecordDao.Properties.User_id.eq(conditon.getUser_id()));
        }
        queryBuilder.orderDesc(PartyPayRecordDao.Properties.Create_time);
        return queryBuilder.list();
    }

    /**
     * 插入打赏记录
     */
    public void insertRecod(PartyPayRecord conditon){
        getWritableDao().insert(conditon);
    }

    @Override
    public PartyPayRecordDao getDao(DaoSession daoSession) {
        return daoSession.getPartyPayRecordDao();
    }
}
