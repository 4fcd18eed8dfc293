/*
 * Entity for one row of the key/value/timestamp table, with all three columns held as strings.
 * delete, refresh and update reach the database through the DAO the entity receives when
 * UserInfoDao attaches it to a session.
 */
package plus.sdClound.greendao;

import org.greenrobot.greendao.DaoException;

public class UserInfo2 {

    private String key;
    private String value;
    private String timestamp;


    /**
     * UserInfoDao.attachEntity calls this. A null session leaves dao null, so delete, refresh and
     * update then throw.
     */
    public void attach( DaoSession session)
    {
        this.daoSession = session;
        dao = session != null ? session.getUserInfoDao() : null;
    }


    public void delete()
    {
        if (dao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.delete(this);
    }

    public String getKey()
    {
        return key;
    }

    public String getTimestamp()
    {
        return timestamp;
    }

    public String getValue()
    {
        return value;
    }

    public void refresh()
    {
        if (dao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.refresh(this);
    }

    public void setKey(String key)
    {
        this.key = key;
    }


    public void setTimestamp(String timestamp)
    {
        this.timestamp = timestamp;
    }


    public void setValue(String value)
    {
        this.value = value;
    }


    public void update()
    {
        if (dao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.update(this);
    }

    /**
     * Marked transient so the session references stay out of Java serialization of the entity.
     */
    private transient DaoSession daoSession;

    /**
     * Set only by attach. delete, refresh and update each check it before touching the database.
     */
    private transient UserInfoDao dao;
}
