// Stand-in for the carrier login SDK's app info record (not served here), as SdkInfoFactory fills it.
package unnamed;

public class SdkInfo {
    private String packageName;
    private String appName;
    private String versionName;
    private int versionCode;
    private String signature;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
