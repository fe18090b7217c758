/*
 * Runnable that sends a MY_USER_INFO GET request to /v1/user/me.
 */
package tv.milerio.mobile.bizmodel;

class MyUserInfoTask implements Runnable {

	final UserModel userModel;
	
	MyUserInfoTask(UserModel userModel) {
		this.userModel = userModel;
	}
	
	@Override
    public void run() {
        this.userModel.sendGetRequest(UserModel.UserRequestType.MY_USER_INFO,
                "/v1/user/me");
    }
}
