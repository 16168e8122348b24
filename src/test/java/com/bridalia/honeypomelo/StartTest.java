/*
 * Starts the app the way the launcher would, on a 360x640 dp xhdpi screen. It checks that the
 * application class is MyApplication and that the manifest's UMENG_CHANNEL value was already
 * stored under CHANNEL_ID. It then waits until the splash activity has started another activity,
 * follows on to MainActivity and waits for the text 书城 to appear. Last, it prints the screen's
 * text and draws the decor view into a PNG.
 */
package com.bridalia.honeypomelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.bridalia.honeypomelo.activity.OpenScreenAdAty;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.PreferenceStore;

/** Job 1, and the README's start command: the launcher opens the main screen, which is printed and drawn. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends AppTest {
    @Test
    public void launcherShowsSplashThenMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        String channel = app.getPackageManager()
                .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        assertEquals(channel, new PreferenceStore(app).get("CHANNEL_ID", ""));

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(OpenScreenAdAty.class.getName(), launcher.getComponent().getClassName());
        OpenScreenAdAty splash = launch(OpenScreenAdAty.class, launcher);
        // Polls because the splash starts its next activity only some time after launch, so next()
        // would find nothing if called at once.
        waitFor(() -> org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = next(splash, MainActivity.class);
        View root = main.getWindow().getDecorView();
        waitFor(() -> text(root).contains("书城"));

        System.out.println("== main screen ==\n" + text(root));
        // The bitmap takes the decor view's laid-out pixel size, so a full-screen window at xhdpi
        // (2x) gives 720x1280; NATIVE graphics mode makes draw produce real pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The relative path resolves against the working directory, so the target folder must
        // exist there or the stream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
