/*
 * Shows the privacy policy web page in an OptixWebViewFragment, placed in a container built in
 * code rather than inflated from a layout.
 */
package prilatia.net.optixapp.activities.more;

import android.os.Bundle;
import android.widget.FrameLayout;

import prilatia.net.optixapp.R;
import prilatia.net.optixapp.utilities.analytics.AnalyticsActivity;
import prilatia.net.optixapp.widgets.OptixWebViewFragment;

public class PrivacyPolicyActivity extends AnalyticsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		container.setId(R.id.fragmentContainer);
		setContentView(container);

		// After recreation the FragmentManager restores the fragment on its own, so adding it
		// again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragmentContainer, OptixWebViewFragment.instance("https://workspace.example/api/notifications/public_privacy_policy"))
					.commit();
		}
	}
}
