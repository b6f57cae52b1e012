/*
 * Robolectric tests of PersistenceUtil, whose static methods and instances share one preferences
 * store, also read directly through the prefs field. Building a PersistenceUtil moves values out
 * of the older PRILATIA_PREFS file, and flush clears session values but keeps device-level ones.
 * Other tests cover the default venue location, the six- and twelve-hour recheck intervals, the
 * SSID union, feed keys with a venue-only fallback, and tokens and access requests.
 */
package prilatia.net.optixapp.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.TestUtil;
import prilatia.net.optixapp.venue.venueLocation.VenueLocation;
import prilatia.net.optixapp.venue.venueLocation.WifiPresence;

@RunWith(RobolectricTestRunner.class)
public class PersistenceUtilTest {

	/**
	 * The cast requires the test application to be a PrilatiaApplication.
	 */
	private final PrilatiaApplication app = (PrilatiaApplication) RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PersistenceUtil.prefs(app);

	private static long now() {
		// The stored check times are in seconds, so now() is too, and offsets below are written as
		// hours times 3600.
		return System.currentTimeMillis() / 1000;
	}

	@Test
	public void newInstanceMovesTheOldFileAndCanDoItAgain() {
		SharedPreferences old = app.getSharedPreferences("PRILATIA_PREFS", Context.MODE_PRIVATE);
		old.edit().putString(PersistenceUtil.FIREBASE_TOKEN, "push-1").putInt("unread_plans_count", 3)
				.putBoolean(PersistenceUtil.SELF_ON_BOARDING_FINISHED, true).putStringSet("wifi_ssid_list", Set.of("Hub")).commit();
		// Construction moves every value out of the old file, which is emptied afterwards.
		new PersistenceUtil(app);
		assertEquals("push-1", PersistenceUtil.getFireBaseToken(app));
		assertEquals(3, PersistenceUtil.getUnreadPlansCount(app));
		assertTrue(PersistenceUtil.isOnBoardingDone(app));
		assertEquals(Set.of("Hub"), PersistenceUtil.getWifiSSIDList(app));
		assertTrue(old.getAll().isEmpty());

		PersistenceUtil.setUnreadPlansCount(app, 4);
		// A second construction with the old file now empty must leave the newer count of 4 and
		// the token in place.
		new PersistenceUtil(app);
		assertEquals(4, PersistenceUtil.getUnreadPlansCount(app));
		assertEquals("push-1", PersistenceUtil.getFireBaseToken(app));
	}

	@Test
	public void flushClearsTheSessionAndKeepsDeviceValues() {
		TestUtil.signIn(app, "token-42");
		PersistenceUtil.setFireBaseToken(app, "push-1");
		PersistenceUtil.finishOnboarding(app);
		PersistenceUtil.finishOnboardingWelcome(app);
		PersistenceUtil.setOnBoardingDone(app, true);
		PersistenceUtil.selectVenueLocationId(app, 7);
		PersistenceUtil.setAcceptedTermsAndConditionsVersion(app, "5");
		PersistenceUtil.setUnreadPlansCount(app, 2);
		PersistenceUtil.setSwitchingVenueId(app, 3);
		prefs.edit().putString("cached_email_address", "me@x").commit();

		PersistenceUtil util = new PersistenceUtil(app);
		util.setUnreadChatMessageCount(4);
		// flush must clear the sign-in, counters, onboarding-done and welcome flags and venue
		// switching, yet keep the push token, finished onboarding, selected location, accepted
		// terms version and cached email.
		util.flush();
		assertFalse(prefs.contains("auth_accessToken") || prefs.contains("auth_userId"));
		assertEquals(0, PersistenceUtil.getUnreadPlansCount(app));
		assertEquals(0, util.getUnreadMessageCount());
		assertFalse(PersistenceUtil.isOnBoardingDone(app));
		assertFalse(PersistenceUtil.isOnboardingWelcomeFinished(app));
		assertFalse(PersistenceUtil.isInMiddleOfSwitchingVenue(app));
		assertEquals("push-1", PersistenceUtil.getFireBaseToken(app));
		assertTrue(PersistenceUtil.isOnboardingFinished(app));
		assertEquals(7, PersistenceUtil.getSelectedVenueLocationId(app));
		assertEquals("5", PersistenceUtil.getAcceptedTermsAndConditionsVersion(app));
		assertEquals("me@x", prefs.getString("cached_email_address", ""));
	}

	@Test
	public void defaultVenueLocationIsKeptReplacedByTheFirstOrThrows() {
		List<VenueLocation> locations = Arrays.asList(new VenueLocation(1, null), new VenueLocation(2, null));
		// With nothing selected, the first location's id 1 becomes the default.
		PersistenceUtil.setDefaultVenueLocationIdIfNotSelectedByUser(app, locations);
		assertEquals(1, PersistenceUtil.getSelectedVenueLocationId(app));
		PersistenceUtil.selectVenueLocationId(app, 2);
		// A selection that is in the list, 2, is kept.
		PersistenceUtil.setDefaultVenueLocationIdIfNotSelectedByUser(app, locations);
		assertEquals(2, PersistenceUtil.getSelectedVenueLocationId(app));
		PersistenceUtil.selectVenueLocationId(app, 9);
		// A selection that is not in the list, 9, is replaced by the first id, and an empty list
		// throws IllegalStateException.
		PersistenceUtil.setDefaultVenueLocationIdIfNotSelectedByUser(app, locations);
		assertEquals(1, PersistenceUtil.getSelectedVenueLocationId(app));
		assertThrows(IllegalStateException.class, () -> PersistenceUtil.setDefaultVenueLocationIdIfNotSelectedByUser(app, new ArrayList<>()));
	}

