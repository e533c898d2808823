/*
 * Base for the app's Robolectric tests, with helpers that drive the main activity as a user would.
 * Each helper that changes the screen ends by idling the main looper, so work the activity has
 * posted has run before a test asserts. Balls are addressed by their 1-based number, which the
 * helpers turn into 0-based grid positions. count reads a stored tally back through the app's own
 * database helper.
 */
package com.lanvomex.kenoanalyzer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app as its host does and works its screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    ActivityController<KenoAnalyzerActivity> start() {
        ActivityController<KenoAnalyzerActivity> controller =
                Robolectric.buildActivity(KenoAnalyzerActivity.class).setup();
        // setup has already taken the activity to resumed, and idling runs anything queued during
        // start-up before the controller is returned.
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    ImageView ball(KenoAnalyzerActivity activity, int number) {
        GridView grid = activity.findViewById(R.id.gridview);
        // The child index equals number - 1 only while the grid's first child is ball 1, so ball 7
        // is child 6.
        return (ImageView) grid.getChildAt(number - 1);
    }

    void tap(KenoAnalyzerActivity activity, int number) {
        GridView grid = activity.findViewById(R.id.gridview);
        grid.performItemClick(ball(activity, number), number - 1, number - 1);
        shadowOf(getMainLooper()).idle();
    }

    /** Picks a menu item and answers its dialog, if it shows one, with the given button. */
    void menu(KenoAnalyzerActivity activity, int itemId, int button) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(activity).clickMenuItem(itemId);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A menu item that opens no dialog leaves the latest dialog unchanged, so no button is
        // pressed and the button argument goes unused.
        if (dialog != before) {
            dialog.getButton(button).performClick();
        }
        shadowOf(getMainLooper()).idle();
    }

    void newGame(KenoAnalyzerActivity activity) {
        menu(activity, R.id.newgame, DialogInterface.BUTTON_POSITIVE);
    }

    int count(KenoAnalyzerActivity activity, long game, int number) {
        DatabaseHelper db = new DatabaseHelper(activity);
        Cursor c = db.Statistics(game, 0);
        c.moveToFirst();
        int count = c.getInt(c.getColumnIndexOrThrow("Ball_" + number));
        c.close();
        db.close();
        return count;
    }
}
