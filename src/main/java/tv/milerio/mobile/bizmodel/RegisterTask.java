/*
 * Runnable that fills the model's registration template with the nickname, email and password,
 * each JSON-escaped, and posts it tagged REGISTER, the type UserModel.onEvent(UploadResult) routes
 * to its register handler.
 */
package tv.milerio.mobile.bizmodel;

class RegisterTask implements Runnable {
	final UserModel model;
	final String nickname;
	final String email;
	final String password;
	RegisterTask(UserModel model, String nickname, String email, String password) {
		this.model = model;
		this.nickname = nickname;
		this.email = email;
		this.password = password;
	}
	@Override
	public void run() {
		String body = String.format(model.registerBodyFormat, UserModel.escapeJson(nickname),
				UserModel.escapeJson(email), UserModel.escapeJson(password));
		model.sendPostRequest(UserModel.UserRequestType.REGISTER, "/v1/register", body, new Object[0]);
	}
}
