// Stand-in for the ad SDK's ad request settings, so that the library builds and runs without the
// real SDK. Not shipped: an app that uses the library brings the real SDK.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    /** Milliseconds the splash ad stays before it is dismissed. */
    public int splashAdTimeOut;
    private ViewGroup bannerContainer;
    private Activity bannerActivity;
    private ViewGroup splashContainer;
    private Activity splashActivity;

    public void setBannerContainer(ViewGroup container) {
        bannerContainer = container;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public void setBannerActivity(Activity activity) {
        bannerActivity = activity;
    }

    public void setSplashContainer(ViewGroup container) {
        splashContainer = container;
    }

    public ViewGroup getSplashContainer() {
        return splashContainer;
    }

    public void setSplashActivity(Activity activity) {
        splashActivity = activity;
    }
}
