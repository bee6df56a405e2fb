/*
 * Per-session holder for the five entity DAOs. The constructor takes the configs that DaoMaster
 * built, gives each DAO its own copy with the requested identity scope, and registers every DAO
 * under its entity class. This lets the session's generic methods route an entity to the right
 * DAO. Callers obtain a session from DaoMaster.newSession and then fetch DAOs through the getters.
 */
package mdpd.com.mdpdapplication.greendao;

import java.util.Map;

import mdpd.com.mdpdapplication.model.resp.MessageBurnedRecord;
import mdpd.com.mdpdapplication.model.resp.PartyPayRecord;
import mdpd.com.mdpdapplication.model.resp.PhotoBurnedRecord;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.model.resp.UserVisit;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * One DAO per entity, sharing the session's identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Created once in the constructor and shared by every caller of this session.
     */
    private final MessageBurnedRecordDao messageBurnedRecordDao;
    private final PartyPayRecordDao partyPayRecordDao;
    private final PhotoBurnedRecordDao photoBurnedRecordDao;
    private final UserDao userDao;
    private final UserVisitDao userVisitDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // Every DAO receives this session, so the entities it loads can reach the session they
        // came from.
        messageBurnedRecordDao = new MessageBurnedRecordDao(config(daoConfigMap, MessageBurnedRecordDao.class, type), this);
        partyPayRecordDao = new PartyPayRecordDao(config(daoConfigMap, PartyPayRecordDao.class, type), this);
        photoBurnedRecordDao = new PhotoBurnedRecordDao(config(daoConfigMap, PhotoBurnedRecordDao.class, type), this);
        userDao = new UserDao(config(daoConfigMap, UserDao.class, type), this);
        userVisitDao = new UserVisitDao(config(daoConfigMap, UserVisitDao.class, type), this);

        // Maps each entity class to its DAO, which is how the session's generic calls such as
        // insert(entity) find the right table.
        registerDao(MessageBurnedRecord.class, messageBurnedRecordDao);
        registerDao(PartyPayRecord.class, partyPayRecordDao);
        registerDao(PhotoBurnedRecord.class, photoBurnedRecordDao);
        registerDao(User.class, userDao);
        registerDao(UserVisit.class, userVisitDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The config is cloned so that each session has its own identity scope and does not share
        // cached entities with other sessions. The DAO class must already be in the map, as
        // DaoMaster's constructor ensures.
        DaoConfig config = map.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public MessageBurnedRecordDao getMessageBurnedRecordDao() {
        return messageBurnedRecordDao;
    }

    public PartyPayRecordDao getPartyPayRecordDao() {
        return partyPayRecordDao;
    }

    public PhotoBurnedRecordDao getPhotoBurnedRecordDao() {
        return photoBurnedRecordDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public UserVisitDao getUserVisitDao() {
        return userVisitDao;
    }
}
