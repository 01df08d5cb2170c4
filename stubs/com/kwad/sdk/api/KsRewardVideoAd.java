package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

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
        View view = KsAdSDK.placeholder(activity, "激励视频", Color.rgb(140, 20, 20), "关闭", v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.onPageDismiss());
        view.postDelayed(() -> {
            if (dialog.isShowing()) {
                listener.onRewardVerify();
            }
        }, 5000);
        dialog.show();
    }
}
