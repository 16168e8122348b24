// Stand-in for the ByteDance ad SDK's TTAdNative (not served here): each load answers on the main
// looper with one plain ad made from the slot (its code id as title).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * Never calls onError, unlike the SDK, which fetches ads over the network and reports
     * failures.
     */
    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        final List<TTNativeAd> ads = new ArrayList<>();
        ads.add(new TTNativeAd(String.valueOf(slot.getCodeId())));
        main.post(() -> listener.onNativeAdLoad(ads));
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        final List<TTNativeExpressAd> ads = new ArrayList<>();
        ads.add(new TTNativeExpressAd(context, String.valueOf(slot.getCodeId()),
                slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight()));
        main.post(() -> listener.onNativeExpressAdLoad(ads));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    /** The ad is made at once, well within any timeout; with no connected network the load fails. */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            main.post(() -> listener.onError(-2, "network unavailable"));
            return;
        }
        final TTSplashAd ad = new TTSplashAd(context, String.valueOf(slot.getCodeId()));
        main.post(() -> listener.onSplashAdLoad(ad));
    }
}
