package tv.milerio.mobile.activity;

import com.umeng.message.PushAgent;
import com.umeng.message.proguard.I;

import org.json.JSONException;

class PushAliasTask implements Runnable {
    final RegisterActivity activity;
    final int userId;

    PushAliasTask(RegisterActivity activity, int userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void run() {
        PushAgent pushAgent = PushAgent.getInstance(activity);
        try {
            // Registers the user id as a push alias under the "MileRio" alias type, the type login
            // sets and logout removes. Failures are only printed and never reported to the user.
            pushAgent.addAlias("" + userId, "MileRio");
        } catch (I.e e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
