package fh.kaerntencard;

import android.support.v4.app.ListFragment;

/**
 * Base class of the app's list fragments.
 */
public class DefaultListFragment extends ListFragment {
}
