/*
 * Keeps one timestamp per name in the common database, stored as SearchRecord rows, through a
 * static DAO opened once by the first constructor. save updates the timestamp of an existing name
 * or adds a new row, getByName looks a name up, and cleanAll drops every entry.
 */
package tv.milerio.mobile.db.service;

import android.content.Context;

import tv.milerio.mobile.db.CommonDatabaseManager;
import tv.milerio.mobile.db.dao.common.RefreshDateDao;
import tv.milerio.mobile.db.dao.common.SearchRecord;

public class RefreshDateService {
    
    private static RefreshDateDao refreshDateDao = null;
    
    public RefreshDateService(Context context) {
        if(refreshDateDao == null) {
            CommonDatabaseManager databaseManager = CommonDatabaseManager.getInstance(context);
            refreshDateDao = databaseManager.getSession().getRefreshDateDao(); 
        }
    }
    
    public void save(SearchRecord searchRecord) {
        if(searchRecord != null) {
            // Reusing the found record keeps its primary key, so insertOrReplace overwrites that
            // row instead of adding a second one for the name.
            SearchRecord existSearchRecord = getByName(searchRecord.getName());
            if(existSearchRecord != null) {
                existSearchRecord.setTimestamp(searchRecord.getTimestamp());                
            }else {
                // A null id lets the DAO assign a new key.
                existSearchRecord = new SearchRecord(null, searchRecord.getName(), searchRecord.getTimestamp());
            }
            refreshDateDao.insertOrReplace(existSearchRecord);
        }
    }
    
    public SearchRecord getByName(String name) {
        SearchRecord result = null;
        // Null or empty names return null without a query.
        if(name != null && !name.equals("")) {
            result = refreshDateDao.queryBuilder().where(RefreshDateDao.Properties.name.eq(name)).build().unique();
        }
        return result;
    }
    
    public void cleanAll() {
        refreshDateDao.deleteAll();
    }

}
