/*
 * Runnable that asks the dispatch endpoint for the Android download of a channel and version, sent
 * as a VERSION_MSG GET request.
 */
package tv.milerio.mobile.bizmodel;

class VersionDownloadTask implements Runnable {
	
	final VersionModel versionModel;
	
    final String channel;
    final int version;

	VersionDownloadTask(VersionModel versionModel, String channel, int version) {
		this.versionModel = versionModel;
		this.channel = channel;
		this.version = version;
	}

	@Override
    public void run() {
        // channel fills %s and version fills %d, in that order.
        this.versionModel.sendGetRequest(VersionModel.RequestType.VERSION_MSG,
                "/v1/dispatch/download/app?device_type=android&channel=%s&version=%d",
                channel, version);
    }
}
