/*
 * Callback for one request: parsed JSON on success, or an error.
 */
package prilatia.net.optixapp.api;

import org.json.JSONObject;

public interface APIResponse {

	void apiResponse(JSONObject response, String key);

	void apiError(int code, String title, String message, String key);
}
