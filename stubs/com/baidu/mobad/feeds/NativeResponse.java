// Stand-in for the Baidu ad SDK's NativeResponse (not served here): one plain ad whose title is the
// placement id it was requested for, with a fixed short text and no network image.
package com.baidu.mobad.feeds;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class NativeResponse {

    public interface AdInteractionListener {
        void onADExposed();

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }

    private final String title;
    private AdInteractionListener listener;

    NativeResponse(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return "Ad";
    }

    public String getBrandName() {
        return "Ad";
    }

    public String getIconUrl() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    public String getBaiduLogoUrl() {
        return "";
    }

    /** One picture slot, with no image behind it. */
    public List<String> getMultiPicUrls() {
        return Collections.singletonList("");
    }

    /** A plain text ad has none of the SDK's template styles. */
    public int getStyleType() {
        return 0;
    }

    /**
     * Reports exposure right away, unlike the SDK, which waits until the view is seen on screen.
     */
    public void registerViewForInteraction(View view, AdInteractionListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(listener::onADExposed);
    }

    public void handleClick(View view) {
        if (listener != null) {
            listener.onAdClick();
        }
    }
}
