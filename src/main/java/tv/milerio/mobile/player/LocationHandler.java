/*
 * Polls every 50 ms until the commentary view has a nonzero width, meaning it has been laid out.
 * It then lets DragTouchListener place the view and drops any duplicate queued polls.
 */
package tv.milerio.mobile.player;

import android.os.Handler;
import android.os.Message;

class LocationHandler extends Handler {
    final DragTouchListener owner;

    LocationHandler(DragTouchListener l) {
        owner = l;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == DragTouchListener.LOCATION_MSG) {
            // 等待布局完成后再初始化位置
            if (owner.commentaryView.getWidth() != 0) {
                owner.initLocation();
                owner.handler.removeMessages(msg.what);
            } else {
                owner.handler.sendEmptyMessageDelayed(msg.what, 50);
            }
        }
    }
}
