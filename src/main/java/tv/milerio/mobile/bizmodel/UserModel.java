/*
 * Handles account and profile operations against the server. Each public request method wraps a
 * task in execute and returns at once, and the task sends a request tagged with a UserRequestType.
 * Replies arrive later on EventBus2 as a DownloadResult, RequestResult, UploadResult or
 * PostResult. The onEvent overload for that type switches on the tag and hands the result to a
 * parser or handler that posts the outcome. start must have run for any reply to be received, and
 * stop ends delivery.
 */
package tv.milerio.mobile.bizmodel;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONObject;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.EventBus2;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.StringUtils;
import tv.milerio.http.RequestWrapper.DownloadResult;
import tv.milerio.http.RequestWrapper.PostResult;
import tv.milerio.http.RequestWrapper.RequestResult;
import tv.milerio.http.RequestWrapper.UploadResult;
import tv.milerio.http.ResultBase;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.bizmodel.event.PlainStatusResult;

public class UserModel extends BaseBizModel {
    private static final String REGISTER_PATH = "/v1/register";
    private static final String LOGIN_PATH = "/v1/login";
    private static final String FORGOT_PATH = "/v1/forgot";
    private static final String VIDEO_COMMENT_PATH = "/v1/gamevideo/%d/comment";
    private static final String MY_USER_PATH = "/v1/user/me";
    private static final String OTHER_USER_PATH = "/v1/user/info/%d";
    private static final String PROFILE_PATH = "/v1/setting/profile";
    private static final String UPLOAD_TOKEN_PATH = "/v1/setting/avatar/upload_token?picture_type=jpeg";
    private static final String QINIU_UPLOAD_URL = "http://upload.qiniu.com";
    private static final String EMAIL_URL_PATH = "/v1/common/email_url";
    private static final String EMAIL_ACTIVATION_PATH = "/v1/user/email/activation";
    private static final String GENDER_BODY_FORMAT = "{\"update_key\":\"gender\",\"update_value\":%d}";
    private static final String NICKNAME_BODY_FORMAT = "{\"update_key\":\"nickname\",\"update_value\":\"%s\"}";
    private static final String AVATAR_TOKEN_KEY = "avatar_upload_token";
    private static final String AVATAR_KEY_NAME = "avatar_key";
    
    /**
     * Status codes; the only one this class sets is CODE_0, for an avatar upload reply that
     * carried a key.
     */
    public interface ResultCode {
    	int CODE_0 =0;
    	int CODE_1 =1;
    	int CODE_2 =2;
    	int CODE_3 =4;
    	int CODE_4 =5;
    	int CODE_5 =6;
    	int CODE_6 =7;
    	int CODE_7 =8;
    	int CODE_8 =9;
    	int CODE_9 =10;
    	int CODE_10=11;
    }

    private static final String EMAIL_KEY = "email";
    
    /**
     * Package-private body templates that the tasks fill with values already passed through
     * escapeJson; registerBodyFormat takes nickname, email and password in that order.
     */
    String registerBodyFormat = "{\"nickname\": \"%s\", \"email\": \"%s\", \"password\": \"%s\"}";
    String loginBodyFormat = "{\"email\": \"%s\", \"password\": \"%s\"}";
    String emailBodyFormat = "{\"email\": \"%s\"}";
    String commentBodyFormat = "{\"comment\": \"%s\"}";
    
    /**
     * Attached to every request and read back from result.data to choose a handler. A type missing
     * from the matching onEvent switch is logged, or dropped silently in the UploadResult
     * overload.
     */
    enum UserRequestType {
		REGISTER,
        LOGIN,
        RECOVER_PASSWORD,
        VIDEO_COMMENT,
        MY_USER_INFO,
        OTHER_USER_INFO,
        UPDATE_GENDER,
        UPDATE_NICKNAME,
        GET_UPLOAD_TOKEN,
        UPLOAD_PORTRAIT,
        EMAIL_LIST_VER,
        EMAIL_ACTIVATION,
    }

