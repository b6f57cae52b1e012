package prilatia.net.optixapp.utilities.analytics;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base screen that tracks each screen view.
 */
public class AnalyticsActivity extends AppCompatActivity {

	@Override
	protected void onResume() {
		super.onResume();
		// Fires on every resume, so returning to a screen counts as another view, e.g. "Screen
		// View - GenericActivity".
		AmplitudeAnalytics.trackEvent(this, "Screen View - " + getClass().getSimpleName());
	}
}
