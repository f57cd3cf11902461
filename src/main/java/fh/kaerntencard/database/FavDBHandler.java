package fh.kaerntencard.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import fh.kaerntencard.util.Util;

/**
 * this class shall handle the database for favorites
 */
public class FavDBHandler extends SQLiteOpenHelper {

	/**
	 * the name of the table
	 */
	private static String TABLE_NAME = "fav";

	/**
	 * the name of the column holding the destination name
	 */
	private final String ROW_NAME = "name";

	/**
	 * context for getting the database
	 */
	private Context ctxt;


	/**
	 * this creates the database object with context
	 * @param ctxt
	 * 		context
	 */
	public FavDBHandler(Context ctxt) {
		// The table name is also the file name of the database this helper opens, at schema
		// version 1.
		super(ctxt, TABLE_NAME, null, 1);
		this.ctxt = ctxt;
	}

	/**
	 * create the table
	 * @param db
	 * 		database to create the table in
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String createTable = "CREATE TABLE " + TABLE_NAME + " (" + ROW_NAME+ " TEXT)";
		db.execSQL(createTable);
	}

	/**
	 * not used
	 * @param db
	 * 		the database
	 * @param oldVersion
	 * 		a old version number
	 * @param newVersion 
	 * 		a new version number
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	/**
	 * this method adds the name of the destination to the database
	 * @param name
	 */
	public void insertFav(String name){
		// Writes go through Util.getDatabase, not through this helper. The destination queries
		// join fav to the main tables, so the table must exist in that database.
		SQLiteDatabase db = Util.getDatabase(ctxt);
		ContentValues cv = new ContentValues();
		// Duplicates are not checked. Readers test favcount > 0, so a name inserted twice still
		// counts as one favourite.
		cv .put(ROW_NAME, name);
		db.insert(TABLE_NAME, null, cv);
		db.close();
	}
	
	/**
	 * this method removes the name of the destination of the database
	 * @param name
	 */
	public void deleteFav(String name){
		SQLiteDatabase db = Util.getDatabase(ctxt);
		// Every row with this name is removed, including duplicates.
		db.delete(TABLE_NAME, ROW_NAME + "= ?", new String[]{name});
		db.close();
	}

}
