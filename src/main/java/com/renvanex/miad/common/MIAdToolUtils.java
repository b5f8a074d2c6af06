/*
 * Static helpers for the ad screens. They read ad slot ids, the app label and the game activity
 * class name from the application's manifest meta-data, measure the default display in pixels, and
 * put an activity into full-screen mode. Every meta-data reader goes through getMetaData, which
 * fetches the ApplicationInfo with GET_META_DATA and reads a string from its metaData bundle.
 * Failures are caught, so callers get an empty string, null or a fallback instead of an exception.
 */
package com.renvanex.miad.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

public class MIAdToolUtils {
    /**
     * Meta-data keys that the getters below look up in the application manifest.
     */
    private static final String MI_AD_APPID = "MI_AD_APPID";
    private static final String SPLASH_AD_HORIZON_ID = "SPLASH_AD_HORIZON_POSITION_ID";
    private static final String SPLASH_AD_VERTICAL_ID = "SPLASH_AD_VERTICAL_POSITION_ID";

    /**
     * At API 11 or lower nothing is changed. From 12 to 18 the navigation and status bars are
     * hidden, but a touch brings them back. From 19 IMMERSIVE_STICKY is added, so the bars appear
     * only briefly after a swipe and then hide again.
     */
    public static void sysfunc_hide_BottomUIMenu(Activity act) {
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)) {
            View v = act.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = act.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Returns the width of the default display in pixels, taken from its DisplayMetrics, or 0 if
     * the window manager or display can't be read.
     */
    public static int getWhith(Activity act) {
        int screenWidth = 0;
        try {
            WindowManager wm = act.getWindowManager();
            DisplayMetrics dis = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dis);
            screenWidth = dis.widthPixels;
        } catch (Exception e) {

        }
        return screenWidth;
    }

    /**
     * Returns the pixel height in the same way as getWhith, and 0 on failure.
     */
    public static int getHeight(Activity act) {
        int screenHeight = 0;
        try {
            WindowManager wm = act.getWindowManager();
            DisplayMetrics dis = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dis);
            screenHeight = dis.heightPixels;
        } catch (Exception e) {

        }

        return screenHeight;
    }

    public static String getMiAdAppid(Context ctx){
        String appid = "";
        try{
            appid = getMetaData(ctx, MI_AD_APPID);
            // Drops the last two characters of the stored value, so "abcdef" becomes "abcd". A
            // missing key (null) or a value shorter than two characters throws here and ends in an
            // empty string.
            appid = appid.substring(0, appid.length()-2);
        }catch (Exception e){
            Log.e("ymnsdk", "小米广告的appid不正确");
            appid = "";
        }

        return appid;
    }

    /**
     * Returns the raw meta-data value for the vertical splash slot with nothing trimmed. A missing
     * key yields null, because Bundle.getString returns null for absent keys.
     */
    public static String getMiAdVerSplashAppid(Context ctx){
        String splash_ad_vertical_id = "";
        try{
            splash_ad_vertical_id = getMetaData(ctx, SPLASH_AD_VERTICAL_ID);
        }catch (Exception e){
            Log.e("ymnsdk", "小米广告的appid不正确");
        }
        return splash_ad_vertical_id;
    }

    /**
     * Horizontal counterpart of getMiAdVerSplashAppid, which also returns null when the key is
     * missing.
     */
    public static String getMiAdHorSplashAppid(Context ctx){
        String splash_ad_horizon_id = "";
        try{
            splash_ad_horizon_id = getMetaData(ctx, SPLASH_AD_HORIZON_ID);
        }catch (Exception e){
            Log.e("ymnsdk", "小米广告的appid不正确");
        }
        return splash_ad_horizon_id;
    }
    //获取游戏Activity的名称
    public static String getGameActivityName(Context context){
        // Matching is case-insensitive, so "COM.BF.SYSFUNC.BFACTIVITY" comes back as
        // "com.bf.sysfunc.BFActivity" and can be used as an exact class name. Any other value,
        // including null, is returned unchanged.
        String gameActivityName  = MIAdToolUtils.getMetaData(context, "BF_ACTIVITY_MAIN");
        if ("org.cocos2dx.cpp.AppActivity".equalsIgnoreCase(gameActivityName)){
            return "org.cocos2dx.cpp.AppActivity";
        }
        else if ("com.bf.sysfunc.BFActivity".equalsIgnoreCase(gameActivityName)){
            return "com.bf.sysfunc.BFActivity";
        }
        else if ("com.bf.prettysdk.BFActivity".equalsIgnoreCase(gameActivityName)){
            return "com.bf.prettysdk.BFActivity";
        }
        return gameActivityName;
    }
    public static String getAppName(Context context) {
        String appName = "示例应用";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            int labelRes = applicationInfo.labelRes;
            // If labelRes is 0, as happens when the label is a literal string, getString throws.
            // The exception is caught and the fallback name is kept.
            appName = context.getString(labelRes);
            if (TextUtils.isEmpty(appName)){
                appName = "示例应用";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }
    /**
     * Any exception, such as an unknown package or a null metaData bundle, is printed and leaves
     * the empty string. A bundle that exists but lacks the key gives null instead.
     */
    private static String getMetaData(Context ctx,String key){
        String value = "";
        try {
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

}
