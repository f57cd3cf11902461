package fh.kaerntencard.database;

import android.database.Cursor;

/**
 * this interface allows the {@link QueryAsyncTask} to return any Type of Object after database query
 */
public interface QueryProcessing {
	/**
	 * the parameter of the process method is the cursor which is given by the query
	 * @param cursor the cursor of the query
	 * @return the processed objects
	 */
	public abstract Object process(Cursor cursor);
}
