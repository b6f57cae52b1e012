/*
 * Reads a plan's venue_id from JSON, giving -1 when it is missing or not a number.
 */
package prilatia.net.optixapp.dataModels;

import org.json.JSONObject;

public class MemberPlan {

    private final int venueId;

    public MemberPlan(JSONObject jsonObj) {
        venueId = jsonObj.optInt("venue_id", -1);
    }

    public int getVenueId() {
        return venueId;
    }
}
