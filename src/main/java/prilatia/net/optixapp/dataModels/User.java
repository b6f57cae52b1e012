/*
 * Holds a person's profile fields. A User can be built from a few values, from an API JSON object
 * or from an Android Parcel, and static helpers handle names, initials and default-photo checks.
 * writeToParcel stores both status enums as their raw ints and teamAdmin as 1 or 0. The Parcel
 * constructor reads every field back in that same order, so the two must change together. No
 * constructor here sets memberAnonymity, and it is not parceled.
 */
package prilatia.net.optixapp.dataModels;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

import prilatia.net.optixapp.api.APIAuthService;
import prilatia.net.optixapp.utilities.AppUtil;

public class User implements Parcelable {
    public final int userId;
    public String firstname = "";
    public String lastname = "";
    public String email = "";
    public int memberId;
    public Member.MemberStatus memberStatus = Member.MemberStatus.UNKNOWN_MEMBER;
    public String title = "";
    public  String city = "";
    public String phone = "";
    public String imagePath = "";
    public String imageLgPath = "";
    public String imageXLgPath = "";
    public String company = "";
    /**
     * The JSON constructor fills this from the status key but leaves memberStatus at
     * UNKNOWN_MEMBER, so the two fields can differ.
     */
    public Member.MemberStatus status = Member.MemberStatus.UNKNOWN_MEMBER;
    public Boolean memberAnonymity;
    public boolean teamAdmin = false;
    public int orgId = 0;
    public int peopleId = 0;


    public User(int userId) {
        this.userId = userId;
    }

    public User(int userId, String firstname, String lastname, String email, String imagePath) {
        this.userId = userId;
        this.firstname = firstname;
        this.lastname = lastname;
        this.email = email;
        this.imagePath = imagePath;
    }

    public User(JSONObject userJson) {
        // A missing user_id gives -1, the same ID the email-only constructor uses.
        this.userId = userJson.optInt("user_id", -1);
        this.firstname = userJson.optString("name", "");
        // A JSON null comes back from optString as the text "null", so it is replaced with an
        // empty string. Only name and surname get this treatment.
        if (this.firstname.compareTo("null") == 0)
            this.firstname = "";
        this.lastname = userJson.optString("surname", "");
        if (this.lastname.compareTo("null") == 0)
            this.lastname = "";
        this.email = userJson.optString("email", "");
        this.title = userJson.optString("title", "");
        this.city = userJson.optString("city", "");
        this.imagePath = userJson.optString("image", "");
        this.imageLgPath = userJson.optString("large_image", "");
        this.memberStatus = Member.MemberStatus.UNKNOWN_MEMBER;
        // A missing status reads as 0, which is UNKNOWN_MEMBER.
        this.status = Member.MemberStatus.fromInt(userJson.optInt("status", 0));
    }
    public User(String email) {
        this.userId = -1;
        this.email = email;
    }
    public User (Parcel in) {
        this.userId = in.readInt();
        this.firstname = in.readString();
        this.lastname = in.readString();
        this.email = in.readString();
        this.memberId = in.readInt();
        this.memberStatus = Member.MemberStatus.fromInt(in.readInt());
        this.title = in.readString();
        this.city = in.readString();
        this.phone = in.readString();
        this.imagePath = in.readString();
        this.imageLgPath = in.readString();
        this.imageXLgPath = in.readString();
        this.company = in.readString();
        this.status = Member.MemberStatus.fromInt(in.readInt());
        this.orgId = in.readInt();
        this.peopleId = in.readInt();
        // teamAdmin is the last value read. Any value other than 1 gives false.
        int teamAdmin = in.readInt();
        if (teamAdmin == 1) {
            this.teamAdmin = true;
        } else {
            this.teamAdmin = false;
        }
    }

    /**
     * A null venue gives false. Otherwise the result is true only when this user's ID equals the
     * venue's hostId.
     */
    public boolean isVenueAdmin(Venue venue) {
       return venue != null && venue.hostId == userId;
    }

    /**
     * Checks the cached sign-in email, not this object's email field, against a fixed domain
     * suffix.
     */
    public boolean isDebugUser(Context context) {
        String email = APIAuthService.getCachedEmailAddress(context);
        if (email.endsWith("workspace-app.example"))
            return true;
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeString(this.firstname);
        dest.writeString(this.lastname);
        dest.writeString(this.email);
        dest.writeInt(this.memberId);
        // rawValue is called on memberStatus here and on status below, so both must be non-null
        // before parceling.
        dest.writeInt(this.memberStatus.rawValue());
        dest.writeString(this.title);
        dest.writeString(this.city);
        dest.writeString(this.phone);
        dest.writeString(this.imagePath);
        dest.writeString(this.imageLgPath);
        dest.writeString(this.imageXLgPath);
        dest.writeString(this.company);
        dest.writeInt(this.status.rawValue());
        dest.writeInt(this.orgId);
        dest.writeInt(this.peopleId);
        if (this.teamAdmin) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
    }
    /**
     * Android uses this creator to rebuild a User through the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }

    };
    public String getFullName() {
        return AppUtil.formatUserName(this.firstname, this.lastname);
    }

    /**
     * Trims, then splits on single spaces. For example, "Ann  Lee" with two spaces gives ["Ann",
     * "", "Lee"].
     */
    public static String[] splitFullName(String name)
    {
        String[] spl = name.trim().split(" ");
        if (spl.length >= 1)
            return spl;
        return null;
    }
    /**
     * Takes the first character of each name that passes the AppUtil.isNull check, then
     * upper-cases the result. For example, ("ann", "lee") gives "AL". The email's first character
     * is used only when neither name contributed a letter.
     */
    public static String getInitial(String firstname, String lastname, String email) {
        String initial = "";
        if (!AppUtil.isNull(firstname)) {
            initial += String.valueOf(firstname.charAt(0));
        }
        if (!AppUtil.isNull(lastname)) {
            initial += String.valueOf(lastname.charAt(0));
        }
        if (!AppUtil.isNull(email) && initial.length() == 0) {
            initial += String.valueOf(email.charAt(0));
        }
        return initial.toUpperCase();
    }
    /**
     * Counts a null or empty URL as the default avatar, and also any URL containing one of the
     * listed markers, including the text "null".
     */
    public static boolean isUsingDefaultPhoto(String photoUrl) {
        if (photoUrl == null || photoUrl.length() == 0 ||
                photoUrl.contains("images/avatars/") ||
                photoUrl.contains("sd_avatar_blue") ||
                photoUrl.contains("xlarge-user") ||
                photoUrl.contains("null"))
            return true;
        return false;
    }

    /**
     * Treats null, empty and the text "null" in any case as absent. For example, "NULL" returns
     * false.
     */
    public static boolean isNotNull(String columnValue) {
        return !TextUtils.isEmpty(columnValue) && !"null".equalsIgnoreCase(columnValue);
    }
}
