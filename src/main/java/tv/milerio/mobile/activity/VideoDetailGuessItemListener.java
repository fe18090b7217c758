/*
 * Switches the detail page to a video picked from the guess-you-like list and starts playing it.
 */
package tv.milerio.mobile.activity;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.logger.Logger;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.fragment.GuessVideoFragment;

/*

点击某一个猜你喜欢

1. 设置变量，为统计结束时上传新的统计做准备；

2. 设定activity中的视频（页面元素的变化，播放逻辑等业务逻辑的处理）；

 */
class VideoDetailGuessItemListener implements
		GuessVideoFragment.VideoItemClickListener {
	final VideoDetailActivity activity;

	VideoDetailGuessItemListener(VideoDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(int index, VideoInfo info) {
		MobclickAgent.onEvent(activity,"guessYouLike_Pressed");
		// Clicking the video already playing, or a null item, does nothing; currentVideoInfo must
		// already hold a video here.
		if (info == null || info.videoId == activity.currentVideoInfo.get().videoId) {
			return;
		}
		activity.needsStatistics = true;
		activity.currentVideoInfo.set(info);

		if (activity.videoView != null) {
			// Playback errors are logged and dropped, and currentVideoInfo stays set to the new
			// video.
			try {
				activity.startNewPlayForGuess();
			} catch (Exception ex) {
				Logger.error(this, ex.toString());
			}
		}
	}

}
