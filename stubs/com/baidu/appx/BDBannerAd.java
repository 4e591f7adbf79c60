/*
 * Stand-in for the banner ad SDK (com.baidu.appx), which no registry here serves. There is no ad
 * server, so it loads nothing: once attached to a window it tells its listener that loading failed.
 */
package com.baidu.appx;

import android.app.Activity;
import android.view.View;

public class BDBannerAd extends View {
    public interface BannerAdListener {
        void onAdvertisementDataDidLoadSuccess();

        void onAdvertisementDataDidLoadFailure();

        void onAdvertisementViewDidShow();

        void onAdvertisementViewDidClick();

        void onAdvertisementViewWillStartNewIntent();
    }

    private BannerAdListener mListener;

    /**
     * appKey and adId are ignored here; the real SDK uses them to request ads.
     */
    public BDBannerAd(Activity activity, String appKey, String adId) {
        super(activity);
    }

    /**
     * An empty body here; the real banner uses the size it is given.
     */
    public void setAdSize(int adSize) {
    }

    public void setAdListener(BannerAdListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mListener != null) {
            mListener.onAdvertisementDataDidLoadFailure();
        }
    }
}
