package prilatia.net.optixapp.api.MultiPartVolley;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * A JsonObjectRequest whose body is multipart/form-data: each getParams() entry is a text part,
 * each getByteData() entry a file part. The response is parsed as JSON.
 */
public class VolleyMultipartRequest extends JsonObjectRequest {

	/**
	 * Set once per request, so the content type and the body name the same boundary.
	 */
	private final String boundary = "volley-" + System.currentTimeMillis();

	protected final JSONObject givenParameters;

	public VolleyMultipartRequest(int method, String url, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, params, listener, errorListener);
		givenParameters = params;
	}

	protected Map<String, DataPart> getByteData() throws AuthFailureError {
		return null;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data;boundary=" + boundary;
	}

	@Override
	public byte[] getBody() {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			Map<String, String> params = getParams();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n");
				}
			}
			Map<String, DataPart> data = getByteData();
			if (data != null) {
				for (Map.Entry<String, DataPart> entry : data.entrySet()) {
					DataPart part = entry.getValue();
					write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + part.fileName
							+ "\"\r\nContent-Type: " + part.type + "\r\n\r\n");
					body.write(part.content);
					write(body, "\r\n");
				}
			}
			write(body, "--" + boundary + "--\r\n");
		} catch (IOException | AuthFailureError e) {
			e.printStackTrace();
		}
		return body.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String text) throws IOException {
		out.write(text.getBytes(StandardCharsets.UTF_8));
	}

	public static class DataPart {
		private final String fileName;
		private final byte[] content;
		private final String type;

		public DataPart(String fileName, byte[] content, String mimeType) {
			this.fileName = fileName;
			this.content = content;
			this.type = mimeType;
		}
	}
}
