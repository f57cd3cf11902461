/*
 * Serializable result of one update check, passed between components as an intent extra: the list
 * of updates plus the database size.
 */
package fh.kaerntencard.update;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateSet implements Serializable {

	private static final long serialVersionUID = 430805692993502528L;
	
	/**
	 * Database size in KB: UpdateService multiplies it by 1024 to get bytes and divides it by 1024
	 * to get MB.
	 */
	private int db_size;

	private ArrayList<Update> updates;
	
	public ArrayList<Update> getUpdates() {
		return updates;
	}
	
	public void setUpdates(ArrayList<Update> updates) {
		this.updates = updates;
	}
	
	public int getDbSize() {
		return db_size;
	}
	
	public void setDbSize(int db_size) {
		this.db_size = db_size;
	}

	public void print() {
		for (Update update : getUpdates()) {
			System.out.println(update);
		}
	}

}
