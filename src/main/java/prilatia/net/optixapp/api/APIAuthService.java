package prilatia.net.optixapp.api;

import android.content.Context;
import android.content.SharedPreferences;

import prilatia.net.optixapp.dataModels.Member;

/**
 * The signed-in user's cached auth, kept in the app's preferences file under the keys that
 * PersistenceUtil.flush() removes; the cached email survives a flush.
 */
public class APIAuthService {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("prilatia.net.optixapp.thecloudroom", Context.MODE_PRIVATE);
	}

	public static String getAccessToken(Context context) {
		return prefs(context).getString("auth_accessToken", null);
	}

	public static int getUserId(Context context) {
		return prefs(context).getInt("auth_userId", -1);
	}

	public static void setMemberId(Context context, int memberId, Member.MemberStatus status) {
		prefs(context).edit()
				.putInt("auth_memberId", memberId)
				.putInt("auth_memberStatus", status.rawValue())
				.apply();
	}

	public static String getCachedEmailAddress(Context context) {
		return prefs(context).getString("cached_email_address", "");
	}
}
