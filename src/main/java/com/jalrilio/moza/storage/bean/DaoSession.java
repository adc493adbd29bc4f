/*
 * Builds the per-session Apk data access object and registers it with the base session, so generic
 * session calls on Apk objects reach ApkDao. Its entity cache is set up here from the given scope
 * type, and clear() empties it.
 */
package com.jalrilio.moza.storage.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig apkDaoConfig;

    private final ApkDao apkDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that this session's identity scope is separate from any other session built
        // from the same map.
        apkDaoConfig = daoConfigMap.get(ApkDao.class).clone();
        apkDaoConfig.initIdentityScope(type);

        apkDao = new ApkDao(apkDaoConfig, this);

        // Registration maps Apk.class to apkDao, which lets entity-typed session methods find the
        // right DAO.
        registerDao(Apk.class, apkDao);
    }
    
    /** Clears all caches and thus retrieves "fresh" objects from the database. */
    public void clear() {
        apkDaoConfig.clearIdentityScope();
    }

    public ApkDao getApkDao() {
        return apkDao;
    }

}
