/*
 * Inflates each file in src/main/res/layout with the app theme and fails with the name of the
 * first layout that does not inflate. AppHost.backend runs once before the tests, as its own doc
 * requires before the application is created.
 */
package tv.milerio.mobile;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout in res/layout inflates with the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @BeforeClass
    public static void host() {
        AppHost.backend();
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The path is relative to the working directory; listFiles gives null if the directory is
        // missing, which assertNotNull reports.
        File[] files = new File("src/main/res/layout").listFiles();
        assertNotNull(files);
        for (File file : files) {
            String name = file.getName().replace(".xml", "");
            // Finds the R.layout id by name through reflection; a file without a matching field
            // throws NoSuchFieldException.
            int id = R.layout.class.getField(name).getInt(null);
            try {
                // A parent is passed so that layout params resolve, but with false the view is not
                // attached.
                assertNotNull(name, inflater.inflate(id, new FrameLayout(context), false));
            } catch (RuntimeException e) {
                throw new AssertionError("layout " + name + " does not inflate", e);
            }
        }
    }
}
