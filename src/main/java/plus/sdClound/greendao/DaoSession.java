package plus.sdClound.greendao;

import g.b.a.n.d_2;

import java.util.Map;

public class DaoSession extends g.b.a.c_2{

    private final g.b.a.o.a_2 daoConfig;

    private final UserInfoDao userInfoDao;

    public UserInfoDao getUserInfoDao(){
        return userInfoDao;
    }

    /**
     * Builds the only DAO, UserInfoDao, from daoConfigMap; db goes to the superclass.
     */
    public DaoSession(g.b.a.m.a_2 db, d_2 type, Map<Class<? extends g.b.a.a_2<?, ?>>, g.b.a.o.a_2> daoConfigMap) {
        super(db);
        // Throws NullPointerException if daoConfigMap has no UserInfoDao entry.
        daoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        daoConfig.d(type);
        userInfoDao = new UserInfoDao(daoConfig,this);
        o(UserInfo2.class,userInfoDao);

    }

    public void clear() {
        daoConfig.a();
    }
}
