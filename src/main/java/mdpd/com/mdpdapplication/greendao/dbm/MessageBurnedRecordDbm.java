/*
 * Stores one row per read of a message in its own database file and counts those rows.
 * insertRecord adds a row for a message id, getCount counts the rows for that id, and deleteAll
 * clears the table; instances come only from getInstance.
 */
package mdpd.com.mdpdapplication.greendao.dbm;

import android.content.Context;

import mdpd.com.mdpdapplication.greendao.DaoSession;
import mdpd.com.mdpdapplication.greendao.MessageBurnedRecordDao;
import mdpd.com.mdpdapplication.model.resp.MessageBurnedRecord;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 消息阅读记录
 */

public class MessageBurnedRecordDbm extends AbstractDbm<MessageBurnedRecordDao>{
    private MessageBurnedRecordDbm(Context context) {
        super("MESSAGE_BURNED_RECORD", context);
    }

    private static MessageBurnedRecordDbm mInstance;
    /**
     * Lazily builds one shared instance with a second null check under the class lock, so
     * concurrent first calls create one object; the Context of the first call is the one kept.
     */
    public static MessageBurnedRecordDbm getInstance(Context context){
        if(mInstance == null){
            synchronized (MessageBurnedRecordDbm.class){
                if(mInstance==null){
                    mInstance =new MessageBurnedRecordDbm(context);
                }
            }
        }

        return mInstance;
    }

    public void deleteAll(){
        getWritableDao().deleteAll();
    }


    /**
     * 查询某条消息的阅读记录数
     */
    public int getCount(int message_id){
        QueryBuilder<MessageBurnedRecord> queryBuilder = getReadableDao().queryBuilder();
        queryBuilder.where(MessageBurnedRecordDao.Properties.Message_id.eq(message_id));
        // Loads every matching row and returns the list size, so two inserts for message 5 give a
        // count of 2.
        return queryBuilder.list().size();
    }

    /**
     * 插入消息阅读记录
     */
    public void insertRecord(int message_id){
        MessageBurnedRecord record = new MessageBurnedRecord(message_id);
        getWritableDao().insert(record);
    }

    @Override
    public MessageBurnedRecordDao getDao(DaoSession daoSession) {
        return daoSession.getMessageBurnedRecordDao();
    }
}
