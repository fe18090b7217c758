/*
 * Turns a tap on the send button into a posted comment. It checks the click throttle, the
 * signed-in user and the input text, then fills a CommentInfo on the floating editor activity and
 * lets that activity send it. Each check that fails ends the tap at that point. The keyboard is
 * hidden whenever the throttle lets the tap through.
 */
package tv.milerio.mobile.activity;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.model.CommentInfo;
import tv.milerio.mobile.fragment.CustomHeaderCommentFragment;
import tv.milerio.mobile.utils.Utils;

class CommentSendClickListener implements View.OnClickListener {
    final EditFloatingActivity activity;

    CommentSendClickListener(EditFloatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Logged before the throttle check, so every tap is counted, including taps the throttle
        // then drops.
        MobclickAgent.onEvent(activity, "comment");
        if (Utils.isCanClick("send_comment")) {
            if (activity.currentUser != null) {
                String content = activity.commentInput.getText().toString();
                // Only the exact empty string is refused here; text made only of spaces goes on to
                // be sent.
                if ("".equals(content)) {
                    Toast.makeText(activity.getApplicationContext(),
                            activity.getResources().getString(R.string.nomessage),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // A fresh CommentInfo is built for each send, and the entered text is also
                    // kept in tempPreviousEditContent; the timestamp is in milliseconds since the
                    // epoch.
                    activity.commentInfo = new CommentInfo();
                    activity.tempPreviousEditContent = activity.commentInput.getText().toString();
                    activity.commentInfo.commentContent = activity.tempPreviousEditContent;
                    activity.commentInfo.videoId = activity.bundleData.mVideoInfo.videoId;
                    activity.commentInfo.timstamp = System.currentTimeMillis();
                    activity.commentInfo.userName = activity.currentUser.nickName;
                    activity.commentInfo.userId = activity.currentUser.userId;
                    activity.commentInfo.avatarUrl = activity.currentUser.avatarUrl;
                    activity.commentInfo.avatarUrlLarger = activity.currentUser.avatarUrlLarger;

                    // The comment is sent only when hasDuplicateComment() returns true; otherwise
                    // nothing more happens and the text stays in the input.
                    if (activity.hasDuplicateComment()) {
                        if (Utils.isNetWorkAvailable()) {
                            // The input and the saved draft are cleared only for a send that
                            // starts, so a refused one keeps the text.
                            activity.commentInput.setText("");
                            CustomHeaderCommentFragment.cachedText = "";
                            // Send Comment to Server.
                            activity.sendComment();
                            activity.shouldNotifyPause = false;
                        } else {
                            // When offline, only a toast is shown, and the input and cached draft
                            // are left as typed.
                            Utils.showToast(activity.getString(R.string.neterro),
                                    Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
            // Runs for every tap that passes the throttle, including when no user is signed in or
            // the text was empty.
            activity.hideKeyboard();
        }
    }
}
