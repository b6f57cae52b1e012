/*
 * Reads member_id, defaulting to -1, and passes status, defaulting to 0, to MemberStatus.fromInt.
 */
package prilatia.net.optixapp.venue;

import org.json.JSONObject;

import prilatia.net.optixapp.dataModels.Member;

public class Membership {

	public final int memberId;
	public final Member.MemberStatus status;

	public Membership(JSONObject jsonObj) {
		memberId = jsonObj.optInt("member_id", -1);
		status = Member.MemberStatus.fromInt(jsonObj.optInt("status", 0));
	}
}
