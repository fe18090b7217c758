package tv.milerio.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tv.milerio.mobile.AppHost.tap;
import static tv.milerio.mobile.activity.VideoJobs.text;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.model.CommentInfo;
import tv.milerio.mobile.fragment.CustomHeaderCommentFragment;

/**
 * The comments page: the list pages from the backend (video 104 has 12 comments), writing a comment
 * (login first, then the floating editor) posts it and it shows on top; an empty comment is refused. Back from
 * the login the list holds the first page once.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCommentsTest {

    @BeforeClass
    public static void host() {
        AppHost.backend();
    }

    @Test
    public void commentsPageAndAWrittenCommentShows() throws Exception {
        VideoJobs.onWifi();
        ActivityController<VideoDetailActivity> screen = VideoJobs.open(104);
        VideoDetailActivity detail = screen.get();

        // The first page holds 10; scrolled to the bottom, the list asks for the rest.
        VideoJobs.until("the first page of comments", 20000, () -> comments().size() == 10);
        assertEquals("Waiting for part two", comments().get(0).commentContent);
        ListView list = (ListView) detail.findViewById(R.id.list_comment_view);
        for (int i = 0; i < 10 && comments().size() < 12; i++) {
            VideoJobs.scroll(list, true);
        }
        assertEquals(12, comments().size());
        assertEquals("First turn already decided it", comments().get(11).commentContent);

        // Back at the top, writing asks for the login first; then the editor opens.
        for (int i = 0; i < 10 && list.getFirstVisiblePosition() > 0; i++) {
            VideoJobs.scroll(list, false);
        }
        TextView write = (TextView) detail.findViewById(R.id.pesudo_edit);
        tap(write);
        VideoJobs.logIn(screen);
        VideoJobs.until("the first page again, once", 10000, () -> comments().size() == 10);
        // Away and back with that page loaded: the title counts the video's 12 comments, not the 10 loaded.
        screen.pause().resume();
        assertEquals(String.format(text(R.string.comment_count), 12), ((TextView) CustomHeaderCommentFragment.editBoxHeaderView
                .findViewById(R.id.comments_count)).getText().toString());
        tap(write);
        ActivityController<EditFloatingActivity> editor = AppHost.launch(EditFloatingActivity.class, 5000);
        EditFloatingActivity edit = editor.get();
        TextView input = (TextView) edit.findViewById(R.id.write_comment);
        tap(edit.findViewById(R.id.send_comment));
        assertEquals(text(R.string.nomessage), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // Offline the send is refused, and the text stays for the next try.
        input.setText("Great opening, thanks");
        VideoJobs.offline();
        tap(edit.findViewById(R.id.send_comment));
        assertEquals("Great opening, thanks", input.getText().toString());
        VideoJobs.onWifi();

        tap(edit.findViewById(R.id.send_comment));
        AppHost.idleUntil("the editor to close", 10000, edit::isFinishing);
        editor.pause().stop().destroy();
        screen.resume();
        assertEquals("Great opening, thanks", JSON.parseObject(VideoJobs.get("/v1/comments/list?videoid=104&offset=0&count=1"))
                .getJSONArray("message").getJSONObject(0).getString("comment"));
        assertTrue(detail.findViewById(R.id.pesudo_editparent).isShown());
        VideoJobs.play(500);
        List<String> shown = new ArrayList<String>();
        AppHost.shownTexts(list, shown);
        assertEquals(shown.indexOf("DemoPlayer") + 2, shown.indexOf("Great opening, thanks"));
        assertTrue(shown.indexOf("Great opening, thanks") < shown.indexOf("Waiting for part two"));
        assertEquals(11, comments().size());
    }

    private static List<CommentInfo> comments() {
        return CustomHeaderCommentFragment.getAdapter() == null ? Collections.<CommentInfo>emptyList()
                : CustomHeaderCommentFragment.getAdapter().getListAdapter().getItemList();
    }
}
