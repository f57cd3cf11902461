/*
 * Contract for passing a built search query to the activity and reading it back.
 */
package fh.kaerntencard.search;

public interface SearchHandler {
	
	void showResults(String query);
	
	String getQuery();
}
