// Stand-in for the Baidu ad SDK's InterstitialAd (not served here): a plain ad that is ready as
// soon as it is loaded and reports itself shown when shown; answers come on the main looper.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String adPlaceId) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always ready, where the SDK may report onAdFailed.
     */
    public void loadAd() {
        main.post(() -> {
            if (listener != null) listener.onAdReady();
        });
    }

    public void showAd(Activity activity) {
        main.post(() -> {
            if (listener != null) listener.onAdPresent();
        });
    }
}
