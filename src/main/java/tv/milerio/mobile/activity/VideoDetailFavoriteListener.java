/*
 * Toggles the favorite state of the current video: the local data manager decides whether it is
 * already a favorite, and GameVideoBizModel adds or removes it.
 */
package tv.milerio.mobile.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.framework.BizModelManager;
import tv.milerio.mobile.bizmodel.GameVideoBizModel;
import tv.milerio.mobile.utils.Utils;

class VideoDetailFavoriteListener implements
		View.OnClickListener {
	final VideoDetailActivity activity;

	VideoDetailFavoriteListener(VideoDetailActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		if (Utils.isCanClick("favorite") == false) {
			return;
		}
		if (activity.currentVideoInfo.get() != null) {
			// The local record, not the server, picks the branch. The same videoId is read again
			// from currentVideoInfo for the call, and each branch logs its own analytics label.
			if (activity.localDataManager
					.isFavorite(activity.currentVideoInfo.get().videoId)) {
				BizModelManager
						.getInstance()
						.getBizModel(GameVideoBizModel.class)
						.removeFavorite(activity.currentVideoInfo.get().videoId);
				MobclickAgent.onEvent(activity, "collectionBtn_Pressed",
						"取消点赞");
			} else {
				BizModelManager
						.getInstance()
						.getBizModel(GameVideoBizModel.class)
						.addFavorite(activity.currentVideoInfo.get().videoId);
				MobclickAgent.onEvent(activity, "collectionBtn_Pressed",
						"正常点赞");
			}
		}
	}
}
