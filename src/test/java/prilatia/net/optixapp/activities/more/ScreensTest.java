/*
 * Robolectric tests that drive the terms, organization terms, document, release notes and upgrade
 * screens against a local API server, and check which screen or address each one opens next, what
 * it saves to preferences and what the server records. Every test builds its screen through start,
 * reads the next launched intent through nextStarted and reads the shown web page through
 * loadedUrl. The server is started in setUp and stopped in tearDown, so each test talks to its own
 * instance.
 */
package prilatia.net.optixapp.activities.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import prilatia.net.optixapp.R;
import prilatia.net.optixapp.TestUtil;
import prilatia.net.optixapp.fragments.SingleReleaseNotesFragment;
import prilatia.net.optixapp.utilities.PersistenceUtil;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private Application app;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// A fresh server per test keeps its acceptances and logos lists down to this test's own
		// records, which is why later asserts can compare the whole list.
		server = TestUtil.startApiServer(app);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start and resume, so any checks the screen
		// makes on opening have already run when this returns.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String nextStarted(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so a later call sees only intents
		// started after this one.
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Explicit intents yield the target class name and implicit ones their data URI, so one
		// string compares against both screen classes and store or web addresses.
		return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
	}

	private static String loadedUrl(FragmentActivity activity) {
		// The screen's fragment in fragmentContainer must have a WebView as its root view, or the
		// cast fails.
		WebView webView = (WebView) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
		return shadowOf(webView).getLastLoadedUrl();
	}

	private static void click(Activity activity, int id) {
		// When the id names a container, its first child gets the click instead, so wrapped
		// buttons and plain views are clicked the same way.
		View view = activity.findViewById(id);
		(view instanceof ViewGroup ? ((ViewGroup) view).getChildAt(0) : view).performClick();
	}

	@Test
	public void termsCheckOpensThePromptUntilTheCurrentVersionIsAccepted() {
		// A missing acceptance and the older "4" must both open the terms prompt, and only "5"
		// opens nothing; the accepted value is the failure message, so a failing case names
		// itself.
		for (String accepted : new String[]{null, "4", "5"}) {
			PersistenceUtil.setAcceptedTermsAndConditionsVersion(app, accepted);
			String next = nextStarted(start(UpgradePromptActivity.class, null));
			assertEquals(accepted, "5".equals(accepted) ? null : TermsUpdateActivity.class.getName(), next);
		}
		PersistenceUtil.setAcceptedTermsAndConditionsVersion(app, "4");
		// Even with the older version accepted, the organization terms screen does not open the
		// prompt.
		assertNull(nextStarted(start(CustomTermsActivity.class, null)));
	}

	@Test
	public void acceptingTheTermsIsRecordedAndSaved() throws Exception {
		TermsUpdateActivity activity = start(TermsUpdateActivity.class, null);
		click(activity, R.id.primaryActionButton);
		// Acceptance goes through the server before the screen closes, so the asserts wait for
		// finishing rather than checking right after the click.
		TestUtil.await(activity::isFinishing);
		assertEquals("[terms:42]", server.acceptances.toString());
		assertEquals("5", PersistenceUtil.getAcceptedTermsAndConditionsVersion(app));
	}

	@Test
	public void refusedAcceptanceShowsTheErrorAndSavesNothing() throws Exception {
		// The server does not know this token and answers 401, and the toast joins the error's
		// title and message as "Unauthorized. Missing or unknown access token".
		TestUtil.signIn(app, "unknown-token");
		TermsUpdateActivity activity = start(TermsUpdateActivity.class, null);
		click(activity, R.id.primaryActionButton);
		TestUtil.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Unauthorized. Missing or unknown access token", ShadowToast.getTextOfLatestToast());
		assertNull(PersistenceUtil.getAcceptedTermsAndConditionsVersion(app));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void disagreeingLogsOutAndBackDoesNothing() {
		TermsUpdateActivity activity = start(TermsUpdateActivity.class, null);
		// Back is swallowed, so the only way off this screen is to agree or to disagree.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		// primaryActionText is the disagree action: it must clear both auth keys, open the welcome
		// screen and finish.
		click(activity, R.id.primaryActionText);
		assertFalse(PersistenceUtil.prefs(app).contains("auth_accessToken"));
		assertFalse(PersistenceUtil.prefs(app).contains("auth_userId"));
		assertEquals(WelcomeLandingActivity.class.getName(), nextStarted(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void organizationTermsShowTheVenueTermsAndRecordTheAcceptance() throws Exception {
		// The venueId extra of 77 must come out as venue_id=77 in the page address.
		CustomTermsActivity activity = start(CustomTermsActivity.class, new Intent(app, CustomTermsActivity.class).putExtra("venueId", 77));
		assertEquals("https://workspace.example/api/notifications/public_custom_terms?venue_id=77", loadedUrl(activity));
		click(activity, R.id.doneButton);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		// The result and finish come before the server has the acceptance, so only the server
		// record is awaited.
		TestUtil.await(() -> server.acceptances.contains("custom_terms:42"));
	}

	@Test
	public void documentLinksOpenTheirDocuments() {
		String[][] links = {
				{TermsUpdateActivity.PATH_TOS, "public_terms?type=optix"},
				{TermsUpdateActivity.PATH_VENUE_TOS, "public_terms?type=venue"},
				{TermsUpdateActivity.PATH_CONTAINER_TOS, "public_terms?type=only_optix"},
				{TermsUpdateActivity.PATH_PRIVACY, "public_privacy_policy"}};
		for (String[] link : links) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link[0]));
			// Resolving through the package manager checks the manifest's intent filters as well
			// as the page each screen loads.
			ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
			// The class is picked from the resolved name and then compared with it, so a link
			// routed to any other activity fails the next assert.
			Class<? extends FragmentActivity> screen = info.name.endsWith("PrivacyPolicyActivity") ? PrivacyPolicyActivity.class : TermsOfServiceActivity.class;
			assertEquals(screen.getName(), info.name);
			assertEquals("https://workspace.example/api/notifications/" + link[1], loadedUrl(start(screen, intent)));
		}
	}

	@Test
	public void releaseNotesStayClosedForThisVersionAndShowTheirText() {
		// Both feature flags are turned on, yet start must open nothing and must not mark this
		// release's notes as shown.
		PersistenceUtil.prefs(app).edit().putBoolean("feature.comment_to_post", true).putBoolean("feature.post_to_feed", true).commit();
		ReleaseNotesActivity.start(app);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(PersistenceUtil.prefs(app).contains("release_notes_shown_" + ReleaseNotesActivity.RELEASE_VERSION_CODE));

		ReleaseNotesActivity activity = start(ReleaseNotesActivity.class, null);
		SingleReleaseNotesFragment notes = (SingleReleaseNotesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
		assertEquals(app.getString(R.string.release_notes), ((TextView) notes.getView()).getText().toString());
	}

	@Test
	public void upgradeOpensTheStoreAppOrElseTheWebPage() {
		UpgradePromptActivity activity = start(UpgradePromptActivity.class, null);
		// Clearing the log makes entry 0 the event logged by the click below.
		ShadowLog.clear();
		click(activity, R.id.upgradeButton);
		assertTrue(ShadowLog.getLogsForTag("Amplitude").get(0).msg.startsWith("Upgrade Prompt - Open Google Play Page"));
		// With the store scheme resolvable by default, the first click opens the market details
		// address.
		assertEquals("market://details?id=com.example.workspaceapp", nextStarted(activity));

		// no store app: only a browser handles the web page
		String page = "https://play.google.com/store/apps/details?id=com.example.workspaceapp";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
		// checkActivities(true) makes startActivity throw when no activity resolves; the market
		// intent then fails, and the screen falls back to the web page, which the registered
		// browser alone handles.
		shadowOf(app).checkActivities(true);
		click(activity, R.id.upgradeButton);
		assertEquals(page, nextStarted(activity));
	}
}
