/*
 * Shows a banner ad from the mediation SDK in its own floating application-panel window over the
 * activity, and relays each ad event to MIAdApi's callback under the "BANNERAD" tag. One instance
 * is held in a static field. getInstance builds it on the first call, and while it exists later
 * calls only report whether the banner has loaded. Construction first builds and attaches the
 * container window through loadAd, then creates the MMAdBanner and has it load and show into that
 * container. Dismissal runs closeAd, which tears down the banner and window and clears the
 * singleton, so the next getInstance starts afresh.
 */
package com.renvanex.miad.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.banner.MMAdBanner;

@SuppressLint("StaticFieldLeak")
public class MIBannerAdView implements MMAdBanner.BannerAdInteractionListener {

    private String methodName = "";
    private Activity activity;
    private int x;
    private int y;
    private int width;
    private int height;
    /**
     * Shared across calls: the live banner, and whether its onAdLoad has fired since it was
     * created. closeAd resets both.
     */
    private static MIBannerAdView adView = null;
    private static boolean miBanner_loadFlag = false;

    private RelativeLayout mibannerView;
    private ViewManager mWindowManager;
    private MMAdBanner adBanner;


    /**
     * On repeat calls every argument except methodName is ignored, and methodName only tags the
     * status callback. The existing banner keeps its original position, size and methodName.
     */
    public static MIBannerAdView getInstance(Activity act, String MI_BANNER_ID, String position, String start_x, String start_y, String bannerWidth, String bannerHeight,String methodName){
        if (adView == null){
            adView = new MIBannerAdView(act,MI_BANNER_ID,position,start_x,start_y,bannerWidth,bannerHeight,methodName);
        }else{
            if (miBanner_loadFlag){
                MIAdApi.getMIAdCallBack().onAdLoaded("BANNERAD", methodName);
            }else{
                MIAdApi.getMIAdCallBack().onAdLoading("BANNERAD", methodName);
            }
        }
        return adView;
    }

    private MIBannerAdView(Activity activity, String MI_BANNER_ID, String position, String start_x, String start_y, String bannerWidth, String bannerHeight, String methodName) {
        this.activity = activity;
        // Coordinates and sizes arrive as decimal strings. A non-numeric one throws
        // NumberFormatException here, outside the try, so no instance is stored.
        x = Integer.valueOf(start_x);
        y = Integer.valueOf(start_y);
        width = Integer.valueOf(bannerWidth);
        height = Integer.valueOf(bannerHeight);
        this.methodName = methodName;
        // Must run before the try block, because it creates mibannerView, which the ad config
        // below uses as its container.
        loadAd(activity,position,x,y,width,height);
        try{

            adBanner = new MMAdBanner(activity, MI_BANNER_ID);
            adBanner.onCreate();
            // loadAd left the container GONE; it becomes visible only once loading starts.
            mibannerView.setVisibility(View.VISIBLE);
            mibannerView.removeAllViews();
            //初始化广告配置
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            // Fixed request sizes that don't depend on the width and height passed in.
            adConfig.imageWidth = 640;
            adConfig.imageHeight = 320;
            adConfig.viewWidth = 600;
            adConfig.viewHeight = 90;
            adConfig.setBannerContainer(mibannerView);
            adConfig.setBannerActivity(activity);
            adBanner.loadAndShow(adConfig, this);
            // Reported right after the request is issued, before onAdLoad or onError can arrive.
            MIAdApi.getMIAdCallBack().onAdLoadApi("BANNERAD", methodName);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public void onError(MMAdError mmAdError) {
        // An error leaves the instance and the singleton in place, so later getInstance calls keep
        // answering onAdLoading.
        MIAdApi.getMIAdCallBack().onNoAD("BANNERAD", mmAdError.toString(), methodName);
    }

    @Override
    public void onAdShow() {
        MIAdApi.getMIAdCallBack().onADPresent("BANNERAD", methodName);
    }

    @Override
    public void onAdClicked() {
        MIAdApi.getMIAdCallBack().onADClicked("BANNERAD", methodName);
    }

    @Override
    public void onAdDismissed() {
        MIAdApi.getMIAdCallBack().onADDismissed("BANNERAD", methodName);
        closeAd();
    }

    /**
     * Creates a fresh transparent, non-focusable container window and attaches it, first detaching
     * any previous container on the UI thread. The window height is bannerHeight and the width
     * wraps content. start_x and start_y are offsets from the edges chosen by gravity, so
     * "rightbottom" with x=10, y=20 puts the banner 10 px from the right and 20 px from the
     * bottom.
     */
    public void loadAd(Activity act,String position,int start_x, int start_y,int bannerWidth,int bannerHeight){
        if (mibannerView != null && mibannerView.getParent() != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWindowManager.removeView(mibannerView);
                }
            });
        }
        mibannerView = new RelativeLayout(activity);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = bannerHeight;
        layoutParams.x = start_x;
        layoutParams.y = start_y;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if ("leftcenter".equalsIgnoreCase(position)) {
            layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        } else if ("leftbottom".equalsIgnoreCase(position)) {
            layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        } else if ("lefttop".equalsIgnoreCase(position)) {
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        } else if ("centerbottom".equalsIgnoreCase(position)) {
            layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        } else if ("centertop".equalsIgnoreCase(position)) {
            layoutParams.gravity = Gravity.CENTER | Gravity.TOP;
        } else if ("center".equalsIgnoreCase(position)) {
            layoutParams.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
        } else if ("righttop".equalsIgnoreCase(position)) {
            layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        } else if ("rightbottom".equalsIgnoreCase(position)) {
            layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        } else if ("rightcenter".equalsIgnoreCase(position)) {
            layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        } else {
            layoutParams.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
        }
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        //背景不变黑
        layoutParams.format = PixelFormat.RGBA_8888;
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // addView runs on the calling thread, while the removals are posted to the UI thread.
        mWindowManager.addView(mibannerView,layoutParams);
        mibannerView.setVisibility(View.GONE);
    }

    /**
     * The SDK banner is destroyed before the window is removed. Clearing adView lets the next
     * getInstance build a new banner.
     */
    public void closeAd(){
        if (adBanner != null){
            adBanner.destroy();
            adBanner = null;
        }
        miBanner_loadFlag = false;
        mibannerView.setVisibility(View.GONE);
        destroyAd();
        adView = null;
    }

    /**
     * Window removal is posted to the UI thread, and any failure there is swallowed.
     * mWindowManager is cleared right away, so a repeat call does nothing.
     */
    public void destroyAd() {
        if (mWindowManager != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        mWindowManager.removeView(mibannerView);
                    }catch (Exception e){

                    }
                }
            });
            mWindowManager = null;
        }
    }
    @Override
    public void onAdLoad() {
        MIAdApi.getMIAdCallBack().onAdReady("BANNERAD", methodName);
        // Lets later getInstance calls report onAdLoaded instead of onAdLoading.
        miBanner_loadFlag = true;
    }
}
