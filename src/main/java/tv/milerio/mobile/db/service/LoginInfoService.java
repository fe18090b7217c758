/*
 * Persists a single login record in the common database. save empties the table and then inserts,
 * so exactly one row exists after a non-null save. LoadLoginInfo reads that row back as a
 * LoginInfo, or null, and cleanLoginInfo removes it. The DAO is a static field set by the first
 * constructor call.
 */
package tv.milerio.mobile.db.service;

import android.content.Context;

import tv.milerio.framework.bizmodel.model.LoginInfo;
import tv.milerio.mobile.db.CommonDatabaseManager;
import tv.milerio.mobile.db.dao.common.LoginEntity;
import tv.milerio.mobile.db.dao.common.LoginInfoDao;

public class LoginInfoService {

    private static LoginInfoDao loginInfoDao = null;

    public LoginInfoService(Context context) {
        if (loginInfoDao == null) {
            loginInfoDao = CommonDatabaseManager.getInstance(context).getSession().getLoginInfoDao();
        }
    }

    public void save(LoginInfo loginInfo) {
        LoginEntity loginEntity = toLoginEntity(loginInfo);
        // A null login is ignored, and any stored login stays.
        if (loginEntity != null) {
            loginInfoDao.deleteAll();
            loginInfoDao.insertOrReplace(loginEntity);
        }
    }

    public LoginInfo LoadLoginInfo() {
        // limit(1) caps the query at one row, so unique() sees at most one result. An empty table
        // gives null, which toUserInfo passes through as null.
        return toUserInfo(loginInfoDao.queryBuilder().limit(1).offset(0).unique());
    }

    public void cleanLoginInfo() {
        loginInfoDao.deleteAll();
    }

    private LoginInfo toUserInfo(LoginEntity loginEntity) {
        LoginInfo loginInfo = null;
        if (loginEntity != null) {
            loginInfo = new LoginInfo();
            // Parses the user id from its decimal text; a value outside the int range throws
            // NumberFormatException.
            loginInfo.userId = Integer.parseInt("" + loginEntity.getUserId());
            loginInfo.nickName = loginEntity.getNickName();
            loginInfo.expiresIn = loginEntity.getExpire();
            loginInfo.token = loginEntity.getToken();
            loginInfo.loginTime = loginEntity.getTimemillis();
        }
        return loginInfo;
    }

    private LoginEntity toLoginEntity(LoginInfo loginInfo) {
        LoginEntity loginEntity = null;
        if (loginInfo != null) {
            loginEntity = new LoginEntity();
            loginEntity.setUserId(loginInfo.userId);
            loginEntity.setNickName(loginInfo.nickName);
            loginEntity.setExpire(loginInfo.expiresIn);
            loginEntity.setToken(loginInfo.token);
            loginEntity.setTimemillis(loginInfo.loginTime);

        }
        return loginEntity;
    }
}
