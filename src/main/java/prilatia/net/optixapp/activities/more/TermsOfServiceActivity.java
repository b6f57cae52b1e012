/*
 * Builds the same plain container as the privacy screen and loads the terms page in an
 * OptixWebViewFragment. The page's type comes from the intent's data uri.
 */
package prilatia.net.optixapp.activities.more;

import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import prilatia.net.optixapp.R;
import prilatia.net.optixapp.utilities.analytics.AnalyticsActivity;
import prilatia.net.optixapp.widgets.OptixWebViewFragment;

/**
 * Shows the terms document that the link's "type" query value names (optix, venue or only_optix).
 */
public class TermsOfServiceActivity extends AnalyticsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		container.setId(R.id.fragmentContainer);
		setContentView(container);

		Uri link = getIntent().getData();
		// With no uri or no type value the type is optix; a link with type=venue loads the page
		// with type=venue. The value is appended as given.
		String type = (link != null && link.getQueryParameter("type") != null) ? link.getQueryParameter("type") : "optix";
		if (savedInstanceState == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragmentContainer, OptixWebViewFragment.instance("https://workspace.example/api/notifications/public_terms?type=" + type))
					.commit();
		}
	}
}
