package fh.kaerntencard.destinations;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.maps.model.LatLng;

import fh.kaerntencard.DefaultListFragment;
import fh.kaerntencard.R;
import fh.kaerntencard.categories.PoSCategoriesFragment;
import fh.kaerntencard.database.QueryAsyncTask;
import fh.kaerntencard.database.QueryProcessing;
import fh.kaerntencard.details.DetailHandler;
import fh.kaerntencard.map.DestinationHandler;
import fh.kaerntencard.util.PostProcessing;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * this is a fragment which contains a list of DefaultDestinations
 * containing threads to get the current location
 */
public abstract class BaseDestinationListFragment extends DefaultListFragment implements LocationListener{

	/**
	 * the distance in m, when there is a new position event
	 */
	private static final int DISTANCE = 100;
	/**
	 * time in miliseconds between position updates
	 */
	private static final int TIME = 20000;

	/**
	 * These values are stored in provider by requestUpdates and decide how onLocationChanged
	 * re-registers.
	 */
	private static final int ALL_PROVIDERS = 1;
	private static final int NETWORK_PROVIDER = 2;
	private static final int GPS_PROVIDER = 3;

	/**
	 * locationManager for getting the location data
	 */
	private LocationManager locationManager;
	
	/**
	 * which provider is available
	 */
	private int provider;

	/** 
	 * the current lovation
	 */
	protected Location myLocation = null;

	/**
	 *  an arraylist of destinations
	 */
	protected ArrayList<Destination> destinations;

	/**
	 * set while the fragment is stopped, so the list adapter isn't populated anymore
	 */
	protected boolean cancelAdapterPopulation = false;

	/**
	 * if the list shall be sorted by distance or by name
	 */
	protected boolean distanceSort = false;

	/**
	 * tells you if the static or the dynamic location should be used
	 */
	protected boolean static_location = false;
	
	protected LatLng myCoordinates;
	
	/**
	 * This is true while addToList fills the list on the query thread. onLocationChanged waits on
	 * it before updating distances. Volatile, so the waiting UI thread sees it cleared.
	 */
	private volatile boolean isAdding = false;

	/** 
	 * the methods executed when fragment not active
	 */
	@Override
	public void onStop() {
		super.onStop();
		cancelAdapterPopulation = true;
		
		// The location manager exists only without a static location.
		if(! static_location){
			locationManager.removeUpdates(this);
		}
	}

	/** 
	 * the methods executed when fragment active
	 */
	@Override
	public void onStart() {
		super.onStart();
		cancelAdapterPopulation = false;

		if(! static_location){
			requestUpdates();
		}
	}

	/**
	 * results from getActivity can only be used after onActivityCreated has run
	 * here a new Location Manager is created and it's registered to the location service
	 * once a new Locationupdate event is required the methods beneath this get called
	 * 
	 * if the static location is set in the preferences, it is used instead of the location service
	 * @param savedInstanceState
	 * 		a bundle from the fragment
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The static location is read once, here. Missing coordinates default to 0, 0.
		SharedPreferences settings = getActivity().getSharedPreferences("fh.kaerntencard_preferences", Context.MODE_PRIVATE);
        static_location = settings.getBoolean(getString(R.string.pref_key_location_static), false);
		
        if(! static_location){
		locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		
		//last known location, network first, gps as fallback
		myLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (myLocation == null) {
		    myLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		}else{
			myCoordinates = new LatLng(settings.getFloat("fh.kaerntencard.static.location.lat", 0),
										settings.getFloat("fh.kaerntencard.static.location.lon", 0));
		}

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			//open details of clicked item
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((DetailHandler) getActivity()).setCurrentDestination((Destination) parent.getItemAtPosition(position));
			}
		});
	}

	/**
	 * here a new Destination for every Cursor Item is generated and added into list
	 * @param cursor
	 * @param name
	 * the column name
	 */
	protected void addToList(Cursor cursor, String name, final ArrayList<Destination> destinationList){
		// A fresh list is handed to the activity before it is filled, so the activity and this
		// fragment share the same list object.
		isAdding = true;
		
		destinations = new ArrayList<Destination>();
		((DestinationHandler)  getActivity()).setDestinations(destinations);
		// An empty cursor leaves the list empty.
		cursor.moveToFirst();

		while (! cursor.isAfterLast()) {
			destinations.add(getDestination(cursor));

			cursor.moveToNext();
		}
		// The first order is by name, which matches distanceSort being false.
		Collections.sort(destinations, namecompare);
		isAdding = false;
		
	}

	/**
	 * abstract because the details are in the Defaultdestinationobject, that isn't created here
	 * @param cursor
	 * where the destination data ist stored
	 * @return
	 * the destination
	 */
	protected abstract Destination getDestination(Cursor cursor) ;

