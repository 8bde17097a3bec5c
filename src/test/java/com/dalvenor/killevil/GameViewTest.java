/*
 * Plays rounds under Robolectric and checks GameView's behaviour: the time-limit toast and sprite
 * count for each level, and rounds ending by clearing sprites or by passing the time limit. It
 * also covers the end dialog's buttons, kept high scores, sprite movement and placement, and blood
 * marks. Each round is built through MainActivity with the level set first, and its surface
 * callbacks are fired by hand. The drawing thread is stopped after every test. Taps are aimed by
 * probing sprites' hit areas on a 4-pixel grid.
 */
package com.dalvenor.killevil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.dalvenor.killevil.Utils.AppConstants;
import com.dalvenor.killevil.Utils.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
    private MainActivity activity;
    private GameView view;

    private void startRound(int level) {
        // Set before the activity is built, since MainActivity.onCreate makes the GameView.
        AppConstants.gameLevel = level;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The fake surface holder gets no surface by itself, so each registered callback is told
        // that the surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
    }

    @After
    public void stopDrawing() {
        if (view != null) {
            // Ends the drawing thread's loop so it does not keep running into the next test.
            view.gameViewThread.setIsRunning(false);
        }
    }

    private void tap(int x, int y) throws InterruptedException {
        Thread.sleep(160); // GameView ignores a touch within 150 ms of the one before
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent, stamped with the current uptime.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private Canvas newCanvas() {
        return new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
    }

    /** Taps the topmost sprite of the given type where one shows; false when none does. */
    private boolean tapSprite(int type) throws InterruptedException {
        for (int y = 0; y < view.getHeight(); y += 4) {
            for (int x = 0; x < view.getWidth(); x += 4) {
                // Sprites are checked from the end of the list, which is taken as topmost. A hit
                // on a sprite of another type stops the search at this point, so a covered sprite
                // is never tapped.
                for (int i = view.sprite.size() - 1; i >= 0; i--) {
                    if (view.sprite.get(i).checkIsClicked(x, y)) {
                        if (view.sprite.get(i).getSpriteType() != type) {
                            break;
                        }
                        tap(x, y);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private AlertDialog endByTimeLimit() throws InterruptedException {
        // Shortens the limit to 300, so the second tap, sent after sleeping that long, comes past
        // it.
        view.gameFinishTime = 300;
        tap(0, 0);
        Thread.sleep(view.gameFinishTime);
        tap(0, 0);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void killingEveryEvilEndsTheRoundWithBravoAndKeepsTheScore() throws Exception {
        startRound(1);
        PreferenceHelper.getInstance(activity).putHighestScore(0);
        // Level 1 gives a 30-second limit and 48 sprites; the other tests expect 20 seconds for
        // level 8, and 25 seconds and 60 sprites for level 5.
        assertEquals("TimeLimit : 30 seconds", ShadowToast.getTextOfLatestToast());
        assertEquals(48, view.sprite.size());

        // At most 200 taps are made. Type 0 sprites are tapped first, and type 1 only when no type
        // 0 sprite was found.
        for (int taps = 0; taps < 200 && !view.isGameFinished; taps++) {
            if (!tapSprite(0)) {
                tapSprite(1);
            }
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bravo Well Done!", shadowOf(dialog).getTitle().toString());
        String message = shadowOf(dialog).getMessage().toString();
        // The number runs from after the prefix "your score " to the first newline, so a first
        // line reading your score 40 gives 40.
        int score = Integer.parseInt(message.substring("your score ".length(), message.indexOf('\n')));
        assertTrue(score > 0);
        // The stored best started at 0, so any positive score replaces it.
        assertEquals(score, PreferenceHelper.getInstance(activity).getHighestScore());
        assertFalse(view.bloodSprites.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("Tracker").toString().contains("action=level 1"));
    }

    @Test
    public void tapAfterTheTimeLimitEndsTheRoundAndKeepsAHigherScore() throws Exception {
        startRound(8);
        assertEquals("TimeLimit : 20 seconds", ShadowToast.getTextOfLatestToast());
        // A large stored best must survive a round that is ended early.
        PreferenceHelper.getInstance(activity).putHighestScore(100000);
        AlertDialog dialog = endByTimeLimit();
        assertEquals("Retry makes you better", shadowOf(dialog).getTitle().toString());
        assertEquals(100000, PreferenceHelper.getInstance(activity).getHighestScore());
    }

    @Test
    public void reTryStartsTheLevelAgainWithNewSprites() throws Exception {
        startRound(5);
        // A copy of the old sprites, used to show that the retry builds new ones.
        ArrayList<Sprites> before = new ArrayList<Sprites>(view.sprite);
        endByTimeLimit().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any work queued on the main looper by the click run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("TimeLimit : 25 seconds", ShadowToast.getTextOfLatestToast());
        assertFalse(view.isGameFinished);
        assertEquals(60, view.sprite.size());
        assertFalse(view.sprite.contains(before.get(0)));
    }

    @Test
    public void menuGoesBackToTheLevelGrid() throws Exception {
        startRound(2);
        endByTimeLimit().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DashBoardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void spriteBouncesBackFromTheEdges() throws Exception {
        startRound(9);
        Sprites sprite = view.sprite.get(0);
        Canvas canvas = newCanvas();
        // After 500 draws the sprite must still be found somewhere on the 4-pixel grid inside the
        // view.
        for (int frame = 0; frame < 500; frame++) {
            sprite.onDraw(canvas);
        }
        boolean inView = false;
        for (int y = 0; y < view.getHeight(); y += 4) {
            for (int x = 0; x < view.getWidth(); x += 4) {
                inView |= sprite.checkIsClicked(x, y);
            }
        }
        assertTrue(inView);
    }

    @Test
    public void spritesMadeInTheSameMillisecondTakeTheirOwnPlaces() throws Exception {
        startRound(1);
        Bitmap bitmap = Bitmap.createBitmap(96, 128, Bitmap.Config.ARGB_8888);
        Sprites first;
        Sprites second;
        long made;
        // Repeats until both sprites were made within one clock millisecond, so their places
        // cannot differ merely because the time did.
        do {
            made = System.currentTimeMillis();
            first = new Sprites(view, bitmap);
            second = new Sprites(view, bitmap);
        } while (System.currentTimeMillis() != made);
        boolean apart = false;
        for (int y = 0; y < view.getHeight(); y++) {
            for (int x = 0; x < view.getWidth(); x++) {
                // At least one pixel must hit one sprite and not the other, which shows the two do
                // not lie exactly on each other.
                apart |= first.checkIsClicked(x, y) != second.checkIsClicked(x, y);
            }
        }
        assertTrue(apart);
    }

    @Test
    public void bloodMarkLeavesItsListAfterItsLife() throws Exception {
        startRound(1);
        tapSprite(0);
        TempBloodSprites blood = view.bloodSprites.get(0);
        Canvas canvas = newCanvas();
        // life goes from 15 to 14 on this first draw, so the mark stays; it is removed on the
        // fifteenth draw, which falls within the next 30.
        blood.onDraw(canvas);
        assertTrue(view.bloodSprites.contains(blood));
        for (int frame = 0; frame < 30; frame++) {
            blood.onDraw(canvas);
        }
        assertFalse(view.bloodSprites.contains(blood));
    }
}
