/*
 * Builds and holds one DAO for each of nine personal-data tables over a single SQLiteDatabase, on
 * top of greenDAO's AbstractDaoSession. The constructor copies each table's DaoConfig from the
 * shared map, gives the copy an identity scope of the requested type, builds the DAO on that copy,
 * and then registers the DAO under its entity class. The getters hand out these same DAO instances
 * for the life of the session, and clear() empties their identity scopes without touching the
 * database.
 */
package tv.milerio.mobile.db.dao.personal;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class PersonalDaoSession extends AbstractDaoSession {

    /**
     * One cloned config per DAO, owned by this session, so its identity scope is not shared with
     * other sessions built from the same map.
     */
    private final DaoConfig userInfoConfig;
    private final DaoConfig myVideoConfig;
    private final DaoConfig myFavoriteConfig;
    private final DaoConfig myFollowConfig;
    private final DaoConfig myMessageConfig;
    private final DaoConfig followGameConfig;
    private final DaoConfig pointAndFavoriteVideoConfig;
    private final DaoConfig myCommentConfig;
    private final DaoConfig reportVideoConfig;

    /**
     * Created once in the constructor and final, so each getter returns the same instance every
     * time.
     */
    private final UserInfoDao userInfoDao;
    private final MyVideoDao myVideoDao;
    private final MyFavoriteDao myFavoriteDao;
    private final MyFollowDao myFollowDao;
    private final MyMessageDao myMessageDao;
    private final FollowGameDao followGameDao;
    private final PointAndFavoriteVideoDao pointAndFavoriteVideoDao;
    private final MyCommentDao myCommentDao;
    private final ReportVideoDao reportVideoDao;

    public PersonalDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Java requires super(db) to run first; it hands the database to the base session, which
        // the DAOs reach through this.
        super(db);

        // clone() gives this session its own copy, so initIdentityScope does not alter the config
        // kept in the shared map. If the map has no entry for a DAO class, get returns null and
        // clone() throws NullPointerException, so all nine DAO classes must be present.
        userInfoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoConfig.initIdentityScope(type);

        myVideoConfig = daoConfigMap.get(MyVideoDao.class).clone();
        myVideoConfig.initIdentityScope(type);

        myFavoriteConfig = daoConfigMap.get(MyFavoriteDao.class).clone();
        myFavoriteConfig.initIdentityScope(type);

        myFollowConfig = daoConfigMap.get(MyFollowDao.class).clone();
        myFollowConfig.initIdentityScope(type);

        myMessageConfig = daoConfigMap.get(MyMessageDao.class).clone();
        myMessageConfig.initIdentityScope(type);

        followGameConfig = daoConfigMap.get(FollowGameDao.class).clone();
        followGameConfig.initIdentityScope(type);

        pointAndFavoriteVideoConfig = daoConfigMap.get(PointAndFavoriteVideoDao.class).clone();
        pointAndFavoriteVideoConfig.initIdentityScope(type);

        myCommentConfig = daoConfigMap.get(MyCommentDao.class).clone();
        myCommentConfig.initIdentityScope(type);

        reportVideoConfig = daoConfigMap.get(ReportVideoDao.class).clone();
        reportVideoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, since each DAO is
        // handed its config here; passing this lets each DAO reach back to the session.
        userInfoDao = new UserInfoDao(userInfoConfig, this);
        myVideoDao = new MyVideoDao(myVideoConfig, this);
        myFavoriteDao = new MyFavoriteDao(myFavoriteConfig, this);
        myFollowDao = new MyFollowDao(myFollowConfig, this);
        myMessageDao = new MyMessageDao(myMessageConfig, this);
        followGameDao = new FollowGameDao(followGameConfig, this);
        pointAndFavoriteVideoDao = new PointAndFavoriteVideoDao(pointAndFavoriteVideoConfig, this);
        myCommentDao = new MyCommentDao(myCommentConfig, this);
        reportVideoDao = new ReportVideoDao(reportVideoConfig, this);

        // The entity class names do not always match the DAO names. For example, FavoriteEntity
        // is handled by myFavoriteDao and FollowGameEntity by followGameDao. Keep each pair in step with
        // the DAO's own entity type.
        registerDao(UserInfo2.class, userInfoDao);
        registerDao(VideoRecord.class, myVideoDao);
        registerDao(FavoriteEntity.class, myFavoriteDao);
        registerDao(FollowEntity.class, myFollowDao);
        registerDao(MyMessage.class, myMessageDao);
        registerDao(FollowGameEntity.class, followGameDao);
        registerDao(PointFavorite.class, pointAndFavoriteVideoDao);
        registerDao(CommentEntity.class, myCommentDao);
        registerDao(ReportRecord.class, reportVideoDao);
    }
    
    /**
     * Empties all nine identity scopes, so later loads read rows again from the database rather
     * than returning cached entities. Stored rows stay as they are, and entities already handed
     * out keep their field values.
     */
    public void clear() {
        userInfoConfig.getIdentityScope().clear();
        myVideoConfig.getIdentityScope().clear();
        myFavoriteConfig.getIdentityScope().clear();
        myFollowConfig.getIdentityScope().clear();
        myMessageConfig.getIdentityScope().clear();
        followGameConfig.getIdentityScope().clear();
        pointAndFavoriteVideoConfig.getIdentityScope().clear();
        myCommentConfig.getIdentityScope().clear();
        reportVideoConfig.getIdentityScope().clear();
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public MyVideoDao getMyVideoDao() {
        return myVideoDao;
    }

    public MyFavoriteDao getMyFavoriteDao() {
        return myFavoriteDao;
    }

    public MyFollowDao getMyFollowDao() {
        return myFollowDao;
    }

    public MyMessageDao getMyMessageDao() {
        return myMessageDao;
    }

    public FollowGameDao getFollowGameDao() {
        return followGameDao;
    }

    public PointAndFavoriteVideoDao getPointAndFavoriteVideoDao() {
        return pointAndFavoriteVideoDao;
    }


    public MyCommentDao getMyCommentDao() {
        return myCommentDao;
    }

    public ReportVideoDao getReportVideoDao() {
        return reportVideoDao;
    }

}
