/*
 * Pairs a location id with its WifiPresence, both set once in the constructor.
 */
package prilatia.net.optixapp.venue.venueLocation;

public class VenueLocation {

	public final int locationId;
	public final WifiPresence wifiPresence;

	public VenueLocation(int locationId, WifiPresence wifiPresence) {
		this.locationId = locationId;
		this.wifiPresence = wifiPresence;
	}
}
