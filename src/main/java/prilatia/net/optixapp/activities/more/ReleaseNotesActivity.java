/*
 * Shows the release-notes screen at most once for each RELEASE_VERSION_CODE. start() checks a
 * per-version flag in shared preferences, the prefix of the app's version name and two feature
 * flags. Only when all three pass does it launch this activity and record the flag. onCreate does
 * nothing more than host a SingleReleaseNotesFragment.
 */
package prilatia.net.optixapp.activities.more;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import prilatia.net.optixapp.Features;
import prilatia.net.optixapp.R;
import prilatia.net.optixapp.api.VersionInterceptor;
import prilatia.net.optixapp.fragments.SingleReleaseNotesFragment;
import prilatia.net.optixapp.utilities.PersistenceUtil;
import prilatia.net.optixapp.utilities.analytics.AnalyticsActivity;

public class ReleaseNotesActivity extends AnalyticsActivity {

	public static String RELEASE_VERSION_CODE = "4.2";

	public static void start(Context c) {

		SharedPreferences prefs = PersistenceUtil.prefs(c);
		// The key contains the code, for example "release_notes_shown_4.2", so changing
		// RELEASE_VERSION_CODE makes the notes eligible to show again.
		String notesShownKey = "release_notes_shown_" + RELEASE_VERSION_CODE;
		boolean notesShown = prefs.getBoolean(notesShownKey, false);
		// Either of the two features is enough; a user with neither never sees the notes, and the
		// flag is not set for them.
		boolean shouldBeEnabled = (Features.with(c).hasFeature("feature.comment_to_post") || Features.with(c).hasFeature("feature.post_to_feed"));

		// The app's version name must start with RELEASE_VERSION_CODE; with "4.2" against "6.5.0
		// (2)" this test is false, so the notes are not shown.
		if (!notesShown && VersionInterceptor.Companion.getVersionName().startsWith(RELEASE_VERSION_CODE) && shouldBeEnabled) {
			Intent notesIntent = new Intent(c, ReleaseNotesActivity.class);
			c.startActivity(notesIntent);

			// The flag is written only after the notes were actually launched, so a user who gains
			// one of the features later can still see them once. apply() writes the preference
			// asynchronously.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(notesShownKey, true);
			editor.apply();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_notes);

		// Add fragment

		SingleReleaseNotesFragment fragment = SingleReleaseNotesFragment.instance();

		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.fragmentContainer, fragment)
				.commit();

	}
}
