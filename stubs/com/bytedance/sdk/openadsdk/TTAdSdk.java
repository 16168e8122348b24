// Stand-in for the ByteDance ad SDK's TTAdSdk (not served here). The plain ads need no account, so
// init only accepts the configuration.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
