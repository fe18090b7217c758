/*
 * Handles the broadcast fired when a pushed notification is tapped or swiped away. onReceive reads
 * the raw message text, the MessageInfo, the action and an optional VideoInfo from the intent
 * extras. It then reports the event to Umeng on a background thread, marks the message read in the
 * recipient's cache and, for a tap, opens the page that matches the message type. The extras are
 * filled in by setPendingAction in MessagePushIntentService and TimerNotifiationReceiver.
 */
package tv.milerio.mobile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.cache.MessageInfoCache;
import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.bizmodel.model.MessageInfo;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.service.MessagePushIntentService;
import tv.milerio.mobile.service.MessagePushIntentService.NotifiationAction;

public class StatisticsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Log.i("StatisticsReceiver", "StatisticsReceiver   start");
            String message = intent.getStringExtra("message");
            MessageInfo messageInfo = (MessageInfo) intent.getSerializableExtra("messageInfo");
            MessagePushIntentService.NotifiationAction action = (NotifiationAction) intent.getSerializableExtra("action");
            // VideoInfo is present only on click intents built after a successful video-detail
            // query; delete intents and recommendation intents carry none.
            VideoInfo videoInfo = (VideoInfo) intent.getSerializableExtra("intent_key_videoinfo");


            //统计友盟推送事件
            trackPushEvent(message, context, action);

            markMessageRead(context, messageInfo, action);

            if (action == NotifiationAction.click) {
                openTargetPage(context, messageInfo, videoInfo);
            }
        }
    }

    private void markMessageRead(Context context, MessageInfo messageInfo, MessagePushIntentService.NotifiationAction action) {
        if (action == MessagePushIntentService.NotifiationAction.click) {
            // The flag is set on the object deserialized from the intent and written back through
            // updateMessageInfo, so the recipient's cache (keyed by to_userid as a string) holds
            // the change.
            messageInfo.is_read = true;
            MessageInfoCache cache = CacheManager.getInstance()
                    .getMessageInfoCache(messageInfo.to_userid + "");
            cache.updateMessageInfo(messageInfo);
        }
    }

    /**
     * 根据消息类型  打开对应页面
     */
    private void openTargetPage(Context context, MessageInfo messageInfo, VideoInfo videoInfo) {
        Intent pushIntent = null;
        // Types without a case here, such as like and not_login_like, leave pushIntent null, so
        // nothing is started.
        switch (messageInfo.message_type) {
            case comment:
            case toplist:
                pushIntent = new Intent(context, VideoDetailActivity.class);
                pushIntent.putExtra("intent_key_videoid", videoInfo.videoId);
                break;
            case recommendation:
                pushIntent = new Intent();
                pushIntent.setAction(Intent.ACTION_VIEW);
                Uri activityUri = Uri.parse(messageInfo.activity_url);
                pushIntent.setData(activityUri);
        }

        if (pushIntent != null) {
            // A receiver's Context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(pushIntent);
        }
    }

    private void trackPushEvent(String message, Context context, NotifiationAction action) {
        UMessage msg;
        try {
            // If the message text is not valid JSON the event is not tracked, but onReceive still
            // marks the message read and opens the page.
            msg = new UMessage(new JSONObject(message));
            new Thread(new MessageTrackTask(this, action, context, msg)).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
