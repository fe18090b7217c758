/*
 * Keeps the signed-in user's profile as a single row in that user's personal database, converting
 * between the framework UserInfo model and the UserInfo2 entity. The DAO is static and reopened
 * when a different userName reaches the constructor. save replaces whatever row was there, and
 * LoadUserInfo reads that one row back.
 */
package tv.milerio.mobile.db.service;

import android.content.Context;
import android.text.TextUtils;

import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.mobile.db.PersonalDatabaseManager;
import tv.milerio.mobile.db.dao.personal.UserInfo2;
import tv.milerio.mobile.db.dao.personal.UserInfoDao;

public class UserInfoService {
    /**
     * Static, so it stays bound to the latest userName given to any instance.
     */
    private static UserInfoDao userInfoDao = null;
    /**
     * The userName the static DAO was opened for; compared with TextUtils.equals so two null names
     * match.
     */
    private static String boundUserName = null;

    public UserInfoService(Context context, String userName) {
        if (userInfoDao == null || !TextUtils.equals(boundUserName, userName)) {
            PersonalDatabaseManager databaseManager = PersonalDatabaseManager
                    .getInstance(context, userName);
            userInfoDao = databaseManager.getSession().getUserInfoDao();
            boundUserName = userName;
        }
    }

    public void save(UserInfo info) {
        UserInfo2 userEntity = toEntity(info);
        if (userEntity != null) {
            // Clearing first keeps at most one row, so LoadUserInfo returns the last saved
            // profile; a null info leaves the stored row in place.
            userInfoDao.deleteAll();
            userInfoDao.insertOrReplace(userEntity);
        }
    }

    public UserInfo LoadUserInfo() {
        // Takes the first row, or null when empty; save keeps the table to one row, so which row
        // comes first does not matter.
        UserInfo2 userInfo2 = userInfoDao.queryBuilder().limit(1).offset(0).unique();
        return toUserInfo(userInfo2);
    }

    private UserInfo toUserInfo(UserInfo2 userEntity) {
        UserInfo info = null;
        if (userEntity != null) {
            info = new UserInfo();
            // The id goes through a string to an int; out-of-range values throw
            // NumberFormatException.
            info.userId = Integer.parseInt(userEntity.getUserId() + "");
            info.nickName = userEntity.getNickName();
            info.email = userEntity.getEmail();
            info.gender = userEntity.getGender();
            info.avatarUrl = userEntity.getAvatarUrl();
            info.avatarUrlLarger = userEntity.getAvatarLargeUrl();
            // actived maps to the entity's avtived field, the same pairing toEntity uses in
            // reverse.
            info.actived = userEntity.getAvtived();
            info.uploadCount = userEntity.getUploadCount();
            info.favoriteCount = userEntity.getFavoriteCount();
            info.followCount = userEntity.getFollowCount();
        }
        return info;
    }

    private UserInfo2 toEntity(UserInfo info) {
        UserInfo2 userEntity = null;
        if (info != null) {
            userEntity = new UserInfo2();
            userEntity.setUserId(info.userId);
            userEntity.setNickName(info.nickName);
            userEntity.setEmail(info.email);
            userEntity.setGender(info.gender);
            userEntity.setAvatarUrl(info.avatarUrl);
            userEntity.setAvatarLargeUrl(info.avatarUrlLarger);
            userEntity.setAvtived(info.actived);
            userEntity.setUploadCount(info.uploadCount);
            userEntity.setFavoriteCount(info.favoriteCount);
            userEntity.setFollowCount(info.followCount);
        }
        return userEntity;
    }
}
