/*
 * Holds a marker's options together with the destination they stand for, so both travel as one
 * object. Either field can be replaced later through its setter, and the constructor takes the
 * options first.
 */
package fh.kaerntencard.map;

import com.google.android.gms.maps.model.MarkerOptions;

import fh.kaerntencard.destinations.Destination;

/**
 * Pairs marker options with a destination; getDestination and setDestination return and set it.
 */
public class MarkerWrapper {
	
	private Destination destination;
	private MarkerOptions options;
	
	public MarkerWrapper(MarkerOptions options, Destination destination) {
		this.destination = destination;
		this.options = options;
	}
	
	public Destination getDestination() {
		return destination;
	}
	public void setDestination(Destination destination) {
		this.destination = destination;
	}
	public MarkerOptions getOptions() {
		return options;
	}
	public void setOptions(MarkerOptions options) {
		this.options = options;
	}
}
