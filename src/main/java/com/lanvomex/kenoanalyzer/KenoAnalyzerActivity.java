/*
 * Main screen: a grid of 80 ball images in which tapping a ball dims or brightens it and adds or
 * removes one from that ball's count in the current game's database row. dimmedBalls records which
 * balls are dimmed. It is shared with ImageAdapter through a static field and is saved with the
 * game id across recreation. The options menu starts a new game, deletes all games, opens
 * statistics for the current game id, or opens the about screen. A banner ad is loaded once, after
 * the first layout of its container.
 */
package com.lanvomex.kenoanalyzer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class KenoAnalyzerActivity extends Activity {
	
	private FrameLayout adContainerView;
	/**
	 * The global layout listener fires on every layout pass, so this flag makes the banner load
	 * only once.
	 */
	private boolean initialLayoutComplete = false;
    AlertDialog alertDialog;
    GridView gridview;
    DatabaseHelper db;

	/**
	 * _id of the current game's row; every count change targets this row.
	 */
	long game = 0;
	/**
	 * Statistics are refused only when appType contains "free" and game is above this limit.
	 */
	long maxFreegames = 5;
	String appType;
	String litepro;
	/**
	 * Index is ball number minus one, holding 1 when that ball is dimmed and 0 otherwise.
	 */
	int[] dimmedBalls = new int[80];
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        /** banner ad setup */
        Utilities_Admob admob_Ad = new Utilities_Admob(this);

        MobileAds.initialize(this);
        
        adContainerView = findViewById(R.id.ad_view_container);
        admob_Ad.adView = new AdView(this);
        adContainerView.addView(admob_Ad.adView);

        // Loading is deferred until the container has gone through layout.
        adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Check if the initial layout is complete
                        if (initialLayoutComplete) {
                            return;
                        }
                        initialLayoutComplete = true;
                        admob_Ad.loadBanner();
                    }
                });
        
        // With appType set to "full", the free-version check in onOptionsItemSelected never blocks
        // statistics.
        appType = "full";
        litepro = "";
        
       db = new DatabaseHelper(this);  //instantiate DB class for database helper
         		
       gridview = findViewById(R.id.gridview);
       ImageAdapter ia = new ImageAdapter(this);
       
        // On recreation, for example rotation, the saved game id and dimmed state are reused
        // instead of inserting another row.
        if (savedInstanceState != null) {
            dimmedBalls = savedInstanceState.getIntArray("MySavedArray");
            game = savedInstanceState.getLong("MyGame");
            setTitle("Keno Analyzer" + litepro +" (Game " + game +")");
          } else {
        	// new instance
        	game = db.newGame();
            setTitle("Keno Analyzer" + litepro +" (Game " + game +")");
            PopItSplash("Welcome","Keno Analyzer will show you which balls are selected most often by keeping track of them per game."+
            		"\n\nDuring a Keno game (race), click on each ball selected (which will cause it to dim). Continue to do this until the game finishes.\n\nThen select STATISTICS to see which balls were selected. You can also see how many times each ball was selected over a series of games which might help you see a trend. Start a new game by selecting top-right menu/NEW GAME. \n\nHopefully this will help you increase your chances of winning!");
          }
       
       // The helper reopens on the next getWritableDatabase call, so later tap handlers still
       // work.
       db.close();  // after creating the current game, close the database
       
       gridview.setAdapter(ia);
       // Assigned after any restore, so the adapter holds the same array object that the tap
       // handler and ResetBallcount change.
       ImageAdapter.IAdimmedBalls = dimmedBalls;
       
       gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

					// Grid positions 0..79 map to balls 1..80, matching columns Ball_1..Ball_80.
					int ball = position + 1;
					ImageView im1 = (ImageView) v;

					// The tag tracks each view's state, so a tap followed by an untap leaves that
					// ball's count where it started.
					if (im1.getTag() == "dimmed") {
						dimmedBalls[position] = 0; //removes from dimmedballsArray
						db.decrementBallCount(game, ball); // remove one from selected balls
						im1.setAlpha(255); //brighten image
						im1.setTag("NOTdimmed"); // mark as undimmed
						db.close();
					} else {
						dimmedBalls[position] = 1; //mark as dimmed using dimmedBallsArray
						db.incrementBallCount(game, ball); // add one to selected balls
						im1.setAlpha(100); //dim image
						im1.setTag("dimmed"); //mark as dimmed
						db.close(); 
					}
				}
		});	
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mymenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(true);  //set to true for back button cancel
        if (item.getItemId() == R.id.newgame) {
        	PopIt("New Game","Start a new game?");
        	return false;
        } else if (item.getItemId() == R.id.statistics) {
        	// Free-version gate, for example game 6 with maxFreegames 5 shows the purchase dialog
        	// instead.
        	if(appType.contains("free") && game > maxFreegames){
        	   payNow();
        	} else {
           	   Intent a = new Intent(KenoAnalyzerActivity.this, statistics.class);
           	   // The statistics screen receives the current game id under "key".
           	   a.putExtra("key", game);
               startActivity(a);
        	}
        	return false;
		} else if (item.getItemId() == R.id.clearDB) {
        	PopIt2("Delete Request","Delete All Games From Statistics?");
        	return false;
        } else if (item.getItemId() == R.id.about) {
           	   Intent a = new Intent(KenoAnalyzerActivity.this, About.class);
               startActivity(a);
               return false;
        } else {
            // Handle item selection
            return super.onOptionsItemSelected(item);
        }
    }

	public void PopIt(String title, String msg) {
        new AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(msg)
        .setPositiveButton("YES",
         new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
        	// Starts a new row, redraws the grid and zeroes the shared dimmed state so no ball
        	// appears selected.
        	game = db.newGame();
        	gridview.invalidateViews();
        	ResetBallcount();
        	setTitle("Keno Analyzer" + litepro +" (Game " + game +")");
        	db.close();
           }
          })
        .setNegativeButton("NO",
         new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
           }
          })
        .show();
	}

	public void PopIt2(String title, String msg) {
        new AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(msg)
        .setPositiveButton("YES",
         new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
        	// Clears the table first, so the new game gets id 1 and the free-version game count
        	// starts over.
        	db.dbClear();
        	game = db.newGame();
            gridview.invalidateViews();
            ResetBallcount();
            setTitle("Keno Analyzer" + litepro +" (Game " + game +")");
            db.close();
           }
          })
        .setNegativeButton("NO",
         new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
           }
          })
        .show();
	}

	private void payNow(){
	   new AlertDialog.Builder(this)
       .setTitle("Attention LITE users")
       .setMessage("Our LITE (free) version allows tracking of 5 games.\n\n"
     			  + " To continue using the LITE version, hit CANCEL, then MENU and select \"delete all games\".\n\n"
     			  + " Please consider supporting development of this app by purchasing our PRO version which allows UNLIMITED tracking of games:")
       .setPositiveButton("BUY PRO",
        new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
        	 Intent intent = new Intent(Intent.ACTION_VIEW);
        	 // Opens the store listing through a market: URI.
        	 intent.setData(Uri.parse("market://details?id=com.lanvomex.kenoanalyzerpaid"));
        	 startActivity(intent);
          }
         })
       .setNegativeButton("CANCEL",
        new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
          }
         })
       .show();
         	
	}

	public void ResetBallcount(){
		int xx;
		// Zeroes the array in place rather than replacing it, so ImageAdapter.IAdimmedBalls still
		// refers to the same array.
		for (xx=0; xx < dimmedBalls.length; xx++){
			dimmedBalls[xx] = 0;
		}
	}

	public void PopItSplash(String title, String msg) {

	  AlertDialog alertDialog = new AlertDialog.Builder(this)
	 .setTitle(title)
	 .setMessage(msg)
 		.setPositiveButton("OK",
 		new DialogInterface.OnClickListener() {
 		@Override
 		public void onClick(DialogInterface dialog, int which) {
 		// do nothing
 		}
 		})

 		.show();

		// The message TextView exists only after show(), which is why the text size is set here.
		TextView textView = alertDialog.findViewById(android.R.id.message);
 		textView.setTextSize(20);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState){

        db.close();
      // Save the user's current game state
       savedInstanceState.putIntArray("MySavedArray", dimmedBalls);
       savedInstanceState.putLong("MyGame", game);
       
       // Always call the superclass so it can save the view hierarchy state
       super.onSaveInstanceState(savedInstanceState);
     }
}
