// Stand-in for the Umeng analytics SDK's MobclickAgent (not served here). This build sends no
// analytics, so there are no pages to collect.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
