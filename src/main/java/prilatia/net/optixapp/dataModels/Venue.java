/*
 * Parses a venue JSON object into fixed fields in a single constructor pass, filling a default
 * wherever a key or nested object is missing. Amenities come from an object mapping group names to
 * arrays and are flattened into one list; extension links come from an array. Membership with its
 * nested app_config, the payment gateway, the sign-on methods and the integrations are each read
 * from their own sub-object. amenities, extensionLinks and payoutGateway are always set, while
 * membership, appConfig, logoImageUrl and orgTimeZone can be null.
 */
package prilatia.net.optixapp.dataModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import prilatia.net.optixapp.payments.model.PayoutGateway;
import prilatia.net.optixapp.venue.Membership;
import prilatia.net.optixapp.venue.VenueAppConfig;

/**
 * Venue is a data bean class representing the venue object, created by parsing a json object.
 */

public class Venue {

    @Expose @SerializedName("venue_id") public final int venueId;
    @Expose @SerializedName("name") public final String name;
    @Expose @SerializedName("contact_email") public final String contactEmail;
    public final ArrayList<Amenity> amenities;
    public final String currency;
    public final String currencySymbol;
    public final int hostId;
    public final String orgTimeZone;
    public final String taxNumber;
    public final String paymentInstructions;
    public final String venueTerms;
    public final VenueAppConfig appConfig;
    public final List<ExtensionLink> extensionLinks;
    public final boolean emailSignOn;
    public final boolean socialSignOn;
    public final boolean ssoSignOn;
    public final String ssoSignOnUrl;
    public final boolean ssoSafeBrowserMode;
    public final boolean skypeBusiness;
    public final boolean enableKisi;
    public final int billingDate;

    @Expose @SerializedName("membership") public final Membership membership;
    public final String logoImageUrl;
    public final PayoutGateway payoutGateway;

    public Venue(JSONObject jsonObj) {

        venueId         = jsonObj.optInt("venue_id", -1);
        name            = jsonObj.optString("name", "");
        contactEmail    = jsonObj.optString("contact_email", "");
        amenities = new ArrayList<>();
        JSONObject jAmenityGroups = jsonObj.optJSONObject("amenities");
        amenities.clear();
        // Groups are merged into one list and the group names are not kept. Group order follows
        // the JSON object's key iteration.
        amenities.addAll(parseAmenities(jAmenityGroups));
        extensionLinks = new ArrayList<>();
        JSONArray jExtensionsGroups = jsonObj.optJSONArray("app_links");
        extensionLinks.clear();
        extensionLinks.addAll(parseExtensionLinks(jExtensionsGroups));
        // Falls back to "Dollar" and "$" when the keys are missing.
        currency        = jsonObj.optString("currency", "Dollar");
        currencySymbol = jsonObj.optString("currency_symbol", "$");
        // An empty or missing timezone leaves orgTimeZone null.
        String timeZone = jsonObj.optString("timezone", "");
        if (!timeZone.isEmpty() && TimeZone.getTimeZone(timeZone) != null) {
            orgTimeZone = timeZone;
        } else {
            orgTimeZone = null;
        }
        // hostId is -1 when the host object or its user_id is missing. User.isVenueAdmin compares
        // against this value.
        JSONObject hostObj = jsonObj.optJSONObject("host");
        if (hostObj != null) {
            hostId = hostObj.optInt("user_id", -1);
        } else {
            hostId = -1;
        }

        // isNull is true for a missing key and for an explicit JSON null, so both give "" instead
        // of the text "null" that optString could return. The same pattern is used for the next
        // two fields.
        if (jsonObj.isNull("tax_number"))
            taxNumber = "";
        else
            taxNumber = jsonObj.optString("tax_number", "");
        if (jsonObj.isNull("payment_instructions"))
            paymentInstructions = "";
        else
            paymentInstructions = jsonObj.optString("payment_instructions", "");
        if (jsonObj.isNull("custom_terms"))
            venueTerms = "";
        else
            venueTerms = jsonObj.optString("custom_terms", "");

        JSONObject membershipobj = jsonObj.optJSONObject("membership");
        if (membershipobj != null) {
            membership = new Membership(membershipobj);

            // app_config is read from inside membership, not from the top level, so appConfig is
            // always null when membership is.
            JSONObject appConfigObj = membershipobj.optJSONObject("app_config");
            if (appConfigObj != null) {
                appConfig = new VenueAppConfig(appConfigObj);
            } else {
                appConfig = null;
            }
        } else {
            membership = null;
            appConfig = null;
        }

        // The default here is null, not an empty string, so callers must handle a missing logo.
        logoImageUrl = jsonObj.optString("logo", null);

        JSONObject jPayoutGateway = jsonObj.optJSONObject("payment_gateway");
        if (jPayoutGateway == null) {
            // A missing gateway gives ids of 0 and an empty method list rather than a null field.
            payoutGateway = new PayoutGateway(0, 0, 0, new ArrayList<String>());
        } else {
            ArrayList<String> paymentMethods = new ArrayList<>();
            JSONArray jPaymentMethods = jPayoutGateway.optJSONArray("payment_methods");
            if (jPaymentMethods != null) {
                for (int i = 0; i < jPaymentMethods.length(); i++) {
                    // Entries are kept in array order. A missing entry falls back to the default
                    // and is still added.
                    String paymentMethod = jPaymentMethods.optString(i, "");
                    paymentMethods.add(paymentMethod);
                }
            }

            int gatewayId = jPayoutGateway.optInt("gateway_id", 0);
            int paymentEngineVersion = jPayoutGateway.optInt("payment_engine_version", 0);
            int processorId = jPayoutGateway.optInt("processor_id", 0);

            payoutGateway = new PayoutGateway(gatewayId, paymentEngineVersion, processorId, paymentMethods);
        }

        JSONObject signOnEnabled = jsonObj.optJSONObject("sign_on_methods");
        // Without sign_on_methods, only email sign-on is enabled.
        if (signOnEnabled == null) {
            emailSignOn = true;
            socialSignOn = false;
            ssoSignOn = false;
            ssoSignOnUrl = "";
            ssoSafeBrowserMode = false;
        } else {
            JSONObject email = signOnEnabled.optJSONObject("email");
            JSONObject social = signOnEnabled.optJSONObject("social");
            JSONObject sso = signOnEnabled.optJSONObject("sso");
            // Social sign-on requires both the social object and its enabled flag to be true.
            socialSignOn = social != null && social.optBoolean("enabled", false);
            if (sso != null) {
                ssoSignOn = sso.optBoolean("enabled", false);
                ssoSignOnUrl = sso.optString("url", "");
                ssoSafeBrowserMode = sso.optBoolean("use_android_safe_browser", false);
            } else {
                ssoSignOn = false;
                ssoSignOnUrl = "";
                ssoSafeBrowserMode = false;
            }
            // When the email object is absent, email sign-on is inferred: it is enabled only if
            // neither SSO nor social is. For example, social enabled with no email object gives
            // false, and no enabled methods at all gives true.
            emailSignOn = email != null ? email.optBoolean("enabled", false) : !(ssoSignOn || socialSignOn);
        }

        JSONObject extensions = jsonObj.optJSONObject("integrations");
        // A missing integrations object turns off both integrations.
        if (extensions == null) {
            skypeBusiness = false;
            enableKisi = false;
        } else {
            skypeBusiness = extensions.optBoolean("skype_business", false);
            enableKisi = extensions.optBoolean("kisi_v2", false);
        }

        // -1 marks a missing billing date.
        billingDate = jsonObj.optInt("billing_date", -1);
    }


