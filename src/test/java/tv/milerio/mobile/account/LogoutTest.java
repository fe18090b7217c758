/*
 * Signs up a fresh account, waits for the push alias holding its user id, then opens the settings
 * screen and drives the logout dialog twice. The first time its cancel button must close the
 * dialog and keep the login. The second time the confirm button must finish the settings screen,
 * clear the current user and the cached login info, and empty the alias store.
 */
package tv.milerio.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tv.milerio.mobile.account.Account.tap;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.personal.SettingActivity;
import tv.milerio.mobile.cache.CacheManager;

/** Logout from the settings after signing up: the dialog's cancel keeps the login, its confirm clears the login and the push alias. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @BeforeClass
    public static void host() {
        // Called only for its side effect; the returned base address is not needed here.
        AppHost.backend();
    }

    @Test
    public void logoutFromSettings() throws Exception {
        // signUp leaves the new account logged in; its success screen is simply left open.
        Account.signUp("Leaver", "leaver@milerio.test", "leaver123");
        int userId = UserManager.getInstance().getCurUser().userId;
        // The push service's record of this device's aliases (the umeng stand-in keeps them here).
        SharedPreferences aliases = RuntimeEnvironment.getApplication()
                .getSharedPreferences("umeng_push_aliases", Context.MODE_PRIVATE);
        // The alias is the user id as text, e.g. 1002 becomes "1002", so the check matches a
        // stored value and not a key.
        AppHost.idleUntil("the push alias", 5000, () -> aliases.getAll().containsValue("" + userId));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        View quit = settings.findViewById(R.id.quitbtn);
        // While logged in, the quit button is visible.
        assertEquals(View.VISIBLE, quit.getVisibility());

        tap(quit);
        // The latest dialog is the one the tap on quit just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.exitcancel));
        assertFalse(dialog.isShowing());
        assertEquals(userId, UserManager.getInstance().getCurUser().userId);

        tap(quit);
        // A second tap opens a new dialog, so the latest one is looked up again rather than
        // reusing the cancelled one.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.exitload));
        assertTrue(settings.isFinishing());
        assertNull(UserManager.getInstance().getCurUser());
        assertNull(CacheManager.getInstance().getLoginInfoCache().getLoginInfo());
        AppHost.idleUntil("the push alias removed", 5000, () -> aliases.getAll().isEmpty());
    }
}
