// Stand-in for the umeng feedback SDK (com.umeng.fb.FeedbackAgent): one default conversation per app, kept in memory.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

    private static final Conversation defaultConversation = new Conversation();

    public FeedbackAgent(Context context) {
    }

    public void sync() {
    }

    public void openFeedbackPush() {
    }

    public Conversation getDefaultConversation() {
        return defaultConversation;
    }
}
