/*
 * Built from JSON: organization_id defaults to -1 and name to empty text. member comes from the
 * caller, not from the JSON.
 */
package prilatia.net.optixapp.teams.model;

import org.json.JSONObject;

public class Organization {

	public final int organizationId;
	public final String name;
	public final boolean member;

	public Organization(JSONObject jsonObj, boolean member) {
		organizationId = jsonObj.optInt("organization_id", -1);
		name = jsonObj.optString("name", "");
		this.member = member;
	}
}
