package fragment;

import androidx.fragment.app.Fragment;

/**
 * Fragment class that AnalyticsTracker keeps out of the automatic fragment page-view tracking.
 */
public class IgnoredFragment extends Fragment {
}
