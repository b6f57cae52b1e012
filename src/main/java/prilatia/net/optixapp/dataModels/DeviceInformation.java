/*
 * Collects identifying details about this install and device when constructed: the Android ID, the
 * stored push token, the version name, build, model and OS strings. Only locationStatus can change
 * afterwards.
 */
package prilatia.net.optixapp.dataModels;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import prilatia.net.optixapp.api.VersionInterceptor;
import prilatia.net.optixapp.utilities.PersistenceUtil;

public class DeviceInformation {

    public final String appVersion;
    public final String appBuild;
    public final String deviceId;
    public final String pushToken;
    public final String model;
    public final String osVersion;
    public final String packageName;
    public final int deviceTypeId = 2;
    public static final int NOT_SET = -1;

    /**
     * Stays NOT_SET (-1) until setLocationStatus is called.
     */
    public int locationStatus = NOT_SET;

    public DeviceInformation(Context context) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        pushToken = PersistenceUtil.getFireBaseToken(context);
        appVersion = VersionInterceptor.Companion.getVersionName();
        appBuild = String.valueOf(6050002);
        model = Build.MANUFACTURER + " " + Build.MODEL;
        osVersion = Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
        packageName = "prilatia.net.optixapp.thecloudroom";
    }

    public void setLocationStatus(int locationStatus) {
        this.locationStatus = locationStatus;
    }

    /**
     * Removes every parenthesis and then outer whitespace. For example, "5.2 (beta)" becomes "5.2
     * beta)" after the first replace and "5.2 beta" after the second.
     */
    public String trimmedAppVersion() {
        return appVersion.replace("(", "").replace(")", "").trim();
    }
}