    /**
     * Returns a shared empty list for null input, which is safe here because the constructor
     * copies results with addAll. Entries that are not objects are skipped, and each Amenity gets
     * "" as its fourth argument.
     */
    private static List<Amenity> parseAmenities(JSONObject jAmenityGroups) {
        if (jAmenityGroups == null) {
            return Collections.emptyList();
        }
        List<Amenity> amenities = new ArrayList<>();
        Iterator<String> groups = jAmenityGroups.keys();
        while (groups.hasNext()) {
            String group = groups.next();
            JSONArray jGroup = jAmenityGroups.optJSONArray(group);
            if (jGroup != null) {
                for (int i = 0; i < jGroup.length(); i++) {
                    JSONObject jAmenity = jGroup.optJSONObject(i);
                    if (jAmenity != null) {
                        Amenity amenity = new Amenity(
                                jAmenity.optInt("amenity_id", -1),
                                jAmenity.optString("amenity", ""),
                                jAmenity.optString("description", ""),
                                ""
                        );
                        amenities.add(amenity);
                    }
                }
            }
        }
        return amenities;
    }

    /**
     * A null array gives an empty list and entries that are not objects are skipped. Missing
     * numeric fields become -1 and missing text fields become "".
     */
    private List<ExtensionLink> parseExtensionLinks(JSONArray jExtensionsGroups) {
        if (jExtensionsGroups == null) {
            return Collections.emptyList();
        }
        List<ExtensionLink> extensionLinks = new ArrayList<>();
        for (int i = 0; i < jExtensionsGroups.length(); i++) {
            JSONObject extensionLink = jExtensionsGroups.optJSONObject(i);
            if (extensionLink != null) {
                extensionLinks.add(new ExtensionLink(
                        extensionLink.optInt("app_link_id", -1),
                        extensionLink.optInt("venue_id", -1),
                        extensionLink.optInt("status", -1),
                        extensionLink.optString("title", ""),
                        extensionLink.optString("url", "")
                ));
            }
        }
        return extensionLinks;
    }
}
