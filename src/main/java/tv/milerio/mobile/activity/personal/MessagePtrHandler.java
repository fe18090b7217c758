/*
 * Pull-to-refresh handler for the message list: it reloads messages, hands them and the video map
 * to the adapter, and makes the read button active when unread messages exist.
 */
package tv.milerio.mobile.activity.personal;

import android.util.Log;
import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class MessagePtrHandler implements PtrHandler {
    final MessageActivity activity;

    MessagePtrHandler(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.errorShown = false;
        // loadMessages returning false is treated as no data; the log line records that flag.
        boolean isNull = !activity.loadMessages();
        Log.i("MessageActivity", "isNUll-->" + isNull);
        activity.adapter.setItemList(activity.messages);
        activity.adapter.setVideoInfo(activity.videoInfoMap);
        // Only the no-data case ends the refresh in this method and updates the empty view.
        if (isNull) {
            activity.refreshLayout.refreshComplete();
            activity.updateEmptyView();

        }
        activity.adapter.notifyDataSetChanged();
        // This only enables the button; DeleteMessageClickListener disables it once none are
        // unread.
        if (activity.hasUnreadMessages()) {
            activity.isReadButton.setClickable(true);
            activity.isReadButton.setTextColor(activity.cancelColor);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
            View header) {
        // Checks the activity's message list rather than the content view passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                activity.messageList, header);
    }
}
