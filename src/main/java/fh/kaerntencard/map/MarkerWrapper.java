package fh.kaerntencard.map;

import com.google.android.gms.maps.model.MarkerOptions;

import fh.kaerntencard.destinations.Destination;

/**
 * Pairs marker options with a destination; getId and setId return and set the Destination itself.
 */
public class MarkerWrapper {
	
	private Destination destination;
	private MarkerOptions options;
	
	public MarkerWrapper(MarkerOptions options, Destination destination) {
		this.destination = destination;
		this.options = options;
	}
	
	public Destination getId() {
		return destination;
	}
	public void setId(Destination id) {
		this.destination = id;
	}
	public MarkerOptions getOptions() {
		return options;
	}
	public void setOptions(MarkerOptions options) {
		this.options = options;
	}
}
