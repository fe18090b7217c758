/*
 * On an avatar tap in CommentListAdapter, logs an analytics event and opens the personal home page
 * of the comment's author, passing the user id under "intent_key_userid".
 */
package tv.milerio.mobile.widget;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.mobile.activity.personal.PersonalHomePageActivity;
import tv.milerio.mobile.utils.Utils;

class PortraitClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;
    final int userId;

    PortraitClickListener(CommentListAdapter commentListAdapter, int userId) {
        super();
        this.adapter = commentListAdapter;
        this.userId = userId;
    }

    @Override
    public void onClick(View view) {
        // The analytics event is sent on every tap, before and regardless of the isCanClick check
        // that gates navigation.
        MobclickAgent.onEvent(this.adapter.context, "headIcon_Pressed", "视频评论者头像");
        if (Utils.isCanClick("portrait")) {
            Intent pIntent = new Intent(this.adapter.context, PersonalHomePageActivity.class);
            pIntent.putExtra("intent_key_userid", this.userId);
            this.adapter.context.startActivity(pIntent);
        }
    }
}
