// Stand-in for the Tencent X5 (TBS) SDK's WebViewClient, which no registry here serves.
package com.tencent.smtt.sdk;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
