package unnamed;

/**
 * Static accessors for configuration values, delegating to bi1 and ci1.
 */
public final class ConfigValuesKt {

    public static final int defaultInt() {
        return bi1.a();
    }

	public static final String getStringValue(String key) {
        return bi1.b(key);
    }

    public static final boolean getBooleanValue(String key, boolean def) {
        return  ci1.c(key, def);
    }

    /**
     * Entry point for calls that leave out optional arguments; the int flags tell which defaults
     * apply.
     */
    public static /* synthetic */ int getIntValue$default(String str, int i16, int i17, int i18, int i19, Object obj) {
        return ci1.d(str, i16, i17, i18, i19, obj);
    }

    /**
     * The value for key is read with a default and the given min and max bounds.
     */
    public static final int getIntValue(String key, int def, int min, int max) {
        return ci1.a(key, def, min, max);
    }

    public static /* synthetic */ long getLongValue$default(String str, long j16, long j17, long j18, int i16, Object obj) {

        return ci1.e(str, j16, j17, j18, i16, obj);
    }

    public static final long getLongValue(String key, long def, long min, long max) {
        return ci1.b(key, def, min, max);
    }

}
