// Stand-in for the carrier (Unicom) login SDK's app-info helper com.sdk.base.framework.f.a.a (not
// served here), under its shortened name as the project calls it: the app's package facts read from
// the PackageManager.
package com.sdk.base.framework.f.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class a {
    /** Version name. */
    public static String a(Context context) {
        PackageInfo info = info(context, 0);
        return info == null ? "" : info.versionName;
    }

    /** App name. */
    public static String b(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** Version code. */
    public static int c(Context context) {
        PackageInfo info = info(context, 0);
        return info == null ? 0 : info.versionCode;
    }

    /** Package name. */
    public static String d(Context context) {
        return context.getPackageName();
    }

    /** MD5 of the first signing certificate, as hex; empty when the app has none. */
    public static String e(Context context) {
        PackageInfo info = info(context, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        try {
            Signature signature = info.signatures[0];
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(signature.toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception ex) {
            return "";
        }
    }

    private static PackageInfo info(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }
}
