/*
 * Each show method starts one asynchronous load on the shared TTAdNative and adapts the SDK's
 * callbacks to this class's listener interfaces. When a load succeeds, the interaction listener is
 * attached to the returned ad before the ad is handed to the caller. Events that follow the ad
 * being shown therefore reach the caller's listener. Load errors reach the caller without the
 * SDK's code or message. Nothing here shows the splash ad, but the half-screen interstitial is
 * shown here, in the stored activity, once the SDK reports it cached.
 */
package com.valvotra.wnmmss.csjad;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * Asks the ad SDK for the splash, the half-screen interstitial and the native ads, and hands on
 * what the SDK answers.
 */
public class CSJADUtil {
    /**
     * Needed after construction only as the place to show the cached interstitial; it is also
     * given to TTAdNative.
     */
    private final Activity activity;
    /**
     * Created once in the constructor; every load in this class goes through it.
     */
    private final TTAdNative adNative;

    /**
     * onNoSplashAD answers a load error; the other five follow a successful load, and the last two
     * are split by how the ad closed.
     */
    public interface OnSplashADListener {
        void onSplashADLoad(CSJSplashAd csjSplashAd);

        void onNoSplashAD();

        void onSplashADClicked(CSJSplashAd csjSplashAd);

        void onSplashADShow(CSJSplashAd csjSplashAd);

        void onSplashADSkip();

        void onSplashADClose();
    }

    /**
     * The two cached callbacks mirror the SDK's two overloads; only the one carrying the ad is
     * followed by showing that ad.
     */
    public interface OnChapingADListener {
        void onChapingAdShow();

        void onChapingAdClick();

        void onChapingAdError();

        void onChapingAdClose();

        void onChapingVideoComplete();

        void onChapingSkippedVideo();

        void onChapingFullScreenVideoCached(TTFullScreenVideoAd ad);

        void onChapingFullScreenVideoCached();

        void onChapingFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public CSJADUtil(Activity activity) {
        this.activity = activity;
        adNative = new TTAdNative(activity);
    }

    public void showSplashAd(final OnSplashADListener listener) {
        adNative.loadSplashAd(new TTAdNative.SplashAdListener() {
            @Override
            public void onSplashLoad(CSJSplashAd ad) {
                // Set before onSplashADLoad below, so the caller never holds the ad before its
                // events are wired.
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        listener.onSplashADShow(ad);
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        listener.onSplashADClicked(ad);
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, boolean skipped) {
                        // The SDK's skipped flag decides which of the two caller callbacks runs;
                        // neither is given the ad.
                        if (skipped) {
                            listener.onSplashADSkip();
                        } else {
                            listener.onSplashADClose();
                        }
                    }
                });
                listener.onSplashADLoad(ad);
            }

            @Override
            public void onError(int code, String message) {
                listener.onNoSplashAD();
            }
        });
    }

    public void showHalfChapingAd(final OnChapingADListener listener) {
        adNative.loadFullScreenVideoAd(new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Attached before the ad is handed on in onChapingFullScreenVideoAdLoad, for the
                // same reason as in showSplashAd.
                ad.setInteractionListener(new TTFullScreenVideoAd.InteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.onChapingAdShow();
                    }

                    @Override
                    public void onAdClick() {
                        listener.onChapingAdClick();
                    }

                    @Override
                    public void onAdClose() {
                        listener.onChapingAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.onChapingVideoComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        listener.onChapingSkippedVideo();
                    }
                });
                listener.onChapingFullScreenVideoAdLoad(ad);
            }

            @Override
            public void onFullScreenVideoCached() {
                listener.onChapingFullScreenVideoCached();
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                listener.onChapingFullScreenVideoCached(ad);
                // Showing starts here, after the caller's callback returns, so the caller need not
                // show the interstitial itself.
                ad.showFullScreenVideoAd(activity);
            }

            @Override
            public void onError(int code, String message) {
                // As with the splash ad, the error code and message are dropped.
                listener.onChapingAdError();
            }
        });
    }

    /**
     * Fills container with a native ad of the given size (height 0: the ad's own), or leaves it
     * empty when there is none. The last argument is taken for the callers' sake and not used.
     */
    public void addNativeExpressAd(final RelativeLayout container, int width, int height, boolean unused) {
        adNative.loadNativeExpressAd(width, height, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(View adView) {
                // Clearing first makes a second load replace the earlier ad view instead of adding
                // another view to the container.
                container.removeAllViews();
                container.addView(adView);
            }

            @Override
            public void onError(int code, String message) {
                // A failed load also removes whatever ad the container held before.
                container.removeAllViews();
            }
        });
    }
}
