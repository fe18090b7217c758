/*
 * Plain public-field user record with no behaviour; gender holds a Gender ordinal as an int, not
 * the enum itself.
 */
package tv.milerio.framework.bizmodel.model;

public class UserInfo {

    /** Sent as ordinal: 0 = female, 1 = male. */
    public enum Gender {
        /**
         * Declaration order fixes the ordinals, so reordering changes what stored gender values
         * mean.
         */
        FEMALE, MALE
    }

    public int userId;
    public String nickName;
    public String email;
    public String avatarUrl;
    public String avatarUrlLarger;
    public int actived;
    public int gender;
    public int uploadCount;
    public int favoriteCount;
    public int followCount;
    public int nickname_lastUpdateTime;
}
