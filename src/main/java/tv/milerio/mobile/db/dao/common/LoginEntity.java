/*
 * Mutable holder for a stored login, registered in DaoSession with LoginInfoDao, holding the user
 * id, nickname, expire value, token and timemillis value.
 */
package tv.milerio.mobile.db.dao.common;

public class LoginEntity {

    /**
     * A long, so the int userId of LoginInfo fits without loss; it is the only field the
     * one-argument constructor sets.
     */
    private long userId;
    private String nickName;
    private int expire;
    private String token;
    private long timemillis;

    public LoginEntity() {
    }

    public LoginEntity(long userId) {
        this.userId = userId;
    }

    /**
     * Values are stored exactly as passed; no unit conversion happens between expire and
     * timemillis here.
     */
    public LoginEntity(long userId, String nickName, int expire, String token, long timemillis) {
        this.userId = userId;
        this.nickName = nickName;
        this.expire = expire;
        this.token = token;
        this.timemillis = timemillis;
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

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTimemillis() {
        return timemillis;
    }

    public void setTimemillis(long timemillis) {
        this.timemillis = timemillis;
    }

}
