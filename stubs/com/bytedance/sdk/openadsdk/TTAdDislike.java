// Stand-in for the ByteDance ad SDK's TTAdDislike (not served here): a dialog with one reason to
// dismiss the ad, reporting the choice or the cancel.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;

public class TTAdDislike {

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }

    private final Activity activity;
    private DislikeInteractionCallback callback;

    TTAdDislike(Activity activity) {
        this.activity = activity;
    }

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    public void showDislikeDialog() {
        // One fixed reason, where the SDK lists the ad's own dislike reasons.
        final String[] reasons = {"Not interested"};
        new AlertDialog.Builder(activity)
                .setItems(reasons, (dialog, which) -> {
                    if (callback != null) callback.onSelected(which, reasons[which]);
                })
                .setOnCancelListener(dialog -> {
                    if (callback != null) callback.onCancel();
                })
                .show();
    }
}
