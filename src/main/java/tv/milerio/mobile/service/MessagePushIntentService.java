/*
 * Receives Umeng push messages, parses their custom JSON into a MessageInfo, records it in the
 * recipient's message cache and shows a notification whose tap and dismissal are routed to
 * StatisticsReceiver. onMessage filters or merges each message by type, and showNotification
 * builds the notification. Comment messages wait for onEvent, which posts the notification once
 * GameVideoBizModel returns the video details. Toplist messages are instead scheduled as an alarm
 * for TimerNotifiationReceiver. The messageInfo, messageBody and notificationBuilder fields carry
 * the latest message's state from onMessage through to onEvent.
 */
package tv.milerio.mobile.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.message.UmengBaseIntentService;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.framework.utils.PreferenceStore;
import tv.milerio.framework.utils.StringUtils;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.R;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.cache.MessageInfoCache;
import tv.milerio.mobile.bizmodel.event.VideoDetailResult;
import tv.milerio.mobile.bizmodel.GameVideoBizModel;
import tv.milerio.mobile.bizmodel.model.MessageInfo;
import tv.milerio.mobile.bizmodel.model.MessageInfo.MessageType;
import tv.milerio.mobile.receiver.StatisticsReceiver;
import tv.milerio.mobile.receiver.TimerNotifiationReceiver;
import tv.milerio.mobile.utils.ImageLoader;
import tv.milerio.mobile.utils.MessageInfoParser;

public class MessagePushIntentService extends UmengBaseIntentService {

	private MessageInfo messageInfo;

	private String messageBody;

	private Notification.Builder notificationBuilder;

	/**
	 * This key in the config store is set to true each time a like from a logged-out user is
	 * counted.
	 */
	public static final String hasNewLikeKey = "has_new_like";
	
