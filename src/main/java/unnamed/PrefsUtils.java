/*
 * Wraps a single private SharedPreferences file with typed get and put helpers. Every method first
 * rejects a null context or an empty key. Reads then return the caller's default, while writes do
 * nothing or return false. Any exception is printed and handled with the same fallback. Writes use
 * commit, so they block the calling thread until the value is stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class PrefsUtils {

    /**
     * SharedPreferences的文件名字
     */

    public static String getPrefsName(Context ctx) {
        // The context is ignored, so every caller reads and writes the same file.
        return "ct_account_api_sdk";
    }

    public static SharedPreferences getPrefs(Context ctx) {
        // MODE_PRIVATE limits the file to this app's own user ID.
        return ctx.getSharedPreferences(getPrefsName(ctx), Context.MODE_PRIVATE);
    }

    public static void putInt(Context ctx, String key, int value) {
        // A null context or empty key makes the write a silent no-op.
        if (ctx == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            // commit writes synchronously on the calling thread. Its success result is dropped
            // here, unlike in putLong.
            getPrefs(ctx).edit().putInt(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 往SharedPreferences中存入成员数据。
     * <p>name 键,String值。
     */

    public static void putString(Context ctx, String key, String value) {
        if (ctx == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            // On SharedPreferences, putString with a null value removes the key rather than
            // storing null.
            getPrefs(ctx).edit().putString(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 往SharedPreferences中存入成员数据。
     * <p>name 键,long 值。
     */
    public static boolean putLong(Context ctx, String key, long value) {
        if (ctx == null || TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            // Returns commit's result, which is true only when the value reached storage. Rejected
            // input and exceptions both give false.
            return getPrefs(ctx).edit().putLong(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * 从SharedPreferences中读取成员数据。
     * <p>name键,defaultValue值。
     */

    public static int getInt(Context ctx, String key, int defaultValue) {
        if (ctx == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        try {
            // If the key holds a value of another type, getInt throws ClassCastException. It is
            // caught here and the default is returned.
            return getPrefs(ctx).getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 从SharedPreferences中读取成员数据。
     * <p>name键,defaultValue值。
     */

    public static long getLong(Context ctx, String key, long defaultValue) {
        if (ctx == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        try {
            return getPrefs(ctx).getLong(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static String
    getString(Context ctx, String key, String defaultValue) {
        if (ctx == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        try {
            // A stored non-string value makes getString throw. That case also falls back to
            // defaultValue.
            return getPrefs(ctx).getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
