/*
 * Downloads a new app version in the background and hands the file to the system installer.
 * onHandleIntent first posts a progress notification, then starts VersionModel's download with a
 * VersionDownloadCallback. The callback updates that notification and calls installApk on success.
 * The notification id, manager and builder are package-visible fields so the callback can reuse
 * them.
 */
package tv.milerio.mobile.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.util.Random;

import tv.milerio.framework.BizModelManager;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.VersionModel;
import tv.milerio.mobile.bizmodel.model.VersionInfo;
import tv.milerio.mobile.utils.Utils;

public class DowloadVersionService extends IntentService {
	int notificationId;
	NotificationManager notificationManager;
	Notification.Builder notificationBuilder;

	public DowloadVersionService() {
		super("DownloadVersionService");
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		showDownloadNotification();
		BizModelManager manger = BizModelManager.getInstance();
		VersionModel version = manger.getBizModel(VersionModel.class);
		// The original intent goes to the callback so that a failed download can be retried by
		// restarting this service with it.
		version.downloadApk(new VersionDownloadCallback(DowloadVersionService.this, intent));
	}
	
	final void installApk(VersionInfo version){
		Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(Utils.getNewVersionDir(version))), "application/vnd.android.package-archive");
        // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
	}
	
	private void showDownloadNotification(){
		notificationId = new Random().nextInt();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		//init notifiation
		notificationBuilder = new Notification.Builder(this);
		notificationBuilder.setSmallIcon(R.drawable.logo);
		notificationBuilder.setTicker(getString(R.string.download_start));
		notificationBuilder.setAutoCancel(false);

		notificationBuilder.setContentTitle(getString(R.string.downloading_version));
		notificationBuilder.setProgress(100, 0, true);
		notificationBuilder.setContentText("0%");
		notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
		Notification notification = notificationBuilder.getNotification();
		// FLAG_NO_CLEAR stops the user from swiping the download notification away. The
		// indeterminate progress set above shows a busy bar until the first progress report.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notificationManager.notify(notificationId, notification);
	}
}
