/*
 * Wraps a list of strings. getWifiList returns that same list, not a copy.
 */
package prilatia.net.optixapp.venue.venueLocation;

import java.util.List;

public class WifiPresence {

	private final List<String> wifiList;

	public WifiPresence(List<String> wifiList) {
		this.wifiList = wifiList;
	}

	public List<String> getWifiList() {
		return wifiList;
	}
}
