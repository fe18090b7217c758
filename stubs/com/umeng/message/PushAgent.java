// Stand-in for the umeng push SDK (com.umeng.message.PushAgent): one agent per app; the aliases of this
// device are kept in its SharedPreferences (alias type -> alias); nothing is sent.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.proguard.I;

import org.json.JSONException;

public class PushAgent {

    private static PushAgent instance;

    private final SharedPreferences aliases;
    private Class<? extends UmengBaseIntentService> intentServiceClass;

    private PushAgent(Context context) {
        aliases = context.getApplicationContext().getSharedPreferences("umeng_push_aliases", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void enable() {
    }

    public void onAppStart() {
    }

    public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
        intentServiceClass = serviceClass;
    }

    /** Sets the alias of this device for the given alias type, replacing an earlier one. */
    public boolean addAlias(String alias, String type) throws I.e, JSONException {
        check(alias, type);
        return aliases.edit().putString(type, alias).commit();
    }

    /** Removes the alias of the given type when it is the one this device holds. */
    public boolean removeAlias(String alias, String type) throws I.e, JSONException {
        check(alias, type);
        if (!alias.equals(aliases.getString(type, null))) {
            return false;
        }
        return aliases.edit().remove(type).commit();
    }

    private static void check(String alias, String type) throws I.e {
        if (alias == null || alias.length() == 0 || type == null || type.length() == 0) {
            throw new I.e("alias and alias type are required");
        }
    }
}
