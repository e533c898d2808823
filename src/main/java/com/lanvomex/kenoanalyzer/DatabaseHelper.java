/*
 * Keeps a per-game tally of how often each of 80 numbered balls was picked, in a SQLite table
 * where each game is one row with columns Ball_1 to Ball_80. newGame inserts a zeroed row and
 * returns its _id, and callers pass that id to incrementBallCount or decrementBallCount to change
 * one column. Statistics reads back either one game's row or the column sums over the most recent
 * N games. dbClear empties the table and resets the id counter. Each method opens the database
 * with getWritableDatabase and leaves closing it to the caller.
 */
package com.lanvomex.kenoanalyzer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {  
    private static final String DATABASE_NAME = "keno_games";
    private static final String TABLE_NAME = "tbl_games";
    private static final int DATABASE_VERSION = 1;
    
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
     }

     @Override
     public void onCreate(SQLiteDatabase db) { 
      try {
       // One row per game: an AUTOINCREMENT _id plus 80 integer count columns, whose names must
       // match the "Ball_" + n strings built by the other methods.
       String CREATE_GAMES_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
 
        							     "Ball_1 INTEGER, Ball_2 INTEGER, Ball_3 INTEGER, Ball_4 INTEGER, Ball_5 INTEGER, Ball_6 INTEGER, Ball_7 INTEGER, Ball_8 INTEGER, Ball_9 INTEGER, Ball_10 INTEGER, " +
        							     "Ball_11 INTEGER, Ball_12 INTEGER, Ball_13 INTEGER, Ball_14 INTEGER, Ball_15 INTEGER, Ball_16 INTEGER, Ball_17 INTEGER, Ball_18 INTEGER, Ball_19 INTEGER, Ball_20 INTEGER, " +
        							     "Ball_21 INTEGER, Ball_22 INTEGER, Ball_23 INTEGER, Ball_24 INTEGER, Ball_25 INTEGER, Ball_26 INTEGER, Ball_27 INTEGER, Ball_28 INTEGER, Ball_29 INTEGER, Ball_30 INTEGER, " +
        							     "Ball_31 INTEGER, Ball_32 INTEGER, Ball_33 INTEGER, Ball_34 INTEGER, Ball_35 INTEGER, Ball_36 INTEGER, Ball_37 INTEGER, Ball_38 INTEGER, Ball_39 INTEGER, Ball_40 INTEGER, " +
        							     "Ball_41 INTEGER, Ball_42 INTEGER, Ball_43 INTEGER, Ball_44 INTEGER, Ball_45 INTEGER, Ball_46 INTEGER, Ball_47 INTEGER, Ball_48 INTEGER, Ball_49 INTEGER, Ball_50 INTEGER, " +
        							     "Ball_51 INTEGER, Ball_52 INTEGER, Ball_53 INTEGER, Ball_54 INTEGER, Ball_55 INTEGER, Ball_56 INTEGER, Ball_57 INTEGER, Ball_58 INTEGER, Ball_59 INTEGER, Ball_60 INTEGER, " +
        							     "Ball_61 INTEGER, Ball_62 INTEGER, Ball_63 INTEGER, Ball_64 INTEGER, Ball_65 INTEGER, Ball_66 INTEGER, Ball_67 INTEGER, Ball_68 INTEGER, Ball_69 INTEGER, Ball_70 INTEGER, " +
        							     "Ball_71 INTEGER, Ball_72 INTEGER, Ball_73 INTEGER, Ball_74 INTEGER, Ball_75 INTEGER, Ball_76 INTEGER, Ball_77 INTEGER, Ball_78 INTEGER, Ball_79 INTEGER, Ball_80 INTEGER" +
        							     ")" ;
        
       db.execSQL(CREATE_GAMES_TABLE);
      } catch (NullPointerException | SQLException e) {
       }
     }
 
     @Override
     public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
    
      // A version bump drops every stored game; no data is carried across.
      db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
   
      
      // Recreates the empty table with the current schema.
      this.onCreate(db);
     }

     public long newGame() { 
       SQLiteDatabase db = this.getWritableDatabase();

       ContentValues values = new ContentValues();
       // Runs for 1 through 80 (xx < 81) so every count column starts at 0 rather than NULL, since
       // NULL+1 in the UPDATE below would stay NULL.
       for (int xx = 1; xx < 81; xx++) {
    	  values.put("Ball_" + xx, 0);
	   }
       
       // Returns the new row's _id, or -1 if the insert fails, and that id becomes the game
       // number.
       return db.insert(TABLE_NAME, null, values); // key/value -> keys = column names/ values = column values
     }

     public void incrementBallCount(long game, int ball) {
         SQLiteDatabase db = this.getWritableDatabase();
      
         // Adds one to a single column of a single row, for example ball 7 in game 3 gives "UPDATE
         // tbl_games SET Ball_7 = Ball_7+1 WHERE _id = 3". A ball outside 1..80 names no column,
         // so execSQL throws SQLException.
         db.execSQL("UPDATE " + TABLE_NAME + " SET Ball_"+ ball + " = Ball_"+ ball+"+1"+" WHERE _id = " + game);

         }

     public void decrementBallCount(long game, int ball) {
         SQLiteDatabase db = this.getWritableDatabase();
      
         // Mirrors the increment but has no floor at zero, so more decrements than increments
         // leave a negative count.
         db.execSQL("UPDATE " + TABLE_NAME + " SET Ball_"+ ball + " = Ball_"+ ball+"-1"+" WHERE _id = " + game);

         }

    public void dbClear() {
           SQLiteDatabase db = this.getWritableDatabase(); 
           
           // Removes every game row.
           db.execSQL("DELETE FROM " + TABLE_NAME);
           // Clears the AUTOINCREMENT counter in sqlite_sequence, so the next newGame returns id 1
           // again.
           db.execSQL("delete from sqlite_sequence where name="+ "'" + TABLE_NAME + "'");

           }

    public Cursor Statistics(long game, long rows) {
    	 SQLiteDatabase db = this.getWritableDatabase();
    	 String query_stats;
    	 
    	 // rows == 0 selects one game's raw row: _id and its 80 counts.
    	 if (rows == 0) {
    		 query_stats = "SELECT * FROM " + TABLE_NAME + " WHERE _id = " + game; 
    	 } else {
    	 
    	  // Otherwise each column is summed across recent games, and game is not used. Aliasing
    	  // each sum back to Ball_n keeps the column names the same as in the single-row case.
    	  query_stats = "SELECT _id, ";
    	  int hold;
    	  for (hold = 1; hold < 81; hold++){
    		  query_stats += "SUM(Ball_" + hold + ") as Ball_" + hold + ", ";  
    	  }
    		// Drops the ", " left after Ball_80.
    		query_stats = query_stats.substring(0, query_stats.length() - 2); // remove last 2 chars (comma space)
     		query_stats += " FROM ";
     		query_stats += "(SELECT * FROM ";
     		// The subquery takes the newest rows by descending _id; for example, with games 1..10
     		// and rows = 3, games 8, 9 and 10 are summed.
     		query_stats += TABLE_NAME + " ORDER BY _id DESC LIMIT " + rows + ")";
     }
       // Returns an open cursor that the caller must close.
       return db.rawQuery(query_stats, null);
    }
}
