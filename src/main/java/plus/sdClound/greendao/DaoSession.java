/*
 * Holds one UserInfoDao built from a cloned copy of the master's config, so each session gets its
 * own identity scope of the requested type; clear empties that scope.
 */
package plus.sdClound.greendao;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.util.Map;

public class DaoSession extends org.greenrobot.greendao.AbstractDaoSession{

    private final org.greenrobot.greendao.internal.DaoConfig daoConfig;

    private final UserInfoDao userInfoDao;

    public UserInfoDao getUserInfoDao(){
        return userInfoDao;
    }

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps the identity caches of separate sessions apart. If the map has no entry
        // for UserInfoDao, get returns null and clone throws a NullPointerException.
        daoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        daoConfig.initIdentityScope(type);
        userInfoDao = new UserInfoDao(daoConfig,this);
        // Registered under the entity class, so the base session's generic operations on UserInfo2
        // objects go to this DAO.
        registerDao(UserInfo2.class,userInfoDao);

    }

    public void clear() {
        daoConfig.clearIdentityScope();
    }
}
