/*
 * Reports a pushed notification's outcome to the Umeng tracker off the receiver's thread. A click
 * is recorded as a message click and a swipe-away as a dismissal, using the UMessage that
 * StatisticsReceiver parsed from the message text.
 */
package tv.milerio.mobile.receiver;

import android.content.Context;
import android.util.Log;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import tv.milerio.mobile.service.MessagePushIntentService.NotifiationAction;

 class MessageTrackTask implements Runnable{
	
		final StatisticsReceiver receiver;
		final NotifiationAction action;
		final Context context;
		final UMessage msg;

	 MessageTrackTask(StatisticsReceiver receiver, NotifiationAction action, Context context, UMessage msg){
        this.receiver = receiver;
        this.action = action;
        this.context = context;
        this.msg = msg;
    }

    public void run()
    {
        switch(action)
        {
        case click:
            // The tracking calls run here because StatisticsReceiver starts this task on a new
            // Thread instead of calling them in onReceive.
            UTrack.getInstance(context).trackMsgClick(msg);
            break;

        case delete:
            UTrack.getInstance(context).trackMsgDismissed(msg);
            Log.i("StatisticsReceiver", "notifiation is dismissed");
            break;
        }
    }
}
