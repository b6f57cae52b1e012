package prilatia.net.optixapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Feature flags: a feature is on when the app's preferences file holds true under its name.
 */
public class Features {

	private final SharedPreferences prefs;

	private Features(Context context) {
		prefs = context.getSharedPreferences("prilatia.net.optixapp.thecloudroom", Context.MODE_PRIVATE);
	}

	public static Features with(Context context) {
		return new Features(context);
	}

	public boolean hasFeature(String feature) {
		return prefs.getBoolean(feature, false);
	}
}
