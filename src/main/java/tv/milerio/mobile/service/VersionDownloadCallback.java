/*
 * Feeds VersionModel's download progress and outcome back into DowloadVersionService's
 * notification. Each call rewrites the service's shared builder and reposts under the same
 * notificationId, so progress, failure and the final cancel all act on one notification.
 */
package tv.milerio.mobile.service;

import android.app.PendingIntent;
import android.content.Intent;

import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.VersionModel;
import tv.milerio.mobile.bizmodel.model.VersionInfo;

class VersionDownloadCallback implements VersionModel.DownloadListener {

	final DowloadVersionService service;
	final Intent intent;
	VersionDownloadCallback(DowloadVersionService service, Intent intent) {
		this.service = service;
		this.intent = intent;
	}
	
	@Override
	public void onDownloadResult(boolean result, VersionInfo info) {
		if (result) {
			service.notificationManager.cancel(service.notificationId);
			service.installApk(info);
		} else {
			service.notificationBuilder.setTicker(service.getString(R.string.download_fail));
			service.notificationBuilder.setContentTitle(service.getString(R.string.download_fail));
			service.notificationBuilder.setAutoCancel(true);
			// On failure the notification becomes tappable: its PendingIntent restarts
			// DowloadVersionService with the original intent, retrying the download.
			PendingIntent pi = PendingIntent.getService(service, 0, intent, 
					PendingIntent.FLAG_UPDATE_CURRENT);
			service.notificationBuilder.setContentIntent(pi);
			service.notificationManager.notify(service.notificationId, service.notificationBuilder.getNotification());
		}
	}

	@Override
	public void onDownloadProgress(long size, long writed) {
		// The percentage is bytes written over the total size; for example, 500,000 of 2,000,000
		// gives 25. With a size of 0, the float division yields NaN or Infinity, which the int
		// cast turns into 0 or Integer.MAX_VALUE.
		int progress = (int)(((float)writed / (float)size) * 100);
		service.notificationBuilder.setProgress(100, progress, false);
		service.notificationBuilder.setContentText(progress + "%");
		service.notificationManager.notify(service.notificationId, service.notificationBuilder.getNotification());
	
	}

}
