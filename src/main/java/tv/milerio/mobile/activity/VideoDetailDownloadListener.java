/*
 * Queues the current video for offline download unless the download manager already has it,
 * showing a toast and logging an analytics event for each outcome.
 */
package tv.milerio.mobile.activity;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.utils.Utils;

class VideoDetailDownloadListener implements
		View.OnClickListener {
	final VideoDetailActivity activity;

	VideoDetailDownloadListener(VideoDetailActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		final VideoInfo info = activity.currentVideoInfo.get();
		if (info != null) {
			// A video already known to downloadManager is not added twice; the user only sees the
			// added-download toast.
			if (activity.downloadManager.isExistDownload(info.videoId)) {
				Utils.showToast(activity.getString(R.string.added_download), Toast.LENGTH_SHORT);
				MobclickAgent.onEvent(activity, "downloadBtn_Pressed", "已经在下载队列中");
			} else {
				MobclickAgent.onEvent(activity, "downloadBtn_Pressed", "添加到离线下载队列");
				Utils.showToast(activity.getString(R.string.media_prompt_download), Toast.LENGTH_SHORT);
				activity.downloadManager.addNewDownload(info);
				// The no-Wi-Fi dialog opens only after a new download is queued, never for a
				// duplicate.
				activity.showDownloadNoWifiDialog();
			}
		}
	}
}
