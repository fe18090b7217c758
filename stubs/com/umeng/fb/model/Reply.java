// Stand-in for the umeng feedback SDK (com.umeng.fb.model.Reply): one reply of a conversation.
package com.umeng.fb.model;

public class Reply {

    public final String content;
    /** "not_sent" until a sync hands the reply over, then "sent". */
    public String status = "not_sent";

    Reply(String content) {
        this.content = content;
    }
}
