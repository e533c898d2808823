/*
 * Checks the statistics screen opened from the main activity's menu: its 27-row table of 80 ball
 * cells, each cell's text, weight and colour, the spinner entries that reload the table for
 * different game ranges, the close button, and the menu's limit for the free app type. Games and
 * taps are set up on the main activity first. open then builds the statistics activity from the
 * captured intent.
 */
package com.lanvomex.kenoanalyzer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

public class StatisticsTest extends AppTest {

    private statistics open(KenoAnalyzerActivity activity) {
        menu(activity, R.id.statistics, 0);
        // Robolectric records the intent instead of starting it, so the screen is built here and
        // its looper idled to fill the table.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(statistics.class.getName(), intent.getComponent().getClassName());
        statistics screen = Robolectric.buildActivity(statistics.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    /** Ball n stands in row (n - 1) % 27, column (n - 1) / 27. */
    private TextView cell(statistics screen, int number) {
        TableLayout table = screen.findViewById(R.id.maintable);
        // Ball 80 sits in row 79 % 27 = 25, column 79 / 27 = 2, and ball 1 sits in row 0, column
        // 0.
        TableRow row = (TableRow) table.getChildAt((number - 1) % 27);
        return (TextView) row.getChildAt((number - 1) / 27);
    }

    private void choose(statistics screen, String entry) {
        Spinner spinner = screen.findViewById(R.id.xspinner);
        // Every entry whose label equals the text is selected in turn, so the last match wins.
        // With no match, the selection stays as it was.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(entry)) {
                spinner.setSelection(i);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void showsTheCurrentGameAndEachSpinnerEntryReloadsTheTable() {
        KenoAnalyzerActivity activity = start().get();
        tap(activity, 1);
        tap(activity, 80);
        newGame(activity);
        tap(activity, 80);

        // Game 1 holds balls 1 and 80, and game 2, the current one, holds only 80.
        statistics screen = open(activity);
        TableLayout table = screen.findViewById(R.id.maintable);
        // Twenty-seven rows of three would give 81 cells, so one row holds two and the total is
        // 80.
        assertEquals(27, table.getChildCount());
        int cells = 0;
        for (int i = 0; i < 27; i++) {
            cells += ((TableRow) table.getChildAt(i)).getChildCount();
        }
        assertEquals(80, cells);
        // The expected shares equal count / 80: 1 gives 1.25, shown as 1.3%, and 2 gives 2.5%.
        assertEquals("B80: 1 (1.3%)", cell(screen, 80).getText().toString());
        assertEquals(Typeface.BOLD, cell(screen, 80).getTypeface().getStyle());
        assertEquals(0xFF00CD00, cell(screen, 80).getCurrentTextColor());
        assertEquals("B1: 0 (0.0%)", cell(screen, 1).getText().toString());
        assertEquals(Typeface.NORMAL, cell(screen, 1).getTypeface().getStyle());

        // Last game shows game 1, the game before the current one, so ball 1 reappears.
        choose(screen, "Last game");
        assertEquals("B1: 1 (1.3%)", cell(screen, 1).getText().toString());
        assertEquals("B80: 1 (1.3%)", cell(screen, 80).getText().toString());

        choose(screen, "Last 2 games");
        assertEquals("B1: 1 (1.3%)", cell(screen, 1).getText().toString());
        assertEquals("B80: 2 (2.5%)", cell(screen, 80).getText().toString());

        choose(screen, "Current game (group games)");
        assertEquals("B1: 0 (0.0%)", cell(screen, 1).getText().toString());
        assertEquals("B80: 1 (1.3%)", cell(screen, 80).getText().toString());

        screen.findViewById(R.id.buttonClose).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(qualifiers = "de")
    public void aDecimalCommaLocaleKeepsUnmarkedCellsPlainAndLowCountsGreen() {
        KenoAnalyzerActivity activity = start().get();
        tap(activity, 80);

        statistics screen = open(activity);
        // The de qualifier formats decimals with a comma, yet the unmarked cell must still be
        // plain and the marked one green.
        assertEquals(Typeface.NORMAL, cell(screen, 1).getTypeface().getStyle());
        assertEquals(0xFF00CD00, cell(screen, 80).getCurrentTextColor());
    }

    @Test
    public void liteLimitShowsTheDialogOnlyForAFreeAppPastFiveGames() {
        KenoAnalyzerActivity activity = start().get();
        for (int i = 0; i < 5; i++) {
            newGame(activity);
        }
        // After five new games the current game is 6, and the field is set directly to switch the
        // app type.
        activity.appType = "free";
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(activity).clickMenuItem(R.id.statistics);
        AlertDialog lite = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(lite != before && lite.isShowing());
        // The lite dialog takes the place of the statistics screen, so no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.appType = "full";
        open(activity);
    }
}
