// Stand-in for the Tencent X5 (TBS) SDK's QbSdk, which no registry here serves. The stand-in WebView
// runs on android.webkit.WebView, so there is no X5 kernel for these settings to tune.
package com.tencent.smtt.sdk;

import java.util.Map;

public class QbSdk {
    /**
     * Does nothing here, unlike X5, which applies these settings to its kernel.
     */
    public static void initTbsSettings(Map<String, Object> settings) {
    }
}
