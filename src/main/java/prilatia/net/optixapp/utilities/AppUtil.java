package prilatia.net.optixapp.utilities;

import android.content.Context;
import android.util.Log;

import java.util.Calendar;

public class AppUtil {

	public static void debug(String message) {
		Log.d("Prilatia", message);
	}

	/**
	 * "first last", trimmed; either part may be null or empty.
	 */
	public static String formatUserName(String firstname, String lastname) {
		// A missing part leaves no stray space: ("A", null) gives "A", and (null, null) gives "".
		return ((firstname == null ? "" : firstname) + " " + (lastname == null ? "" : lastname)).trim();
	}

	/**
	 * True for null, empty or the text "null".
	 */
	public static boolean isNull(String value) {
		return value == null || value.isEmpty() || value.equals("null");
	}

	public static Calendar getCalendarInstance(Context context) {
		// Uses the device's default time zone and locale.
		return Calendar.getInstance();
	}
}
