/*
 * Sends each event to the Amplitude instance with its properties as a JSON object. The overloads
 * add either no properties or an error's code, title and message.
 */
package prilatia.net.optixapp.utilities.analytics;

import android.content.Context;

import com.amplitude.api.Amplitude;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Forwards events and their properties to the analytics service.
 */
public class AmplitudeAnalytics {

	public static void trackEvent(Context context, String event) {
		// An empty map, so the event goes out with no properties.
		trackEvent(context, event, new HashMap<String, String>());
	}

	public static void trackEvent(Context context, String event, HashMap<String, String> properties) {
		Amplitude.getInstance().logEvent(event, new JSONObject(properties));
	}

	public static void trackError(Context context, String event, int code, String title, String message) {
		HashMap<String, String> properties = new HashMap<String, String>();
		// The map holds only strings, so the code is sent as text: 404 becomes "404".
		properties.put("code", String.valueOf(code));
		properties.put("title", title);
		properties.put("message", message);
		trackEvent(context, event, properties);
	}
}
