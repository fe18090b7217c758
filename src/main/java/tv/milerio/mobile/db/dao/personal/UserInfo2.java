/*
 * One user's profile: id, nickname, gender code, two avatar links, email, the avtived int, and
 * upload, favorite and follow counts. PersonalDaoSession registers it with userInfoDao. Values
 * move through the constructors and setters into the fields and back out through the getters, with
 * no checks or derived values.
 */
package tv.milerio.mobile.db.dao.personal;

public class UserInfo2 {

    /**
     * A long, while CommentEntity and MyMessage keep user ids as int; copying this value into them
     * needs a narrowing cast, and ids above 2147483647 would not survive it.
     */
    private long userId;
    private String nickName;
    /**
     * A plain int with no range check; any value passed is stored as is.
     */
    private int gender;
    private String avatarUrl;
    private String avatarLargeUrl;
    private String email;
    /**
     * An int stored as given with no range check; it is 0 after either short constructor.
     */
    private int avtived;
    /**
     * The three counts are plain ints that nothing here increments, so they change only when the
     * full constructor or a setter writes them.
     */
    private int uploadCount;
    private int favoriteCount;
    private int followCount;

    public UserInfo2() {
    }

    public UserInfo2(long userId) {
        this.userId = userId;
    }

    /**
     * Arguments follow field order; avatarUrl and avatarLargeUrl are adjacent Strings, and the
     * four ints from avtived to followCount sit side by side, so a swap compiles unnoticed.
     */
    public UserInfo2(long userId, String nickName, int gender, String avatarUrl, String avatarLargeUrl, String email, int avtived, int uploadCount, int favoriteCount, int followCount) {
        this.userId = userId;
        this.nickName = nickName;
        this.gender = gender;
        this.avatarUrl = avatarUrl;
        this.avatarLargeUrl = avatarLargeUrl;
        this.email = email;
        this.avtived = avtived;
        this.uploadCount = uploadCount;
        this.favoriteCount = favoriteCount;
        this.followCount = followCount;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarLargeUrl() {
        return avatarLargeUrl;
    }

    public void setAvatarLargeUrl(String avatarLargeUrl) {
        this.avatarLargeUrl = avatarLargeUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getAvtived() {
        return avtived;
    }

    public void setAvtived(int avtived) {
        this.avtived = avtived;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

}
