package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's full-screen video ad. The stand-in SDK never delivers one.
 */
public interface TTFullScreenVideoAd {
    interface InteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    void setInteractionListener(InteractionListener listener);

    void showFullScreenVideoAd(Activity activity);
}
