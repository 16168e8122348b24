/*
 * Exposes configuration lookups as static methods, each forwarding its arguments unchanged to
 * SystemProps or SystemPropsCommon and returning that result. Callers can read the processor
 * count, strings, booleans and bounded ints or longs through one class without calling those two
 * classes directly.
 */
package unnamed;

/**
 * Static accessors for configuration values, delegating to SystemProps and SystemPropsCommon.
 */
public final class ConfigValuesKt {

    public static final int getAvailableProcessors() {
        return SystemProps.availableProcessors();
    }

	public static final String getStringValue(String key) {
        return SystemProps.systemProp(key);
    }

    public static final boolean getBooleanValue(String key, boolean def) {
        return  SystemPropsCommon.systemProp(key, def);
    }

    /**
     * The mask and marker arguments are handed through as received; how they pick between caller
     * values and defaults is decided inside SystemPropsCommon, not here.
     */
    public static /* synthetic */ int getIntValue$default(String key, int def, int min, int max, int mask, Object marker) {
        return SystemPropsCommon.systemPropDefault(key, def, min, max, mask, marker);
    }

    public static final int getIntValue(String key, int def, int min, int max) {
        return SystemPropsCommon.systemProp(key, def, min, max);
    }

    public static /* synthetic */ long getLongValue$default(String key, long def, long min, long max, int mask, Object marker) {

        return SystemPropsCommon.systemPropDefault(key, def, min, max, mask, marker);
    }

    /**
     * The min and max arguments are passed along with the default, so any range handling for the
     * long value happens in SystemPropsCommon.
     */
    public static final long getLongValue(String key, long def, long min, long max) {
        return SystemPropsCommon.systemProp(key, def, min, max);
    }

}
