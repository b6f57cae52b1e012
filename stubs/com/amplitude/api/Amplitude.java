/*
 * Stand-in for the remote analytics service (Amplitude), which cannot be reached here: it only
 * logs each event with its properties under the tag "Amplitude".
 */
package com.amplitude.api;

import android.util.Log;

import org.json.JSONObject;

public class Amplitude {

	private static final Amplitude instance = new Amplitude();

	public static Amplitude getInstance() {
		return instance;
	}

	/**
	 * This stub logs every event and needs no initialize(), unlike the Amplitude client, which
	 * drops events until initialized with an API key.
	 */
	public void logEvent(String eventType, JSONObject eventProperties) {
		Log.i("Amplitude", eventType + " " + eventProperties);
	}
}
