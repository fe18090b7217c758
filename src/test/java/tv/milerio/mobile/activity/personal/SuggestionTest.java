/*
 * Checks the feedback screen opened from the Personal tab with one submit button: empty text, text
 * sent with no network, and text sent with Wi-Fi. Each outcome is read from the toast, from the
 * visibility of the two panels, and from the last reply in the screen's feedback conversation,
 * which is read by reflection.
 */
package tv.milerio.mobile.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.umeng.fb.model.Reply;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.MainActivity;
import tv.milerio.mobile.activity.SplashActivity;

/** Feedback from the Personal tab: an empty text and a text with no network are refused, a text is sent. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionTest {

    @BeforeClass
    public static void host() {
        AppHost.backend();
    }

    @Test
    public void refusesEmptyAndOfflineThenSends() throws Exception {
        Jobs.network(ConnectivityManager.TYPE_WIFI, true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<MainActivity> main = AppHost.launch(MainActivity.class, 20000);
        AppHost.stillPulls(main.get().getWindow().getDecorView());
        // Reaches the feedback screen the way a user does, through the Personal tab and its
        // suggestion row.
        main.get().findViewById(R.id.personal).performClick();
        main.get().findViewById(R.id.suggest_pf).performClick();
        main.pause().stop();
        SuggestionActivity feedback = AppHost.launch(SuggestionActivity.class, 5000).get();
        EditText input = (EditText) feedback.findViewById(R.id.edit_tucao);
        View submit = feedback.findViewById(R.id.tucaobtn);

        // The field starts empty, so the first submit is refused with the no-content toast.
        submit.performClick();
        assertEquals(Jobs.text(R.string.no_content), ShadowToast.getTextOfLatestToast());

        // With no network the text is refused and stays in the field until it is sent.
        Jobs.network(ConnectivityManager.TYPE_WIFI, false);
        // With the network off, a non-empty text gets the network-error toast and stays in the
        // field.
        input.setText("The rank tab could show last month too.");
        Thread.sleep(1100);
        submit.performClick();
        assertEquals(Jobs.text(R.string.neterro), ShadowToast.getTextOfLatestToast());
        assertEquals("The rank tab could show last month too.", input.getText().toString());
        // The first panel stays visible, which shows nothing was sent.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.tucaofirst).getVisibility());

        Jobs.network(ConnectivityManager.TYPE_WIFI, true);
        input.setText("Please add a dark theme.");
        // Each submit is preceded by a wait of a little over a second after the text is set.
        Thread.sleep(1100);
        // Back on Wi-Fi the text is sent: the first panel hides and the completion panel shows.
        submit.performClick();
        assertEquals(View.GONE, feedback.findViewById(R.id.tucaofirst).getVisibility());
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.tucaocomplete).getVisibility());
        // Replies are read from the private replies field of feedback.conversation, and the newest
        // is the last one in the list.
        List<Reply> replies = ReflectionHelpers.getField(feedback.conversation, "replies");
        Reply sent = replies.get(replies.size() - 1);
        assertEquals("Please add a dark theme.", sent.content);
        assertEquals("sent", sent.status);
        // The field is cleared once the text has been sent.
        assertEquals("", input.getText().toString());

        // Tapping the title finishes the screen.
        feedback.findViewById(R.id.title_tucao).performClick();
        assertTrue(feedback.isFinishing());
    }
}
