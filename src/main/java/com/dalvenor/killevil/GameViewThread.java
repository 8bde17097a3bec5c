/*
 * Paces a GameView's drawing at about 20 frames a second on its own thread. Each pass locks the
 * surface's canvas, draws the view into it while holding the holder's lock, posts the canvas and
 * then sleeps out the rest of the frame. The loop runs only while isRunning is true, so
 * setIsRunning(true) must come before start(), and setIsRunning(false) ends the loop after the
 * current pass.
 */
package com.dalvenor.killevil;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class GameViewThread extends Thread {
    private static final long FRAME_MILLIS = 1000 / 20;
    private final GameView gameView;
    /**
     * Volatile, so a change made from another thread is seen by the loop.
     */
    private volatile boolean isRunning;

    public GameViewThread(GameView gameView) {
        this.gameView = gameView;
    }

    public void setIsRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    @Override
    public void run() {
        SurfaceHolder holder = gameView.getHolder();
        while (isRunning) {
            long frameStart = System.currentTimeMillis();
            Canvas canvas = holder.lockCanvas();
            // lockCanvas gives null while no surface is available; that pass then draws nothing
            // but still sleeps.
            if (canvas != null) {
                try {
                    synchronized (holder) {
                        gameView.draw(canvas);
                    }
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            long sleepTime = FRAME_MILLIS - (System.currentTimeMillis() - frameStart);
            try {
                // The budget is 50 ms minus the time spent, with a floor of 10 ms, so a 45 ms
                // frame still sleeps 10 ms.
                sleep(sleepTime > 10 ? sleepTime : 10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
