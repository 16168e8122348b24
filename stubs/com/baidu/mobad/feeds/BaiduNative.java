// Stand-in for the Baidu ad SDK's BaiduNative (not served here): each request answers on the main
// looper with one plain ad made from the placement id.
package com.baidu.mobad.feeds;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduNative {

    public interface BaiduNativeLoadAdListener {
        void onAdClick(NativeResponse response);

        void onADExposed(NativeResponse response);

        void onLoadFail(String message, String errorCode);

        void onLpClosed();

        void onNativeFail(NativeErrorCode errorCode);

        void onNativeLoad(List<NativeResponse> nativeResponses);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();
    }

    private final String adPlaceId;
    private final BaiduNativeLoadAdListener listener;

    public BaiduNative(Activity activity, String adPlaceId, BaiduNativeLoadAdListener listener, boolean isCacheVideo) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    /** The plain ads have no video to cache. */
    public void setCacheVideoOnlyWifi(boolean onlyWifi) {
    }

    /**
     * Ignores the parameters and never fails; the real SDK loads ads remotely and can fail.
     */
    public void makeRequest(RequestParameters parameters) {
        final List<NativeResponse> ads = new ArrayList<>(Collections.singletonList(new NativeResponse(adPlaceId)));
        new Handler(Looper.getMainLooper()).post(() -> listener.onNativeLoad(ads));
    }
}
