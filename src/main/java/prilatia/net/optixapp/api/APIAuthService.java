package prilatia.net.optixapp.api;

import android.content.Context;

import prilatia.net.optixapp.dataModels.Member;
import prilatia.net.optixapp.utilities.PersistenceUtil;

/**
 * The signed-in user's cached auth, kept in the app's preferences file under the keys that
 * PersistenceUtil.flush() removes; the cached email survives a flush.
 */
public class APIAuthService {

	public static String getAccessToken(Context context) {
		// Null when no user is signed in.
		return PersistenceUtil.prefs(context).getString("auth_accessToken", null);
	}

	/**
	 * -1 when no user id is stored.
	 */
	public static int getUserId(Context context) {
		return PersistenceUtil.prefs(context).getInt("auth_userId", -1);
	}

	/**
	 * One editor writes both keys, so the member id and status change together.
	 */
	public static void setMemberId(Context context, int memberId, Member.MemberStatus status) {
		PersistenceUtil.prefs(context).edit()
				.putInt("auth_memberId", memberId)
				.putInt("auth_memberStatus", status.rawValue())
				.apply();
	}

	public static String getCachedEmailAddress(Context context) {
		// Empty string, not null, when no email is cached.
		return PersistenceUtil.prefs(context).getString("cached_email_address", "");
	}
}
