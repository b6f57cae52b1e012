/*
 * Central HTTP client built on one Volley request queue. requestJson and requestJsonWithUrl build
 * a JSON or multipart request with version and access-token headers, and tag it with a random UUID
 * key. They record the request in two static maps linking keys to the calling context, queue it
 * and return the key. The success and error handlers first drop that bookkeeping, then turn the
 * body's status code or the Volley error type into an APIResponse.apiResponse or apiError call.
 * Callers can cancel one request by key or every request of a context, and handleJsonResult feeds
 * a ready-made JSON string through the same success path.
 */
package prilatia.net.optixapp.api;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import prilatia.net.optixapp.api.MultiPartVolley.VolleyMultipartRequest;
import prilatia.net.optixapp.utilities.AppUtil;
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics;

public class APIService {

	public enum HttpMethod { GET, POST }

	public static final Map<String, CallerItem> requestCallers = new HashMap<String, CallerItem>();

	private RequestQueue requestQueue;
	private Context context;
	private RetryPolicy retryPolicy;

	/**
	 * Passed to DefaultRetryPolicy, so a request that times out is retried up to two more times.
	 */
	private final static int MAX_RETRY = 2;

	private static APIService instance;

	//hashmap to track requests per context {key:context, value: hashmap of requests by key:key, value: request}
	private static final Map<Context, Map<String, Request>> requestsByContext = new HashMap<Context, Map<String, Request>>();
	//maps request keys to the context that made them, so a cancelled request can be removed from the context mapping
	private static final Map<String, Context> contextByRequestKey = new HashMap<String, Context>();
	private int timezoneOffset = 0;

