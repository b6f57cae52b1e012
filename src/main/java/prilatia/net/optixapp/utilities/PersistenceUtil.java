/*
 * Reads and writes the app's small persisted settings in one SharedPreferences file named by
 * PACKAGE_NAME and opened in private mode. An injected instance holds that file and migrates
 * values from the legacy file when it is created. Most helpers are static and reopen the same file
 * from any Context, so instance and static calls see the same keys. Writes use apply(), which
 * updates the in-memory values at once and saves to disk in the background. Feed keys are scoped
 * per venue, location and user by joining the ids into the key name.
 */
package prilatia.net.optixapp.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.api.APIAuthService;
import prilatia.net.optixapp.persistence.PersistenceMigration;
import prilatia.net.optixapp.venue.venueLocation.VenueLocation;

public class PersistenceUtil {

	/**
	 * These strings are the stored key names; renaming one leaves values already saved under the
	 * old name unread.
	 */
	public final static String SELF_ON_BOARDING_FINISHED = "onBoarding_done";
	public final static String ACTIVE_ON_BOARDING_FINISHED = "active_onBoarding_done";
	public final static String ACCESS_REQUESTED_VENUE_ID = "access_requested_venue_id";
	public final static String ACCESS_REQUESTED_USER_ID = "access_requested_user_id";
	public final static String FIREBASE_TOKEN = "firebase_token";
	public final static String UPDATED_MEMBER_STATUS = "updated_member_status";
	public final static String SWITCHING_VENUE_ID = "switching_venue_id";
	public final static String SILENT_MODE_PERMISSION = "control_silent_mode";
	public final static String LAST_SEEN_FEED_DATE_AND_VENUE = "last_seen_feed_date_and_venue";
	public final static String HAVE_SEEN_LATEST_FEED = "have_seen_latest_feed";
	public final static String CONTACT_PERMISSION_AGREED = "contact_permission_agreed";
	public final static String REDUCE_ANIMATION = "reduce_animation";
	public final static String WRONG_LOCATION_SWITCHER_CHECK_TIME = "wrong_location_switcher_check_time";

	/**
	 * Name of the preferences file used by the constructor and by every static helper, which is
	 * what makes them share a single store.
	 */
	@SuppressWarnings("SpellCheckingInspection")
	private final static String PACKAGE_NAME = "prilatia.net.optixapp.thecloudroom";

	/**
	 * Same file that prefs(Context) returns; only the instance methods read and write through this
	 * handle.
	 */
	private final SharedPreferences prefs;
	private static final String UNREAD_PLANS_COUNT = "unread_plans_count";
	private static final String WIFI_SSID_LIST = "wifi_ssid_list";
	private static final String LAST_ACTIVE_ON_BOARDING_CHECK_TIME = "last_on_boarding_check_time";
	private static final String ONBOARDING_WELCOME_FINISHED = "ONBOARDING_WELCOME_FINISHED";
	private static final String ONBOARDING_FINISHED = "ONBOARDING_FINISHED";
	private static final String UNREAD_CHAT_MESSAGE_COUNT = "unread_chat_message_count";
	private static final String PREF_REGION_UUID = "venue_region_uuid";
	private static final String UNVERIFIED_PAYMENT_METHOD = "unverified_payment_method";
	private static final String ACCEPTED_TERMS_AND_CONDITIONS_VERSION = "accepted_terms_and_conditions_version";
	private static final String SELECTED_VENUE_LOCATION_ID = "prefs.selected_venue_location_id";
	private static final String UNREAD_INVOICES_COUNT = "unread_invoices_count";

