package tv.milerio.mobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tv.milerio.mobile.activity.MainActivity;
import tv.milerio.mobile.activity.SplashActivity;

/**
 * The start (README): the backend replacement, the app created from the manifest, SplashActivity launched and the
 * looper turned until MainActivity shows its Discovery tab; prints the screen's texts and writes a PNG of it.
 * Not part of the test run; `mvn -B test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void host() {
        // The backend starts before the application, so the app's first requests reach it.
        System.out.println("backend replacement at " + AppHost.backend());
    }

    @Test
    public void start() throws Exception {
        AppHost.launch(SplashActivity.class);
        MainActivity main = AppHost.next(MainActivity.class, 20000);
        final List<String> texts = new ArrayList<String>();
        AppHost.idleUntil("the Discovery tab to fill", 20000, () -> {
            texts.clear();
            AppHost.shownTexts(main.getWindow().getDecorView(), texts);
            // More than 12 shown texts counts as filled; texts keeps the last pass, for printing.
            return texts.size() > 12;
        });
        ViewGroup gallery = (ViewGroup) main.findViewById(R.id.ad_gallery);
        ViewGroup list = (ViewGroup) main.findViewById(R.id.listview);
        // Constant states compare drawable sources: a thumbnail still showing background_default
        // shares this state.
        Object placeholder = main.getDrawable(R.drawable.background_default).getConstantState();
        // the banner's image and the first video row's thumbnail (the row after the banner and the title)
        AppHost.idleUntil("the first images", 20000, () -> gallery.getChildCount() > 0
                && ((ImageView) gallery.getChildAt(0)).getDrawable() != null
                && ((ImageView) list.getChildAt(2).findViewById(R.id.image1)).getDrawable().getConstantState()
                        != placeholder);
        System.out.println("shown: " + main.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        System.out.println("screen: " + screenshot(main, new File("target/start.png")).getAbsolutePath());
    }

    static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must be laid out; the NATIVE graphics mode makes draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // target/ may not exist yet.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
