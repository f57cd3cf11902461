/*
 * Hosts the category flow for either tourist destinations or points of sale, chosen once from the
 * intent. Picking a category replaces the content with the matching list fragment. Picking a
 * destination replaces it with the matching details fragment. Each step goes on the back stack, so
 * Back returns to the previous screen. The chosen category is kept in the instance state.
 */
package fh.kaerntencard.categories;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import fh.kaerntencard.R;
import fh.kaerntencard.destinations.Destination;
import fh.kaerntencard.destinations.DestinationActivity;
import fh.kaerntencard.destinations.PoSListFragment;
import fh.kaerntencard.destinations.TDListFragment;
import fh.kaerntencard.details.PoSDetailsFragment;
import fh.kaerntencard.details.TDDetailsFragment;

public class CategoryActivity extends DestinationActivity implements CategoryHandler {
	/**
	 * These values are read from the "destination_type" intent extra and select which list and
	 * details fragments are shown.
	 */
	public static final int DESTINATION_TYPE_TOURIST = 0;
	public static final int DESTINATION_TYPE_POS = 1;
	Category category;
	private int destinationType;

	@Override
	public Category getCurrentCategory() {
		return category;
	}

	@Override
	public void setCurrentCategory(Category currentCategory) {
		category = currentCategory;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Any other type adds no replace operation, but the empty transaction is still added to
		// the back stack and committed.
		switch (destinationType) {
		case DESTINATION_TYPE_TOURIST:
			transaction.replace(R.id.default_content, new TDListFragment());
			break;
		case DESTINATION_TYPE_POS:
			transaction.replace(R.id.default_content, new PoSListFragment());
			break;
		}
		// Adding to the back stack lets Back restore the category list after a destination list
		// was shown.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra falls back to the tourist type.
		destinationType = getIntent().getIntExtra("destination_type", DESTINATION_TYPE_TOURIST);
		if (savedInstanceState != null && savedInstanceState.containsKey("destination")) {
			category = (Category) savedInstanceState.get("category");
		}
	}

	@Override
	public void setCurrentDestination(Destination currentDestination) {
		// The field is inherited from DestinationActivity, so details fragments can read the
		// chosen destination from there.
		destination = currentDestination;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		switch (destinationType) {
		case DESTINATION_TYPE_TOURIST:
			transaction.replace(R.id.default_content, new TDDetailsFragment());
			break;
		case DESTINATION_TYPE_POS:
			transaction.replace(R.id.default_content, new PoSDetailsFragment());
			break;
		}
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Category is stored as a Serializable under "category" before the parent saves its own
		// state.
		outState.putSerializable("category", category);
		super.onSaveInstanceState(outState);
	}

}
