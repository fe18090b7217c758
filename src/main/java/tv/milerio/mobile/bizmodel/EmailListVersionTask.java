/*
 * Runnable that posts the given address, formatted through the model's email body template, to the
 * common email_url endpoint as an EMAIL_LIST_VER request.
 */
package tv.milerio.mobile.bizmodel;

class EmailListVersionTask implements Runnable {
	
	final UserModel userModel;
	
	final String email;

	EmailListVersionTask(UserModel userModel, String email) {
		this.userModel = userModel;
		this.email = email;
	}
	
	@Override
    public void run() {
        final String body = String.format(this.userModel.emailBodyFormat, this.email);
        this.userModel.sendPostRequest(UserModel.UserRequestType.EMAIL_LIST_VER,
                "/v1/common/email_url", body);
    }
}
