/*
 * Shows a grid of the nine levels. Tapping one stores its number in AppConstants.gameLevel, starts
 * MainActivity and closes this screen.
 */
package com.dalvenor.killevil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalvenor.killevil.Utils.AppConstants;

import java.util.ArrayList;

public class DashBoardActivity extends BaseActivity {
    private static final int LEVELS = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        // Set to a third of the screen's width in pixels before the adapter is made, so a
        // 1080-pixel-wide screen gives 360.
        AppConstants.levelGridColumnWidth = getResources().getDisplayMetrics().widthPixels / 3;

        ArrayList<String> levels = new ArrayList<String>();
        for (int level = 1; level <= LEVELS; level++) {
            levels.add(String.valueOf(level));
        }
        GridView levelGrid = (GridView) findViewById(R.id.level_grid);
        levelGrid.setAdapter(new LevelGridAdapter(this, levels));
        levelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count from zero, so the fifth cell, at position 4, selects level 5.
                AppConstants.gameLevel = position + 1;
                startActivity(new Intent(DashBoardActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
