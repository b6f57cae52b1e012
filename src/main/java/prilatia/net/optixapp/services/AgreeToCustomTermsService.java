package prilatia.net.optixapp.services;

import android.content.Context;

import org.json.JSONObject;

import prilatia.net.optixapp.api.APIResponse;
import prilatia.net.optixapp.api.APIService;
import prilatia.net.optixapp.utilities.AppUtil;

/**
 * Sends the user's acceptance of the organization terms; the request belongs to no screen, so it
 * goes on after the calling one has finished.
 */
public class AgreeToCustomTermsService {

	public static void sync(Context context) {
		// The application context keeps no screen alive while the request is pending.
		APIService.getInstance(context.getApplicationContext()).requestJson(APIService.HttpMethod.POST, "notifications/agree_custom_terms", null, new APIResponse() {
			@Override
			public void apiResponse(JSONObject response, String key) {
				AppUtil.debug("Custom terms accepted");
			}

			@Override
			public void apiError(int code, String title, String message, String key) {
				// Failures are only logged; nothing here tries again.
				AppUtil.debug("Custom terms not accepted: " + code + " " + title + " " + message);
			}
		}, null);
	}
}
