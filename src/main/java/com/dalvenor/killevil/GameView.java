/*
 * SurfaceView that runs one round of a tap game: bouncing good and bad sprites are drawn on a
 * white canvas by a GameViewThread, and each touch kills at most one sprite, leaving a blood mark.
 * AppConstants.gameLevel fixes the time limit and how many sets of sprites appear. A round ends
 * when every bad sprite is killed, or when the touch handler finds the time limit passed.
 * gameFinished then scores the round, saves a new high score and offers a retry or a return to the
 * dashboard. Retry runs resetGame before restartGame so that counters, sprites and the time limit
 * are rebuilt from scratch.
 */
package com.dalvenor.killevil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Parcelable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.dalvenor.killevil.Utils.AppConstants;
import com.dalvenor.killevil.Utils.AppUtils;
import com.dalvenor.killevil.Utils.PreferenceHelper;

import java.util.ArrayList;

public class GameView extends SurfaceView {

    /**
     * Live sprites; list order is draw order, and touch handling removes hits while holding the
     * holder lock.
     */
    public ArrayList<Sprites> sprite = new ArrayList<Sprites>();
    private static int direction;
    private Bitmap bitmap;
    private static int xPosition = 0;

    private static String TAG = "GameView";
    private final SurfaceHolder holder;
    GameViewThread gameViewThread;
    private Context context;
    private int totalSprites;
    /**
     * Minimum gap in ms between counted touches; faster taps are dropped and not counted as
     * clicks.
     */
    private final int DEFAULT_SLEEP_TOUCH = 150;

    /**
     * Reset on the first counted touch of a round, so the clock only starts once the player begins
     * tapping.
     */
    private long gameStartTime;
    private int clickCount = 0;
    private int goodCnt;
    private int badCnt;
    public static boolean loopDraw = true;
    /**
     * Boolean to check if game is over or not
     */
    boolean isGameFinished = false;
    private int extraClicks;
    private long timeTakenInGame;
    /**
     * Effective level, never below 4; drives the time limit, the number of sprite sets and every
     * score weight.
     */
    int nGame;
    /**
     * Round limit in ms; setGameLevelInfo subtracts from it, so it must be set back to 30000
     * before each further call.
     */
    long gameFinishTime = 30000;
    private int gameScore = 0;
    private Bitmap bloodBitmap;

