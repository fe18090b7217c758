/*
 * Opens a share dialog for the current video, choosing my_video when the logged-in user produced
 * it and other_video otherwise, and pauses playback that has not finished.
 */
package tv.milerio.mobile.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.ShareDialog;

class VideoDetailShareListener implements View.OnClickListener {
	final VideoDetailActivity activity;

	VideoDetailShareListener(VideoDetailActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		// Nothing happens when the share throttle rejects the tap, there is no network, or no
		// current video is set.
		if (!Utils.isCanClick("share") || !Utils.isNetWorkAvailable()
				|| activity.currentVideoInfo.get() == null) {
			return;
		}
		activity.shareDialog = new ShareDialog(activity);
		// A null currentUser falls through to other_video, the same as a video from another
		// producer.
		if (activity.currentUser != null) {
			if (activity.currentVideoInfo.get().producerId == activity.currentUser.userId) {
				MobclickAgent.onEvent(activity, "shareBtn_Pressed", "分享自己的");
				activity.shareDialog.show(ShareDialog.ShareContent.my_video,
						activity.currentVideoInfo.get(), null, null);
			} else {
				MobclickAgent.onEvent(activity, "shareBtn_Pressed", "分享他人的");
				activity.shareDialog.show(ShareDialog.ShareContent.other_video,
						activity.currentVideoInfo.get(), null, null);
			}
		} else {
			MobclickAgent.onEvent(activity, "shareBtn_Pressed", "分享他人的");
			activity.shareDialog.show(ShareDialog.ShareContent.other_video,
					activity.currentVideoInfo.get(), null, null);
		}
		// 没有观看完，分享的时候就暂停
		if (activity.mediaController != null
				&& activity.mediaController.isCompleted() == false) {
			activity.player.doPauseForShare();
		}
	}
}
