/*
 * Builds one working set of DAOs over the master's database. Each DAO's template config is cloned,
 * given an identity scope of the requested type and wrapped in a DAO tied to this session, and
 * each entity class is then mapped to its DAO. The per-session configs are kept so that clear can
 * empty every cache, and the getters hand out the same DAO instances for the session's lifetime.
 */
package tv.milerio.mobile.db.dao.common;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/** 
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig loginInfoDaoConfig;
    private final DaoConfig gameInfoDaoConfig;
    private final DaoConfig gameSimpleInfoDaoConfig;
    private final DaoConfig videoInfoDaoConfig;
    private final DaoConfig bannerInfoDaoConfig;
    private final DaoConfig refreshDateDaoConfig;
    private final DaoConfig offlineDownloadDaoConfig;
    private final DaoConfig categoryInfoDaoConfig;

    private final LoginInfoDao loginInfoDao;
    private final GameInfoDao gameInfoDao;
    private final GameSimpleInfoDao gameSimpleInfoDao;
    private final VideoInfoDao videoInfoDao;
    private final BannerInfoDao bannerInfoDao;
    private final RefreshDateDao refreshDateDao;
    private final OfflineDownloadDao offlineDownloadDao;
    private final CategoryInfoDao categoryInfoDao;

    /**
     * Every DAO class must be present in daoConfigMap, as DaoMaster registers them; for a missing
     * class get returns null and the clone call fails.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope created next private to this session; without it,
        // sessions from one DaoMaster would scope the master's shared config.
        loginInfoDaoConfig = daoConfigMap.get(LoginInfoDao.class).clone();
        loginInfoDaoConfig.initIdentityScope(type);

        gameInfoDaoConfig = daoConfigMap.get(GameInfoDao.class).clone();
        gameInfoDaoConfig.initIdentityScope(type);

        gameSimpleInfoDaoConfig = daoConfigMap.get(GameSimpleInfoDao.class).clone();
        gameSimpleInfoDaoConfig.initIdentityScope(type);

        videoInfoDaoConfig = daoConfigMap.get(VideoInfoDao.class).clone();
        videoInfoDaoConfig.initIdentityScope(type);

        bannerInfoDaoConfig = daoConfigMap.get(BannerInfoDao.class).clone();
        bannerInfoDaoConfig.initIdentityScope(type);

        refreshDateDaoConfig = daoConfigMap.get(RefreshDateDao.class).clone();
        refreshDateDaoConfig.initIdentityScope(type);

        offlineDownloadDaoConfig = daoConfigMap.get(OfflineDownloadDao.class).clone();
        offlineDownloadDaoConfig.initIdentityScope(type);

        categoryInfoDaoConfig = daoConfigMap.get(CategoryInfoDao.class).clone();
        categoryInfoDaoConfig.initIdentityScope(type);

        // DAOs are built only after their configs are cloned and scoped, because each DAO takes
        // its config, and with it the identity scope, when it is constructed.
        loginInfoDao = new LoginInfoDao(loginInfoDaoConfig, this);
        gameInfoDao = new GameInfoDao(gameInfoDaoConfig, this);
        gameSimpleInfoDao = new GameSimpleInfoDao(gameSimpleInfoDaoConfig, this);
        videoInfoDao = new VideoInfoDao(videoInfoDaoConfig, this);
        bannerInfoDao = new BannerInfoDao(bannerInfoDaoConfig, this);
        refreshDateDao = new RefreshDateDao(refreshDateDaoConfig, this);
        offlineDownloadDao = new OfflineDownloadDao(offlineDownloadDaoConfig, this);
        categoryInfoDao = new CategoryInfoDao(categoryInfoDaoConfig, this);

        // These pairs let the session's generic entity methods pick a DAO from an entity's class;
        // the mapping follows the code as written, so WatchHistory goes to VideoInfoDao,
        // SearchRecord to RefreshDateDao and VideoDetail to OfflineDownloadDao.
        registerDao(LoginEntity.class, loginInfoDao);
        registerDao(GameEntity.class, gameInfoDao);
        registerDao(GameSimpleEntity.class, gameSimpleInfoDao);
        registerDao(WatchHistory.class, videoInfoDao);
        registerDao(BannerEntity.class, bannerInfoDao);
        registerDao(SearchRecord.class, refreshDateDao);
        registerDao(VideoDetail.class, offlineDownloadDao);
        registerDao(CategoryEntity.class, categoryInfoDao);
    }
    
    /**
     * Empties every identity-scope cache so that later loads read rows from the database again;
     * entities already handed out keep their values but are no longer reused by key.
     */
    public void clear() {
        loginInfoDaoConfig.getIdentityScope().clear();
        gameInfoDaoConfig.getIdentityScope().clear();
        gameSimpleInfoDaoConfig.getIdentityScope().clear();
        videoInfoDaoConfig.getIdentityScope().clear();
        bannerInfoDaoConfig.getIdentityScope().clear();
        refreshDateDaoConfig.getIdentityScope().clear();
        offlineDownloadDaoConfig.getIdentityScope().clear();
        categoryInfoDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the single instance made in the constructor, so every caller of one session shares
     * its cache.
     */
    public LoginInfoDao getLoginInfoDao() {
        return loginInfoDao;
    }

    public GameInfoDao getGameInfoDao() {
        return gameInfoDao;
    }

    public GameSimpleInfoDao getGameSimpleInfoDao() {
        return gameSimpleInfoDao;
    }

    public VideoInfoDao getVideoInfoDao() {
        return videoInfoDao;
    }

    public BannerInfoDao getBannerInfoDao() {
        return bannerInfoDao;
    }

    public RefreshDateDao getRefreshDateDao() {
        return refreshDateDao;
    }

    public OfflineDownloadDao getOfflineDownloadDao() {
        return offlineDownloadDao;
    }

    public CategoryInfoDao getCategoryInfoDao() {
        return categoryInfoDao;
    }

}
