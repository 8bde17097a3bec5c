/*
 * Builds the level menu under Robolectric and checks its nine square cells. It also checks that
 * tapping the fifth cell sets level 5, starts MainActivity and finishes the menu.
 */
package com.dalvenor.killevil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvenor.killevil.Utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashBoardActivityTest {

    @Test
    public void menuShowsNineLevelsAndATapStartsTheGameAtThatLevel() {
        DashBoardActivity menu = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        GridView levelGrid = (GridView) menu.findViewById(R.id.level_grid);
        assertEquals(9, levelGrid.getCount());
        View level5 = levelGrid.getChildAt(4);
        assertEquals("5", ((TextView) level5.findViewById(R.id.main_gridview_item_text)).getText().toString());
        // Cells must be a third of the grid's width and as tall as they are wide.
        assertEquals(levelGrid.getWidth() / 3, level5.getWidth());
        assertEquals(level5.getWidth(), level5.getHeight());

        // Position 4 is the fifth cell, so gameLevel must become 5.
        levelGrid.performItemClick(level5, 4, 4);
        assertEquals(5, AppConstants.gameLevel);
        assertEquals(MainActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }
}
