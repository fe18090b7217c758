/*
 * Compares fetched version details with the running build's version code and tells the listener
 * whether an update exists.
 */
package tv.milerio.mobile.bizmodel;

import tv.milerio.mobile.bizmodel.model.VersionInfo;

class VersionCheckCallback implements VersionModel.VersionMessageListener {
	
	final VersionModel versionModel;
	
	final VersionModel.NewVersionListener listener;
	
    final int currentVersionCode;
    final String currentVersionName;

	VersionCheckCallback(VersionModel versionModel,
			VersionModel.NewVersionListener listener, int currentVersionCode,
			String currentVersionName) {
		this.versionModel = versionModel;
		this.listener = listener;
		this.currentVersionCode = currentVersionCode;
		this.currentVersionName = currentVersionName;
	}

	@Override
    public void onGetVersionMessage(VersionInfo msg) {
        // With a null message or no listener, nothing is reported at all.
        if ((msg != null) && (this.listener != null)) {
            // Only a strictly higher code counts. With current 12, server 13 reports true with the
            // server's name and notes, while server 12 or lower reports false with 0 and nulls in
            // the new-version fields.
            if (msg.versionCode > this.currentVersionCode) {
            	this.listener
                        .onHasNewVerison(true, this.currentVersionCode,
                                this.currentVersionName, msg.versionCode,
                                msg.versionName, msg.updateContent);
            } else {
            	this.listener.onHasNewVerison(false,
                        this.currentVersionCode, this.currentVersionName, 0,
                        null, null);
            }
        }
    }
}
