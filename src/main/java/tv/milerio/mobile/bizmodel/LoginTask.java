/*
 * Runnable that logs in: run fills the model's login body template with the escaped account and
 * password and posts it to /v1/login.
 */
package tv.milerio.mobile.bizmodel;

class LoginTask implements Runnable {
	
	final UserModel userModel;
	
    final String account;
    final String password;

    LoginTask(UserModel userModel, String account, String password) {
		this.userModel = userModel;
		this.account = account;
		this.password = password;
    }

    @Override
    public void run() {
        // Account comes first and password second, matching the order of the placeholders in
        // loginBodyFormat.
        final String body = String.format(this.userModel.loginBodyFormat, UserModel.escapeJson(this.account),
                UserModel.escapeJson(this.password));
        this.userModel.sendPostRequest(UserModel.UserRequestType.LOGIN, "/v1/login", body);
    }
}
