/*
 * Records visits between users in its own database file, with Visit_time kept as a yyyy-MM-dd
 * string. insertOrUpdateUser refreshes the newest row matching a user_id and visit_user_id pair,
 * and the buy type when one is given; if there is no match, it inserts a new row. queryUserList
 * lists all visits oldest first, visitUserCount counts visits under optional filters, and
 * deleteAll clears the table.
 */
package mdpd.com.mdpdapplication.greendao.dbm;

import android.content.Context;

import java.util.Date;
import java.util.List;

import mdpd.com.mdpdapplication.greendao.DaoSession;
import mdpd.com.mdpdapplication.greendao.UserVisitDao;
import mdpd.com.mdpdapplication.model.resp.UserVisit;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * @description:用户访问信息
 **/
public class UserVisitDbm extends AbstractDbm<UserVisitDao> {
    private UserVisitDbm(Context context) {
        super("USER_VISIT", context);
    }

    private static UserVisitDbm mInstance;

    /**
     * Lazy class-locked singleton; the first caller's Context is kept.
     */
    public static UserVisitDbm getInstance(Context context) {
        if (mInstance == null) {
            synchronized (UserVisitDbm.class) {
                if (mInstance == null) {
                    mInstance = new UserVisitDbm(context);
                }
            }
        }

        return mInstance;
    }

    /**
     * 删除所有访问记录
     */
    public void deleteAll() {
        getWritableDao().deleteAll();
    }

    /**
     * 插入或者更新访问记录
     */
    public void insertOrUpdateUser(UserVisit user) {
        QueryBuilder<UserVisit> queryBuilder = getReadableDao().queryBuilder();
        // Passing two conditions to where joins them with AND, so a row must match both user_id
        // and visit_user_id.
        queryBuilder.where(UserVisitDao.Properties.User_id.eq(user.getUser_id()), UserVisitDao.Properties.Visit_user_id.eq(user.getVisit_user_id()));
        // A null buy_type drops this filter, so the newest row for the pair is updated whatever
        // its buy type, and its buy_type is then set to null.
        if (user.getBuy_type() != null) {
            queryBuilder.where(UserVisitDao.Properties.Buy_type.eq(user.getBuy_type()));
        }
        // Newest first, so get(0) below is the latest visit; string order matches date order
        // because yyyy-MM-dd is fixed-width.
        queryBuilder.orderDesc(UserVisitDao.Properties.Visit_time);
        List<UserVisit> exitUsers = queryBuilder.list();
        if (exitUsers == null || exitUsers.size() == 0) {
            user.setVisit_time(CommonUtil.getDateString(new Date(), "yyyy-MM-dd"));
            insertUser(user);
        } else {
            UserVisit exUser = exitUsers.get(0);
            exUser.setVisit_time(CommonUtil.getDateString(new Date(), "yyyy-MM-dd"));
            exUser.setUser_type(user.getUser_type());
            exUser.setBuy_type(user.getBuy_type());
            exUser.setMember_end_time(user.getMember_end_time());
            updateUser(exUser);
        }
    }

    /**
     * 插入访问记录
     *
     * @param user
     */
    public void insertUser(UserVisit user) {
        getWritableDao().insert(user);
    }

    /**
     * 更新访问记录
     *
     * @param user
     */
    public void updateUser(UserVisit user) {
        getWritableDao().update(user);
    }

    /**
     * 按访问时间升序查询全部访问记录
     *
     * @param conditon
     */
    public List<UserVisit> queryUserList(UserVisit conditon) {
        QueryBuilder<UserVisit> queryBuilder = getReadableDao().queryBuilder();
        // Sorting the yyyy-MM-dd strings in ascending order lists the oldest visit day first.
        queryBuilder.orderAsc(UserVisitDao.Properties.Visit_time);
        return queryBuilder.list();
    }

    /**
     * 按条件统计访问记录数
     */
    public int visitUserCount(UserVisit conditon) {
        QueryBuilder<UserVisit> queryBuilder = getReadableDao().queryBuilder();
        // The ids are skipped when CheckUtil finds them empty and the two types are skipped when
        // null; all filters that are set combine with AND.
        if (CheckUtil.isNotEmpty(conditon.getUser_id())) {
            queryBuilder.where(UserVisitDao.Properties.User_id.eq(conditon.getUser_id()));
        }
        if (conditon.getUser_type() != null) {
            queryBuilder.where(UserVisitDao.Properties.User_type.eq(conditon.getUser_type()));
        }
        if (conditon.getBuy_type() != null) {
            queryBuilder.where(UserVisitDao.Properties.Buy_type.eq(conditon.getBuy_type()));
        }
        if (CheckUtil.isNotEmpty(conditon.getVisit_user_id())) {
            queryBuilder.where(UserVisitDao.Properties.Visit_user_id.eq(conditon.getVisit_user_id()));
        }
        if (CheckUtil.isNotEmpty(conditon.getStart_time())) {
            // The start and end times are compared as text against the stored yyyy-MM-dd strings,
            // so they should use the same form. Both bounds are inclusive, so a visit on the end
            // day counts.
            queryBuilder.where(UserVisitDao.Properties.Visit_time.ge(conditon.getStart_time()));
        }

        if (CheckUtil.isNotEmpty(conditon.getEnd_time())) {
            queryBuilder.where(UserVisitDao.Properties.Visit_time.le(conditon.getEnd_time()));
        }

        return queryBuilder.list().size();
    }

    @Override
    public UserVisitDao getDao(DaoSession daoSession) {
        return daoSession.getUserVisitDao();
    }

}
