/*
 * Posts the user's agreement to the terms and reports the outcome through a two-method delegate,
 * dropping the request key.
 */
package prilatia.net.optixapp.api;

import android.content.Context;

import org.json.JSONObject;

public class APIUserService {

	public interface APIUserService_AgreeTos {
		void apiUserService_AgreeTosSuccess();

		void apiUserService_AgreeTosFailed(int status, String title, String message);
	}

	private final Context context;

	public APIUserService(Context context) {
		this.context = context;
	}

	public void agreeWithTermsAndConditions(final APIUserService_AgreeTos delegate) {
		// No body is sent. The stored context is used both to get APIService and as the last
		// argument.
		APIService.getInstance(context).requestJson(APIService.HttpMethod.POST, "users/agree_terms", null, new APIResponse() {
			@Override
			public void apiResponse(JSONObject response, String key) {
				// The response JSON is not read; any success counts.
				delegate.apiUserService_AgreeTosSuccess();
			}

			@Override
			public void apiError(int code, String title, String message, String key) {
				delegate.apiUserService_AgreeTosFailed(code, title, message);
			}
		}, context);
	}
}
