/*
 * Feeds push payloads for user 1001 into MessagePushIntentService and follows them through the
 * app: what goes into the user's message cache, which notifications appear at once and which wait
 * for an alarm, what each notification's intents start, and how the Messages screen lists, opens,
 * marks read, reports and deletes them. One long test keeps a single logged-in MainActivity, and
 * message and notification counts build up step by step, so each assertion depends on the pushes
 * before it. The helpers send a payload, find a notification by its text, read the stored messages
 * and check a started video intent.
 */
package tv.milerio.mobile.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.milerio.mobile.personal.Personal.count;
import static tv.milerio.mobile.personal.Personal.shown;
import static tv.milerio.mobile.AppHost.tap;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.MainActivity;
import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.activity.personal.MessageActivity;
import tv.milerio.mobile.bizmodel.model.MessageInfo;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.service.MessagePushIntentService;

/**
 * Messages: pushes delivered through the umeng push stand-in for a comment, likes, a top-list entry and a
 * recommendation are stored and notified as the app decides; the Messages screen lists them, marks them read,
 * opens a video, deletes and reports; the notifications' receivers open the video and record the read.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @BeforeClass
    public static void host() {
        // Runs once, before the test logs in against the backend.
        AppHost.backend();
    }

    @Test
    public void pushedMessages() throws Exception {
        // The account logged in here is user 1001, the to_userid of the pushes and the user whose
        // cache messages() reads.
        ActivityController<MainActivity> main = Personal.startLoggedIn("demo@milerio.test", "demo1234");
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Push timestamps are in seconds; offsets from now set the order, so the comment at now -
        // 500 is older than the likes pushed after it.
        long now = System.currentTimeMillis() / 1000;
        String thumb = AppHost.backend() + "/img/320x180/thumb-101.png";

        // A comment is stored and notified once its video's details have come; tapping the notification opens
        // the video and marks the message read.
        String comment = "{\"message_type\":\"comment\",\"from_userid\":1002,\"from_nickname\":\"RiaPlays\","
                + "\"from_user_avatar_url\":\"" + AppHost.backend() + "/img/96x96/avatar-1002.png\",\"to_userid\":1001,"
                + "\"to_nickname\":\"DemoPlayer\",\"gamevideo_thumb_url\":\"" + thumb + "\",\"videoid\":%d,"
                + "\"comment\":\"%s\",\"timestamp\":%d}";
        // First message: a comment on video 101, 500 seconds ago.
        push(String.format(comment, 101, "Great lap!", now - 500));
        AppHost.idleUntil("the comment's notification", 10000, () -> shadowOf(notifications).size() == 1);
        Notification commented = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("RiaPlays commented on your video", commented.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Great lap!", commented.extras.getString(Notification.EXTRA_TEXT));
        // It is the only message so far, so index 0 is the comment.
        assertFalse(messages().get(0).is_read);
        // Sending the content intent is what a tap on the notification does.
        commented.contentIntent.send();
        assertOpensVideo(101);
        assertTrue(messages().get(0).is_read);

        // Likes are only stored; likes of people not logged in add up on one message per video.
        String like = "{\"message_type\":\"like\",\"from_userid\":%d,\"from_nickname\":\"%s\",\"from_user_avatar_url\":\"\","
                + "\"to_userid\":1001,\"to_nickname\":\"DemoPlayer\",\"gamevideo_thumb_url\":\"" + thumb
                + "\",\"videoid\":%d,\"timestamp\":%d}";
        push(String.format(like, 1002, "RiaPlays", 101, now - 400));
        // Three likes on video 103 from user 0 with an empty nickname, the not-logged-in case, 100
        // seconds apart.
        push(String.format(like, 0, "", 103, now - 300));
        push(String.format(like, 0, "", 103, now - 200));
        push(String.format(like, 0, "", 103, now - 100));
        assertEquals(1, shadowOf(notifications).size());
        // 3 messages: the comment, RiaPlays' like on 101, and one row for the three anonymous
        // likes on 103, which is newest and carries like_count 3; the notification count is still
        // the comment's 1.
        assertEquals(3, messages().size());
        assertEquals(3, messages().get(0).like_count);

        // A top-list entry is notified through an alarm, once a day per video; a recommendation at once, and its
        // notification opens its page.
        String toplist = "{\"message_type\":\"on_kankan_top_list\",\"to_userid\":1001,\"gamevideo_thumb_url\":\""
                + thumb + "\",\"videoid\":%d,\"message\":\"Your video is 1st of the day\",\"timestamp\":%d}";
        // Two top-list entries for video 101, 40000 seconds apart, schedule one alarm, not two.
        push(String.format(toplist, 101, now - 90000));
        push(String.format(toplist, 101, now - 50000));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.getScheduledAlarms().get(0).getTriggerAtMs());
        // The alarm's trigger time falls at 09:00 local time.
        assertEquals("09:00", String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
        // Sending the alarm's pending intent does what the alarm would do at 09:00.
        alarms.getNextScheduledAlarm().operation.send();
        AppHost.idleUntil("the top-list notification", 10000, () -> shadowOf(notifications).size() == 2);
        assertEquals("Your video is 1st of the day", notification("The new ranking is out").extras
                .getString(Notification.EXTRA_TEXT));
        String page = AppHost.backend() + "/web/intro/app";
        // A recommendation carries an activity_url instead of a videoid, and its notification
        // appears without waiting, making 3.
        push("{\"message_type\":\"kankan_recommendation\",\"timestamp\":" + (now - 10) + ",\"message\":"
                + "\"Watch the finals tonight\",\"activity_url\":\"" + page + "\"}");
        assertEquals(3, shadowOf(notifications).size());
        // Dismissing it through its deleteIntent starts no activity.
        notification("Recommended for you").deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Tapping it opens the page as an ACTION_VIEW intent on its URL.
        notification("Recommended for you").contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(page, opened.getDataString());
        // 5 = the comment + two like rows + one top-list message for both top-list pushes + the
        // recommendation.
        assertEquals(5, messages().size());

        // The Messages screen lists them, newest first; a new like shows as a dot on the Personal tab.
        main.pause().stop().restart().resume();
        assertTrue(main.get().findViewById(R.id.iv_has_new_message).isShown());
        tap(main.get().findViewById(R.id.message_pf));
        // MainActivity is paused and stopped as the Messages screen comes to the front, as the
        // platform would do.
        main.pause().stop();
        ActivityController<MessageActivity> screen = AppHost.launch(MessageActivity.class, 5000);
        MessageActivity messages = screen.get();
        AppHost.stillPulls(messages.getWindow().getDecorView());
        Personal.later(200);
        PtrFrameLayout refresh = (PtrFrameLayout) messages.findViewById(R.id.list_view_frame);
        // Waits for both all five rows and the pull-to-refresh frame no longer refreshing, so
        // later taps hit a settled list.
        AppHost.idleUntil("the messages and their videos", 10000,
                () -> count(messages, R.id.lv_message_list) == 5 && !refresh.isRefreshing());
        List<String> texts = shown(messages);
        // Newest first, the recommendation's title, text and time (Just now) are followed by the
        // top-list entry's title and text.
        assertEquals(texts.toString(), Arrays.asList("Recommended for you", "Watch the finals tonight", "Just now",
                "The new ranking is out", "Your video is 1st of the day"), texts.subList(3, 8));
        assertTrue(texts.toString(), texts.contains("3 people liked your video"));
        ListView list = (ListView) messages.findViewById(R.id.lv_message_list);
        MessageInfo commentRow = (MessageInfo) list.getAdapter().getItem(4);
        assertEquals("Great lap!", commentRow.comment);

        // Tapping the likes opens their video, and they are gone with the Personal tab's dot.
        list.performItemClick(null, 2, 2);
        assertOpensVideo(103);
        // The opened likes row is removed, leaving 4, and the comment moves from position 4 to 3.
        assertEquals(4, count(messages, R.id.lv_message_list));
        assertFalse(shown(messages).contains("3 people liked your video"));

        // All marked read.
        TextView markRead = (TextView) messages.findViewById(R.id.tv_isread);
        assertTrue(markRead.isClickable());
        // While messages are unread the button's text colour differs from its parent's background
        // colour, so it is visible; after the tap it stops being clickable and every stored
        // message is read.
        assertNotEquals(((ColorDrawable) ((View) markRead.getParent()).getBackground()).getColor(),
                markRead.getCurrentTextColor());
        tap(markRead);
        assertFalse(markRead.isClickable());
        for (MessageInfo m : messages()) {
            assertTrue(m.toString(), m.is_read);
        }

        // A long press offers report (a comment) and delete.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 3);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Report only closes the dialog; the row stays, as the count after the delete shows.
        tap(dialog.findViewById(R.id.tv_report));
        assertFalse(dialog.isShowing());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 3);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.tv_delete));
        assertFalse(dialog.isShowing());
        // Deleting the comment leaves 3 rows and removes it from the stored messages as well.
        assertEquals(3, count(messages, R.id.lv_message_list));
        assertFalse(messages().contains(commentRow));

        tap(messages.findViewById(R.id.tv_back));
        assertTrue(messages.isFinishing());
        screen.pause().stop().destroy();
        main.restart().resume();
        // With the likes row gone and all messages read, the dot no longer shows after returning.
        assertFalse(main.get().findViewById(R.id.iv_has_new_message).isShown());

        // Two more comments and a top-list entry: each comment's notification opens its own video and marks it read.
        int before = shadowOf(notifications).size();
        // Counts are taken relative to before, since earlier notifications are still posted; each
        // comment adds one once its video's details arrive.
        push(String.format(comment, 102, "Nice line", now - 3));
        AppHost.idleUntil("the second comment's notification", 10000, () -> shadowOf(notifications).size() == before + 1);
        push(String.format(comment, 104, "Clever opening", now - 2));
        AppHost.idleUntil("the third comment's notification", 10000, () -> shadowOf(notifications).size() == before + 2);
        // The new top-list entry, for video 105 at now - 1, waits for an alarm again, sent here by
        // hand.
        push(String.format(toplist, 105, now - 1));
        alarms.getNextScheduledAlarm().operation.send();
        AppHost.idleUntil("the second top-list notification", 10000, () -> shadowOf(notifications).size() == before + 3);
        notification("Nice line").contentIntent.send();
        assertOpensVideo(102);
        // Newest first, the stored list is 105's top-list entry, then 104's comment, then 102's,
        // so 102 sits at index 2 and 104 at index 1.
        assertTrue(messages().get(2).is_read);
        notification("Clever opening").contentIntent.send();
        assertOpensVideo(104);
        assertTrue(messages().get(1).is_read);
    }

    /** The notification with this title or text. */
    static Notification notification(String title) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))
                    || title.equals(n.extras.getString(Notification.EXTRA_TEXT))) {
                return n;
            }
        }
        throw new AssertionError("no notification " + title);
    }

    /**
     * Idles the main looper so a start posted by the tap runs, then takes the next started intent;
     * that intent is consumed, so each call checks a new start.
     */
    static void assertOpensVideo(int videoId) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(videoId, opened.getIntExtra("intent_key_videoid", 0));
    }

    /**
     * Wraps the payload as {"body":{"custom":...}} in the body extra and runs the service's
     * create, handleIntent and destroy in order on this thread; idling the main looper afterwards
     * lets work it posted run before the caller asserts.
     */
    static void push(String custom) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagePushIntentService.class);
        intent.putExtra("body", "{\"body\":{\"custom\":" + custom + "}}");
        Robolectric.buildIntentService(MessagePushIntentService.class, intent).create().handleIntent().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The stored messages of user 1001, in the cache's order, newest first as the indices in the
     * test use them.
     */
    static List<MessageInfo> messages() {
        return CacheManager.getInstance().getMessageInfoCache("1001").getMessageInfoList();
    }
}