	@Inject
	public PersistenceUtil(final PrilatiaApplication app) {
		prefs = app.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE);
		// Moves values from the older "PRILATIA_PREFS" file into the current one. This runs every
		// time an instance is created, so the migration must be safe to repeat.
		PersistenceMigration.migratePrefs(app.getSharedPreferences("PRILATIA_PREFS", Context.MODE_PRIVATE), prefs);
	}

	/**
	 * Removes the session-bound keys in one editor with a single apply(), so readers see them all
	 * gone together, and their getters fall back to defaults (getSwitchingVenueId then returns
	 * -1). Keys not listed survive: ONBOARDING_FINISHED, the accepted terms version,
	 * FIREBASE_TOKEN, the selected venue location, the Wi-Fi SSID set, the check times and the
	 * per-user feed keys.
	 */
	public void flush() {
		SharedPreferences.Editor edit = prefs.edit();
		edit.remove(UNREAD_CHAT_MESSAGE_COUNT);
		edit.remove(UNREAD_INVOICES_COUNT);
		edit.remove(UNREAD_PLANS_COUNT);

		// api
		edit.remove("optix_organization_id");

		// auth cache
		edit.remove("auth_userId");
		edit.remove("auth_firstname");
		edit.remove("auth_lastname");
		edit.remove("auth_typeId");
		edit.remove("auth_title");
		edit.remove("auth_city");
		edit.remove("auth_imagePath");
		edit.remove("auth_imageLgPath");
		edit.remove("auth_imageXLgPath");
		edit.remove("auth_phone");
		edit.remove("auth_company");
		edit.remove("auth_memberId");
		edit.remove("auth_memberStatus");
		edit.remove("auth_anonymity");
		edit.remove("auth_accessToken");
		edit.remove("auth_status");

		//Last Check Time
		edit.remove("last_check_time");

		//Onboarding cache
		edit.remove(SELF_ON_BOARDING_FINISHED);
		edit.remove(ACTIVE_ON_BOARDING_FINISHED);

		edit.remove(UPDATED_MEMBER_STATUS);
		edit.remove(SWITCHING_VENUE_ID);
		edit.remove(REDUCE_ANIMATION);
		edit.remove(ONBOARDING_WELCOME_FINISHED);
		edit.remove(CONTACT_PERMISSION_AGREED);

		edit.apply();
	}

	/**
	 * Clears just the three unread counters, which then read as 0 through their getters.
	 */
	public void flushOnlyUnreadCount() {
		SharedPreferences.Editor edit = prefs.edit();

		edit.remove(UNREAD_CHAT_MESSAGE_COUNT);
		edit.remove(UNREAD_INVOICES_COUNT);
		edit.remove(UNREAD_PLANS_COUNT);

		edit.apply();
	}

	/**
	 * Opens the shared file from any Context. The static helpers either call this or repeat the
	 * same getSharedPreferences call, and both reach the same file.
	 */
	public static SharedPreferences prefs(final Context context) {
		return context.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The welcome and full onboarding flags default to false and are only ever set to true here.
	 * flush() removes ONBOARDING_WELCOME_FINISHED but not ONBOARDING_FINISHED.
	 */
	public static void finishOnboardingWelcome(Context context) {
		prefs(context).edit().putBoolean(ONBOARDING_WELCOME_FINISHED, true).apply();
	}

	public static boolean isOnboardingWelcomeFinished(Context context){
		return prefs(context).getBoolean(ONBOARDING_WELCOME_FINISHED, false);
	}

	public static void finishOnboarding(Context context) {
		prefs(context).edit().putBoolean(ONBOARDING_FINISHED, true).apply();
	}

	public static boolean isOnboardingFinished(Context context) {
		return prefs(context).getBoolean(ONBOARDING_FINISHED, false);
	}

	/**
	 * getUnreadMessageCount reads 0 when the value is unset or has been cleared by either flush
	 * method.
	 */
	public void setUnreadChatMessageCount(int unreadCount) {
		prefs.edit().putInt(UNREAD_CHAT_MESSAGE_COUNT, unreadCount).apply();
	}

	public int getUnreadMessageCount() {
		return prefs.getInt(UNREAD_CHAT_MESSAGE_COUNT, 0);
	}


	/**
	 * Defaults to false when never set, and flush() leaves this flag in place.
	 */
	public static void setUnverifiedPaymentMethod(Context context, boolean unverified) {
			prefs(context).edit().putBoolean(UNVERIFIED_PAYMENT_METHOD, unverified).apply();
	}


	public static boolean getUnverifiedPaymentMethod(Context context) {
		return prefs(context).getBoolean(UNVERIFIED_PAYMENT_METHOD, false);

	}

	/**
	 * Removes the persisted venue region UUID.
	 * @param context - application context
	 */
	public static void clearVenueRegionUUID(final Context context) {
		prefs(context).edit().remove(PREF_REGION_UUID).apply();
	}

	/**
	 * Read back by getUnreadPlansCount with a default of 0; both flush methods clear it.
	 */
	public static void setUnreadPlansCount(Context context, int unreadCount) {
		final SharedPreferences sharedPrefs = context.getSharedPreferences(
				PACKAGE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putInt(UNREAD_PLANS_COUNT, unreadCount);
		editor.apply();
	}

	public static int getUnreadPlansCount(Context context) {
		final SharedPreferences sharedPrefs = context.getSharedPreferences(
				PACKAGE_NAME, Context.MODE_PRIVATE);
		return sharedPrefs.getInt(UNREAD_PLANS_COUNT, 0);
	}

	public static void setAcceptedTermsAndConditionsVersion(final Context context, String version) {
		prefs(context).edit().putString(ACCEPTED_TERMS_AND_CONDITIONS_VERSION, version).apply();
	}

	/**
	 * Returns null rather than an empty string when no version has been stored.
	 */
	public static String getAcceptedTermsAndConditionsVersion(final Context context) {
		return prefs(context).getString(ACCEPTED_TERMS_AND_CONDITIONS_VERSION, null);
	}

	public static void setDefaultVenueLocationIdIfNotSelectedByUser(final Context context, List<VenueLocation> venueLocations) throws IllegalStateException {
		// A stored id is kept only if it still matches some location in the list. For example, a
		// stored 7 with location ids [3, 7] returns without writing.
		if (prefs(context).contains(SELECTED_VENUE_LOCATION_ID)) {
			final int selectedLocationId = prefs(context).getInt(SELECTED_VENUE_LOCATION_ID, -1);
			// Return when the saved location id is on 'venueLocations' list
			for (VenueLocation location : venueLocations) {
				if (selectedLocationId == location.locationId) {
					return;
				}
			}
		}

		// Reached when nothing is stored or the stored id is no longer listed: with ids [3, 5] and
		// a stored 7, id 3 is written. An empty list always throws here, because no stored id can
		// match it.
		if (venueLocations.isEmpty()) {
			throw new IllegalStateException("Venue does not have any location.");
		}
		selectVenueLocationId(context, venueLocations.get(0).locationId);
	}

	public static void selectVenueLocationId(final Context context, int locationId) {
		prefs(context).edit().putInt(SELECTED_VENUE_LOCATION_ID, locationId).apply();
	}

	/**
	 * -1 means no location has been chosen yet.
	 */
	public static int getSelectedVenueLocationId(final Context context) {
		return prefs(context).getInt(SELECTED_VENUE_LOCATION_ID, -1);
	}

	public static boolean isOnBoardingDone(final Context context){
		final SharedPreferences sharedPrefs = context.getSharedPreferences(
				PACKAGE_NAME, Context.MODE_PRIVATE);
		return sharedPrefs.getBoolean(SELF_ON_BOARDING_FINISHED, false);
	}

	public static void setOnBoardingDone(final Context context, boolean onBoardingDone){
		final SharedPreferences sharedPrefs = context.getSharedPreferences(
				PACKAGE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean(SELF_ON_BOARDING_FINISHED, onBoardingDone);
		editor.apply();
	}


	/**
	 * Unlike isOnBoardingDone, this defaults to true, so an install that never wrote the key
	 * counts as done.
	 */
	public static boolean isActiveOnBoardingDone(final Context context) {
		final SharedPreferences sharedPrefs = context.getSharedPreferences(
				PACKAGE_NAME, Context.MODE_PRIVATE);
		return sharedPrefs.getBoolean(ACTIVE_ON_BOARDING_FINISHED, true);
	}

	public static void setActiveOnBoardingDone(final Context context, boolean onBoardingDone) {
		final SharedPreferences sharedPrefs = context.getSharedPreferences(
				PACKAGE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean(ACTIVE_ON_BOARDING_FINISHED, onBoardingDone);
		editor.apply();
	}

	/**
	 * Check times are stored as whole seconds, taken from the calendar's milliseconds divided by
	 * 1000.
	 */
	public static boolean shouldCheckOnBoardingRequirement(final Context context){
		final SharedPreferences sharedPrefs = context.getSharedPreferences(
				PACKAGE_NAME, Context.MODE_PRIVATE);
		long lastCheckTime = sharedPrefs.getLong(LAST_ACTIVE_ON_BOARDING_CHECK_TIME, -1);
		// A missing or reset (-1) time means check now. Otherwise the gap must strictly exceed
		// 21600 seconds: last 1,000 and now 22,600 gives exactly 21,600, so false; one second
		// later it is true.
		if (lastCheckTime > 0){
			// Check every 6 hours
			final long timeSinceLatestCheck =
					(AppUtil.getCalendarInstance(context).getTimeInMillis() / 1000) -
							lastCheckTime;
			return timeSinceLatestCheck > TimeUnit.HOURS.toSeconds(6);
		}
		return true;
	}

	/**
	 * Writing -1 makes the next shouldCheckOnBoardingRequirement call return true.
	 */
	public static void resetOnBoardingCheckTime(final Context context){
		final SharedPreferences sharedPrefs = context.getSharedPreferences(
				PACKAGE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putLong(LAST_ACTIVE_ON_BOARDING_CHECK_TIME, -1);
		editor.apply();
	}

	/**
	 * Stamps the current second, which makes shouldCheckOnBoardingRequirement return false for the
	 * next six hours.
	 */
	public static void setOnBoardingCancelTime(final Context context){
		final SharedPreferences sharedPrefs = context.getSharedPreferences(
				PACKAGE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putLong(LAST_ACTIVE_ON_BOARDING_CHECK_TIME,
				(AppUtil.getCalendarInstance(context).getTimeInMillis() / 1000) );
		editor.apply();
	}

	public static Set<String> getWifiSSIDList(final Context context){
		final SharedPreferences sharedPrefs = context.getSharedPreferences(
				PACKAGE_NAME, Context.MODE_PRIVATE);
		// Returns a new empty set when nothing has been stored.
		return sharedPrefs.getStringSet(WIFI_SSID_LIST, new HashSet<String>());
	}

	public static void setWifiSSIDList(final Context context, ArrayList<VenueLocation> ssidList){
		// A null list returns without writing and keeps the previous set, whereas an empty list
		// stores an empty set. The new set always replaces the old one rather than merging with
		// it.
		if(ssidList == null){
			return;
		}
		Set<String> set = new HashSet<>();

		// Locations without wifiPresence are skipped, and an SSID shared by several locations is
		// stored once because the target is a set.
		for (VenueLocation location : ssidList){
			if (location.wifiPresence == null){
				continue;
			}
			for (String s : location.wifiPresence.getWifiList()) {
				set.add(s);
			}
		}

		final SharedPreferences sharedPrefs = context.getSharedPreferences(
				PACKAGE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putStringSet(WIFI_SSID_LIST, set);
		editor.apply();
	}

	public static boolean getUpdatedMemberStatus(final Context context){
		final SharedPreferences sharedPrefs = context.getSharedPreferences(
				PACKAGE_NAME, Context.MODE_PRIVATE);
		return sharedPrefs.getBoolean(UPDATED_MEMBER_STATUS, false);
	}

	/**
	 * Only ever sets the flag to true; flush() is what removes it.
	 */
	public static void updatedMemberStatus(Context context){
		final SharedPreferences sharedPrefs = context.getSharedPreferences(
				PACKAGE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean(UPDATED_MEMBER_STATUS, true);
		editor.apply();
	}

	public static boolean isInMiddleOfSwitchingVenue(final Context context){
		// Any id of 0 or more counts as switching. -1, which is both the default and the state
		// after flush(), means not switching.
		return getSwitchingVenueId(context) > -1;
	}

	public static int getSwitchingVenueId(final Context context){
		final SharedPreferences sharedPrefs = context.getSharedPreferences(
				PACKAGE_NAME, Context.MODE_PRIVATE);
		return sharedPrefs.getInt(SWITCHING_VENUE_ID, -1);
	}

	public static void setSwitchingVenueId(Context context, int venueId){
		final SharedPreferences sharedPrefs = context.getSharedPreferences(
				PACKAGE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putInt(SWITCHING_VENUE_ID, venueId);
		editor.apply();
	}

	public static boolean getSilentModePermission(final Context context){
		final SharedPreferences sharedPrefs = context.getSharedPreferences(
				PACKAGE_NAME, Context.MODE_PRIVATE);
		return sharedPrefs.getBoolean(SILENT_MODE_PERMISSION, false);
	}

	public static void setSilentModePermission(final Context context, boolean giveControl){
		final SharedPreferences sharedPrefs = context.getSharedPreferences(
				PACKAGE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean(SILENT_MODE_PERMISSION, giveControl);
		editor.apply();
	}

	public static boolean shouldCheckWrongLocationRequirement(final Context context){
		final SharedPreferences sharedPrefs = context.getSharedPreferences(
				PACKAGE_NAME, Context.MODE_PRIVATE);
		long lastCheckTime = sharedPrefs.getLong(WRONG_LOCATION_SWITCHER_CHECK_TIME, -1);
		// Same scheme as the onboarding check, with a 43200-second window: last 1,000 and now
		// 44,200 gives exactly 43,200, so false.
		if (lastCheckTime > 0){
			// Check every 12 hours
			final long timeSinceLatestCheck =
					(AppUtil.getCalendarInstance(context).getTimeInMillis() / 1000) -
					lastCheckTime;
			return timeSinceLatestCheck > TimeUnit.HOURS.toSeconds(12);
		}
		return true;
	}

	/**
	 * Stamps the current second, which holds off shouldCheckWrongLocationRequirement for twelve
	 * hours.
	 */
	public static void setWrongLocationSwitcherCheckTime(final Context context){
		final SharedPreferences sharedPrefs = context.getSharedPreferences(
				PACKAGE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putLong(WRONG_LOCATION_SWITCHER_CHECK_TIME,
				(AppUtil.getCalendarInstance(context).getTimeInMillis() / 1000) );
		editor.apply();
	}

	/**
	 * Keys are built as prefix_venue_location_user, so venue 12, location 3 and user 45 give
	 * last_seen_feed_date_and_venue_12_3_45; because the user id is part of the key, each user
	 * reads their own value.
	 */
	public static Long getLastSeenFeedDateForLocation(final Context context, int venueId, int locationId){
		final SharedPreferences sharedPrefs = context.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE);
		int userId = APIAuthService.getUserId(context);
		// A stored 0 or a missing value falls back to the venue-only key,
		// last_seen_feed_date_and_venue_12 in the example, which itself reads 0 when absent.
		if (sharedPrefs.getLong(LAST_SEEN_FEED_DATE_AND_VENUE + "_" + venueId + "_" + locationId + "_" + userId, 0) == 0){
			return	sharedPrefs.getLong(LAST_SEEN_FEED_DATE_AND_VENUE + "_" + venueId, 0);
		}
		return sharedPrefs.getLong(LAST_SEEN_FEED_DATE_AND_VENUE + "_" + venueId + "_" + locationId + "_" + userId, 0);
	}

	public static void setLastSeenFeedDateForLocation(final Context context, long lastSeenDate, int venueId, int locationId){
		final SharedPreferences sharedPrefs = context.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		// Writes only the per-location, per-user key and never the venue-only key the getter falls
		// back to. Storing 0 makes the getter use that fallback.
		editor.putLong(LAST_SEEN_FEED_DATE_AND_VENUE + "_" + venueId + "_" + locationId + "_" + APIAuthService.getUserId(context), lastSeenDate);
		editor.apply();
	}

	public static boolean getHaveSeenLatestFeed(final Context context, int venueId, int locationId){
		final SharedPreferences sharedPrefs = context.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE);
		// Defaults to true, so a venue, location and user with no stored flag reads as already
		// seen.
		return sharedPrefs.getBoolean(HAVE_SEEN_LATEST_FEED + "_" + venueId + "_" + locationId + "_" +APIAuthService.getUserId(context), true);
	}

	public static void setHaveSeenLatestFeed(final Context context, int venueId, int locationId, boolean haveSeenFeed){
		final SharedPreferences sharedPrefs = context.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean(HAVE_SEEN_LATEST_FEED + "_" + venueId + "_" + locationId + "_" + APIAuthService.getUserId(context), haveSeenFeed);
		editor.apply();
	}

	public static void setFireBaseToken(Context context, String token) {
		// Null or empty tokens are ignored so the last stored token stays. getFireBaseToken
		// returns an empty string when none was ever stored, and flush() does not remove the
		// token.
		if (token != null && !token.equals("")){
			prefs(context).edit().putString(FIREBASE_TOKEN, token).apply();
		}
	}

	public static String getFireBaseToken(final Context context) {
		return prefs(context).getString(FIREBASE_TOKEN, "");
	}

	public static boolean getContactPermissionAgreed(final Context context){
		final SharedPreferences sharedPrefs = context.getSharedPreferences(
				PACKAGE_NAME, Context.MODE_PRIVATE);
		return sharedPrefs.getBoolean(CONTACT_PERMISSION_AGREED, false);
	}

	public static void setContactPermissionAgreed(final Context context, boolean contactPermission){
		final SharedPreferences sharedPrefs = context.getSharedPreferences(
				PACKAGE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean(CONTACT_PERMISSION_AGREED, contactPermission);
		editor.apply();
	}

	// True when the stored access request matches this venue and user
	public static boolean isAccessRequested(final Context context, int requestedVenueId, int requestedUserId){
		final SharedPreferences sharedPrefs = context.getSharedPreferences(
				PACKAGE_NAME, Context.MODE_PRIVATE);
		// Both ids default to -1 when nothing is stored, so in that case only a query for venue -1
		// and user -1 matches.
		int prevRequestedVenueId = sharedPrefs.getInt(ACCESS_REQUESTED_VENUE_ID, -1);
		int prevRequestedUserId = sharedPrefs.getInt(ACCESS_REQUESTED_USER_ID, -1);
		return prevRequestedVenueId == requestedVenueId && prevRequestedUserId == requestedUserId;
	}

	public static void setAccessRequestedInfo(final Context context, int requestedVenueId, int requestedUserId){
		final SharedPreferences sharedPrefs = context.getSharedPreferences(
				PACKAGE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		// Both ids are written in a single apply(), so the pair is replaced together and a later
		// call overwrites the earlier request.
		editor.putInt(ACCESS_REQUESTED_VENUE_ID, requestedVenueId);
		editor.putInt(ACCESS_REQUESTED_USER_ID, requestedUserId);
		editor.apply();
	}

	public static boolean getReduceAnimationSetting(final Context context){
		return true;
	}
}
