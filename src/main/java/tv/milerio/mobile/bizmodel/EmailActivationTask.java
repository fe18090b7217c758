/*
 * Runnable that asks for an activation mail: run fills the model's email body template with the
 * address and posts it to the activation endpoint.
 */
package tv.milerio.mobile.bizmodel;

class EmailActivationTask implements Runnable {
	
	final UserModel userModel;
	
	final String email;

	EmailActivationTask(UserModel userModel, String email) {
		this.userModel = userModel;
		this.email = email;
	}
	
    @Override
    public void run() {
        final String body = String.format(this.userModel.emailBodyFormat, this.email);
        this.userModel.sendPostRequest(UserModel.UserRequestType.EMAIL_ACTIVATION,
                "/v1/user/email/activation", body);
    }
}
