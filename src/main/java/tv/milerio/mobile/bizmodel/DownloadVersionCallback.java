/*
 * Reacts to fetched version details by storing them on the VersionModel and starting a download of
 * the new build into the directory Utils picks for that version.
 */
package tv.milerio.mobile.bizmodel;

import android.util.Log;

import tv.milerio.http.RequestWrapper;
import tv.milerio.mobile.bizmodel.model.VersionInfo;
import tv.milerio.mobile.utils.Utils;

class DownloadVersionCallback implements VersionModel.VersionMessageListener {
	
	final VersionModel versionModel;

	DownloadVersionCallback(VersionModel versionModel) {
		this.versionModel = versionModel;
	}

	@Override
    public void onGetVersionMessage(VersionInfo msg) {
        // A null message is ignored, which leaves the stored versionInfo unchanged and starts no
        // download.
        if (msg != null) {
            // Stored first because the URL and target directory below are read back from the
            // model's versionInfo.
            this.versionModel.versionInfo = msg;
            Log.i("VersionModel", "msg->" + this.versionModel.versionInfo);
            RequestWrapper.DownloadRequest downloadRequest = new RequestWrapper.DownloadRequest(
                    this.versionModel.versionInfo.downloadUrl,
                    Utils.getNewVersionDir(this.versionModel.versionInfo),
                    RequestWrapper.RequestPriority.Default, 3);
            downloadRequest.tag = this.versionModel.versionInfo.downloadUrl;
            downloadRequest.perform();
        }
    }
}
