package com.solvenix.dogefut18.app;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (mvn -q test -Dtest=StartApp): Robolectric, the host here, runs the app as
 * Android does. It launches the manifest's launcher activity, follows each activity that one
 * starts, and writes a picture of the last screen to target/StartApp.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            System.out.println("StartApp: starting " + intent.getComponent().getClassName());
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            intent = null;
            // The started activity may load in the background before it starts the next one.
            for (int i = 0; i < 100 && intent == null; i++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(app).getNextStartedActivity();
                if (intent == null) {
                    Thread.sleep(10);
                }
                if (intent != null && intent.getComponent() == null) {
                    intent = null; // not an activity of this app
                }
            }
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target", "StartApp.png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartApp: " + activity.getClass().getName() + " is on screen, picture in " + file.getAbsolutePath());
    }
}
