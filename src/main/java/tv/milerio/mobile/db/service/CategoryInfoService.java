/*
 * Stores int-keyed string categories in the common database, grouping rows by a kind string that
 * falls back to "game" when it is null or empty. save replaces the rows of one kind with the
 * contents of a SparseArray. queryAllCategoryInfos rebuilds a SparseArray from the rows of that
 * kind, or returns null when there are none. The DAO is held in a static field shared by all
 * instances and set by the first constructor call.
 */
package tv.milerio.mobile.db.service;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.mobile.db.CommonDatabaseManager;
import tv.milerio.mobile.db.dao.common.CategoryEntity;
import tv.milerio.mobile.db.dao.common.CategoryInfoDao;

public class CategoryInfoService {

    private static CategoryInfoDao categoryInfoDao = null;

    /**
     * Each path substitutes this for a null or empty kind, so save, delete and query all resolve
     * to the same group.
     */
    private String defaultKind = "game";

    public CategoryInfoService(Context context) {
        if (categoryInfoDao == null) {
            categoryInfoDao = CommonDatabaseManager.getInstance(context).getSession().getCategoryInfoDao();
        }

    }

    private void insertCategory(CategoryEntity entity) {
        if (entity != null) {
            categoryInfoDao.insertOrReplace(entity);
        }
    }

    /**
     * Does nothing for a null or empty array. Otherwise it deletes only the rows of this kind,
     * leaving other kinds in place, and then inserts one row per entry.
     */
    public void save(SparseArray<String> categoryInfos, String kind) {
        if (categoryInfos != null && categoryInfos.size() > 0) {
            deleteByKind(kind);
            for (CategoryEntity o : toCategoryEntities(categoryInfos, kind)) {
                insertCategory(o);
            }
        }
    }

    private void deleteByKind(String kind) {
        kind = (kind == null || kind.equals("")) ? defaultKind : kind;
        // The delete runs in the database without detaching entity objects already loaded in
        // memory.
        categoryInfoDao.queryBuilder().where(CategoryInfoDao.Properties.type.eq(kind)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public SparseArray<String> queryAllCategoryInfos(String kind) {
        kind = (kind == null || kind.equals("") ? defaultKind : kind);
        return toSparseArray(categoryInfoDao.queryBuilder().where(CategoryInfoDao.Properties.type.eq(kind)).build().list());
    }

    private SparseArray<String> toSparseArray(List<CategoryEntity> categroyEntities) {
        SparseArray<String> categroyInfos = null;
        if (categroyEntities != null && categroyEntities.size() > 0) {
            categroyInfos = new SparseArray<String>();
            for (CategoryEntity o : categroyEntities) {
                // SparseArray keeps its keys sorted, and a repeated key replaces the earlier
                // value, so rows come back ordered by key.
                categroyInfos.append(o.getKey(), o.getValue());
            }
        }
        return categroyInfos;
    }


    private List<CategoryEntity> toCategoryEntities(SparseArray<String> categoryInfos, String kind) {
        kind = (kind == null || kind.equals("")) ? defaultKind : kind;
        List<CategoryEntity> categoryEntities = null;
        if (categoryInfos != null) {
            categoryEntities = new ArrayList<CategoryEntity>();
            for (int i = 0; i < categoryInfos.size(); i++) {
                // A null first argument leaves the row id to the database. Each pair becomes one
                // row; for example, key 3 with value "RPG" under kind "" gives (null, "game", 3,
                // "RPG").
                categoryEntities.add(new CategoryEntity(null, kind, categoryInfos.keyAt(i), categoryInfos.get(categoryInfos.keyAt(i))));
            }
        }
        return categoryEntities;
    }


}
