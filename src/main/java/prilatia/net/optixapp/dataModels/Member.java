/*
 * Builds a member record for one venue from a JSON object. If the record's user_id matches the
 * signed-in user's stored ID, the member ID and status are saved through APIAuthService; otherwise
 * the status is UNKNOWN_MEMBER and nothing is stored. Plans are kept only when they belong to the
 * given venue. Organizations and the four missing-data flags from membership_status are read as
 * they are, and onBoardingDone combines those flags.
 */
package prilatia.net.optixapp.dataModels;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.api.APIAuthService;
import prilatia.net.optixapp.teams.model.Organization;

public class Member {

    // An enum to define the possible states of the member

    public enum MemberStatus {
        UNKNOWN_MEMBER(0),
        ACTIVE_MEMBER(1),
        PENDING_MEMBER(2),
        REMOVED_MEMBER(3),
        HIDDEN_MEMBER(4),
        LEADING_MEMBER(5);

        private final int rawValue;

        MemberStatus(int rawValue) {
            // Negative raw values are clamped to 0, which is the value fromInt maps to
            // UNKNOWN_MEMBER.
            this.rawValue = Math.max(0, rawValue);
        }
        public int rawValue() { return this.rawValue; }

        /**
         * Any value outside 0–5, such as -1 or 9, falls into the shared default case and returns
         * UNKNOWN_MEMBER.
         */
        public static MemberStatus fromInt(int status) {
            switch (status) {
                case 0: default: return UNKNOWN_MEMBER;
                case 1: return ACTIVE_MEMBER;
                case 2: return PENDING_MEMBER;
                case 3: return REMOVED_MEMBER;
                case 4: return HIDDEN_MEMBER;
                case 5: return LEADING_MEMBER;
            }
        }
    }

    public MemberStatus status;
    public ArrayList<MemberPlan> memberPlanArrayList;
    public int paymentMethodExempt = 0;
    public int anonymousTracking = 0;
    public int listOnDirectory = 0;
    public boolean requiresUserPayment = false;
    public boolean requiresTeamPayment = false;
    public boolean requiresPlan = false;
    public boolean requiresUserDetail = false;
    public int homeLocationId = - 1;

    public ArrayList<Organization> organizationArrayList;

    public Member(JSONObject jsonObj, int venueId) {
        // A missing user_id reads as 0 before the comparison. Only the signed-in user's own record
        // updates the cached member ID and status.
        if (jsonObj.optInt("user_id", 0) == APIAuthService.getUserId(PrilatiaApplication.getAppContext())) {
            int id = jsonObj.optInt("member_id", 1);
            // A missing status defaults to 1 (ACTIVE_MEMBER), and a missing member_id also
            // defaults to 1.
            status = MemberStatus.fromInt(jsonObj.optInt("status", 1));
            APIAuthService.setMemberId(PrilatiaApplication.getAppContext(), id, status);
        } else {
            status = MemberStatus.UNKNOWN_MEMBER;
        }

        paymentMethodExempt = jsonObj.optInt("payment_method_exempt", 0);
        anonymousTracking = jsonObj.optInt("anonymous", 0);
        listOnDirectory = jsonObj.optInt("list_on_directory", 0);
        // -1 means no primary location, which matches the field's initial value.
        homeLocationId = jsonObj.optInt("primary_location_id", - 1);

        JSONArray jsonArray = jsonObj.optJSONArray("plans");
        // Both lists are non-null after construction. They are empty when their key is missing or
        // the array is empty.
        if (memberPlanArrayList == null) memberPlanArrayList = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject planObj = jsonArray.optJSONObject(i);
                MemberPlan plan = new MemberPlan(planObj);
                // Plans for other venues are dropped. For example, with venueId 7, plans whose
                // venues are 7, 3 and 7 leave two entries.
                if (plan.getVenueId() == venueId) {
                    memberPlanArrayList.add(plan);
                }
            }
        }

        JSONArray organizationJsonArray = jsonObj.optJSONArray("organizations");
        if (organizationArrayList == null) {
            organizationArrayList = new ArrayList<>();
        }
        if (organizationJsonArray!=null && organizationJsonArray.length() > 0) {
            for (int i=0; i < organizationJsonArray.length(); i++) {
                JSONObject orgObj = organizationJsonArray.optJSONObject(i);
                organizationArrayList.add(new Organization(orgObj, true));
            }
        }

        // parse membership status
        JSONObject membershipStatusobj = jsonObj.optJSONObject("membership_status");
        // Without a membership_status object all four flags stay false, so onBoardingDone returns
        // true.
        if (membershipStatusobj != null) {
            requiresUserPayment = membershipStatusobj.optBoolean("missing_payment", false);
            requiresTeamPayment = membershipStatusobj.optBoolean("missing_team_payment", false);
            requiresPlan = membershipStatusobj.optBoolean("missing_plan", false);
            requiresUserDetail = membershipStatusobj.optBoolean("missing_required_property",false);
        }
    }
    /**
     * Returns true only when none of the four missing-data flags is set. For example, requiresPlan
     * alone being true gives false.
     */
    public boolean onBoardingDone() {
        return
                (requiresPlan
                        || requiresTeamPayment
                        || requiresUserDetail
                        || requiresUserPayment)
                        ? false
                        : true;
    }

}