	/**
	 * Reached only through getInstance, so the context from the first call is the one kept for the
	 * queue, the token lookup and analytics.
	 */
	private APIService(Context context) {
		this.context = context;
		this.requestQueue = Volley.newRequestQueue(context);
		VolleyLog.DEBUG = false;
		// Initialise the timezone
		timezoneOffset = TimeZone.getDefault().getOffset(new Date().getTime()) / 1000 / 60;
		// Each attempt gets a 15000 ms initial timeout, with MAX_RETRY retries and Volley's
		// default backoff multiplier.
		retryPolicy = new DefaultRetryPolicy(15000, MAX_RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

	}

	/**
	 * Creates the shared instance on the first call; later calls ignore their context argument.
	 */
	public static synchronized APIService getInstance(Context context) {
		if (instance == null) {
			instance = new APIService(context);
		}
		return instance;
	}

	public <T> void addRequest(Request<T> request) {
		// Queues the request on the shared instance's queue. With no stored context, the request
		// is dropped after a message is printed.
		if (this.context == null) {
			System.out.println("REQUEST QUEUE NOT SETUP");
		} else {
			APIService.getInstance(this.context).requestQueue.add(request);
		}

	}

	public String requestJson(HttpMethod method, String cmd, Map<String, Object> params, APIResponse delegate, Context connectorContext) {
		return requestJson(method, cmd, params, delegate, connectorContext, null);
	}

	public String requestJson(HttpMethod method, String cmd, Map<String, Object> params, APIResponse delegate, Context connectorContext, String overwriteToken) {
		// The base URL can be replaced through the api.base.url system property, and cmd is
		// appended to it as given, with no separator added.
		String baseUrl = System.getProperty("api.base.url", "https://workspace.example/api/") + cmd;
		// customParser is false here, so every response passes through the status-code check.
		return requestJsonWithUrl(method, baseUrl, params, delegate, connectorContext, overwriteToken, false);
	}

	public String requestJsonWithUrl(HttpMethod method, String baseUrl, Map<String, Object> params, APIResponse delegate, Context connectorContext, String overwriteToken, Boolean customParser) {
		// JSONObject turns the map into the body. For GET, the parameters move into the query
		// string and the body is left empty.
		JSONObject jsonParams = (params != null) ? new JSONObject(params) : null;
		// The same random key serves as the Volley tag, the bookkeeping key and the value callers
		// use to cancel.
		String key = UUID.randomUUID().toString();

		// In get cases, we need to create the url based on the parameters
		if (method == HttpMethod.GET && (jsonParams != null)) {
			baseUrl = prepareGetUrl(baseUrl, params);
			jsonParams = null;
		}
		AppUtil.debug("Request Json: " + baseUrl);
		AppUtil.debug("Params: " + jsonParams);

		// Use an overwritten token, if provided
		String token = (overwriteToken == null || overwriteToken.isEmpty()) ? APIAuthService.getAccessToken(context) : overwriteToken;

		AppUtil.debug("Token present: " + (token != null && !token.isEmpty()));

		JsonObjectRequest jsonRequest;

		// The upload/logo endpoint is sent as a multipart request
		boolean useMultiparts = baseUrl.contains("organizations/upload/logo/");

		if (!useMultiparts) {
			// Headers are supplied per request by overriding getHeaders, using the token captured
			// above.
			jsonRequest = new JsonObjectRequest(retrieveVolleyRequestMethod(method), baseUrl, jsonParams, new SuccessResultHandler(delegate, key, customParser), new ErrorResultHandler(delegate, key)) {

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {

					return customizedHeaders(token);

				}
			};
		} else {
			jsonRequest = new VolleyMultipartRequest(Request.Method.POST, baseUrl, jsonParams, new SuccessResultHandler(delegate, key, customParser), new ErrorResultHandler(delegate, key)) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return customizedHeaders(token);
				}

				@Override
				protected Map<String, String> getParams() {
					// When org_id is missing, the stack trace is printed and "0" is sent.
					int orgId = 0;
					try {
						orgId = givenParameters.getInt("org_id");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Map<String, String> params = new HashMap<>();
					params.put("org_id", orgId + "");
					return params;
				}

				@Override
				protected Map<String, DataPart> getByteData() {
					// The file parameter carries base64 image data, which is decoded and sent as a
					// JPEG part named file_avatar.jpg. A missing key prints a stack trace and the
					// default value is decoded instead.
					String base64String = "";
					try {
						base64String = givenParameters.getString("file");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Map<String, DataPart> params = new HashMap<>();
					params.put("file", new VolleyMultipartRequest.DataPart(
							"file_avatar.jpg",
							Base64.decode(base64String, Base64.DEFAULT),
							"image/jpeg"));
					return params;
				}
			};
		}

		// Set the timeout and max retries
		jsonRequest.setRetryPolicy(retryPolicy);

		jsonRequest.setTag(key);
		// Only requests with a connector context are tracked. Untracked requests can still be
		// cancelled by key, because cancelRequest then simply finds no mapping.
		if (connectorContext != null) {
			if (!requestsByContext.containsKey(connectorContext)) {
				requestsByContext.put(connectorContext, new HashMap<String, Request>());
			}
			// Both maps are updated together, so either side can find the other when the request
			// is answered or cancelled.
			requestsByContext.get(connectorContext).put(key, jsonRequest);
			contextByRequestKey.put(key, connectorContext);
		}

		requestQueue.add(jsonRequest);
		return key;

	}

	/**
	 * Cancels by tag in Volley, removes the key from both maps and drops the context's entry once
	 * it holds no more requests, so the static maps stop holding that context.
	 */
	public void cancelRequest(String requestTag) {
		requestQueue.cancelAll(requestTag);
		Context requestContext = contextByRequestKey.remove(requestTag);
		if (requestContext != null) {
			Map<String, Request> requestContextMap = requestsByContext.get(requestContext);
			if (requestContextMap != null) {
				requestContextMap.remove(requestTag);
				if (requestContextMap.keySet().size() == 0) {
					requestsByContext.remove(requestContext);
				}
			}
		}
	}

	/**
	 * Drops the bookkeeping of an answered request, so its context is not held after the answer.
	 */
	private void forgetRequest(String requestTag) {
		// For a key with no context, such as an untracked request or a key from handleJsonResult,
		// this returns null. The following lookup then finds nothing and nothing else changes.
		Context requestContext = contextByRequestKey.remove(requestTag);
		Map<String, Request> requestContextMap = requestsByContext.get(requestContext);
		if (requestContextMap != null) {
			requestContextMap.remove(requestTag);
			if (requestContextMap.isEmpty()) {
				requestsByContext.remove(requestContext);
			}
		}
	}

	public void cancelAllRequestsFromContext(Context connectorContext) {
		// The context's whole map is removed first, so the loop only has to clear the reverse
		// mapping and cancel each tag.
		Map<String, Request> requestMap = requestsByContext.remove(connectorContext);
		if (requestMap != null) {
			for (String requestKey : requestMap.keySet()) {
				requestQueue.cancelAll(requestKey);
				contextByRequestKey.remove(requestKey);
			}
		}
	}

	/**
	 * Turns a parsed body into a delegate call. With customParser the raw body is passed through
	 * unchecked; otherwise the body must contain status.code.
	 */
	private class SuccessResultHandler implements Response.Listener<JSONObject> {

		private final APIResponse delegate;
		private final String key;
		private final Boolean customParser;

		public SuccessResultHandler(APIResponse delegate, String key, Boolean customParser) {
			this.delegate = delegate;
			this.key = key;
			this.customParser = customParser;
		}

		@Override
		public void onResponse(JSONObject res) {
			// Bookkeeping is dropped before the delegate runs, so a cancel issued from inside the
			// callback finds nothing left to remove.
			forgetRequest(key);
			try {
				if (customParser) {
					delegate.apiResponse(res, key);
				} else {
					JSONObject status = res.getJSONObject("status");
					int code = status.getInt("code");
					// Example: a status.code of 201 calls apiResponse. A code of 404 with
					// response.message calls apiError(404, status.message, response.message, key),
					// and 404 without a response message passes an empty description.
					if (code >= 200 && code < 300) {
						delegate.apiResponse(res, key);
					} else {
						try {
							JSONObject response = res.getJSONObject("response");
							String description = response.getString("message");
							AmplitudeAnalytics.trackError(context, "API Service Error Log", code, status.getString("message"), description);
							delegate.apiError(code, status.getString("message"), description, key);
						} catch (JSONException e) {
							// No description
							String mainMessage = status.getString("message");
							AmplitudeAnalytics.trackError(context, "API Service Error Log", code, mainMessage, " ");
							delegate.apiError(code, mainMessage, "", key);
						}
					}
				}

			} catch (JSONException e) {
				// Reached when status or status.code is missing, or when status.message is missing
				// in the error branch; the delegate then gets code -1.
				delegate.apiError(-1, "Unexpected Error", "Invalid response", key);
			}

		}
	}

	private Map<String, String> customizedHeaders(String token){
		Map<String, String> headers = new HashMap<String, String>();
		// Every request sends the app's version name and the access token.
		headers.put("X-App-Version", VersionInterceptor.Companion.getVersionName());
		headers.put("access_token", token);
		return headers;
	}

	private class ErrorResultHandler implements Response.ErrorListener {

		private final APIResponse delegate;

		private final String key;

		public ErrorResultHandler(APIResponse delegate, String key) {
			this.delegate = delegate;
			this.key = key;
		}

		@Override
		public void onErrorResponse(VolleyError volleyError) {
			forgetRequest(key);

			// Volley error types are mapped to negative codes: -100 for no connection or a network
			// problem, -101 for a timeout, -102 for a server or parse problem, and -103 for an
			// auth failure or anything else. NoConnectionError must be tested before NetworkError
			// because it is a subclass of it in Volley.
			if (volleyError instanceof TimeoutError) {
				delegate.apiError(-101, "Connection Error", "Connection timeout.", key);
				AmplitudeAnalytics.trackError(context, "API Service Volley Error Log", -101, "Connection Error", "Connection timeout.");
			} else if (volleyError instanceof NoConnectionError) {
				delegate.apiError(-100, "Connection Error", "No internet connection.", key);
				AmplitudeAnalytics.trackError(context, "API Service Volley Error Log", -100, "Connection Error", "No internet connection.");
			} else if (volleyError instanceof AuthFailureError) {
				delegate.apiError(-103, "Unexpected Error", "An error occurred when connecting to the server.", key);
				AmplitudeAnalytics.trackError(context, "API Service Volley Error Log", -103, "Unexpected Error", "An error occurred when connecting to the server.");
			} else if (volleyError instanceof ServerError) {
				delegate.apiError(-102, "Server Error", "Server is currently unavailable.", key);
				AmplitudeAnalytics.trackError(context, "API Service Volley Error Log", -102, "Server Error", "Server is currently unavailable.");
			} else if (volleyError instanceof NetworkError) {
				delegate.apiError(-100, "Connection Error", "No internet connection.", key);
				AmplitudeAnalytics.trackError(context, "API Service Volley Error Log", -100, "Connection Error", "No internet connection.");
			} else if (volleyError instanceof ParseError) {
				delegate.apiError(-102, "Server Error", "Invalid response returned by the server.", key);
				AmplitudeAnalytics.trackError(context, "API Service Volley Error Log", -102, "Server Error", "Invalid response returned by the server.");
			} else {
				delegate.apiError(-103, "Unexpected Error", "An error occurred when connecting to the server.", key);
				AmplitudeAnalytics.trackError(context, "API Service Volley Error Log", -103, "Unexpected Error", "An error occurred when connecting to the server.");
			}
		}
	}

	protected String handleJsonResult(final String response, final APIResponse callback) {
		// new Handler() needs a Looper on the calling thread. The 1 ms delay runs the callback
		// later on that thread, after the caller already holds the key, just as a real network
		// answer would.
		Handler handler = new Handler();
		final String key = UUID.randomUUID().toString();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Goes through the same status-code handling as a network answer. forgetRequest
				// finds no mapping for this key, so the call is harmless.
				SuccessResultHandler resultHandler = new SuccessResultHandler(callback, key, false);
				try {
					resultHandler.onResponse(new JSONObject(response));
				} catch (JSONException e) {
					// Only a string that is not valid JSON reaches this catch; a bad status inside
					// valid JSON is handled by the success handler itself.
					callback.apiError(-1, "Unexpected Error", "Invalid response", key);
				}
			}
		}, 1);
		return key;
	}

	private void logCurl(Request<?> request, String requestTag) {
		StringBuilder curl = new StringBuilder();
		curl.append("curl request: ").append("curl ");

		// method
		curl.append("-X \"");
		switch (request.getMethod()) {
			case Request.Method.GET:
				curl.append("GET");
				break;
			case Request.Method.DELETE:
				curl.append("DELETE");
				break;
			case Request.Method.PUT:
				curl.append("PUT");
				break;
			case Request.Method.POST:
				curl.append("POST");
				break;
			default:
				break;
		}
		curl.append("\"");

		try {
			// body
			if (null != request.getBody()) {
				curl.append(" -d ");

				String data = new String(request.getBody()).replaceAll("'", "\\\\'");
				curl.append("'").append(data).append("'");
			}

			// header
			curl.append(" -H \"Content-Type: " + request.getBodyContentType() + "\" ");

			Set<String> headerMap = request.getHeaders().keySet();

			for (String key : headerMap) {
				curl.append(" -H '").append(key).append(": ").append(request.getHeaders().get(key)).append("'");
			}

			curl.append(" \"").append(request.getUrl()).append("\"");
		} catch (AuthFailureError authFailureError) {
		}

	}

	/**
	 * Builds the query string, using i to count entries so only the first one gets "?". Strings
	 * and other values are URL-encoded in UTF-8, non-strings via String.valueOf. An ArrayList
	 * becomes indexed keys starting at 1. Example: {"q": "a b", "ids": ["7","9"]} in that
	 * iteration order gives base?q=a+b&ids[1]=7&ids[2]=9; the order follows the map's own
	 * iteration.
	 */
	private String prepareGetUrl(String baseUrl, Map<String, Object> params) {
		StringBuilder urlBuilder = new StringBuilder(baseUrl);
		int i = 1;
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			try {
				String key = URLEncoder.encode(entry.getKey(), "UTF-8");
				if (entry.getValue() instanceof String) {
					String value = URLEncoder.encode((String) entry.getValue(), "UTF-8");
					if (i == 1) urlBuilder.append("?" + key + "=" + value);
					else urlBuilder.append("&" + key + "=" + value);
				} else if (entry.getValue() instanceof ArrayList) {
					// Unroll ArrayList
					ArrayList values = (ArrayList) entry.getValue();
					for (int j = 0; j < values.size(); j++) {
						Object value = values.get(j);
						if (value instanceof String) {
							if (i == 1 && j == 0) urlBuilder.append("?" + key + "[" + (j + 1) + "]=" + value);
							else urlBuilder.append("&" + key + "[" + (j + 1) + "]=" + value);
						} else {
							// List items that are not strings are left out of the URL.
							AppUtil.debug("Unexpected object type when creating url request");
						}
					}
				} else {
					String value = URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8");
					if (i == 1) urlBuilder.append("?" + key + "=" + value);
					else urlBuilder.append("&" + key + "=" + value);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			i++;
		}

		return urlBuilder.toString();
	}

	/**
	 * Every method other than GET becomes POST.
	 */
	private int retrieveVolleyRequestMethod(HttpMethod method) {
		return method == HttpMethod.GET ? Request.Method.GET : Request.Method.POST;
	}

}
