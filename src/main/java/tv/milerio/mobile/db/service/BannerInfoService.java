/*
 * Caches banner records in the common database and converts each BannerInfo model to and from a
 * BannerEntity row. save replaces the whole table with the given list, and queryAllBannerInfos
 * reads every row back as models. The DAO sits in a static field shared by all instances. The
 * first constructor call fetches it from CommonDatabaseManager, and every later instance reuses
 * it.
 */
package tv.milerio.mobile.db.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.mobile.bizmodel.model.BannerInfo;
import tv.milerio.mobile.db.CommonDatabaseManager;
import tv.milerio.mobile.db.dao.common.BannerEntity;
import tv.milerio.mobile.db.dao.common.BannerInfoDao;

public class BannerInfoService {

    /**
     * Shared across instances and assigned only while null, so contexts passed to later
     * constructor calls are not used for the lookup.
     */
    private static BannerInfoDao bannerInfoDao = null;


    public BannerInfoService(Context context) {
        if (bannerInfoDao == null) {
            bannerInfoDao = CommonDatabaseManager.getInstance(context).getSession().getBannerInfoDao();
        }
    }

    /**
     * Null banners are skipped because toBannerEntity returns null for them. insertOrReplace
     * overwrites any stored row with the same id.
     */
    private void saveBanner(BannerInfo bannerInfo) {
        BannerEntity entity = toBannerEntity(bannerInfo);
        if (entity != null) {
            bannerInfoDao.insertOrReplace(entity);
        }
    }

    public void save(List<BannerInfo> bannerInfos) {
        // A null or empty list leaves the table untouched. A non-empty list clears the old rows
        // first, so afterwards the table holds only this list, and a repeated id keeps the later
        // item.
        if (bannerInfos != null && bannerInfos.size() > 0) {
            bannerInfoDao.deleteAll();
            for (BannerInfo l : bannerInfos) {
                saveBanner(l);
            }
        }
    }


    public List<BannerInfo> queryAllBannerInfos() {
        // Reads every row with no filter or ordering, and returns null rather than an empty list
        // when the table is empty.
        return toBannerInfos(bannerInfoDao.queryBuilder().build().list());
    }


    // 将数据库数据转换成所需类型
    private List<BannerInfo> toBannerInfos(List<BannerEntity> bannerEntities) {
        List<BannerInfo> bannerInfos = null;
        if (bannerEntities != null && bannerEntities.size() > 0) {
            bannerInfos = new ArrayList<BannerInfo>();
            for (BannerEntity bannerEntity : bannerEntities) {
                bannerInfos.add(toBannerInfo(bannerEntity));
            }
        }
        return bannerInfos;
    }

    private BannerInfo toBannerInfo(BannerEntity bannerEntity) {
        BannerInfo bannerInfo = null;
        if (bannerEntity != null) {
            bannerInfo = new BannerInfo();
            // Turns the stored id into decimal text and parses that as an int. A value outside the
            // int range throws NumberFormatException.
            bannerInfo.id = Integer.parseInt("" + bannerEntity.getId());
            bannerInfo.type = Integer.parseInt("" + bannerEntity.getType());
            bannerInfo.title = bannerEntity.getTitile();
            bannerInfo.imageUrl = bannerEntity.getImageUrl();
            bannerInfo.activityUrl = bannerEntity.getActivityUrl();
        }
        return bannerInfo;
    }

    // 将对象转换成数据库数据类型
    private BannerEntity toBannerEntity(BannerInfo bannerInfo) {
        BannerEntity bannerEntity = null;
        if (bannerInfo != null) {
            bannerEntity = new BannerEntity();
            bannerEntity.setId(bannerInfo.id);
            bannerEntity.setType(bannerInfo.type);
            bannerEntity.setTitile(bannerInfo.title);
            bannerEntity.setImageUrl(bannerInfo.imageUrl);
            bannerEntity.setActivityUrl(bannerInfo.activityUrl);
        }
        return bannerEntity;
    }
}
