// Stand-in for the umeng feedback SDK (com.umeng.fb.model.Conversation): keeps the user's replies; sync marks
// the unsent ones sent and hands them to the listener (there is no developer side, so no developer replies).
package com.umeng.fb.model;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private final List<Reply> replies = new ArrayList<>();

    public synchronized void addUserReply(String content) {
        replies.add(new Reply(content));
    }

    public void sync(SyncListener listener) {
        List<Reply> sent = new ArrayList<>();
        synchronized (this) {
            for (Reply reply : replies) {
                if (!"sent".equals(reply.status)) {
                    reply.status = "sent";
                    sent.add(reply);
                }
            }
        }
        listener.onReceiveDevReply(new ArrayList<Reply>());
        listener.onSendUserReply(sent);
    }
}