    public UserModel() {
    	// Sets the hostname verifier on the Apache library's shared default SSLSocketFactory, so
    	// the setting applies process-wide to everything using that default factory, and is
    	// applied again each time a UserModel is built.
    	SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    }

    // escapes a value for use inside a quoted JSON string
    static String escapeJson(String value) {
    	// JSONObject.quote wraps the value in double quotes and escapes special characters;
    	// cutting off the first and last character keeps only the escaped body, e.g. a"b becomes
    	// a\"b, ready to sit between the quotes of a template. Null stays null.
    	if (value == null) {
    		return null;
    	}
    	String quoted = JSONObject.quote(value);
    	return quoted.substring(1, quoted.length() - 1);
    }
    
    /**
     * Like the other request methods, this returns before the request is sent; the outcome arrives
     * only as an event.
     */
    public void register(String nickname, String email, String password) {
    	execute(new RegisterTask(this, nickname, email, password));
    }
    
    public void login(String emailOrMobile, String password) {
    	execute(new LoginTask(this, emailOrMobile, password));
    }
    
    public void forgetPassword(String email) {
    	execute(new ForgotPasswordTask(this, email));
    }

    public void emailActivation(String email) {
        execute(new EmailActivationTask(this, email));
    }
    
    public void queryEmailList(String nickname) {
    	execute(new EmailListVersionTask(this, nickname));
    }
    
    public void videoComment(int videoId, String comment) {
    	execute(new VideoCommentTask(this, comment, videoId));
    }
    
    public void queryMyUserInfo() {
    	execute(new MyUserInfoTask(this));
    }
    
    public void queryOtherUserInfo(int userId) {
    	execute(new OtherUserInfoTask(this, userId));
    }

    public void updateGender(UserInfo.Gender gender) {
        execute(new UpdateGenderTask(this, gender));
    }

	public void updateNickname(String nickname) {
        execute(new UpdateNicknameTask(this, nickname));
    }
    
    public void getUploadPortraitToken() {
    	execute(new UploadTokenTask(this));
    }
    
    /**
     * token and key go to the upload host as form fields, alongside the file at filePath.
     */
    public void uploadPortrait(String token, String key, String filePath) {
    	execute(new UploadPortraitTask(this, token, key, filePath));
    }
    
    /**
     * Registers this object's onEvent overloads on EventBus2; without it no reply is handled.
     */
    @Override
    public void start() {
    	EventBus2.register(this);
    }

    @Override
    public void stop() {
        EventBus2.unregister(this);
    }

    /**
     * Handles the gender and nickname updates. Results whose data isn't a UserRequestType are
     * ignored, because other models on the bus get the same event types and apply their own
     * filters.
     */
    public void onEvent(DownloadResult result) {
        if (result == null || result.data == null || !(result.data instanceof UserRequestType)) {
            return;
        }
        UserRequestType requestType = (UserRequestType)result.data;
        switch (requestType) {
            case UPDATE_GENDER:
                handleGenderResult(result);
                break;
            case UPDATE_NICKNAME:
                handleNicknameResult(result);
                break;
            default:
                Logger.error(this, "Orrin onQueryResult unknown request type: %s", requestType);
                break;
        }
    }

    private void handleNicknameResult(DownloadResult result) {
        parseHttpResult(result, new ResultMessageParser(this));
    }

    private void handleGenderResult(DownloadResult result) {
        parseHttpResult(result, new NoPayloadParser(this));
    }

    private void handleOtherInfoResult(RequestResult result) {
        parseHttpResult(result, new UserInfoParser(this));
    }

    private void handleMyInfoResult(RequestResult result) {
        parseHttpResult(result, new UserInfoCacheParser(this));
    }
    
    private void handleUploadTokenResult(RequestResult result) {
    	parseHttpResult(result, new AvatarUploadParser(this));
    }
    
