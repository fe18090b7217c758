// Stand-in for the umeng push SDK (com.umeng.message.entity.UMessage): a push message, keeping its JSON.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

    private final JSONObject json;

    public UMessage(JSONObject json) {
        this.json = json;
    }
}
