/*
 * Runnable that requests another user's profile: run hands userId to sendGetRequest as the
 * argument for the %d in the path.
 */
package tv.milerio.mobile.bizmodel;

class OtherUserInfoTask implements Runnable {
	
	final UserModel userModel;
	
    final int userId;

    OtherUserInfoTask(UserModel userModel, int userId) {
		this.userModel = userModel;
		this.userId = userId;
    }

    @Override
    public void run() {
        this.userModel.sendGetRequest(UserModel.UserRequestType.OTHER_USER_INFO,
                "/v1/user/info/%d", userId);
    }
}
