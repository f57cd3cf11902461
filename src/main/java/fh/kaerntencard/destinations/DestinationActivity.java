package fh.kaerntencard.destinations;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import fh.kaerntencard.DefaultActivity;
import fh.kaerntencard.R;
import fh.kaerntencard.details.DetailHandler;
import fh.kaerntencard.details.IDDetailsFragment;
import fh.kaerntencard.details.TDDetailsFragment;
import fh.kaerntencard.map.DestinationHandler;

import java.util.List;

/**
 * this activity implements the detailhandler and destinationhandler interfaces, so the current destination
 * and the destination list are shared between the {@link DefaultDestinationListFragment}s and the details
 * fragments inside this activity
 */
public class DestinationActivity extends DefaultActivity implements DetailHandler, DestinationHandler{

	/**
	 * the currently selected destination
	 */
	protected Destination destination;
	
	/**
	 * the resulst from the query
	 */
	protected List<Destination> destinations;
	
	/**
	 * returns the current destination
	 * @return
	 * 		the current destination
	 */
	@Override
	public Destination getCurrentDestination() {
		return destination;
	}
	
	/**
	 * sets the internal destination to a new destination and replaces the fragment with the matching details fragment
	 * @param currentDestination
	 * 		the new destination
	 */
	@Override
	public void setCurrentDestination(Destination currentDestination) {
		this.destination = currentDestination;
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		
		Fragment detailsFragment;
		// The details fragment must match the list type given by the fragment_name extra. ID lists
		// get IDDetailsFragment, and all others get TDDetailsFragment.
		if(getIntent().getStringExtra("fragment_name").contains(IDListFragment.class.getSimpleName())){
			detailsFragment = new IDDetailsFragment();
		}else{
			detailsFragment = new TDDetailsFragment();
		}
		transaction.replace(R.id.default_content, detailsFragment);
		// Back navigation returns from the details to the list.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * this methods sets the destinations
	 * @param destinations
	 * 		the new destinations
	 */
	@Override
	public void setDestinations(List<Destination> destinations) {
		this.destinations = destinations;
	}

	/**
	 * this method returns the curent destination list
	 * @return
	 * 		the current destinations
	 */
	@Override
	public List<Destination> getDestinations() {
		return destinations;
	}

	/**
	 * saves the current destination to a bundle which can be accessed on fragment recreation
	 * @param outState
	 * 		the bundle to save into
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Destination must be serializable. Only the selected destination is saved, not the
		// destination list.
		outState.putSerializable("destination", destination);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * restores the current destination from the saved bundle
	 * @param savedInstanceState
	 * 		the saved bundle, null if there is no state to restore
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bundle is null on a first start, and the key is missing if nothing was saved.
		if(savedInstanceState != null && savedInstanceState.containsKey("destination")){
			destination = (Destination) savedInstanceState.get("destination");
		}
	}
}
