/*
 * Portrait counterpart of the landscape splash activity. It loads a splash ad with the vertical
 * slot id into the layout's container and, when the ad ends, opens the game's main activity named
 * in meta-data, forwarding any launch URI. Errors go through the same canCloseAd handshake as
 * dismissal and skip, so a failure while paused waits for the next onResume. The flag is cleared
 * in onPause and set in onResume, and full-screen mode is reapplied on every resume.
 */
package com.renvanex.miad.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.renvanex.miad.common.MIAdToolUtils;
import com.renvanex.miad.common.ResourceManger;
import com.renvanex.ymnsdk.util.Logger;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class MItVerticalSplashAdActivity extends Activity implements MMAdSplash.SplashAdInteractionListener{

    private final String TAG = getClass().getSimpleName();
    private ViewGroup container;
    private MMAdSplash mAdSplash;
    private String MI_SPLASH_ID;
    /**
     * Set by onResume and cleared by onPause. A closeAd call while it is false sets it to true, so
     * the next onResume performs the switch.
     */
    private boolean canCloseAd = false;


    public static void start(Context context) {
        // NEW_TASK lets callers without an activity context start the splash.
        Intent intent = new Intent(context, MItVerticalSplashAdActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceManger.getId(this, "R.layout.activity_mi_splashad"));
        container = findViewById(ResourceManger.getId(this, "R.id.mi_splash_ad_container"));
        //定义广告id
        MI_SPLASH_ID = MIAdToolUtils.getMiAdVerSplashAppid(this);
        //初始化广告实例。
        mAdSplash = new MMAdSplash(this, MI_SPLASH_ID);
        //调用广告实例初始化方法
        mAdSplash.onCreate();
        //初始化广告配置
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = false;
        // The image size is the display's pixel size, or 0 when the display can't be read.
        adConfig.imageHeight = MIAdToolUtils.getHeight(MItVerticalSplashAdActivity.this);
        adConfig.imageWidth = MIAdToolUtils.getWhith(MItVerticalSplashAdActivity.this);
        adConfig.splashAdTimeOut = 3000;
        adConfig.setSplashActivity(this);
        adConfig.setSplashContainer(container);
        mAdSplash.load(adConfig, this);
    }

    /**
     * 用于跳转到主界面
     */
    private void closeAd() {
        // If the ad is dismissed while resumed, the game opens now. If it is dismissed while
        // paused, for example after the user left through the ad, only the flag is set and the
        // game opens in onResume.
        if (canCloseAd) {
            toNextActivity();
            finish();
        } else {
            canCloseAd = true;
        }
        //对广告对象置空
        if (mAdSplash != null) {
            mAdSplash = null;
        }
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onError(MMAdError mmAdError) {
        Logger.e(TAG + "-->" + mmAdError);
        // Goes through closeAd, so an error while paused defers navigation until onResume.
        closeAd();
    }

    @Override
    public void onAdSkip() {
        closeAd();
    }

    @Override
    public void onAdDismissed() {
        closeAd();
        // Leaves the flag true whichever branch closeAd took.
        canCloseAd = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        canCloseAd = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //隐藏导航栏，然后全屏展示
        MIAdToolUtils.sysfunc_hide_BottomUIMenu(MItVerticalSplashAdActivity.this);
        if (canCloseAd) {
            toNextActivity();
            finish();
        }
        canCloseAd = true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back presses are swallowed while the ad container is visible.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && container.getVisibility() == View.VISIBLE) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    private void toNextActivity() {
        String game_activity = getGameActivityName();
        Intent intent = new Intent();
        Uri uri = getIntent().getData();
        // Any launch URI is passed on to the game activity.
        if (uri != null) {
            intent.setData(getIntent().getData());
        }
        intent.setClassName(this, game_activity);
        startActivity(intent);
        finish();
    }

    /**
     * Maps the three known names to their exact spelling, case-insensitively, and passes anything
     * else through. The value from MIAdToolUtils has already gone through the same mapping, so the
     * result equals its input.
     */
    private String getGameActivityName() {
        String game_activity = MIAdToolUtils.getGameActivityName(this);
        if ("org.cocos2dx.cpp.AppActivity".equalsIgnoreCase(game_activity)) {
            return "org.cocos2dx.cpp.AppActivity";
        } else if ("com.bf.sysfunc.BFActivity".equalsIgnoreCase(game_activity)) {
            return "com.bf.sysfunc.BFActivity";
        } else if ("com.bf.prettysdk.BFActivity".equalsIgnoreCase(game_activity)) {
            return "com.bf.prettysdk.BFActivity";
        }
        return game_activity;
    }
}
