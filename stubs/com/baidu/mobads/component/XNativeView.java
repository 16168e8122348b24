// Stand-in for the Baidu ad SDK's XNativeView (not served here), the view that plays an ad's video.
// The plain ads have no video, so it shows the ad's title and reports rendering and resume.
package com.baidu.mobads.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;

public class XNativeView extends FrameLayout {

    public interface INativeViewClickListener {
        void onNativeViewClick(XNativeView view);
    }

    private final TextView text;
    private NativeResponse item;
    private INativeVideoListener videoListener;

    public XNativeView(Context context) {
        this(context, null);
    }

    public XNativeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setNativeItem(NativeResponse item) {
        this.item = item;
    }

    /** No video, so there is no progress bar to show or colour. */
    public void setShowProgress(boolean show) {
    }

    public void setProgressBarColor(int color) {
    }

    public void setProgressBackgroundColor(int color) {
    }

    public void setProgressHeightInDp(int heightDp) {
    }

    public void setNativeViewClickListener(final INativeViewClickListener listener) {
        setOnClickListener(v -> listener.onNativeViewClick(this));
    }

    public void setNativeVideoListener(INativeVideoListener listener) {
        videoListener = listener;
    }

    /**
     * Shows only the title and never calls onCompletion or onError, unlike the SDK view, which
     * plays the ad's video.
     */
    public void render() {
        text.setText(item == null ? "" : item.getTitle());
        if (videoListener != null) {
            videoListener.onRenderingStart();
        }
    }

    public void resume() {
        if (videoListener != null) {
            videoListener.onResume();
        }
    }
}
