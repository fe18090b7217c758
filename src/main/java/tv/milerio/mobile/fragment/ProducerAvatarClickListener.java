/*
 * Opens the producer's personal home page, passing the producer id and the current video id. Every
 * tap is logged to analytics first; the page opens only on a debounced tap with video info loaded.
 */
package tv.milerio.mobile.fragment;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.mobile.activity.personal.PersonalHomePageActivity;
import tv.milerio.mobile.utils.Utils;

class ProducerAvatarClickListener implements View.OnClickListener {
    final CustomHeaderCommentFragment fragment;

    ProducerAvatarClickListener(CustomHeaderCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(this.fragment.getActivity(), "headIcon_Pressed", "用户自己的头像");
        if (Utils.isCanClick("videodetails_producer") && this.fragment.videoInfo != null) {
            Intent intent = new Intent(this.fragment.getActivity(), PersonalHomePageActivity.class);
            intent.putExtra("intent_key_userid", this.fragment.videoInfo.producerId);
            intent.putExtra("intent_key_videoid", this.fragment.videoInfo.videoId);
            this.fragment.getActivity().startActivity(intent);
        }
    }
}
