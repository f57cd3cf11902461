package fh.kaerntencard.database;

/**
 * this interface allows the {@link DatabaseCreator} class to call methods of the class of which it was called
 */
public interface DatabaseHandler {

	/**
	 * this method deactivates the buttons, because the users phone doesn't have sufficient space for the database
	 */
	public void deactivateButtons();
	
	/**
	 * after the database was created, the update method checks if a database update is available
	 */
	public void startUpdate();
	
	
	/**
	 * called once the database is ready to be used
	 */
	public void dbIsReady();
}
