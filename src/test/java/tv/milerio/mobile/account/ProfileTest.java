/*
 * Logs in the demo account, opens the profile screen and changes three things, checking each on
 * screen and in the backend's record, which me() fetches with the cached token. Gender is picked
 * in a dialog, nickname in its own editor screen that first runs its checks, and the avatar
 * through a gallery pick followed by a crop, both answered by hand through the activity's shadow.
 * NATIVE graphics mode gives real bitmap pixels, so the uploaded image can be decoded and
 * measured.
 */
package tv.milerio.mobile.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static tv.milerio.mobile.account.Account.tap;
import static tv.milerio.mobile.account.Account.type;
import static tv.milerio.mobile.account.LoginTest.assertToast;
import static tv.milerio.mobile.account.LoginTest.awaitToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.personal.EditNicknameActivity;
import tv.milerio.mobile.activity.personal.InformationActivity;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.utils.Utils;

/** The profile: gender, nickname (with its checks) and a picked picture as the avatar, each kept by the backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    @BeforeClass
    public static void host() {
        // Called only for its side effect; me() and Account.bytes use the backend's address later.
        AppHost.backend();
    }

    @Test
    public void editProfile() throws Exception {
        Account.logIn("demo@milerio.test", "demo1234");
        ActivityController<InformationActivity> screen = Robolectric.buildActivity(InformationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class)).setup();
        InformationActivity profile = screen.get();
        TextView nickname = (TextView) profile.findViewById(R.id.nickname_edit);
        ImageView gender = (ImageView) profile.findViewById(R.id.gender_edit);
        assertEquals("DemoPlayer", nickname.getText().toString());
        // The demo account starts out male, shown with the boy drawable.
        assertEquals(R.drawable.boy, shadowOf(gender.getDrawable()).getCreatedFromResId());

        tap(profile.findViewById(R.id.gender_root_edit));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.gender_woman));
        // Both the backend's gender 0 and the girl drawable must hold before the wait ends.
        AppHost.idleUntil("the gender saved", 10000, () -> me().getIntValue("gender") == 0
                && shadowOf(gender.getDrawable()).getCreatedFromResId() == R.drawable.girl);

        tap(profile.findViewById(R.id.nickname_root_edit));
        // The profile screen is paused and stopped while the editor covers it, and resumed after
        // the editor closes.
        screen.pause().stop();
        ActivityController<EditNicknameActivity> editor = AppHost.launch(EditNicknameActivity.class, 5000);
        View field = editor.get().findViewById(R.id.nickname);
        View save = editor.get().findViewById(R.id.nickname_save);
        assertEquals("DemoPlayer", ((TextView) field).getText().toString());
        type(field, "");
        tap(save);
        assertToast(R.string.nickname_cannot_empty);
        // One character and nineteen characters are both outside the allowed length, while seven
        // (DemoAce) and eight (RiaPlays) pass the local check.
        type(field, "D");
        tap(save);
        assertToast(R.string.nickname_limit);
        type(field, "DemoPlayerOfTheYear");
        tap(save);
        assertToast(R.string.nickname_limit);
        type(field, "RiaPlays");
        tap(save);
        // RiaPlays passes locally but is already taken, so the refusal comes from the server.
        awaitToast(R.string.nicknameisexist);
        type(field, "DemoAce");
        tap(save);
        AppHost.idleUntil("the nickname saved", 10000, () -> editor.get().isFinishing());
        assertEquals("DemoAce", me().getString("nickname"));
        editor.pause().stop().destroy();
        screen.restart().resume();
        // The resumed profile screen shows the new name straight away.
        assertEquals("DemoAce", nickname.getText().toString());

        tap(profile.findViewById(R.id.portrait_root_edit));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.portrait_photo));
        ShadowActivity shadow = shadowOf(profile);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick is answered with the content URI of gallery image 7; the app then starts a crop
        // for result.
        shadow.receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap picked = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.rgb(200, 40, 40));
        // The crop result carries the picture as a Bitmap in the "data" extra: 300 by 300, filled
        // with one red.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        // The stored URL holds the demo user's id 1001, so it shows the upload went to this
        // account.
        AppHost.idleUntil("the avatar uploaded", 10000, () -> me().getString("avatar_url").contains("/files/avatar/1001/"));
        byte[] avatar = Account.bytes(me().getString("avatar_url"));
        // The bytes the backend serves equal the portrait file the app wrote, so what was uploaded
        // is that file.
        assertArrayEquals(Files.readAllBytes(new File(Utils.userPortraitFile).toPath()), avatar);
        assertEquals(300, BitmapFactory.decodeByteArray(avatar, 0, avatar.length).getWidth());
        assertNotNull(UserManager.getInstance().getCurPortrait());
        // The portrait kept in memory is the cropped 300 pixel picture as well.
        assertEquals(300, UserManager.getInstance().getCurPortrait().getWidth());
    }

    /** The backend's record of the logged-in user. */
    private static JSONObject me() throws Exception {
        // The token comes from the login cache, which Account.logIn filled.
        String token = CacheManager.getInstance().getLoginInfoCache().getLoginInfo().token;
        return Account.call("GET", "/v1/user/me", token, null).getJSONObject("message").getJSONObject("user_info");
    }
}
