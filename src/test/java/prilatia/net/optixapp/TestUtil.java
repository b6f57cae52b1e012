package prilatia.net.optixapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

import apiserver.ApiServer;
import prilatia.net.optixapp.api.APIResponse;
import prilatia.net.optixapp.api.APIService;
import prilatia.net.optixapp.utilities.PersistenceUtil;

public class TestUtil {

	/** Runs the main looper until the condition holds; Volley and Lottie post their results there. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// Ten-second limit, measured on the wall clock, not the looper's clock.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			// The sleep gives background threads, such as Volley's network thread, time to
			// progress.
			Thread.sleep(10);
		}
	}

	/** The API stand-in on 127.0.0.1, knowing "token-42" as user 42, with the app pointed at it and signed in. */
	public static ApiServer startApiServer(Context context) throws IOException {
		// Port 0 lets the system pick a free port; getPort reports the one chosen.
		ApiServer server = new ApiServer(0, Collections.singletonMap("token-42", 42));
		System.setProperty("api.base.url", "http://127.0.0.1:" + server.getPort() + "/api/");
		// APIService keeps the first context it is given; each test has a new application
		ReflectionHelpers.setStaticField(APIService.class, "instance", null);
		signIn(context, "token-42");
		return server;
	}

	/** What the sign-in flow leaves in the preferences. */
	public static void signIn(Context context, String token) {
		// commit, not apply, so the write has finished before the test goes on.
		PersistenceUtil.prefs(context).edit().putString("auth_accessToken", token).putInt("auth_userId", 42).commit();
	}

	/**
	 * Holds the last callback's values; called stays true once either callback has run.
	 */
	public static class Recorder implements APIResponse {
		public JSONObject response;
		public String key, title, message;
		public int code;
		public boolean called;

		@Override
		public void apiResponse(JSONObject response, String key) {
			this.response = response;
			this.key = key;
			called = true;
		}

		@Override
		public void apiError(int code, String title, String message, String key) {
			this.code = code;
			this.title = title;
			this.message = message;
			this.key = key;
			called = true;
		}

		/**
		 * Waits up to ten seconds for either callback.
		 */
		public Recorder await() throws InterruptedException {
			TestUtil.await(() -> called);
			return this;
		}
	}
}
