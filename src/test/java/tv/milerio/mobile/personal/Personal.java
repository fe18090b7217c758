package tv.milerio.mobile.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.LoginActivity;
import tv.milerio.mobile.activity.MainActivity;
import tv.milerio.mobile.activity.SplashActivity;

/** What the personal-list tests share: the app started and logged in through its own screens, taps, texts. */
final class Personal {
    private Personal() {
    }

    /** The app from its launcher to the Personal tab, logged in there through the login screen. */
    static ActivityController<MainActivity> startLoggedIn(String email, String password) throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<MainActivity> main = AppHost.launch(MainActivity.class, 20000);
        tap(main.get().findViewById(R.id.personal));
        tap(main.get().findViewById(R.id.click_to_login));
        main.pause().stop();
        ActivityController<LoginActivity> login = AppHost.launch(LoginActivity.class, 5000);
        ((TextView) login.get().findViewById(R.id.login_name)).setText(email);
        ((TextView) login.get().findViewById(R.id.login_password)).setText(password);
        tap(login.get().findViewById(R.id.login));
        AppHost.idleUntil("the login", 10000, login.get()::isFinishing);
        login.pause().stop().destroy();
        still(main.get().getWindow().getDecorView());
        main.restart().resume();
        TextView nickname = (TextView) main.get().findViewById(R.id.click_to_login);
        AppHost.idleUntil("the Personal tab to show the user", 10000, () -> !nickname.getText().toString()
                .equals(main.get().getString(R.string.click_to_login_register)));
        return main;
    }

    /**
     * Pull-to-refresh frames get their animations off: the scroller of a refresh that a screen starts by itself
     * (autoRefresh on resume) reposts itself until the clock moves on, which the host's paused clock never does
     * while the looper idles.
     */
    static void still(View view) {
        if (view instanceof PtrFrameLayout) {
            ((PtrFrameLayout) view).setDurationToClose(0);
            ((PtrFrameLayout) view).setDurationToCloseHeader(0);
            ((PtrFrameLayout) view).setLoadingMinTime(0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                still(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Lets the screen's delayed work (up to ms from now) run, the clock moving on as a device's does. */
    static void later(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap as a person makes it: a second apart, since the app refuses taps within a second. */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(1050);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int count(Activity screen, int listId) {
        ListView list = (ListView) screen.findViewById(listId);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    static List<String> shown(View view) {
        List<String> out = new ArrayList<String>();
        AppHost.shownTexts(view, out);
        return out;
    }

    static List<String> shown(Activity screen) {
        return shown(screen.getWindow().getDecorView());
    }
}
