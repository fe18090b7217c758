/*
 * Packages the push alias registration as a Runnable bound to the login activity and a user id.
 */
package tv.milerio.mobile.activity;

import com.umeng.message.PushAgent;
import com.umeng.message.proguard.I;

import org.json.JSONException;

/**
 * Registers the user id as a push alias under the type "MileRio".
 */
class PushAliasRunnable implements Runnable {
    final LoginActivity activity;
    final int userId;

    PushAliasRunnable(LoginActivity activity, int userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void run() {
        PushAgent mPushAgent = PushAgent.getInstance(activity);
        try {
            // The int id becomes its decimal string, so 42 becomes "42".
            mPushAgent.addAlias(userId + "", "MileRio");
        } catch (I.e e) {
            // Both kinds of failure are printed and dropped, and run() passes neither on, so the
            // caller sees no error.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
