/*
 * Runnable that sends a PUT to the profile endpoint with the JSON-escaped nickname, tagged
 * UPDATE_NICKNAME for UserModel's DownloadResult dispatch.
 */
package tv.milerio.mobile.bizmodel;

class UpdateNicknameTask implements Runnable {
	final UserModel model;
	final String nickname;
	UpdateNicknameTask(UserModel model, String name) {
		this.model = model;
		this.nickname = name;
	}
	@Override
	public void run() {
		String body = String.format("{\"update_key\":\"nickname\",\"update_value\":\"%s\"}", UserModel.escapeJson(nickname));
		model.sendPutRequest(UserModel.UserRequestType.UPDATE_NICKNAME, "/v1/setting/profile", body);
	}
}
