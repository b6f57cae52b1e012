package prilatia.net.optixapp.activities;

import android.content.Intent;

import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.activities.more.TermsUpdateActivity;
import prilatia.net.optixapp.activities.more.WelcomeLandingActivity;
import prilatia.net.optixapp.api.APIAuthService;
import prilatia.net.optixapp.api.APIService;
import prilatia.net.optixapp.utilities.AppUtil;
import prilatia.net.optixapp.utilities.PersistenceUtil;
import prilatia.net.optixapp.utilities.analytics.AnalyticsActivity;

/**
 * Base screen of the signed-in app: sends a user who has not accepted the current terms to the
 * terms prompt, unless the screen turned that check off.
 */
public class GenericActivity extends AnalyticsActivity {

	private boolean allowTermsAndConditionsCheck = true;

	public void setAllowTermsAndConditionsCheck(boolean allow) {
		allowTermsAndConditionsCheck = allow;
	}

	/**
	 * Runs in onResume, so screens can turn the check off after super.onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Only a signed-in user is checked; AppUtil.isNull also counts an empty token or the text
		// "null" as signed out.
		if (allowTermsAndConditionsCheck
				&& !AppUtil.isNull(APIAuthService.getAccessToken(this))
				&& TermsUpdateActivity.shouldDisplayUpdate(PersistenceUtil.getAcceptedTermsAndConditionsVersion(this))) {
			startActivity(TermsUpdateActivity.getStartingIntent(this));
		}
	}

	public void setupDefaultToolbar(String title) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(title);
		}
	}

	/**
	 * Clears the cached auth and cancels this screen's pending requests before leaving for the
	 * welcome screen.
	 */
	public void logout() {
		new PersistenceUtil((PrilatiaApplication) getApplication()).flush();
		APIService.getInstance(getApplicationContext()).cancelAllRequestsFromContext(this);
		Intent intent = new Intent(this, WelcomeLandingActivity.class);
		// CLEAR_TASK together with NEW_TASK drops every screen of the task, so Back cannot return
		// to a signed-in screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
}
