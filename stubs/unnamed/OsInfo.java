// Stand-in for the carrier login SDK's OS info record (not served here), as SdkInfoFactory fills it.
package unnamed;

public class OsInfo {
    private String osName;

    public void setOsName(String osName) {
        this.osName = osName;
    }
}
