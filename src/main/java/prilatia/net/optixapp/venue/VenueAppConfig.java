/*
 * Reads primary_color from JSON as text, empty when the key is missing.
 */
package prilatia.net.optixapp.venue;

import org.json.JSONObject;

public class VenueAppConfig {

	public final String primaryColor;

	public VenueAppConfig(JSONObject jsonObj) {
		primaryColor = jsonObj.optString("primary_color", "");
	}
}
