// Stand-in for the Baidu ad SDK's BaiduNativeManager (not served here): each load answers on the
// main looper with one plain ad made from the placement id.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {

    public interface FeedAdListener {
        void onNativeFail(NativeErrorCode errorCode);

        void onNativeLoad(List<NativeResponse> nativeResponses);

        void onLpClosed();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    /**
     * Always answers with one ad and never calls onNativeFail, unlike the SDK, which fetches ads
     * over the network.
     */
    public void loadContentAd(RequestParameters parameters, FeedAdListener listener) {
        final List<NativeResponse> ads = new ArrayList<>(Collections.singletonList(new NativeResponse(adPlaceId)));
        new Handler(Looper.getMainLooper()).post(() -> listener.onNativeLoad(ads));
    }
}
