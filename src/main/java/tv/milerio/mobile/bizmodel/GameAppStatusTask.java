/*
 * Runnable that sends a GET for the game app entry status on the VersionModel, tagged
 * GAMEAPPSTATUS.
 */
package tv.milerio.mobile.bizmodel;

class GameAppStatusTask implements Runnable {
	
	final VersionModel versionModel;

	GameAppStatusTask(VersionModel versionModel) {
		this.versionModel = versionModel;
	}

	@Override
    public void run() {
        this.versionModel.sendGetRequest(VersionModel.RequestType.GAMEAPPSTATUS,
                "/v1/common/gameapp/entry/status");
    }
}
