/*
 * Stores user profiles in its own database file, keyed by user_id. insertOrUpdateUser looks up the
 * user_id through a read session and either inserts the given object or copies selected fields
 * onto the stored row and updates it. selectUserById and queryUserList read rows back, and
 * deleteAll clears the table.
 */
package mdpd.com.mdpdapplication.greendao.dbm;

import android.content.Context;

import java.util.List;

import mdpd.com.mdpdapplication.greendao.DaoSession;
import mdpd.com.mdpdapplication.greendao.UserDao;
import mdpd.com.mdpdapplication.model.resp.User;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 用户
 */

public class UserDbm extends AbstractDbm<UserDao>{
    private UserDbm(Context context) {
        super("USER", context);
    }

    private static UserDbm mInstance;
    /**
     * Lazy class-locked singleton; the first caller's Context is kept.
     */
    public static UserDbm getInstance(Context context){
        if(mInstance == null){
            synchronized (UserDbm.class){
                if(mInstance==null){
                    mInstance =new UserDbm(context);
                }
            }
        }

        return mInstance;
    }

    /**
     * 删除所有用户
     */
    public void deleteAll() {
        getWritableDao().deleteAll();
    }

    /**
     * 插入或者更新用户信息
     */
    public void insertOrUpdateUser(User user){
        QueryBuilder<User> queryBuilder =  getReadableDao().queryBuilder();
        queryBuilder.where(UserDao.Properties.User_id.eq(user.getUser_id()));
        List<User> exitUsers = queryBuilder.list();
        // When no row is stored for this user_id, the whole given object is inserted as it is.
        if(exitUsers==null||exitUsers.size()==0){
            insertUser(user);
        }else{
            // Only the first match is used; the eleven fields copied below replace the stored
            // values, and every other column keeps what was stored.
            User exUser = exitUsers.get(0);
            exUser.setMobile(user.getMobile());
            exUser.setUser_sex(user.getUser_sex());
            exUser.setIs_hide(user.getIs_hide());
            exUser.setIs_ident(user.getIs_ident());
            exUser.setUser_type(user.getUser_type());
            exUser.setMember_end_time(user.getMember_end_time());
            exUser.setIs_distance(user.getIs_distance());
            exUser.setQq_number(user.getQq_number());
            exUser.setWechat_number(user.getWechat_number());
            exUser.setBalance(user.getBalance());
            exUser.setIs_frozen(user.getIs_frozen());
            updateUser(exUser);
        }
    }

    /**
     * 插入用户信息
     * @param user
     */
    public void insertUser(User user){
        getWritableDao().insert(user);
    }

    /**
     * 更新用户信息
     *  @param user
     *
     */
    public void updateUser(User user){
        // greenDAO update finds the row by the entity's primary key, so pass an object read back
        // from the table, as insertOrUpdateUser does.
        getWritableDao().update(user);
    }


    /**
     * 查询用户集合
     * @param conditon
     */
    public List<User> queryUserList(User conditon){
        // Applies no filter or ordering, so every stored user is returned.
        QueryBuilder<User> queryBuilder =  getReadableDao().queryBuilder();
        return queryBuilder.list();
    }

    /**
     * 根据用户id 查询用户信息
     */
    public User selectUserById(int user_id){
        QueryBuilder<User> queryBuilder =  getReadableDao().queryBuilder();
        queryBuilder.where(UserDao.Properties.User_id.eq(user_id));
        List<User> exitUsers = queryBuilder.list();
        // Returns null when the id is unknown, and the first row when several rows share the id.
        if(exitUsers==null||exitUsers.size()==0){
            return null;
        }else{
            return exitUsers.get(0);
        }
    }


    @Override
    public UserDao getDao(DaoSession daoSession) {
        return daoSession.getUserDao();
    }
}
