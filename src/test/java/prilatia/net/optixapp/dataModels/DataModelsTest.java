/*
 * Robolectric tests of how the data models build themselves from server JSON: Venue with its
 * nested amenities, links, membership, gateway and sign-on flags, Member, User with its parcel
 * round trip and helper rules, and DeviceInformation. Missing or null JSON values are expected to
 * become fixed defaults such as -1, "" or null, and malformed array entries are expected to be
 * dropped or turned into text. Member and User's debug check read preferences, and Member also
 * writes to them, so several tests sign in or edit preferences before building a model.
 */
package prilatia.net.optixapp.dataModels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;
import android.provider.Settings;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prilatia.net.optixapp.TestUtil;
import prilatia.net.optixapp.utilities.PersistenceUtil;

@RunWith(RobolectricTestRunner.class)
public class DataModelsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void venueFromItsJson() throws Exception {
		// The JSON carries wrong-typed entries on purpose: the string among the amenities, the
		// number 4 in app_links and the number 5 in payment_methods.
		Venue venue = new Venue(new JSONObject("""
				{"venue_id": 5, "name": "Hub", "currency": "Euro", "timezone": "Europe/Paris", "host": {"user_id": 9},
				 "tax_number": null, "payment_instructions": "Pay at the desk", "custom_terms": null,
				 "amenities": {"Tech": [{"amenity_id": 1, "amenity": "Wifi", "description": "Fast"}],
				               "Food": [{"amenity_id": 2, "amenity": "Coffee"}, "not an amenity"]},
				 "app_links": [{"app_link_id": 3, "venue_id": 5, "status": 1, "title": "Door", "url": "https://door"}, 4],
				 "membership": {"member_id": 11, "status": 2, "app_config": {"primary_color": "#123456"}},
				 "payment_gateway": {"gateway_id": 1, "payment_engine_version": 2, "processor_id": 3, "payment_methods": ["card", 5]},
				 "sign_on_methods": {"sso": {"enabled": true, "url": "https://sso", "use_android_safe_browser": true}},
				 "integrations": {"skype_business": true, "kisi_v2": true}, "billing_date": 15}"""));
		assertEquals("Europe/Paris", venue.orgTimeZone);
		assertEquals(9, venue.hostId);
		// A JSON null for tax_number, and likewise for custom_terms, becomes an empty string
		// rather than null.
		assertEquals("", venue.taxNumber);
		assertEquals("Pay at the desk", venue.paymentInstructions);
		assertEquals("", venue.venueTerms);
		Set<String> amenities = new HashSet<>();
		for (Amenity amenity : venue.amenities) amenities.add(amenity.name + ":" + amenity.description + ":" + amenity.group);
		// A missing description becomes "", and the group stays empty even for amenities listed
		// under a category key.
		assertEquals(Set.of("Wifi:Fast:", "Coffee::"), amenities);
		// Only one link remains because the bare number 4 in app_links is dropped.
		assertEquals(1, venue.extensionLinks.size());
		assertEquals("https://door", venue.extensionLinks.get(0).url);
		assertEquals(11, venue.membership.memberId);
		// Status 2 in the membership maps to PENDING_MEMBER.
		assertEquals(Member.MemberStatus.PENDING_MEMBER, venue.membership.status);
		assertEquals("#123456", venue.appConfig.primaryColor);
		assertEquals(2, venue.payoutGateway.paymentEngineVersion);
		// The number 5 among payment methods is kept as the text "5".
		assertEquals(List.of("card", "5"), venue.payoutGateway.paymentMethods);
		// With sso enabled and no email entry, email sign-on is off.
		assertTrue(venue.ssoSignOn && venue.ssoSafeBrowserMode && !venue.emailSignOn);
		assertEquals("https://sso", venue.ssoSignOnUrl);
		assertTrue(venue.skypeBusiness && venue.enableKisi);
		assertEquals(15, venue.billingDate);
	}

	@Test
	public void venueDefaults() throws Exception {
		// An empty timezone string becomes null, and every missing key falls back to the defaults
		// below.
		Venue venue = new Venue(new JSONObject("{\"timezone\": \"\"}"));
		assertEquals(-1, venue.venueId);
		assertEquals("Dollar", venue.currency);
		assertEquals("$", venue.currencySymbol);
		assertNull(venue.orgTimeZone);
		assertEquals(-1, venue.hostId);
		assertNull(venue.membership);
		assertNull(venue.appConfig);
		assertNull(venue.logoImageUrl);
		assertTrue(venue.amenities.isEmpty() && venue.extensionLinks.isEmpty());
		assertEquals(0, venue.payoutGateway.gatewayId);
		assertTrue(venue.payoutGateway.paymentMethods.isEmpty());
		assertTrue(venue.emailSignOn && !venue.socialSignOn && !venue.ssoSignOn);
		assertFalse(venue.skypeBusiness || venue.enableKisi);
		assertEquals(-1, venue.billingDate);
		// a membership without app config
		assertNull(new Venue(new JSONObject("{\"membership\": {\"member_id\": 1}}")).appConfig);
	}

	@Test
	public void emailSignOnIsAllowedOnlyWhenNeitherSsoNorSocialIsOnOrWhenItsOwnFlagSays() throws Exception {
		// Each row pairs sign_on_methods JSON with the expected emailSignOn: an explicit email
		// flag wins, and otherwise email stays on unless sso or social is enabled.
		String[][] cases = {
				{"{}", "true"},
				{"{\"social\": {\"enabled\": true}}", "false"},
				{"{\"sso\": {\"enabled\": false}, \"social\": {\"enabled\": false}}", "true"},
				{"{\"email\": {\"enabled\": false}}", "false"},
				{"{\"email\": {\"enabled\": true}, \"social\": {\"enabled\": true}}", "true"}};
		for (String[] c : cases) {
			Venue venue = new Venue(new JSONObject("{\"sign_on_methods\": " + c[0] + "}"));
			assertEquals(c[0], Boolean.parseBoolean(c[1]), venue.emailSignOn);
		}
	}

	@Test
	public void memberFromItsJson() throws Exception {
		// Signing in makes user 42 the current user, so the first member below is treated as the
		// user's own.
		TestUtil.signIn(app, "token-42");
		Member own = new Member(new JSONObject("""
				{"user_id": 42, "member_id": 8,
				 "plans": [{"venue_id": 5}, {"venue_id": 6}, {"venue_id": 5}],
				 "organizations": [{"organization_id": 3, "name": "Acme"}],
				 "membership_status": {"missing_plan": true}}"""), 5);
		// The user's own member is active despite missing_plan, and its member id 8 and status are
		// written to preferences.
		assertEquals(Member.MemberStatus.ACTIVE_MEMBER, own.status);
		assertEquals(8, PersistenceUtil.prefs(app).getInt("auth_memberId", 0));
		assertEquals(1, PersistenceUtil.prefs(app).getInt("auth_memberStatus", 0));
		// Three plans go in and two are kept.
		assertEquals(2, own.memberPlanArrayList.size());
		assertEquals("Acme", own.organizationArrayList.get(0).name);
		// missing_plan set to true means onboarding is not done.
		assertFalse(own.onBoardingDone());

		PersistenceUtil.prefs(app).edit().remove("auth_memberId").commit();
		// For another user the status 2 in the JSON is not used: the member stays UNKNOWN_MEMBER
		// and nothing is written to preferences.
		Member other = new Member(new JSONObject("{\"user_id\": 7, \"member_id\": 9, \"status\": 2}"), 5);
		assertEquals(Member.MemberStatus.UNKNOWN_MEMBER, other.status);
		assertFalse(PersistenceUtil.prefs(app).contains("auth_memberId"));
		assertTrue(other.onBoardingDone());
		assertTrue(other.memberPlanArrayList.isEmpty() && other.organizationArrayList.isEmpty());
	}

	@Test
	public void userFromJsonAndThroughAParcel() throws Exception {
		// The text "null" is cleared for the first name but kept as it is for the title.
		User user = new User(new JSONObject("{\"user_id\": 3, \"name\": \"null\", \"surname\": \"Lee\", \"title\": \"null\", \"status\": 5}"));
		assertEquals("", user.firstname);
		assertEquals("Lee", user.getFullName());
		assertEquals("null", user.title);
		assertEquals(Member.MemberStatus.LEADING_MEMBER, user.status);

		user.memberId = 4;
		user.memberStatus = Member.MemberStatus.HIDDEN_MEMBER;
		user.city = "Lyon";
		user.phone = "555";
		user.imageXLgPath = "xl";
		user.company = "Acme";
		user.orgId = 6;
		user.peopleId = 7;
		user.teamAdmin = true;
		Parcel parcel = Parcel.obtain();
		user.writeToParcel(parcel, 0);
		// The parcel must be rewound before reading, or createFromParcel starts past the written
		// data.
		parcel.setDataPosition(0);
		User copy = (User) User.CREATOR.createFromParcel(parcel);
		// After the round trip, fields never set, such as email and the smaller image paths, come
		// back as "", while memberAnonymity comes back null.
		assertEquals(List.of(3, "", "Lee", "", 4, Member.MemberStatus.HIDDEN_MEMBER, "null", "Lyon", "555", "", "", "xl", "Acme", Member.MemberStatus.LEADING_MEMBER, 6, 7, true),
				List.of(copy.userId, copy.firstname, copy.lastname, copy.email, copy.memberId, copy.memberStatus, copy.title, copy.city, copy.phone,
						copy.imagePath, copy.imageLgPath, copy.imageXLgPath, copy.company, copy.status, copy.orgId, copy.peopleId, copy.teamAdmin));
		assertNull(copy.memberAnonymity);
	}

	@Test
	public void userInitialsPhotoDebugAndAdminRules() throws Exception {
		// Initials are the upper-cased first letters of first and last name; a null or "null" name
		// falls back to the email's first letter, and an empty last name leaves only the first
		// initial.
		assertEquals("AL", User.getInitial("ann", "lee", "x@y"));
		assertEquals("Z", User.getInitial(null, "null", "zed@y"));
		assertEquals("A", User.getInitial("ann", "", "x@y"));
		assertTrue(User.isUsingDefaultPhoto(null));
		// A photo path under images/avatars counts as the default photo, as does a null path.
		assertTrue(User.isUsingDefaultPhoto("https://cdn/images/avatars/1.png"));
		assertFalse(User.isUsingDefaultPhoto("https://cdn/people/me.png"));

		User user = new User(3);
		assertFalse(user.isDebugUser(app));
		// The cached email address in preferences alone decides whether the user counts as a debug
		// user.
		PersistenceUtil.prefs(app).edit().putString("cached_email_address", "dev@workspace-app.example").commit();
		assertTrue(user.isDebugUser(app));

		assertTrue(user.isVenueAdmin(new Venue(new JSONObject("{\"host\": {\"user_id\": 3}}"))));
		assertFalse(user.isVenueAdmin(new Venue(new JSONObject("{\"host\": {\"user_id\": 4}}"))));
		// A venue's admin is its host user, and a null venue has no admin.
		assertFalse(user.isVenueAdmin(null));
	}

	@Test
	public void deviceInformationFromAContext() {
		// DeviceInformation reads the push token from preferences and the device id from
		// ANDROID_ID.
		PersistenceUtil.setFireBaseToken(app, "push-1");
		DeviceInformation info = new DeviceInformation(app);
		assertEquals("push-1", info.pushToken);
		assertEquals(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID), info.deviceId);
		assertNotNull(info.osVersion);
		assertEquals("6.5.0 2", info.trimmedAppVersion());
		assertEquals(DeviceInformation.NOT_SET, info.locationStatus);
	}
}
