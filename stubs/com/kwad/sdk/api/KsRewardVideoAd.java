package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Stand-in for a Kuaishou reward video: a full-screen dark red dialog with a close ("关闭")
 * button. The reward is verified once the "video" has played for five seconds.
 */
public class KsRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onRewardVerify();

        void onPageDismiss();
    }

    public void showRewardVideoAd(Activity activity, RewardAdInteractionListener listener) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        FrameLayout layout = new FrameLayout(activity);
        layout.addView(KsAdSDK.placeholder(activity, "激励视频", Color.rgb(140, 20, 20)));
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> listener.onPageDismiss());
        layout.postDelayed(() -> {
            if (dialog.isShowing()) {
                listener.onRewardVerify();
            }
        }, 5000);
        dialog.show();
    }
}
