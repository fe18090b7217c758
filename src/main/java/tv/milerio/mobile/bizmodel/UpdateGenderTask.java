/*
 * Runnable that updates the user's gender with a PUT to the profile setting endpoint.
 */
package tv.milerio.mobile.bizmodel;

import tv.milerio.framework.bizmodel.model.UserInfo;

class UpdateGenderTask implements Runnable {
	
	final UserModel userModel;
	
	final UserInfo.Gender gender;

	UpdateGenderTask(UserModel userModel, UserInfo.Gender gender) {
		this.userModel = userModel;
		this.gender = gender;
	}

	@Override
    public void run() {
        // The gender is sent as its enum ordinal, so reordering UserInfo.Gender changes what the
        // server receives; for example, the first constant is sent as 0.
        String body = String.format("{\"update_key\":\"gender\",\"update_value\":%d}",
                this.gender.ordinal());

        this.userModel.sendPutRequest(UserModel.UserRequestType.UPDATE_GENDER,
                "/v1/setting/profile", body);
    }
}
