/*
 * Delete action of a message's popup dialog. It removes the message from its recipient's message
 * cache and clears the related video notice, then reloads the current user's messages into the
 * adapter and refreshes the read button and the empty view.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

import tv.milerio.mobile.bizmodel.model.MessageInfo;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.utils.Utils;

class DeleteMessageClickListener implements View.OnClickListener {
    final MessageActivity activity;
    final MessageInfo info;
    final AlertDialog dialog;

    DeleteMessageClickListener(MessageActivity activity, MessageInfo info,
            AlertDialog dialog) {
        this.activity = activity;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // When Utils.isCanClick refuses this key, the click is dropped and the dialog stays open.
        if (Utils.isCanClick("tv_delete")) {
            if (info != null) {
                // The cache is keyed by the message's to_userid as a string, e.g. user 42 becomes
                // "42".
                CacheManager.getInstance()
                        .getMessageInfoCache("" + info.to_userid)
                        .removeMessageInfo(info);
                activity.clearVideoNotice(info.videoid);
            }
            dialog.dismiss();
            // The list is reloaded from the current user's cache rather than edited in place, so
            // it reflects what the removal left.
            activity.messages = CacheManager
                    .getInstance()
                    .getMessageInfoCache("" + activity.currentUser.userId)
                    .getMessageInfoList();
            activity.adapter.setVideoInfo(activity.videoInfoMap);
            activity.adapter.setItemList(activity.messages);
            activity.adapter.notifyDataSetChanged();
            // With no unread messages left, the read button is made unclickable and turned gray.
            if (!activity.hasUnreadMessages()) {
                activity.isReadButton.setClickable(false);
                activity.isReadButton.setTextColor(activity.grayColor);
            }
            activity.updateEmptyView();
        }
    }

}
