package prilatia.net.optixapp;

import android.content.Context;
import android.content.SharedPreferences;

import prilatia.net.optixapp.utilities.PersistenceUtil;

/**
 * Feature flags: a feature is on when the app's preferences file holds true under its name.
 */
public class Features {

	private final SharedPreferences prefs;

	/**
	 * Built per call, so each instance reads the preferences file that PersistenceUtil.prefs
	 * returns at that time.
	 */
	private Features(Context context) {
		prefs = PersistenceUtil.prefs(context);
	}

	public static Features with(Context context) {
		return new Features(context);
	}

	/**
	 * A name that was never stored reads as off; only a stored true turns the feature on.
	 */
	public boolean hasFeature(String feature) {
		return prefs.getBoolean(feature, false);
	}
}
