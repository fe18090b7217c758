/*
 * Remembers which videos the user has reported, as rows in the personal database keyed by video id
 * and holding the report time in milliseconds. The DAO is an instance field opened for the
 * userName given to the constructor.
 */
package tv.milerio.mobile.db.service;

import android.content.Context;

import java.util.Date;

import tv.milerio.mobile.db.PersonalDatabaseManager;
import tv.milerio.mobile.db.dao.personal.ReportRecord;
import tv.milerio.mobile.db.dao.personal.ReportVideoDao;

public class ReportVideoService {
    
    private ReportVideoDao reportVideoDao = null;
    
    public ReportVideoService(Context context, String userName) {
        if(reportVideoDao == null) {
            PersonalDatabaseManager databaseManager = PersonalDatabaseManager.getInstance(context, userName);
            reportVideoDao = databaseManager.getSession().getReportVideoDao();
        }
    }
    
    public void save(int videoId) {
        // Checked first because insert, unlike insertOrReplace, fails on an existing key; a second
        // report keeps the first time.
        if(!isReport(videoId)) {
            ReportRecord reportRecord = new ReportRecord(Long.valueOf(videoId + ""), new Date().getTime());
            reportVideoDao.insert(reportRecord);
        }
    }
    
    public boolean isReport(int videoId) {
        // The int id becomes the long primary key via a string; a missing row means not reported.
        ReportRecord reportRecord = reportVideoDao.load(Long.parseLong(videoId + ""));
        if(reportRecord != null) {
            return true;
        }else {
            return false;
        }
    }

}
