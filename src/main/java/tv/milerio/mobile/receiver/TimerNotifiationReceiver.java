/*
 * Turns the alarm that MessagePushIntentService schedules for toplist messages into a
 * notification. onReceive stores the context, message text and MessageInfo in fields, prepares a
 * notification builder, subscribes to EventBus2 and asks GameVideoBizModel for the video's
 * details. onEvent later uses those same fields to attach click and delete PendingIntents and post
 * the notification, so onReceive must have set them before the result arrives.
 */
package tv.milerio.mobile.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.event.VideoDetailResult;
import tv.milerio.mobile.bizmodel.GameVideoBizModel;
import tv.milerio.mobile.bizmodel.model.MessageInfo;
import tv.milerio.mobile.service.MessagePushIntentService.NotifiationAction;

public class TimerNotifiationReceiver extends BroadcastReceiver {

	private Context context;
	private String messageText;
	private MessageInfo messageInfo;
	private NotificationManager notificationManager;
	private Notification.Builder notificationBuilder;
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug(this, "TimeNotifiationReceiver onReceive");
		this.context = context;
		if(intent != null){
			messageInfo = (MessageInfo) intent.getSerializableExtra("messageInfo");
			messageText = intent.getStringExtra("message");
			// Both extras are required: the text is forwarded to StatisticsReceiver for tracking,
			// and MessageInfo supplies the content, the video id and the timestamp.
			if(messageInfo == null || messageText == null){
				return;
			}

			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			//init notifiation
			notificationBuilder = new Notification.Builder(context);
			notificationBuilder.setTicker(context.getString(R.string.kankan_toplist));
			notificationBuilder.setSmallIcon(R.drawable.logo);
			notificationBuilder.setAutoCancel(true);

			notificationBuilder.setContentTitle(context.getString(R.string.kankan_toplist));
			notificationBuilder.setContentText(messageInfo.message);

			EventBus2.register(this);
			GameVideoBizModel model = BizModelManager.getInstance().getBizModel(GameVideoBizModel.class);
			model.queryVideoDetail(messageInfo.videoid);
		}
	}

	
	public void onEvent(VideoDetailResult result){		
		// A non-zero status posts nothing, but the subscription is still dropped below either way.
		if(result.getStatusCode() == 0){
			Intent clickIntent = new Intent();
			clickIntent.putExtra("intent_key_videoinfo", result.getVideoInfo());
			setPendingAction(NotifiationAction.delete, null);
			setPendingAction(NotifiationAction.click, clickIntent);
			// The id is the timestamp modulo 100000; for example, 1234567 gives 34567.
			// MessagePushIntentService uses the same id, so reposting the same message replaces
			// the earlier notification.
			notificationManager.notify((int)(messageInfo.timestamp % 100000), notificationBuilder.getNotification());
		}
		EventBus2.unregister(this);
	}
	
	private void setPendingAction(NotifiationAction action, Intent pendingIntent){
		Intent trackIntent;
		if(pendingIntent == null){
			trackIntent = new Intent(context, StatisticsReceiver.class);
		}else{
			trackIntent = pendingIntent;
		}
		trackIntent.setAction("tv.milerio.mobile.receiver.StatisticsReceiver");
		trackIntent.putExtra("message", messageText);
		trackIntent.putExtra("messageInfo", messageInfo);
		trackIntent.putExtra("action", action);
		PendingIntent pi;
		switch(action){
		case click:
			// The request code is id * 2 plus the action ordinal (click 0, delete 1). For id
			// 34567, click uses 69134 and delete 69135, so with FLAG_UPDATE_CURRENT the two
			// PendingIntents keep separate extras.
			pi = PendingIntent.getBroadcast(context, (int)(messageInfo.timestamp % 100000) * 2 + action.ordinal(), trackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notificationBuilder.setContentIntent(pi);
			break;
		case delete:
			pi = PendingIntent.getBroadcast(context, (int)(messageInfo.timestamp % 100000) * 2 + action.ordinal(), trackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notificationBuilder.setDeleteIntent(pi);
			break;
		}
	}
}