    /**
     * Carries the user-info and upload-token replies; MY_USER_INFO goes to UserInfoCacheParser
     * while OTHER_USER_INFO goes to UserInfoParser.
     */
    public void onEvent(RequestResult result) {
        if (result == null || result.data == null || !(result.data instanceof UserRequestType)) {
            return;
        }
        UserRequestType requestType = (UserRequestType)result.data;
        switch (requestType) {
            case OTHER_USER_INFO:
            	handleOtherInfoResult(result);
                break;
            case MY_USER_INFO:
                handleMyInfoResult(result);
                break;
            case GET_UPLOAD_TOKEN:
            	handleUploadTokenResult(result);
            	break;
            default:
                Logger.error(this, "Orrin onQueryResult unknown request type: %s", requestType);
                break;
        }
    }

	private void handleLoginResult(UploadResult result) {
		parseHttpResult(result, new LoginResultParser(this));
	}
    
    private void handleRegisterResult(UploadResult result) {
    	parseHttpResult(result, new LoginParser(this));
    }

    private void handleEmailListResult(UploadResult result) {
        parseHttpResult(result, new RawStringParser(this));
    }

    private void handleEmailActivationResult(UploadResult result) {
        parseHttpResult(result, new LogoutParser(this));
    }
    
    private void handleRecoverPasswordResult(UploadResult result) {
    	parseHttpResult(result, new EmailParser(this));
    }
    
    private void handleVideoCommentResult(UploadResult result) {
    	parseHttpResult(result, new CommentInfoParser(this));
    }

    /**
     * Carries the POSTed replies; unlike the other overloads, an unmatched type falls to the
     * default case without logging.
     */
    public void onEvent(UploadResult result) {
        if (result == null || result.data == null || !(result.data instanceof UserRequestType)) {
            return;
        }
		UserRequestType requestType = (UserRequestType)result.data;
        switch (requestType) {
            case REGISTER:
            	handleRegisterResult(result);
                break;
            case LOGIN:
            	handleLoginResult(result);
                break;
            case RECOVER_PASSWORD:
            	handleRecoverPasswordResult(result);
                break;
            case VIDEO_COMMENT:
            	handleVideoCommentResult(result);
                break;
            case EMAIL_LIST_VER:
                handleEmailListResult(result);
                break;
            case EMAIL_ACTIVATION:
                handleEmailActivationResult(result);
                break;
		default:
			break;
        }
	}
    
    /**
     * code stays STATUS_NONE unless the reply is a success whose JSON has a non-empty "key". For
     * example, {"key":"k1"} gives CODE_0, while {} makes optString return "" and leaves
     * STATUS_NONE. message is set only for a failed request or empty content, and a parse error is
     * logged and leaves message null.
     */
    private void handleUploadPortraitResult(PostResult result) {
    	String key = null;
    	int code = BaseResult.STATUS_NONE;
    	String message = null;
    	if (result.result != ResultBase.Result.Success) {
    		message = "HttpResultBase.Result is not success";
    	} else if (StringUtils.isNullOrEmpty(result.content)) {
    		message = "result.content is empty";
    	} else {
    		try {
    			JSONObject object = new JSONObject(result.content);
    			key = object.optString("key");
    			if (!StringUtils.isNullOrEmpty(key)) {
    				code = ResultCode.CODE_0;
    			}
    		} catch (Exception e) {
    			Logger.error(this, "Orrin onUploadPortrait error: %s", e.toString());
    		}
    	}
    	// Reached from every branch, so each upload reply produces exactly one PlainStatusResult.
    	notifyEvent(new PlainStatusResult(code, message, result.statusCode));
    }
    
    /**
     * Carries the multipart avatar upload reply.
     */
    public void onEvent(PostResult result) {
        if (result == null || result.data == null || !(result.data instanceof UserRequestType)) {
            return;
        }
        UserRequestType requestType = (UserRequestType)result.data;
        switch (requestType) {
            case UPLOAD_PORTRAIT:
            	handleUploadPortraitResult(result);
                break;
            default:
                Logger.error(this, "Orrin onFormSubmitResult unknown request type: %s", requestType);
                break;
        }
    }
  
}
