/*
 * Robolectric tests of APIService.requestJson and handleJsonResult against a local ApiServer,
 * checking what each delegate receives: the parsed JSON response, or an error code, title and
 * message. request sends one call and blocks on the Recorder until its delegate runs. tracked
 * reads two private static maps by reflection to show the service drops its bookkeeping for a
 * context once the request has ended, whether it succeeded or failed.
 */
package prilatia.net.optixapp.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilatia.net.optixapp.api.APIService.HttpMethod.GET;
import static prilatia.net.optixapp.api.APIService.HttpMethod.POST;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.util.Base64;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import prilatia.net.optixapp.TestUtil;
import prilatia.net.optixapp.TestUtil.Recorder;

@RunWith(RobolectricTestRunner.class)
public class APIServiceTest {

	private Context context;
	private ApiServer server;
	private APIService api;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = TestUtil.startApiServer(context);
		api = APIService.getInstance(context);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Recorder request(APIService.HttpMethod method, String cmd, Map<String, Object> params) throws Exception {
		Recorder recorder = new Recorder();
		api.requestJson(method, cmd, params, recorder, context);
		// await returns only once the delegate has been called, so asserts on the recorder need no
		// further waiting.
		return recorder.await();
	}

	/** Whether APIService still holds a request made with this context. */
	private static boolean tracked(Context context) throws Exception {
		// The field names must match APIService's private maps exactly; get(null) works because
		// both are static.
		Field byContext = APIService.class.getDeclaredField("requestsByContext"), byKey = APIService.class.getDeclaredField("contextByRequestKey");
		byContext.setAccessible(true);
		byKey.setAccessible(true);
		return ((Map<?, ?>) byContext.get(null)).containsKey(context) || ((Map<?, ?>) byKey.get(null)).containsValue(context);
	}

	private static void assertError(Recorder r, int code, String title, String message) {
		assertEquals(code, r.code);
		assertEquals(title, r.title);
		assertEquals(message, r.message);
	}

	@Test
	public void postReachesTheServerAndTheDelegateGetsItsKey() throws Exception {
		Recorder recorder = new Recorder();
		// requestJson returns the request key at once, and the same key must reach the delegate
		// with the response.
		String key = api.requestJson(POST, "users/agree_terms", null, recorder, context);
		recorder.await();
		assertEquals(key, recorder.key);
		assertEquals(42, recorder.response.getJSONObject("response").getInt("user_id"));
		assertEquals(List.of("terms:42"), server.acceptances);
		// Once the response is delivered, neither map may still refer to the context.
		assertFalse(tracked(context));
	}

	@Test
	public void envelopeErrorCarriesCodeStatusAndResponseMessage() throws Exception {
		// The server rejects this token inside its status envelope, and the envelope's code,
		// status text and response message become the error's three parts.
		TestUtil.signIn(context, "unknown-token");
		assertError(request(POST, "users/agree_terms", null), 401, "Unauthorized", "Missing or unknown access token");
		assertTrue(server.acceptances.isEmpty());
	}

	@Test
	public void getParametersGoIntoTheQueryWithListsUnrolled() throws Exception {
		// LinkedHashMap keeps ids before q, so the query order asserted below is fixed.
		Map<String, Object> params = new LinkedHashMap<>();
		// A list is unrolled into indexed keys starting at 1, giving ids[1]=a&ids[2]=b, and the
		// space in "x y" is sent as +.
		params.put("ids", new ArrayList<>(Arrays.asList("a", "b")));
		params.put("q", "x y");
		// the unknown command's answer names path and query, and has no response message
		assertError(request(GET, "members/search", params), 404, "Unknown command: /api/members/search?ids[1]=a&ids[2]=b&q=x+y", "");
	}

	@Test
	public void refusedConnectionIsAConnectionError() throws Exception {
		// With the server stopped the connection is refused, which must map to code -100 and still
		// clear the tracking maps.
		server.stop();
		assertError(request(POST, "users/agree_terms", null), -100, "Connection Error", "No internet connection.");
		assertFalse(tracked(context));
	}

	@Test
	public void logoUploadSendsOrgIdAndDecodedFile() throws Exception {
		byte[] logo = {(byte) 0x89, 'P', 'N', 'G', 0, '\r', '\n', (byte) 0xff};
		Map<String, Object> params = new HashMap<>();
		params.put("org_id", 7);
		// The file goes out Base64 encoded, and the server must store the same bytes and report
		// their count.
		params.put("file", Base64.encodeToString(logo, Base64.DEFAULT));
		Recorder recorder = request(POST, "organizations/upload/logo/", params);
		assertEquals(logo.length, recorder.response.getJSONObject("response").getInt("size"));
		assertArrayEquals(logo, server.logos.get(7));
	}

	@Test
	public void cancelledRequestsNeverReachTheirDelegate() throws Exception {
		Recorder single = new Recorder(), fromScreen = new Recorder();
		// One request is cancelled by its key straight after sending, and the other by its context
		// below.
		api.cancelRequest(api.requestJson(POST, "users/agree_terms", null, single, context));
		// Wrapping the application gives a distinct context, so cancelling it cannot touch
		// requests made with the application itself.
		Context screen = new ContextWrapper(context);
		api.requestJson(POST, "users/agree_terms", null, fromScreen, screen);
		api.cancelAllRequestsFromContext(screen);
		// This third request completes normally, and the sleep plus looper idle let any late
		// callback of the cancelled two run before the check.
		request(POST, "users/agree_terms", null);
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(single.called || fromScreen.called);
	}

	@Test
	public void handleJsonResultFollowsTheSameRules() throws Exception {
		Recorder ok = new Recorder(), noStatus = new Recorder(), notJson = new Recorder();
		// A valid envelope is passed through, while a missing status and text that is not JSON
		// both become code -1, "Unexpected Error", "Invalid response".
		api.handleJsonResult("{\"status\":{\"code\":201,\"message\":\"Created\"},\"response\":{}}", ok);
		api.handleJsonResult("{\"response\":{}}", noStatus);
		api.handleJsonResult("not json", notJson);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1)); // the results are posted 1 ms later
		assertEquals(201, ok.await().response.getJSONObject("status").getInt("code"));
		assertError(noStatus.await(), -1, "Unexpected Error", "Invalid response");
		assertError(notJson.await(), -1, "Unexpected Error", "Invalid response");
	}
}
