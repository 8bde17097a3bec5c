package com.dalvenor.killevil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: does the host's part only. Robolectric creates App from the manifest; this launches
 * the launcher activity, lets the main looper run as a device's would and saves the window as
 * target/launcher.png. With -Dlevel=N it then taps that level, starts the activity it asks for,
 * creates the game's surface and saves target/game.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The launch intent comes from the manifest's launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity menu = launchAndRun(launch, "target/launcher.png");

        String level = System.getProperty("level");
        if (level != null) {
            GridView levelGrid = (GridView) menu.findViewById(R.id.level_grid);
            // Level N is grid position N - 1.
            int position = Integer.parseInt(level) - 1;
            levelGrid.performItemClick(levelGrid.getChildAt(position), position, position);
            // Robolectric records a started activity rather than starting it, so the intent is
            // taken from the shadow and launched here.
            launchAndRun(shadowOf(menu).getNextStartedActivity(), "target/game.png");
        }
    }

    private static Activity launchAndRun(Intent intent, String picturePath) throws Exception {
        // The activity class is loaded by name from the intent's component.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the work posted during setup before any surface is created.
        shadowOf(Looper.getMainLooper()).idle();
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Only a SurfaceView's surface is created by hand; other content needs nothing more.
        if (content instanceof SurfaceView) {
            SurfaceView surfaceView = (SurfaceView) content;
            for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surfaceView.getHolder());
            }
        }
        // 30 rounds of 100 ms of main-looper time and 100 ms of real time, about three seconds, so
        // both posted callbacks and the drawing thread get to run.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        window.draw(canvas);
        if (content instanceof SurfaceView) {
            // what the game's thread draws into the surface, composited where the view stands
            int[] location = new int[2];
            content.getLocationInWindow(location);
            // Moves to where the view stands in the window.
            canvas.translate(location[0], location[1]);
            // Keeps the view's drawing within its own bounds.
            canvas.clipRect(0, 0, content.getWidth(), content.getHeight());
            content.draw(canvas);
        }
        // The target folder must already exist; FileOutputStream does not create it.
        FileOutputStream out = new FileOutputStream(picturePath);
        // PNG is lossless, so the quality of 100 is ignored.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return activity;
    }
}
