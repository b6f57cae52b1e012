/*
 * Shows an organization's custom terms in a web view and records that the user accepted them.
 * onCreate reads the venue id from the starting intent and loads the public custom-terms page for
 * that venue into a fragment. It then wires the done button. Pressing done logs an analytics
 * event, returns RESULT_OK, starts AgreeToCustomTermsService.sync and closes the screen.
 */
package prilatia.net.optixapp.activities.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import prilatia.net.optixapp.R;
import prilatia.net.optixapp.activities.GenericActivity;
import prilatia.net.optixapp.services.AgreeToCustomTermsService;
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics;
import prilatia.net.optixapp.widgets.DoneButtonLayout;
import prilatia.net.optixapp.widgets.OptixWebViewFragment;

public class CustomTermsActivity extends GenericActivity {

	public static int CUSTOM_TERMS_RESULT = 4356;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_terms);
		setAllowTermsAndConditionsCheck(false);
		setupDefaultToolbar("Organization Terms");

		int venueId;
		// A missing "venueId" extra gives -1, and that value still goes into the URL; the fixed
		// fallback is used only when there is no intent at all.
		if (getIntent() != null) {
			venueId = getIntent().getIntExtra("venueId", -1);
		} else {
			venueId = 16696;
		}

		// Add fragment
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.fragmentContainer, OptixWebViewFragment.instance("https://workspace.example/api/notifications/public_custom_terms?venue_id=" + venueId))
				.commit();

		// Listeners
		DoneButtonLayout doneButtonLayout = findViewById(R.id.doneButton);
		doneButtonLayout.setPrimaryButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AmplitudeAnalytics.trackEvent(CustomTermsActivity.this, "Custom Terms - Accepted Terms");
				Intent returnIntent = new Intent();
				// The result has to be set before finish() or it is not delivered. When this
				// activity is embedded in a parent activity, the result is set on the parent
				// instead, so it reaches whoever started the parent.
				if (getParent() == null) {
					setResult(RESULT_OK, returnIntent);
				} else {
					getParent().setResult(RESULT_OK, returnIntent);
				}
				AgreeToCustomTermsService.sync(CustomTermsActivity.this);
				finish();
			}
		});
	}
}
