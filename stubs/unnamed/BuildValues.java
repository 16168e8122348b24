// Stand-in for the carrier login SDK's device build values (not served here), read from android.os.Build.
package unnamed;

import android.os.Build;

public final class BuildValues {
    public static final String MODEL = Build.MODEL;
    public static final String BRAND = Build.BRAND;
    public static final String OS_VERSION = Build.VERSION.RELEASE;
    public static final String MANUFACTURER = Build.MANUFACTURER;
}
