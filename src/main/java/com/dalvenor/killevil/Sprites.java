/*
 * Animated sprite that moves with a random velocity inside its GameView, bouncing off the edges.
 * Each onDraw call moves it and draws one frame of a 4-row by 3-column sheet. Speed grows with
 * AppConstants.gameLevel, the sheet row follows the direction of travel, and the column advances
 * every frame. GameView hit-tests touches with checkIsClicked and tells good sprites from bad ones
 * by spriteType.
 */
package com.dalvenor.killevil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.dalvenor.killevil.Utils.AppConstants;

import java.util.Random;

public class Sprites {
    private Bitmap bmp;
    private int spriteWidth;
    private int spriteHeight;
    private GameView gameView;
    private int x;
    private int y;

    private static final int NO_OF_ROW = 4;
    private static final int NO_OF_COL = 3;
    private int spriteType;


    //actual animation sprites in bitmap is starts from right in circular order
    // here we mapping to left circular order
    private int[] ANIMATION_DIRECTION_MAP = { 3, 1, 0, 2 };

    private int xSpeed = 5;
    private int ySpeed = 5;

    private int xCurrentFrame = 0; // Start from 0
    private int yCurrentFrame = 1;

    private int speedIncrementalY;
    private int speedIncrementalX;

    public Sprites(GameView gameView, Bitmap bmp) {
        this.gameView = gameView;
        this.bmp = bmp;
        this.spriteHeight = bmp.getHeight() / NO_OF_ROW;
        this.spriteWidth = bmp.getWidth() / NO_OF_COL;
        init();
    }

    private void init() {
        Random rand = new Random();
        if(AppConstants.gameLevel < 4) {
            speedIncrementalX = AppConstants.gameLevel + 2;
            speedIncrementalY = AppConstants.gameLevel + 2;
        } else {
            speedIncrementalX = AppConstants.gameLevel + 2;
            speedIncrementalY = AppConstants.gameLevel + 2;
        }

        // Each axis starts from a value in -5..4 and is pushed away from zero by 0..4 plus
        // level+2, so its magnitude is at least level+2; at level 1, draws of -2 and 1 give -2 -
        // (1 + 3) = -6.
        xSpeed = rand.nextInt(10)-5;
        int rNext = rand.nextInt(5);
        rNext = rNext+speedIncrementalX;
        if (xSpeed >= 0) {
            xSpeed = xSpeed + rNext;
        }
        else
            xSpeed = xSpeed - rNext;
        rNext = rand.nextInt(5);
        rNext = rNext+speedIncrementalY;
        ySpeed = rand.nextInt(10)-5;
        if (ySpeed >= 0)
            ySpeed = ySpeed + rNext;
        else
            ySpeed = ySpeed - rNext;

        // Random.nextInt needs a positive bound, so the view must be wider and taller than one
        // frame when the sprite is made; without a view the sprite starts at 0,0.
        if (gameView != null) {
            x = rand.nextInt(gameView.getWidth() - spriteWidth);
            y = rand.nextInt(gameView.getHeight() - spriteHeight);
        }

    }

    private void update() {
        // Reverses when the next step would pass the right or bottom edge, or when the sprite is
        // already past the left or top edge, and then moves.
        if (x > gameView.getWidth() - spriteWidth - xSpeed || x < 0) {
            xSpeed = -xSpeed;
        }
        x = x + xSpeed;

        if (y > gameView.getHeight() - spriteHeight - ySpeed || y < 0) {
            ySpeed = -ySpeed;
        }
        y = y + ySpeed;
    }

    public void onDraw(Canvas canvas) {
        update();
        // Cycles through columns 0, 1, 2; because of the pre-increment, the first frame drawn is
        // column 1.
        xCurrentFrame = ++xCurrentFrame % NO_OF_COL;
        int srcX = xCurrentFrame * spriteWidth;
        int srcY = getAnimationRow() * spriteHeight;

        //src defines which x,y,w,h of imap should render to canvas
        Rect src = new Rect(srcX, srcY, srcX + spriteWidth, srcY + spriteHeight);
        //des defines the x,y,w,h of canvas where sprite should be drawn
        Rect dst = new Rect(x, y, x + spriteWidth, y + spriteHeight);
        canvas.drawBitmap(bmp, src, dst, null);

    }

    public int getAnimationRow() {
        // Maps the velocity angle to a value in 0..4 and rounds it mod 4: moving down gives 2 and
        // row 0, left gives 1 and row 1, right gives 3 and row 2, and up gives 4 mod 4 = 0 and row
        // 3.
        double dirDouble = (Math.atan2(xSpeed, ySpeed) / (Math.PI / 2) + 2);
        int direction = (int) Math.round(dirDouble) % NO_OF_ROW;
        return ANIMATION_DIRECTION_MAP[direction];

    }

    /**
     * Tests against the position from the last update; all four edges count as inside.
     */
    public boolean checkIsClicked(int x, int y) {
        boolean isClicked = false;
        if (x >= this.x && x <= this.x + spriteWidth && y >= this.y && y <= this.y + spriteHeight) {
            isClicked = true;
        }
        return isClicked;
    }

    public void setSpriteType(int spriteType) {
        this.spriteType = spriteType;
    }

    public int getSpriteType() {
        return spriteType;
    }
}