	/**
	 * this updates the distances of the destinations in the list
	 */
	protected abstract void update();

	@Override
	public void onLocationChanged(final Location location) {
		myLocation = location;
		if(destinations != null){
			// Distances are not updated while the list is still being filled.
			while(isAdding){}
			update();
		}
		
		//reregister to new updates
		switch (provider) {
		// The first requests use 0 ms and 10 m. Here they are replaced by TIME and DISTANCE. With
		// both providers, a GPS fix removes all updates, network updates included, and keeps only
		// GPS.
		case ALL_PROVIDERS:
			if(LocationManager.GPS_PROVIDER.equals(location.getProvider())){
				locationManager.removeUpdates(this);
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, TIME, DISTANCE, this);
			}
		// ALL_PROVIDERS has no break and runs into this case as well. After a network fix, network
		// stays at the first interval and GPS is re-requested.
		case GPS_PROVIDER:
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, TIME, DISTANCE, this);
			break;
		case NETWORK_PROVIDER:
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, TIME, DISTANCE, this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// A provider that went out of service has the providers checked again.
		if(status == LocationProvider.OUT_OF_SERVICE){
			requestUpdates();
		}
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		requestUpdates();
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		requestUpdates();
		
	}
	
	private void requestUpdates(){
		// Each branch records which providers were requested. With none enabled, provider is -1
		// and onLocationChanged re-registers nothing.
		if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 10, this);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 10, this);
			provider = ALL_PROVIDERS;
		}else if(! locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 10, this);
			provider = NETWORK_PROVIDER;
		}else if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && ! locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 10, this);
			provider = GPS_PROVIDER;
		}else{
			provider = -1;
		}
	}

	/**
	 * compares entries by names with locale collator
	 */
	final Comparator<Destination> namecompare = new Comparator<Destination>() {

		@Override
		public int compare(Destination object1, Destination object2) {
			// The German collator sorts umlauts next to their base letters instead of after z.
			return Collator.getInstance(Locale.GERMAN).compare(object1.getName(), object2.getName()); 
		}
	};

	/**
	 * compares entries by distance
	 */
	final Comparator<Destination> distancecompare = new Comparator<Destination>() {

		@Override
		public int compare(Destination object1, Destination object2) {
			return object1.getDistance().compareTo(object2.getDistance());
		}
	};

	/**
	 * this sorts the items either by name or by distance, depending on last selection
	 */
	protected void sortDestinations(){
		// The flag tells which order is current: true means sorted by distance, so the next call
		// sorts by name. Each call swaps the order.
		if(distanceSort){
			Collections.sort(destinations, namecompare);
		}else{
			Collections.sort(destinations, distancecompare);
		}
		distanceSort = ! distanceSort;

		((DestinationsAdapter) getListAdapter()).notifyDataSetChanged();
	}

	/**
	 * here the query gets processed and fills the list with content
	 * @param columnName
	 * 		the column name to select
	 * @param query
	 * 		the query itself
	 */
	protected void setContent(final String columnName, final String query){
		// The query runs only while there is no adapter yet, so an existing list is not loaded
		// again.
		if (getListAdapter() == null) {
			setHasOptionsMenu(true);

			QueryProcessing qp = new QueryProcessing() {

				@Override
				public Object process(Cursor cursor) {
					// If the fragment is no longer attached, the list is not filled; only the
					// cursor is closed.
					if (isAdded()) {
						addToList(cursor, columnName,destinations);
					}

					cursor.close();
					return null;
				}
			};

			PostProcessing post = new PostProcessing() {

				@Override
				public void run(Object o) {
					// Nothing is set while the fragment is stopped. The fragment_name extra must
					// be present and decides which adapter is used.
					if (!cancelAdapterPopulation) {
						//assign correct adapter
						String fragment = getActivity().getIntent().getStringExtra("fragment_name");
						if (fragment.contains(IDListFragment.class.getSimpleName())) {
							setListAdapter(new IDAdapter(getActivity(), R.layout.item_inclusive_destination, destinations));
						} else if (fragment.contains(PoSCategoriesFragment.class.getSimpleName())){
							setListAdapter(new PoSAdapter(getActivity(), R.layout.item_point_of_sale, destinations));
						} else {
							setListAdapter(new TDAdapter(getActivity(), R.layout.item_tourist_destination, destinations));
						}
					}
				}
			};
			QueryAsyncTask task = new QueryAsyncTask(getActivity());
			task.setQp(qp);
			task.setPost(post);
			task.runAsyncTaskInParallel(query);
		}
	}
}
