/*
 * Stores fetched version details on the VersionModel and then starts installation with the context
 * held by UserManager.
 */
package tv.milerio.mobile.bizmodel;

import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.bizmodel.model.VersionInfo;

class VersionInfoCallback implements VersionModel.VersionMessageListener {
	
	final VersionModel versionModel;

	VersionInfoCallback(VersionModel versionModel) {
		this.versionModel = versionModel;
	}

	@Override
    public void onGetVersionMessage(VersionInfo msg) {
		// There is no null check here: whatever msg is replaces versionInfo before
		// installNewVersion runs.
		this.versionModel.versionInfo = msg;
		this.versionModel.installNewVersion(UserManager.getInstance().getContext());
    }
}
