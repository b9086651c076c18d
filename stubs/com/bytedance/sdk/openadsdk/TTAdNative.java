/*
 * Each load here only calls onError, so no ad ever arrives; the real SDK requests ads over the
 * network.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK's request entry (an ad service is not rebuilt): every request is
 * answered "no ad" through the listener's onError.
 */
public class TTAdNative {
    private static final int NO_AD = 20001;

    public interface SplashAdListener {
        void onSplashLoad(CSJSplashAd ad);

        void onError(int code, String message);
    }

    public interface FullScreenVideoAdListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);

        void onError(int code, String message);
    }

    public interface NativeExpressAdListener {
        void onNativeExpressAdLoad(View adView);

        void onError(int code, String message);
    }

    public TTAdNative(Context context) {
    }

    public void loadSplashAd(SplashAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }

    public void loadFullScreenVideoAd(FullScreenVideoAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }

    public void loadNativeExpressAd(int width, int height, NativeExpressAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }
}
