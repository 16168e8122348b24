// Stand-in for the carrier login SDK's device info record (not served here), as SdkInfoFactory fills it.
package unnamed;

public class DeviceInfo {
    private String model;
    private String brand;
    private String osVersion;
    private String manufacturer;

    public void setModel(String model) {
        this.model = model;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
}
