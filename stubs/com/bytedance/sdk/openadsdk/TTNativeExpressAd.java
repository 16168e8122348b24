// Stand-in for the ByteDance ad SDK's TTNativeExpressAd (not served here): a plain ad view showing
// the code id it was requested for and a fixed short text; render reports it drawn and shown.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final TextView view;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, String title, float width, float height) {
        this.width = width;
        this.height = height;
        view = new TextView(context);
        view.setText(title + "\nAd");
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, getInteractionType());
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Always succeeds with the requested size and never calls onRenderFail, where the SDK renders
     * the ad's template and can fail.
     */
    public void render() {
        main.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view, width, height);
                listener.onAdShow(view, getInteractionType());
            }
        });
    }

    /** The plain ad has no close button to open a dislike dialog from. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /** The plain ad is not a download ad. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** A single ad has nothing to rotate to. */
    public void setSlideIntervalTime(int intervalTime) {
    }

    public void destroy() {
        listener = null;
        main.removeCallbacksAndMessages(null);
    }
}
