/*
 * Builds plain info objects describing the app, the device and the OS. Each method creates the
 * bean and fills it through setters: app fields come from static helpers given the Context, device
 * fields from BuildValues constants, and the OS name is a literal.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class SdkInfoFactory {

    public static SdkInfo createSdkInfo(Context context) {
        SdkInfo sdkInfo = new SdkInfo();
        sdkInfo.setPackageName(com.sdk.base.framework.f.a.a.d(context));
        sdkInfo.setAppName(com.sdk.base.framework.f.a.a.b(context));
        sdkInfo.setVersionName(com.sdk.base.framework.f.a.a.a(context));
        sdkInfo.setVersionCode(com.sdk.base.framework.f.a.a.c(context));
        sdkInfo.setSignature(com.sdk.base.framework.f.a.a.e(context));
        return sdkInfo;
    }

    /**
     * Returns a new, empty, mutable list on every call.
     */
    public static ArrayList<InfoEntry> newList() {
        return new ArrayList<InfoEntry>();
    }

    public static DeviceInfo createDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setModel(BuildValues.MODEL);
        deviceInfo.setBrand(BuildValues.BRAND);
        deviceInfo.setOsVersion(BuildValues.OS_VERSION);
        deviceInfo.setManufacturer(BuildValues.MANUFACTURER);
        return deviceInfo;
    }

    public static OsInfo createOsInfo() {
        OsInfo osInfo = new OsInfo();
        // Only the OS name is set, and it is fixed to "Android".
        osInfo.setOsName("Android");
        return osInfo;
    }
}
