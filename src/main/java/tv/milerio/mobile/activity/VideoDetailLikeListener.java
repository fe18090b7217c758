/*
 * Handles the like button on the video detail page for whatever currentVideoInfo holds; with no
 * current video, the click does nothing.
 */
package tv.milerio.mobile.activity;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.framework.BizModelManager;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.GameVideoBizModel;
import tv.milerio.mobile.utils.Utils;

/*

点赞

检查重复点赞，如不重复，则点赞

 */
class VideoDetailLikeListener implements View.OnClickListener {
	final VideoDetailActivity activity;

	VideoDetailLikeListener(VideoDetailActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.currentVideoInfo.get() != null) {
			// isPoint on the local data manager picks the branch: a video already liked only gets
			// the repeat toast, and addPoint runs only otherwise.
			if (activity.localDataManager
					.isPoint(activity.currentVideoInfo.get().videoId)) {
				Utils.showToast(activity.getString(R.string.repeat_point), Toast.LENGTH_SHORT);
				MobclickAgent.onEvent(activity, "likeBth_Pressed", "不可重复点赞");
			} else {
				MobclickAgent.onEvent(activity, "likeBth_Pressed", "点赞");
				BizModelManager
						.getInstance()
						.getBizModel(GameVideoBizModel.class)
						.addPoint(activity.currentVideoInfo.get().videoId);
			}
		}
	}
}
