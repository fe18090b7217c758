/*
 * Walks through the settings screen opened from the Personal tab in a single test and checks each
 * result in three places: the widgets, the "config" preferences read through PreferenceStore, and
 * the files on external storage. Dialogs are caught with ShadowDialog, toasts with ShadowToast,
 * and the update service's started intents and notifications through the application and
 * NotificationManager shadows. The APK bytes the backend serves are reached by reflection and
 * altered in place, so the same service can first be made to fail its MD5 check and then be
 * retried to success. The steps run in order because the later ones reopen the screen and depend
 * on the preferences written earlier.
 */
package tv.milerio.mobile.activity.personal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.text.format.Formatter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import tv.milerio.framework.utils.Md5Utils;
import tv.milerio.framework.utils.PreferenceStore;
import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.MainActivity;
import tv.milerio.mobile.activity.SplashActivity;
import tv.milerio.mobile.bizmodel.model.VersionInfo;
import tv.milerio.mobile.service.DowloadVersionService;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.ShareDialog;

/**
 * Settings from the Personal tab: the push and Wi-Fi switches kept, the storage picker, clearing the cache, the
 * version check with the APK download (a corrupted download fails on its MD5, the retry installs), sharing the app.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void host() {
        AppHost.backend();
    }

    @Test
    public void switchesStorageCacheVersionUpdateAndShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // External storage is reported as mounted so that the cache and storage features see a
        // usable card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 blocks with 50000 free and available; the picker's figures below are
        // these counts times 4096 bytes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Jobs.network(ConnectivityManager.TYPE_WIFI, true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<MainActivity> main = AppHost.launch(MainActivity.class, 20000);
        AppHost.stillPulls(main.get().getWindow().getDecorView());
        main.get().findViewById(R.id.personal).performClick();
        // The settings screen is opened through the Personal tab row, in the same way it is
        // reopened later.
        ActivityController<SettingActivity> screen = open(main);
        SettingActivity settings = screen.get();
        // The store reads the same "config" preferences the screen writes, so the stored values
        // can be checked directly.
        PreferenceStore config = new PreferenceStore(app, "config");

        // The switches: push on and mobile-data downloads off at first; both changes are kept.
        CheckBox push = (CheckBox) settings.findViewById(R.id.pushSwitcher);
        CheckBox mobileData = (CheckBox) settings.findViewById(R.id.nsSwitcher);
        // Push is on and mobile-data downloads are off when the screen first opens.
        assertTrue(push.isChecked());
        assertFalse(mobileData.isChecked());
        push.performClick();
        mobileData.performClick();
        assertEquals(Jobs.text(R.string.pnFork1), ((TextView) settings.findViewById(R.id.pnFork1)).getText().toString());
        // Each getBoolean default is the opposite of the value expected, so these asserts pass
        // only if the values were actually written.
        assertFalse(config.getBoolean("isPushMessage", true));
        assertTrue(config.getBoolean("isNetworking", false));

        // The storage picker: the phone's total and free space, no SD card (its row does nothing), the phone kept.
        settings.findViewById(R.id.dsForkrelativelayout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Expects the title, the phone row, the total of 4096 × 100000 = 409,600,000 bytes and the
        // free 4096 × 50000 = 204,800,000 bytes as Formatter formats them, then the SD row and its
        // following text.
        assertEquals(Arrays.asList("Download location", Jobs.text(R.string.storageSet1),
                Jobs.text(R.string.totalspace) + Formatter.formatFileSize(app, 4096L * 100000),
                Jobs.text(R.string.remainspace) + Formatter.formatFileSize(app, 4096L * 50000),
                Jobs.text(R.string.storageSet2), Jobs.text(R.string.not)), AppHost.shown(picker.getWindow().getDecorView()));
        // With no SD card, tapping its row leaves the picker open.
        picker.findViewById(R.id.roundsd).performClick();
        assertTrue(picker.isShowing());
        // Choosing the phone closes the picker and stores index 0 together with the phone label.
        picker.findViewById(R.id.roundphone).performClick();
        assertFalse(picker.isShowing());
        // The default of -1 makes sure the 0 was really stored.
        assertEquals(0, config.getInt("selectPath", -1));
        assertEquals(Jobs.text(R.string.storageSet1), config.getString("storeMessage", null));

        // Clearing the cache empties the app's folder but its downloaded videos; a second clear finds nothing.
        File root = new File(Environment.getExternalStorageDirectory(), "milerio");
        // A 10-byte file is placed in the downloaded-videos folder to show that clearing the cache
        // leaves that folder alone.
        new File(Utils.videosHlsDir).mkdirs();
        Files.write(new File(Utils.videosHlsDir, "kept.m3u8").toPath(), new byte[10]);
        // Before clearing, the size shown equals the size of the whole app folder, the kept file
        // included, and it is not zero.
        String cached = ((TextView) settings.findViewById(R.id.clearsize)).getText().toString();
        assertEquals(Utils.getFileSizeFormat(Utils.getDirSize(root)), cached);
        assertNotEquals(Utils.getFileSizeFormat(0), cached);
        clearCache(settings);
        // The success toast repeats the size that was cleared.
        assertEquals(Jobs.text(R.string.clearsuccess) + cached, ShadowToast.getTextOfLatestToast());
        // After clearing, only the videos folder is left in the app folder.
        assertEquals(Arrays.asList("videos"), Arrays.asList(root.list()));
        assertTrue(new File(Utils.videosHlsDir, "kept.m3u8").exists());
        // The size label reads zero afterwards even though the videos folder still holds the kept
        // file.
        assertEquals(Utils.getFileSizeFormat(0), ((TextView) settings.findViewById(R.id.clearsize)).getText().toString());
        // The test waits a little over a second before clearing again.
        Thread.sleep(1100);
        clearCache(settings);
        assertEquals(Jobs.text(R.string.nocacheclear), ShadowToast.getTextOfLatestToast());

        // Sharing the app opens the share dialog; a target shares it.
        settings.findViewById(R.id.aboutUsForkrelativelayout).performClick();
        // The latest dialog is cast to ShareDialog, so this also checks the share row opened that
        // dialog type.
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        Thread.sleep(1100);
        // Tapping one share target closes the dialog and toasts success.
        share.findViewById(R.id.tv_share_weixin_friends).performClick();
        assertFalse(share.isShowing());
        assertEquals(Jobs.text(R.string.share_result_success), ShadowToast.getTextOfLatestToast());

        // The switches are kept when the screen opens again.
        screen.pause().stop().destroy();
        main.restart().resume();
        settings = open(main).get();
        assertFalse(((CheckBox) settings.findViewById(R.id.pushSwitcher)).isChecked());
        assertEquals(Jobs.text(R.string.pnFork1), ((TextView) settings.findViewById(R.id.pnFork1)).getText().toString());
        assertTrue(((CheckBox) settings.findViewById(R.id.nsSwitcher)).isChecked());

        // The backend's newer version marks the version row, which offers the update with its notes.
        TextView version = (TextView) settings.findViewById(R.id.testversion);
        // The version label is emptied once the backend reports a newer version, so the test waits
        // for it to become empty.
        AppHost.idleUntil("the new version found", 10000, () -> version.getText().length() == 0);
        settings.findViewById(R.id.aboutUsFork2relativelayout).performClick();
        Dialog update = ShadowDialog.getLatestDialog();
        // The update dialog shows the question, the backend's release notes, and the No and Yes
        // buttons, in that order.
        assertEquals(Arrays.asList(Jobs.text(R.string.isdownloadupdate), "Faster start, new rank tab.",
                Jobs.text(R.string.no), Jobs.text(R.string.yes)), AppHost.shown(update.getWindow().getDecorView()));
        // Accepting starts DowloadVersionService with the VersionInfo under "version_message"; the
        // test reads that intent back from the application shadow.
        update.findViewById(R.id.exitload).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DowloadVersionService.class.getName(), start.getComponent().getClassName());
        VersionInfo info = (VersionInfo) start.getSerializableExtra("version_message");
        assertEquals(2, info.versionCode);
        // The APK is written to the path Utils.getNewVersionDir gives for this version.
        File apk = new File(Utils.getNewVersionDir(info));

        // A download that arrives corrupted fails on its MD5: the notification says so and retries the service.
        byte[] served = ReflectionHelpers.getField(ReflectionHelpers.getField(
                ReflectionHelpers.getStaticField(AppHost.class, "backend"), "store"), "apk");
        // Flips the lowest bit of the middle byte, for example byte 500 of a 1000-byte file, so
        // the download differs from info.md5.
        served[served.length / 2] ^= 1;
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric only records the started service, so the test builds it from the captured
        // intent and runs one start command with start id 1.
        Robolectric.buildService(DowloadVersionService.class, start).create().startCommand(0, 1);
        // The failure shows as the single notification that has a content intent.
        Jobs.until("the failed download", 10000, () -> shadowOf(notifications).getAllNotifications().size() == 1
                && shadowOf(notifications).getAllNotifications().get(0).contentIntent != null);
        // The file is kept on disk, its MD5 differs, and no install screen is started.
        assertTrue(apk.exists());
        assertNotEquals(info.md5, Md5Utils.fileMd5(apk.getPath()));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        Notification failed = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(Jobs.text(R.string.download_fail), shadowOf(failed).getContentTitle());
        assertTrue(shadowOf(failed.contentIntent).isServiceIntent());
        // The retry is the service intent saved in the failure notification's pending intent.
        Intent retry = shadowOf(failed.contentIntent).getSavedIntent();

        // The retry downloads it whole: its MD5 matches, its progress notification goes, the install is offered.
        served[served.length / 2] ^= 1;
        Robolectric.buildService(DowloadVersionService.class, retry).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // The test polls until an activity start is recorded and keeps the intent it finds in a
        // one-element array, since the lambda cannot assign a local variable.
        Jobs.until("the install", 10000, () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(apk.getPath(), install[0].getData().getPath());
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        assertEquals(info.md5, Md5Utils.fileMd5(apk.getPath()));
        // Only one notification is left after the install is offered.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    /** The settings screen as the Personal tab's row starts it. */
    private static ActivityController<SettingActivity> open(ActivityController<MainActivity> main) {
        // The main screen is paused and stopped after the tap, as it would be when the settings
        // screen covers it.
        main.get().findViewById(R.id.setting_pf).performClick();
        main.pause().stop();
        return AppHost.launch(SettingActivity.class, 5000);
    }

    /**
     * Taps the clear-cache row, checks the confirm dialog's question, confirms with exitload, and
     * checks that the dialog has closed.
     */
    private static void clearCache(SettingActivity settings) {
        settings.findViewById(R.id.dsFork2relativelayout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(Jobs.text(R.string.isclearcache), ((TextView) confirm.findViewById(R.id.exittext)).getText().toString());
        confirm.findViewById(R.id.exitload).performClick();
        assertFalse(confirm.isShowing());
    }
}
