/*
 * Checks framework utilities one by one: JSON mapping of LoginInfo from the server's field names,
 * PreferenceStore keys and files, single delivery from EventBus2, the email pattern check, and MD5
 * digests of strings and files. Each test stands alone and builds its own inputs, temporary files
 * or store instances.
 */
package tv.milerio.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;
import tv.milerio.framework.EventBus2;
import tv.milerio.framework.bizmodel.model.LoginInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameworkUtilsTest {

    @Test
    public void loginInfoReadsTheServerNames() throws Exception {
        LoginInfo info = JsonUtils.jsonToBean(
                "{\"userid\":12,\"nickname\":\"Ann\",\"token\":\"t1\",\"expires_in\":3600}", LoginInfo.class);
        assertEquals(12, info.userId);
        assertEquals("Ann", info.nickName);
        assertEquals("t1", info.token);
        assertEquals(3600, info.expiresIn);
        // A field absent from the JSON keeps its default of 0.
        assertEquals(0, info.loginTime);
        // A JSON array maps to a list with one bean per element.
        assertEquals(2, JsonUtils.jsonToList("[{\"userid\":1},{\"userid\":2}]", LoginInfo.class).size());

        // Error replies give the parsers no data; unreadable data is reported as org.json's exception.
        assertNull(JsonUtils.jsonToBean(null, LoginInfo.class));
        // An empty string gives null rather than an exception.
        assertNull(JsonUtils.jsonToList("", LoginInfo.class));
        try {
            // Truncated JSON must throw JSONException.
            JsonUtils.jsonToBean("{\"userid\":", LoginInfo.class);
            fail();
        } catch (JSONException expected) {
        }
    }

    @Test
    public void preferenceStoreKeysAndFiles() {
        Context context = RuntimeEnvironment.getApplication();
        // A message's int video id and its text form are the same key.
        new PreferenceStore(context, "config").setInt(42, 3);
        // A new store instance reads the same value, so the value is persisted rather than held in
        // the object; the int key 42 and the string "42" name one entry.
        assertEquals(3, new PreferenceStore(context, "config").getInt("42", 0));
        // "login" is a separate file, so 42 is absent there and the default 0 comes back.
        assertEquals(0, new PreferenceStore(context, "login").getInt(42, 0));
        new PreferenceStore(context, "config").remove(42);
        // After remove, the default 7 is returned.
        assertEquals(7, new PreferenceStore(context, "config").getInt(42, 7));

        // The saved login name lives where Utils.cleanSaveLoginNameAndPass clears it.
        DebugUtils.saveLoginName(context, "ann@example.com");
        // The name is stored under the key "name" in the "login" store.
        assertEquals("ann@example.com", new PreferenceStore(context, "login").getString("name", null));
        assertEquals("ann@example.com", DebugUtils.getLoginName(context));
    }

    public static class Counter {
        final List<String> got = new ArrayList<String>();

        /**
         * EventBus delivers String events to this handler by its parameter type.
         */
        public void onEvent(String s) {
            got.add(s);
        }
    }

    @Test
    public void registeringTwiceDeliversOnce() {
        Counter counter = new Counter();
        EventBus2.register(counter);
        // The second register must not add a second subscription.
        EventBus2.register(counter);
        EventBus.getDefault().post("x");
        EventBus2.unregister(counter);
        // After unregister "y" is not delivered, so only "x" is counted.
        EventBus.getDefault().post("y");
        assertEquals(1, counter.got.size());
    }

    @Test
    public void emailChecksAndDigests() throws Exception {
        assertTrue(StringUtils.isValidEmailPattern("ann.lee+1@mail.example.com"));
        assertFalse(StringUtils.isValidEmailPattern("ann.example.com"));
        // A domain without a dot is rejected.
        assertFalse(StringUtils.isValidEmailPattern("ann@example"));
        assertFalse(StringUtils.isValidEmailPattern(""));
        // null gives false rather than an exception.
        assertFalse(StringUtils.isValidEmailPattern(null));

        // The well-known MD5 hex digest of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.strMd5("abc"));
        File file = File.createTempFile("apk", ".bin");
        FileOutputStream out = new FileOutputStream(file);
        out.write("abc".getBytes("UTF-8"));
        out.close();
        // A file with the same bytes gets the same digest as the string.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.fileMd5(file.getPath()));
        file.delete();
        // A deleted file gives null.
        assertNull(Md5Utils.fileMd5(file.getPath()));
    }
}
