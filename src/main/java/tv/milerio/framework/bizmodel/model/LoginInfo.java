package tv.milerio.framework.bizmodel.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The login the server grants. loginTime (ms, set by the client when the reply arrives) and
 * expiresIn (seconds) are what the validity checks and the stored copy use.
 */
public class LoginInfo {

    @JSONField(name = "userid")
    public int userId;

    @JSONField(name = "nickname")
    public String nickName;

    @JSONField(name = "token")
    public String token;

    @JSONField(name = "expires_in")
    public int expiresIn;

    public long loginTime;
}
