/*
 * Blocking screen that asks the user to accept the current terms version or log out. onCreate
 * builds an InfoMessageLayout in code and sends clicks from both of its buttons to onClick, which
 * tells them apart by view id. Accepting calls APIUserService.agreeWithTermsAndConditions. On
 * success the accepted version is stored through PersistenceUtil and the screen closes; on failure
 * a toast shows the server's title and message. shouldDisplayUpdate lets callers compare a stored
 * version string with CURRENT_VERSION, and the back button is ignored, so the screen can be left
 * only through its buttons.
 */
package prilatia.net.optixapp.activities.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.HashMap;

import prilatia.net.optixapp.R;
import prilatia.net.optixapp.activities.GenericActivity;
import prilatia.net.optixapp.api.APIUserService;
import prilatia.net.optixapp.login.TermsUtil;
import prilatia.net.optixapp.utilities.PersistenceUtil;
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics;
import prilatia.net.optixapp.widgets.InfoMessageLayout;

public class TermsUpdateActivity extends GenericActivity implements View.OnClickListener {

	/**
	 * This is the version the user accepts here. It is stored and sent to analytics as a string,
	 * and shouldDisplayUpdate shows the screen for any stored number below it.
	 */
	public static final int CURRENT_VERSION = 5;

	private APIUserService apiUserService;
	private InfoMessageLayout layout;

	private static final String primaryText = "Protecting your privacy";
	/**
	 * Computed once, when the class is initialised, rather than each time the screen is created.
	 */
	private static final String secondaryText = TermsUtil.getUpdateTermsText();
	private static final String primaryActionText = "ACCEPT AND CONTINUE";
	private static final String primaryActionDesc = "Disagree and log out";

	/**
	 * These link strings are built from the activities' simple class names plus a type query, so
	 * renaming TermsOfServiceActivity or PrivacyPolicyActivity changes the strings.
	 */
	public static final String PATH_TOS = "prilatia.net.optixapp.thecloudroom://"
			+ TermsOfServiceActivity.class.getSimpleName() + "?type=optix";
	public static final String PATH_PRIVACY = "prilatia.net.optixapp.thecloudroom://"
			+ PrivacyPolicyActivity.class.getSimpleName();
	public static final String PATH_VENUE_TOS = "prilatia.net.optixapp.thecloudroom://"
			+ TermsOfServiceActivity.class.getSimpleName() + "?type=venue";

	public static final String PATH_CONTAINER_TOS = "prilatia.net.optixapp.thecloudroom://"
			+ TermsOfServiceActivity.class.getSimpleName() + "?type=only_optix";

	public static Intent getStartingIntent(Context context) {
		Intent i = new Intent(context, TermsUpdateActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets this intent be started from a non-activity context, such as
		// the application context.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layout = new InfoMessageLayout(
				this,
				primaryText,
				secondaryText,
				primaryActionText,
				primaryActionDesc
		);
		layout.setPrimaryButtonClickListener(this);
		layout.setSecondaryButtonClickListener(this);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
		);
		layout.setLayoutParams(params);
		this.setContentView(layout);
		apiUserService = new APIUserService(getApplicationContext());
		setAllowTermsAndConditionsCheck(false);
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this listener, so the view id picks the action. The logout branch
		// below matches the view with id primaryActionText.
		if (v.getId() == R.id.primaryActionButton) {
			apiUserService.agreeWithTermsAndConditions(new APIUserService.APIUserService_AgreeTos() {
				@Override
				public void apiUserService_AgreeTosSuccess() {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("version", String.valueOf(CURRENT_VERSION));
					AmplitudeAnalytics.trackEvent(TermsUpdateActivity.this, "Terms Update - Accepted Terms", params);
					// The version is saved only after the server confirms the agreement, so a
					// failed call leaves the user to be asked again.
					PersistenceUtil.setAcceptedTermsAndConditionsVersion(TermsUpdateActivity.this, String.valueOf(CURRENT_VERSION));
					layout.primaryActionButton.hideLoadingAnimation();
					finish();
				}

				@Override
				public void apiUserService_AgreeTosFailed(int status, String title, String message) {
					AmplitudeAnalytics.trackEvent(TermsUpdateActivity.this, "Terms Update - Not Accepted Terms");
					layout.primaryActionButton.hideLoadingAnimation();
					// The toast joins the two texts as "title. message".
					Toast.makeText(TermsUpdateActivity.this, title + ". " + message, Toast.LENGTH_LONG).show();
				}
			});

			// The loading animation starts once the request has been handed off; both callbacks
			// stop it again.
			layout.primaryActionButton.showLoadingAnimation();
		}
		if (v.getId() == R.id.primaryActionText) {
			logout();
		}
	}

	@Override
	public void onBackPressed() {
		// Disable back navigation on this activity
	}

	public static boolean shouldDisplayUpdate(String versionString){
		boolean willShow = true;
		try {
			// Try to parse current terms version
			int tcVersion = Integer.valueOf(versionString);

			// If the user has accepted at least the current version, then don't show
			if (CURRENT_VERSION <= tcVersion) {
				willShow = false;
			}
		} catch (Exception e) {}

		return willShow;
	}
}
