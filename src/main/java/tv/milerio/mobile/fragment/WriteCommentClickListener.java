/*
 * Opens the floating comment editor for the current video. A tap must pass the debounce and needs
 * video info; without a signed-in user it opens login instead. Otherwise it packs the comment
 * service, the comments already shown and the video into a BundleData extra and starts the editor
 * sliding in from the bottom.
 */
package tv.milerio.mobile.fragment;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import tv.milerio.framework.utils.CollectionUtils;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.EditFloatingActivity;
import tv.milerio.mobile.activity.LoginActivity;
import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.utils.Utils;

/**
 *  点击发表评论按钮
 */
class WriteCommentClickListener implements View.OnClickListener {
    final CustomHeaderCommentFragment fragment;

    WriteCommentClickListener(CustomHeaderCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isCanClick("write_comment") || this.fragment.videoInfo == null) {
            return;
        }
        if (this.fragment.curUser == null) {
            Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
            this.fragment.startActivity(intent);
            return;
        }
        Intent intent2 = new Intent(this.fragment.getActivity(), EditFloatingActivity.class);
        this.fragment.commentList = new ArrayList<>();
        // This reads the static commentHeaderAdapter, which CommentAdapterSetupTask sets, and
        // takes the adapter's item list only when it is not empty, keeping the fresh empty list
        // otherwise.
        if (!(CollectionUtils.empty(CustomHeaderCommentFragment.commentHeaderAdapter.getListAdapter().getItemList()))) {
            this.fragment.commentList = CustomHeaderCommentFragment.commentHeaderAdapter.getListAdapter().getItemList();
        }
        CustomHeaderCommentFragment.BundleData bundleData = new CustomHeaderCommentFragment.BundleData();
        bundleData.mCommentInfoService = this.fragment.commentInfoService;
        bundleData.oldList = this.fragment.commentList;
        bundleData.mVideoInfo = this.fragment.videoInfo;
        intent2.putExtra("bundleData", bundleData);
        VideoDetailActivity.skipPauseOnce = false;
        this.fragment.startActivity(intent2);
        this.fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }
}
