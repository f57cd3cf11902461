package fh.kaerntencard;

import android.support.v4.app.Fragment;

/**
 * Base class of the app's plain fragments.
 */
public class DefaultFragment extends Fragment {
}
