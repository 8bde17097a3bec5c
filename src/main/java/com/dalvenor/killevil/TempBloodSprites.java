/*
 * Draws one bitmap centred on a point for a fixed number of frames, then drops itself from the
 * list it was given.
 */
package com.dalvenor.killevil;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

public class TempBloodSprites {
    private static final int LIFE_FRAMES = 15;
    private final ArrayList<TempBloodSprites> bloodSprites;
    private final Bitmap bmp;
    private final float x;
    private final float y;
    private int life = LIFE_FRAMES;

    public TempBloodSprites(ArrayList<TempBloodSprites> bloodSprites, GameView gameView, Bitmap bmp, int x, int y) {
        this.bloodSprites = bloodSprites;
        this.bmp = bmp;
        this.x = x - bmp.getWidth() / 2f;
        this.y = y - bmp.getHeight() / 2f;
    }

    public void onDraw(Canvas canvas) {
        // life starts at 15, so the fifteenth onDraw brings it to 0 and removes this mark; that
        // frame still draws it.
        if (--life < 1) {
            bloodSprites.remove(this);
        }
        canvas.drawBitmap(bmp, x, y, null);
    }
}
