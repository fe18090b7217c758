/*
 * Runnable that starts password recovery: run formats the address with the model's email body
 * template and posts it to /v1/forgot as a RECOVER_PASSWORD request.
 */
package tv.milerio.mobile.bizmodel;

class ForgotPasswordTask implements Runnable {
	
	final UserModel userModel;
	
	final String email;

	ForgotPasswordTask(UserModel userModel, String email) {
		this.userModel = userModel;
		this.email = email;
	}

	@Override
    public void run() {
        final String body = String.format(this.userModel.emailBodyFormat, this.email);
        this.userModel.sendPostRequest(UserModel.UserRequestType.RECOVER_PASSWORD,
                "/v1/forgot", body);
    }
}