	private static final int toplistHour = 9;
	private static final int toplistMinute = 0;

	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);

		try {
			messageBody = intent.getStringExtra("body");
			Logger.debug(this, "MessagePushIntentService  messsage-->%s", messageBody);

			// The push body must hold body.custom as a JSON object; anything else throws
			// JSONException, which is caught below and drops the message.
			messageInfo = MessageInfoParser.parseMessageInfo(
					new JSONObject(messageBody).getJSONObject("body")
							.getJSONObject("custom").toString());

			if (messageInfo.message_type == MessageType.like) {
				// A like with from_userid 0 is relabelled not_login_like, so such likes are merged
				// per video instead of cached one by one.
				if (messageInfo.from_userid == 0) {// 未登陆用户点赞
					messageInfo.message_type = MessageType.not_login_like;
				} else {
					messageInfo.message_type = MessageType.like;
				}
			}

			if (messageInfo.message_type != null) {
				final MessageInfoCache messageInfoCache = CacheManager.getInstance().getMessageInfoCache(messageInfo.to_userid + "");
				PreferenceStore preferenceStore = new PreferenceStore(this, "config");
				switch (messageInfo.message_type) {
				// 未登陆用户点赞
				case not_login_like:
                    // The key video id + "not_login_like" stores the timestamp of the single
                    // cached entry that collects these likes. If the lookup finds nothing, the
                    // incoming message becomes that entry.
                    long timestamp = preferenceStore.getLong(messageInfo.videoid + MessageType.not_login_like.name(), messageInfo.timestamp);
                    MessageInfo cacheMessageInfo = messageInfoCache.getMessageInfoByTimestamp(timestamp);
					
					//不存在
					if(cacheMessageInfo == null){
						cacheMessageInfo = messageInfo;
					}else{
						// The old entry is removed and re-cached after its like_count rises. It
						// keeps its first timestamp, so the stored key finds it again next time.
						messageInfoCache.removeMessageInfo(cacheMessageInfo);
					}
					cacheMessageInfo.like_count++;
					// A second counter, stored under the bare video id, counts the same likes per
					// video.
					preferenceStore.setInt(messageInfo.videoid, preferenceStore.getInt(messageInfo.videoid, 0) + 1);
					preferenceStore.setLong(messageInfo.videoid + MessageType.not_login_like.name(), cacheMessageInfo.timestamp);
					preferenceStore.setBoolean(hasNewLikeKey, true);
					messageInfoCache.cacheMessageInfo(cacheMessageInfo);			
					break;
					
				case toplist:
					long lastToplistTime = preferenceStore.getLong(messageInfo.videoid + MessageType.toplist.name(), 0);
					// A toplist message is accepted only if its timestamp exceeds the last
					// accepted one for that video by more than 86400. Otherwise onMessage returns
					// without caching or notifying.
					if(messageInfo.timestamp - lastToplistTime > 24 * 60 * 60){
						preferenceStore.setLong(messageInfo.videoid + MessageType.toplist.name(), messageInfo.timestamp);
						messageInfoCache.cacheMessageInfo(messageInfo);
					}else{
						return;
					}
					break;
				default:
					messageInfoCache.cacheMessageInfo(messageInfo);
					break;
				}
				
				// Like and not_login_like messages reach showNotification, but its switch has no
				// case for them, so they are only cached.
				showNotification(messageInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示通知消息
	 */
	private void showNotification(MessageInfo messageInfo ) {
	    PreferenceStore preferenceStore = new PreferenceStore(this, "config");
	    // With push turned off, the message is still cached, but no notification or alarm is
	    // created.
	    boolean isPushMessage = preferenceStore.getBoolean("isPushMessage", true);
		//init notifiation
		notificationBuilder = new Notification.Builder(this);
		notificationBuilder.setSmallIcon(R.drawable.logo);
		notificationBuilder.setAutoCancel(true);

		if(isPushMessage){
			if(!StringUtils.isNullOrEmpty(messageInfo.from_user_avatar_url)){
				ImageLoader imageLoader = new ImageLoader(new HashMap<>());
				Bitmap bitmap = imageLoader.getBitmapFromUrl(messageInfo.from_user_avatar_url, true);
				notificationBuilder.setLargeIcon(bitmap);
			}else{
				notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.women));
			}

			switch (messageInfo.message_type) {
			case toplist:
				AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				calendar.set(Calendar.HOUR_OF_DAY, toplistHour);
				// Only the hour and minute are replaced, so the current seconds and milliseconds
				// remain. If 09:00 has already passed today, AlarmManager.set fires the alarm at
				// once.
				calendar.set(Calendar.MINUTE, toplistMinute);
				
				Intent startTimeIntent = new Intent(this, TimerNotifiationReceiver.class);
				startTimeIntent.setAction("tv.milerio.mobile.receiver.TimerNotifiationReceiver");
				startTimeIntent.putExtra("message", messageBody);
				startTimeIntent.putExtra("messageInfo", messageInfo);
				// The fixed request code 2 with FLAG_UPDATE_CURRENT makes every toplist alarm
				// share one PendingIntent, so a newer message replaces the extras and time of a
				// pending alarm.
				PendingIntent sender = PendingIntent.getBroadcast(this, 2, startTimeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				Logger.debug(this, "MessagePushIntentSerive time is %s", new Date(calendar.getTimeInMillis()).toLocaleString());
				alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
				break;
			case comment:
				notificationBuilder.setTicker(messageInfo.from_nickname + getString(R.string.comment));
				notificationBuilder.setContentTitle(messageInfo.from_nickname + getString(R.string.comment));
				notificationBuilder.setContentText(messageInfo.comment);
				// The notification is not posted here; onEvent posts it once the video details
				// arrive, so a failed query shows nothing.
				requestVideoDetail(messageInfo);
				break;
			case recommendation:
				notificationBuilder.setTicker(getString(R.string.kankan_recommend));
				notificationBuilder.setContentTitle(getString(R.string.kankan_recommend));
				notificationBuilder.setContentText(messageInfo.message);
				requestVideoDetail(messageInfo);
				break;
			}
		}
	}

	/**
	 * 拉取videoInfo
	 */
	private void requestVideoDetail(MessageInfo messageInfo) {
		GameVideoBizModel model = BizModelManager.getInstance().getBizModel(GameVideoBizModel.class);
		switch (messageInfo.message_type) {
		case not_login_like:
		case like:
			model.queryVideoDetail(messageInfo.videoid);
			EventBus2.register(this);
			break;
		case toplist:
		case comment:
			Logger.debug(this, "MessagePushIntentService request videoid-->", messageInfo.videoid);
			EventBus2.register(this);
			model.queryVideoDetail(messageInfo.videoid);
			break;
		case recommendation:
			// A recommendation is posted at once and only if activity_url is set, because tapping
			// it opens that URL rather than a video page.
			if(messageInfo.activity_url != null){
				setPendingAction(NotifiationAction.delete, null);
				setPendingAction(NotifiationAction.click, null);
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.notify((int)(messageInfo.timestamp % 100000), notificationBuilder.getNotification());
			}
			break;
		}
	}

	private void setPendingAction(NotifiationAction action, Intent pendingIntent){
		Intent trackIntent;
		if(pendingIntent == null){
			trackIntent = new Intent(this, StatisticsReceiver.class);
		}else{
			trackIntent = pendingIntent;
		}
		trackIntent.setAction("tv.milerio.mobile.receiver.StatisticsReceiver");
		trackIntent.putExtra("message", messageBody);
		trackIntent.putExtra("messageInfo", messageInfo);
		trackIntent.putExtra("action", action);
		PendingIntent pi;
		switch(action){
		case click:
			
			// The request code id * 2 + ordinal keeps click (even) and delete (odd) apart; for
			// example, id 34567 gives 69134 and 69135.
			pi = PendingIntent.getBroadcast(this, (int)(messageInfo.timestamp % 100000) * 2 + action.ordinal(), trackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notificationBuilder.setContentIntent(pi);
			break;
		case delete:
			pi = PendingIntent.getBroadcast(this, (int)(messageInfo.timestamp % 100000) * 2 + action.ordinal(), trackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notificationBuilder.setDeleteIntent(pi);
			break;
		}
	}

	public void onEvent(VideoDetailResult result) {
		if (result.getStatusCode() == 0) {
			// The click intent carries the VideoInfo that StatisticsReceiver needs to open the
			// video page; setPendingAction adds the message, the action and the receiver's action
			// string.
			Intent clickIntent = new Intent();
			clickIntent.putExtra("intent_key_videoinfo", result.getVideoInfo());
			setPendingAction(NotifiationAction.delete, null);
			setPendingAction(NotifiationAction.click, clickIntent);
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify((int)(messageInfo.timestamp % 100000), notificationBuilder.getNotification());
		}else{
			Logger.debug(this,"MessagePushIntentService request videoInfo error-->", result.getMessage());
		}
		EventBus2.unregister(this);
	}
	
 /**
  * This extra tells StatisticsReceiver whether the notification was tapped or dismissed; its
  * ordinal also offsets the PendingIntent request code.
  */
 public static enum NotifiationAction{
	 click,
	 delete
 }
}
