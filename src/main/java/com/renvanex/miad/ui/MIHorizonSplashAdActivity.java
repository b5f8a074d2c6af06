/*
 * Full-screen launch activity that shows a landscape splash ad and then opens the game's main
 * activity. onCreate loads the ad into the layout's container using the horizontal slot id and the
 * screen size. The SDK's dismiss, skip and error callbacks all lead to toNextActivity, which
 * starts the activity named in meta-data and finishes this one. The canCloseAd flag is set in
 * onResume and cleared in onPause, which holds the switch back while the activity is in the
 * background.
 */
package com.renvanex.miad.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class MIHorizonSplashAdActivity extends Activity implements MMAdSplash.SplashAdInteractionListener {
    private final String TAG = getClass().getSimpleName();
    private ViewGroup container;
    private MMAdSplash mAdSplash;
    private String MI_SPLASH_ID;
    /**
     * True while the activity is resumed, or when a dismissal arrived while paused and is waiting
     * for the next onResume.
     */
    private boolean canCloseAd = false;

    /**
     * 开启闪屏广告
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MIHorizonSplashAdActivity.class);
        // NEW_TASK lets the activity be started from a context that is not an activity.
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
        //隐藏状态栏，然后全屏展示
        MIAdToolUtils.sysfunc_hide_BottomUIMenu(MIHorizonSplashAdActivity.this);
        //定义广告id
        MI_SPLASH_ID = MIAdToolUtils.getMiAdHorSplashAppid(this);
        //初始化广告实例。
        mAdSplash = new MMAdSplash(this, MI_SPLASH_ID);
        //调用广告实例初始化方法
        mAdSplash.onCreate();
        //初始化广告配置
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = false;
        // The ad image is sized to the full display in pixels; either size reads 0 if the display
        // can't be measured.
        adConfig.imageHeight = MIAdToolUtils.getHeight(MIHorizonSplashAdActivity.this);
        adConfig.imageWidth = MIAdToolUtils.getWhith(MIHorizonSplashAdActivity.this);
        adConfig.splashAdTimeOut = 3000;
        adConfig.setSplashActivity(this);
        adConfig.setSplashContainer(container);
        mAdSplash.load(adConfig, this);
    }

    /**
     * 用于跳转到主界面
     */
    private void closeAd() {
        // If the ad is dismissed while resumed (flag true), the game opens now. If the user tapped
        // the ad and left, onPause cleared the flag, so dismissal only sets it and onResume opens
        // the game on return.
        if (canCloseAd) {
            toNextActivity();
        } else {
            canCloseAd = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        canCloseAd = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Completes a dismissal that arrived while the activity was paused.
        if (canCloseAd) {
            toNextActivity();
        }
        canCloseAd = true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back presses are swallowed while the ad container is visible, so the back key can't
        // leave the splash.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && container.getVisibility() == View.VISIBLE) {
            return true;
        }
        return super.dispatchKeyEvent(event);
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
        // Errors skip the canCloseAd check and switch at once, even if the activity is paused.
        toNextActivity();
    }

    @Override
    public void onAdDismissed() {
        closeAd();
        Logger.i(TAG + "dev onAdDismissed");
    }

    @Override
    public void onAdSkip() {
        closeAd();
    }

    private void toNextActivity() {
        String game_activity = MIAdToolUtils.getGameActivityName(this);
        Intent intent = new Intent();
        // Forwards any data URI this activity was launched with to the game activity.
        if (getIntent().getData() != null) {
            intent.setData(getIntent().getData());
        }
        // The class name comes from meta-data, and setClassName resolves it inside this app's
        // package.
        intent.setClassName(MIHorizonSplashAdActivity.this, game_activity);
        startActivity(intent);
        finish();
    }
}