    public GameView(Context context) {
        super(context);
        Log.i("test", "current level of game = "+AppConstants.gameLevel);
        // Assigned before setGameLevelInfo, which needs the context to show its Toast.
        this.context = context;
        holder = getHolder();

        setGameLevelInfo();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Runs whenever the surface appears; sprites are only created when the list is
                // empty, so a recreated surface keeps the current ones.
                restartGame();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops the drawing thread; the round's counters and sprites are kept.
                gameViewThread.setIsRunning(false);
            }
        });
        //bitmap drawn where a sprite is hit
        bloodBitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.blood1);
    }

    /**
     * Maps the level to a time limit: levels up to 4 keep 30 s, 5 to 7 get 25 s, and 8 and above
     * get 20 s; for example, level 6 gives 30000 - 5000 = 25000 ms.
     */
    public void setGameLevelInfo() {
        nGame = AppConstants.gameLevel;
        if (nGame < 4) {
            nGame = 4;
        }

        if (nGame != 4)
             if (nGame <= 7)
                gameFinishTime -= 5000;
            else
                gameFinishTime -= 10000;

        Log.i(TAG, "gamefinish time = " + gameFinishTime);
        gameStartTime = System.currentTimeMillis();
        Toast.makeText(context, "TimeLimit : " + gameFinishTime/1000 + " seconds", Toast.LENGTH_SHORT).show();
    }

    void restartGame() {
        if (sprite.size() == 0) {
            CreateAllSprites();
        }
        gameViewThread = new GameViewThread(this);

        if (gameViewThread != null) {
            gameViewThread.setIsRunning(true);
            gameViewThread.start();
        }
    }

    public ArrayList<TempBloodSprites> bloodSprites = new ArrayList<TempBloodSprites>();

    private long lastTouch = 0;

    //creates six good and six bad sprites per round, at most six rounds
    private void CreateAllSprites() {
        // Rounds equal nGame capped at 6, so 4 to 6 rounds of 12 sprites are created, which is 48
        // to 72 sprites.
        int totalMonsters = nGame;
        if(totalMonsters > 6)
            totalMonsters = 6;

        for (int i = 0; i < totalMonsters; i++) {
            sprite.add(CreateSprites(R.mipmap.good1, 1));
            sprite.add(CreateSprites(R.mipmap.good2, 1));
            sprite.add(CreateSprites(R.mipmap.good3, 1));
            sprite.add(CreateSprites(R.mipmap.good4, 1));
            sprite.add(CreateSprites(R.mipmap.good5, 1));
            sprite.add(CreateSprites(R.mipmap.good6, 1));

            sprite.add(CreateSprites(R.mipmap.bad1, 0));
            sprite.add(CreateSprites(R.mipmap.bad2, 0));
            sprite.add(CreateSprites(R.mipmap.bad3, 0));
            sprite.add(CreateSprites(R.mipmap.bad4, 0));
            sprite.add(CreateSprites(R.mipmap.bad5, 0));
            sprite.add(CreateSprites(R.mipmap.bad6, 0));


            totalSprites++;
        }

        // totalSprites ends as rounds × 12, so totalSprites/2 is the number of bad sprites; 5
        // rounds give 60, and the round is won at 30 bad kills. It must be zero beforehand, as
        // resetGame ensures.
        totalSprites *= 12;
    }


    /**
     * Type 1 marks a good sprite and 0 a bad one; onTouchEvent counts kills by this value.
     */
    private Sprites CreateSprites(int resource, int type) {
        bitmap = BitmapFactory.decodeResource(getResources(), resource);
        Sprites newSprite = new Sprites(this, bitmap);
        newSprite.setSpriteType(type);
        return newSprite;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }


    @Override
    public void draw(Canvas canvas) {
        if (canvas != null) {
            super.draw(canvas);
            // Clears to white each frame, draws sprites from the end of the list to the start, and
            // draws blood marks last so they appear above the sprites.
            canvas.drawColor(Color.WHITE);

            for (int i = sprite.size() - 1; i >= 0; i--) {
                sprite.get(i).onDraw(canvas);
            }

            //for blood sprites
            for (int i = bloodSprites.size() - 1; i >= 0; i--) {
                bloodSprites.get(i).onDraw(canvas);
            }
        }
    }

    /**
     * Touches arriving within DEFAULT_SLEEP_TOUCH ms of the previous one are ignored
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Once the result dialog is up, touches are consumed but ignored until Retry clears the
        // flag.
        if (isGameFinished)
            return true;

        //first click starts the timer
        if (clickCount == 0) {
            gameStartTime = System.currentTimeMillis();
        }
        // The limit is checked only when a touch arrives; on timeout timeTakenInGame equals the
        // limit, so the time bonus in the score is zero.
        if ((System.currentTimeMillis() - gameStartTime) >= gameFinishTime) {
            timeTakenInGame = gameFinishTime;
            gameViewThread.setIsRunning(false);
            gameFinished("Retry makes you better");
            return true;
        }

        // The timeout check runs before this debounce, so even a dropped rapid tap can end a
        // timed-out round.
        if ((System.currentTimeMillis() - lastTouch) > DEFAULT_SLEEP_TOUCH) {
            clickCount++;
        } else
            return true;

        lastTouch = System.currentTimeMillis();
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        // Scans from the last sprite and stops at the first hit, so one touch kills at most one
        // sprite; a touch that hits nothing still counts in clickCount.
        for (int i = sprite.size() - 1; i >= 0; i--) {

            //Find sprites which is being touched
            //add it to blood sprite and remove from sprites
            if (sprite.get(i).checkIsClicked(x, y)) {
                // Locks the surface holder so the count and the removal are serialized with any
                // other code that synchronizes on it.
                synchronized (getHolder()) {

                    /**
                     * Find the removed sprite type
                     * increment bad or good cnts accordingly
                     */

                    if (sprite.get(i).getSpriteType() == 0) {
                        badCnt++;
                    } else {
                        goodCnt++;
                    }
                    sprite.remove(i);
                }
                bloodSprites.add(new TempBloodSprites(bloodSprites, this, bloodBitmap, x, y));
                break;
            }
        }


        // Win check: every bad sprite is dead. It runs after each counted touch, including misses.
        if (badCnt == totalSprites/2) {
            timeTakenInGame = System.currentTimeMillis() - gameStartTime;
            gameViewThread.setIsRunning(false);
            gameFinished("Bravo Well Done!");
        }
        return true;
    }


    /**
     * Method displays the player results when a round completes or game is finished
     */
    private void gameFinished(String status) {

        // Set first so further touches are ignored while the round is scored, the high score is
        // saved and the dialog is shown.
        isGameFinished = true;
        /**
         * Save the score if it beats the user's highest score
         */

        CalculateGameScore();

        // Only a strictly higher score replaces the stored best.
        if (gameScore > PreferenceHelper.getInstance(context).getHighestScore()) {
            PreferenceHelper.getInstance(context).putHighestScore(gameScore);
        }
        /**
         * Display dialog with the message
         */
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String statusText = "your score " + gameScore + "\n Evils Killed :) " + badCnt;
        if (goodCnt > 0) {
            statusText += "\nAngles Killed :( " + goodCnt;
        }
        if(extraClicks > 0)
            statusText += "\nExtra Clicks "+extraClicks;
        if(extraClicks > 0)
            statusText += "\nFriend put more focus to kill evil :D";

        // The timeout path passes this exact title, and that selects the extra encouragement line;
        // changing either string breaks the match.
        if(status.equals("Retry makes you better")) {
            statusText += "\nYou are improving you concentration power keep trying :)";
        }


        builder.setTitle(status).setMessage(statusText);

        String logMsg = "gameScore "+gameScore+badCnt+","+goodCnt+","+timeTakenInGame+","+clickCount;
        Log.i(TAG, logMsg);
        // Reports the round to analytics with the Android id as category, the level as action and
        // the log line as label.
        App.getInstance().trackEvent(AppUtils.getAndroidId(App.getInstance()),
                "level "+AppConstants.gameLevel, logMsg);

        /**
         * Handle retry button click action
         * <p/>
         * Clear the Game data
         * Start the game with same level as before to complete.
         */
        builder.setPositiveButton("Re Try", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reset must come before restart so that restartGame sees an empty list and builds
                // fresh sprites with zeroed counters.
                resetGame();
                restartGame();
                isGameFinished = false;
                dialog.dismiss();
            }
        }).setNeutralButton("Menu", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                resetGame();
                // The context is later cast to MainActivity, so this view must be hosted by that
                // activity.
                context.startActivity(new Intent(context, DashBoardActivity.class));
                // finish the activity
                ((MainActivity) context).finish();
            }
        }).setCancelable(false);

        /**
         * Finally display the dialog
         */
        builder.show();
    }

    /**
     * Score = bad kills × nGame + whole seconds left × (nGame/2) − good kills × nGame/2 − extra
     * clicks × nGame/3, in integer math. Extra clicks are counted touches that killed no bad
     * sprite. At nGame 4, with 24 bad kills, 1 good kill, 27 clicks and 20000 of 30000 ms used,
     * the score is 96 + 20 − 2 − 4 = 110.
     */
    private void CalculateGameScore() {
        extraClicks = clickCount -badCnt;
        gameScore = badCnt * nGame + (int) ((gameFinishTime - timeTakenInGame)/1000) *(nGame/2)  -  goodCnt*nGame/2 - extraClicks*nGame/3;
    }

    public void resetGame() {
        sprite.clear();
        gameScore = 0;
        goodCnt = 0;
        badCnt = 0;
        timeTakenInGame = 0;
        // Restored before setGameLevelInfo, which subtracts from it; without this each retry would
        // shorten the limit further.
        gameFinishTime = 30000;
        gameStartTime = 0;
        clickCount = 0;
        // Zeroed so CreateAllSprites counts rounds from scratch.
        totalSprites = 0;
        setGameLevelInfo();
    }
}
