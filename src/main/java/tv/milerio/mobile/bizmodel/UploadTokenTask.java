/*
 * Runnable that GETs the avatar upload token for a jpeg picture, tagged GET_UPLOAD_TOKEN for
 * UserModel.onEvent(RequestResult).
 */
package tv.milerio.mobile.bizmodel;

class UploadTokenTask implements Runnable {
	final UserModel model;
	
	UploadTokenTask(UserModel model) {
		this.model = model;
	}

	@Override
	public void run() {
    	model.sendGetRequest(UserModel.UserRequestType.GET_UPLOAD_TOKEN, "/v1/setting/avatar/upload_token?picture_type=jpeg", new Object[]{""});
	}

}