	@Test
	public void checksAreDueEverySixAndTwelveHours() {
		assertTrue(PersistenceUtil.shouldCheckOnBoardingRequirement(app));
		PersistenceUtil.setOnBoardingCancelTime(app);
		assertFalse(PersistenceUtil.shouldCheckOnBoardingRequirement(app));
		// A check made six hours minus a minute ago is not yet due, while one made six hours plus
		// a minute ago is due.
		prefs.edit().putLong("last_on_boarding_check_time", now() - 6 * 3600 + 60).commit();
		assertFalse(PersistenceUtil.shouldCheckOnBoardingRequirement(app));
		prefs.edit().putLong("last_on_boarding_check_time", now() - 6 * 3600 - 60).commit();
		assertTrue(PersistenceUtil.shouldCheckOnBoardingRequirement(app));
		PersistenceUtil.setOnBoardingCancelTime(app);
		// Resetting the check time after a cancel makes the check due again at once.
		PersistenceUtil.resetOnBoardingCheckTime(app);
		assertTrue(PersistenceUtil.shouldCheckOnBoardingRequirement(app));

		assertTrue(PersistenceUtil.shouldCheckWrongLocationRequirement(app));
		PersistenceUtil.setWrongLocationSwitcherCheckTime(app);
		assertFalse(PersistenceUtil.shouldCheckWrongLocationRequirement(app));
		// The wrong-location check follows the same rule with a twelve-hour interval.
		prefs.edit().putLong(PersistenceUtil.WRONG_LOCATION_SWITCHER_CHECK_TIME, now() - 12 * 3600 + 60).commit();
		assertFalse(PersistenceUtil.shouldCheckWrongLocationRequirement(app));
		prefs.edit().putLong(PersistenceUtil.WRONG_LOCATION_SWITCHER_CHECK_TIME, now() - 12 * 3600 - 60).commit();
		assertTrue(PersistenceUtil.shouldCheckWrongLocationRequirement(app));
	}

	@Test
	public void ssidListIsTheUnionOfTheLocations() {
		ArrayList<VenueLocation> locations = new ArrayList<>(Arrays.asList(
				new VenueLocation(1, new WifiPresence(Arrays.asList("Hub", "Hub-5G"))),
				new VenueLocation(2, null),
				new VenueLocation(3, new WifiPresence(Arrays.asList("Hub", "Annex")))));
		// The stored set is the union of every location's SSIDs, so "Hub" appears once and the
		// location without WifiPresence adds nothing.
		PersistenceUtil.setWifiSSIDList(app, locations);
		assertEquals(Set.of("Hub", "Hub-5G", "Annex"), PersistenceUtil.getWifiSSIDList(app));
		// A null list leaves the stored set unchanged.
		PersistenceUtil.setWifiSSIDList(app, null);
		assertEquals(Set.of("Hub", "Hub-5G", "Annex"), PersistenceUtil.getWifiSSIDList(app));
	}

	@Test
	public void feedKeysFallBackToTheVenueOnlyKey() {
		TestUtil.signIn(app, "token-42");
		// Only the venue-level key exists, so reads for venue 5 at any location fall back to its
		// value of 50.
		prefs.edit().putLong(PersistenceUtil.LAST_SEEN_FEED_DATE_AND_VENUE + "_5", 50).commit();
		assertEquals(50L, (long) PersistenceUtil.getLastSeenFeedDateForLocation(app, 5, 7));
		PersistenceUtil.setLastSeenFeedDateForLocation(app, 100, 5, 7);
		assertEquals(100L, (long) PersistenceUtil.getLastSeenFeedDateForLocation(app, 5, 7));
		assertEquals(50L, (long) PersistenceUtil.getLastSeenFeedDateForLocation(app, 5, 8));
		// Writes go to a key made from venue, location and the signed-in user id 42, so location 8
		// still reads the venue-level 50.
		assertTrue(prefs.contains(PersistenceUtil.LAST_SEEN_FEED_DATE_AND_VENUE + "_5_7_42"));

		// With nothing stored, the latest feed counts as seen, and clearing it for location 7
		// leaves location 8 unaffected.
		assertTrue(PersistenceUtil.getHaveSeenLatestFeed(app, 5, 7));
		PersistenceUtil.setHaveSeenLatestFeed(app, 5, 7, false);
		assertFalse(PersistenceUtil.getHaveSeenLatestFeed(app, 5, 7));
		assertTrue(PersistenceUtil.getHaveSeenLatestFeed(app, 5, 8));
	}

	@Test
	public void emptyTokenKeepsTheStoredOneAndAccessRequestsMatchVenueAndUser() {
		// The token defaults to "", and later empty or null tokens do not overwrite a stored one.
		assertEquals("", PersistenceUtil.getFireBaseToken(app));
		PersistenceUtil.setFireBaseToken(app, "push-1");
		PersistenceUtil.setFireBaseToken(app, "");
		PersistenceUtil.setFireBaseToken(app, null);
		assertEquals("push-1", PersistenceUtil.getFireBaseToken(app));

		assertFalse(PersistenceUtil.isAccessRequested(app, 5, 42));
		// An access request is recorded for one venue and user pair and matches only when both ids
		// match.
		PersistenceUtil.setAccessRequestedInfo(app, 5, 42);
		assertTrue(PersistenceUtil.isAccessRequested(app, 5, 42));
		assertFalse(PersistenceUtil.isAccessRequested(app, 5, 43));
		assertFalse(PersistenceUtil.isAccessRequested(app, 6, 42));
	}
}
