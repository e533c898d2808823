/*
 * Checks the main activity end to end through the AppTest helpers. The title names the current
 * game, a tapped ball is dimmed and counted, and the new-game, delete-all, recreate and about
 * paths keep or reset that state as the user chooses. Dim state is read from the ball's alpha or
 * from the tag the adapter sets. Counts and game rows are read straight from the database.
 */
package com.lanvomex.kenoanalyzer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class KenoAnalyzerActivityTest extends AppTest {

    @Test
    public void startShowsGameOneWithGridWelcomeAndBanner() {
        KenoAnalyzerActivity activity = start().get();

        assertEquals("Keno Analyzer (Game 1)", activity.getTitle().toString());
        assertEquals(80, ((GridView) activity.findViewById(R.id.gridview)).getCount());
        // The welcome dialog is still showing because start never answers it.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AdView adView = (AdView) ((FrameLayout) activity.findViewById(R.id.ad_view_container)).getChildAt(0);
        assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adView.getAdUnitId());
        // The screen is 320 dp wide, so the banner width in dp is the screen's.
        assertEquals(320, adView.getAdSize().getWidth());
    }

    @Test
    public void tappingABallTwiceCountsItThenTakesItBack() {
        KenoAnalyzerActivity activity = start().get();

        // The first tap stores 1 for ball 7 in game 1 and dims it to alpha 100, and the second tap
        // takes both back.
        tap(activity, 7);
        assertEquals(1, count(activity, 1, 7));
        assertEquals(100, ball(activity, 7).getImageAlpha());

        tap(activity, 7);
        assertEquals(0, count(activity, 1, 7));
        assertEquals(255, ball(activity, 7).getImageAlpha());
    }

    @Test
    public void newGameYesStartsTheNextGameWithNoBallDimmedAndNoKeepsAll() {
        KenoAnalyzerActivity activity = start().get();
        tap(activity, 3);

        // No must change nothing, so both the game number and ball 3's dimmed tag survive.
        menu(activity, R.id.newgame, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Keno Analyzer (Game 1)", activity.getTitle().toString());
        assertEquals("dimmed", ball(activity, 3).getTag());

        newGame(activity);
        assertEquals("Keno Analyzer (Game 2)", activity.getTitle().toString());
        assertEquals("NOTdimmed", ball(activity, 3).getTag());
        // Tapping 3 again in game 2 adds to game 2's tally while game 1 keeps its own 1, so each
        // game has a separate count.
        tap(activity, 3);
        assertEquals(1, count(activity, 1, 3));
        assertEquals(1, count(activity, 2, 3));
    }

    @Test
    public void deleteAllGamesYesStartsAgainAtGameOneAndNoKeepsAll() {
        KenoAnalyzerActivity activity = start().get();
        newGame(activity);
        tap(activity, 5);

        menu(activity, R.id.clearDB, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Keno Analyzer (Game 2)", activity.getTitle().toString());

        // Yes restarts at game 1 with ball 5 undimmed and leaves exactly one game row, the new
        // game 1.
        menu(activity, R.id.clearDB, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Keno Analyzer (Game 1)", activity.getTitle().toString());
        assertEquals("NOTdimmed", ball(activity, 5).getTag());
        assertEquals(1, rows(activity));
    }

    @Test
    public void recreationKeepsTheGameAndTheDimmedBalls() {
        ActivityController<KenoAnalyzerActivity> controller = start();
        newGame(controller.get());
        tap(controller.get(), 12);

        // recreate rebuilds the activity, and idling lets the rebuilt one finish any posted
        // start-up work before the checks.
        KenoAnalyzerActivity activity = controller.recreate().get();
        shadowOf(getMainLooper()).idle();

        assertEquals("Keno Analyzer (Game 2)", activity.getTitle().toString());
        assertEquals("dimmed", ball(activity, 12).getTag());
        // Two rows means recreation restored game 2 without inserting another game.
        assertEquals(2, rows(activity));
        // The restored ball still toggles back through the same game's row.
        tap(activity, 12);
        assertEquals(0, count(activity, 2, 12));
    }

    @Test
    public void aboutShowsTheVersion() {
        KenoAnalyzerActivity activity = start().get();
        // About opens no dialog, so the button value 0 is ignored. The started intent is only
        // recorded, so the test builds About from it itself.
        menu(activity, R.id.about, 0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(About.class.getName(), intent.getComponent().getClassName());
        About about = Robolectric.buildActivity(About.class, intent).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.aboutText)).getText().toString().contains("2.1"));
    }

    private long rows(KenoAnalyzerActivity activity) {
        return DatabaseUtils.queryNumEntries(new DatabaseHelper(activity).getReadableDatabase(), "tbl_games");
    }
}
