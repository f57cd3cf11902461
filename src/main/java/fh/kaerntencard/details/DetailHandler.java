/*
 * Host contract that lets the details screens read and set the selected destination.
 */
package fh.kaerntencard.details;

import fh.kaerntencard.destinations.Destination;

public interface DetailHandler {
	public Destination getCurrentDestination();

	public void setCurrentDestination(Destination destination);
}
