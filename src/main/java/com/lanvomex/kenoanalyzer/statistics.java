/*
 * Shows a full-screen table of statistics read through DatabaseHelper.Statistics for a chosen
 * range of games. onCreate takes a game number from the launching intent, fills the spinner with a
 * current-game entry plus one "Last N games" entry per game, and draws the current game's table.
 * Each spinner choice clears the table and calls populateTableRow again. The shared value,
 * allGames and yesLastGame fields decide which game number and row count that call uses.
 * populateTableRow turns each cursor value into a labeled percentage cell and colours it through
 * hotNess.
 */
package com.lanvomex.kenoanalyzer;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class statistics extends Activity {
    DatabaseHelper db;
    TableLayout tl;
    /**
     * Game number whose statistics are on screen; the listener compares it with allGames to skip a
     * rebuild when the current game is already shown.
     */
    long value = 0;
    /**
     * Game number passed in by the launching intent; being static, it is shared by every instance
     * of this activity.
     */
    static long allGames;
    String values;
    int txtColor = Color.parseColor("#00CD00");
    String TAG = "statistics.java";
    Spinner mspinner;
    String plural;
    boolean yesLastGame;
    long history;
    int currentGame;

    @Override
    @SuppressWarnings({"WeakerAccess", "unchecked"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get rid of title bar at top of screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.statistics);


        tl = findViewById(R.id.maintable);

        db = new DatabaseHelper(this);

        mspinner = findViewById(R.id.xspinner);
        mspinner.setOnItemSelectedListener(new MyOnItemSelectedListener());

        Bundle extras = getIntent().getExtras();
        // The launching intent is expected to carry this long under "key"; both the shown game and
        // the upper bound start from it.
        allGames = value = extras.getLong("key");

        // This bit is used to populate mspinner spinner with existing game numbers
        List list = new ArrayList();
        list.add("Current game (group games)");
        // Adds one entry per game up to allGames, so allGames = 3 gives "Last game", "Last 2
        // games" and "Last 3 games"; the listener matches these exact texts.
        for (int i = 1; i <= allGames; i++) {
            plural = i == 1 ? "game" : i + " games";
            list.add("Last " + plural);
        }
        // create an ArrayAdapter for mspinner spinner
        ArrayAdapter<List> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, list);
        mspinner.setAdapter(dataAdapter);

        // Draws the current game before any spinner choice; value equals allGames here, so a
        // "Current game" selection leaves this table alone.
        populateTableRow(value, 0);

        // populate Close button
        Button buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                // when the close button is clicked,
                // this activity is finished
            }
        });


    } // end onCreate


    /**
     * Queries statistics for game value and row count rows, formats every column after the first,
     * then appends 27 rows to tl. It adds to whatever rows tl already holds, so callers clear the
     * table first.
     */
    private void populateTableRow(long value, long rows) {
        Cursor c = null;
        List<String> strArray = new ArrayList<>();

        this.value = value;
        if (allGames == 0) {
            allGames = value;  // to prevent initial zero value on allGames
        }
        // When yesLastGame is set, rows is ignored and the query uses 0, and the flag is cleared so
        // later selections go back to passing rows.
        if (value < allGames && yesLastGame != true) {
            c = db.Statistics(value, rows);
        } else {
            c = db.Statistics(value, 0);
            yesLastGame = false;
        }

        for (boolean hasItem = c.moveToFirst(); hasItem; hasItem = c
                .moveToNext()) {
            // Column 0 is skipped; each later column name needs an underscore, because the part
            // after the first one becomes the cell label.
            for (int a = 1; a < c.getColumnCount(); a++) {

                String tokens[] = c.getColumnName(a).split("_");

                double perCent = c.getDouble(a);
                // Scales the count against 80: a count of 4 gives 4 / 80 * 100 = 5.0, shown as
                // "(5.0%)".
                perCent = perCent / 80.0 * 100.0;
                String percent = String.format(Locale.US, "%.1f", perCent);

                values = "B" + tokens[1] + ": " + c.getString(a) + " (" + percent + "%)";

                strArray.add(values);
            }

        }

        // The cursor and the helper are closed after every query; the helper must reopen itself on
        // the next Statistics call because this activity keeps the same instance.
        c.close();
        db.close();


        tl.setStretchAllColumns(true);

        // Check first until then add row to table
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        int fontSize;
        if (isTablet) {
            fontSize = 30;
        } else {
            fontSize = 15;
        }

        // Lays out 80 cells: column one holds strArray[0..26], column two [27..53], and column
        // three [54..79] for the first 26 rows only, so the cursor must yield at least 80 values.
        for (int y = 0; y < 27; y++) {
            TableRow tR = new TableRow(this);
            tR.setId(y + 100);

            TextView tV = new TextView(this);
            tV.setGravity(Gravity.CENTER_HORIZONTAL);
            tV.setId(y + 200);
            tV.setTextSize(fontSize);

            String str = strArray.get(y);
            // Zero-percent cells keep the default typeface and colour; all others are bolded and
            // coloured by hotNess.
            if (!str.contains("(0.0%)")) {
                tV.setTypeface(null, Typeface.BOLD);  // set bold font for non "(0.0%)"
                tV.setTextColor(hotNess(str));
            }
            tV.setText(str);
            tR.addView(tV);

            if (y < 27) {
                TextView cTextView = new TextView(this);
                cTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                cTextView.setId(y + 400);
                cTextView.setTextSize(fontSize);

                String str2 = strArray.get(y + 27);
                if (!str2.contains("(0.0%)")) {
                    cTextView.setTypeface(null, Typeface.BOLD);  // set bold font for non "(0.0%)"
                    cTextView.setTextColor(hotNess(str2));
                }
                cTextView.setText(str2);

                tR.addView(cTextView);

                if (y < 26) {
                    TextView dTextView = new TextView(this);
                    dTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                    dTextView.setId(y + 300);
                    dTextView.setTextSize(fontSize);

                    String str3 = strArray.get(y + 54);
                    if (!str3.contains("(0.0%)")) {
                        dTextView.setTypeface(null, Typeface.BOLD);  // set bold font for non "(0.0%)"
                        dTextView.setTextColor(hotNess(str3));
                    }
                    dTextView.setText(str3);

                    tR.addView(dTextView);
                }
            }

            tl.addView(tR, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

    } // end populateTableRow


    /**
     * Picks a colour from the whole-number digit of the percentage text. A count of 2 gives
     * "(2.5%)", which matches "(2." for #99FF00. Values of 10% or more, such as "(10.0%)", match
     * none of the single-digit patterns and fall through to red.
     */
    private int hotNess(String cellText) {
        int color = Color.parseColor("#00CD00");  // cold
        if (cellText.contains("(0.")) {
            color = Color.parseColor("#00CD00");
        } else if (cellText.contains("(1.")) {
            color = Color.parseColor("#00CD00");
        } else if (cellText.contains("(2.")) {
            color = Color.parseColor("#99FF00");
        } else if (cellText.contains("(3.")) {
            color = Color.parseColor("#FFFF99");
        } else if (cellText.contains("(4.")) {
            color = Color.parseColor("#FFFF66");
        } else if (cellText.contains("(5.")) {
            color = Color.parseColor("#FFFF00");
        } else if (cellText.contains("(6.")) {
            color = Color.parseColor("#FFCC00");
        } else if (cellText.contains("(7.")) {
            color = Color.parseColor("#FF9900");
        } else if (cellText.contains("(8.")) {
            color = Color.parseColor("#FF6600");
        } else if (cellText.contains("(9.")) {
            color = Color.parseColor("#FF33CC");
        } else {
            color = Color.parseColor("#FF0000");
        }
        return color;
    } // end Hotness

    class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {
            // Branches on the entry's text, so the checks below must stay in step with the strings
            // built in onCreate.
            String item = parent.getItemAtPosition(pos).toString();

            if (item.contains("Current game")) {
                // Rebuilds only when another range is on screen; the views are removed first
                // because populateTableRow appends rows.
                if (value != allGames) {
                    ((TableLayout) findViewById(R.id.maintable)).removeAllViews();

                    populateTableRow(allGames, 0); // refresh results for current game
                }
            } else if (item.equals("Last game")) {
                // Raised before the size check, so when allGames is 1 the flag stays set until the
                // next populateTableRow call.
                yesLastGame = true;
                if (allGames > 1) {
                    ((TableLayout) findViewById(R.id.maintable)).removeAllViews();

                    // Shows game allGames - 1; with yesLastGame set, populateTableRow queries it
                    // with a row count of 0.
                    populateTableRow(allGames - 1, 0); // refresh results for last game
                }
            } else {
                String tokens[] = item.split(" ");
                // For "Last 5 games" the second space-separated token is "5", so last = 5 becomes
                // the row count.
                long last = Long.parseLong(tokens[1]);

                tl.removeAllViews();
                // Adding actual data to table now
                if (tl.getChildCount() > -1) {
                    yesLastGame = false;
                    // Clearing yesLastGame just before this call keeps populateTableRow on the
                    // branch that passes last, since allGames - 1 is below allGames.
                    populateTableRow(allGames - 1, last);
                }
            }

        }  // end onItemSelected

        @Override
        public void onNothingSelected(AdapterView arg0) {
        }

    }

}
