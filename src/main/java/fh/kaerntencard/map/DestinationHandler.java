/*
 * Contract through which the hosting activity supplies the destinations the map fragment draws as
 * markers.
 */
package fh.kaerntencard.map;

import fh.kaerntencard.destinations.Destination;

import java.util.List;

public interface DestinationHandler {
	
	List<Destination> getDestinations();
	
	void setDestinations(List<Destination> destinations);
}
