/*
 * Robolectric tests for MIAdToolUtils: settings read from the app's manifest meta-data, the
 * fallbacks for missing or too short values, and the helpers that hide the system bars and measure
 * the screen. The static appInfo helper replaces the app's meta-data in Robolectric's package
 * manager before a read, and the splash screen tests reuse it to set up their own settings.
 */
package com.renvanex.miad.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MIAdToolUtilsTest {
    /**
     * Robolectric's application for the running test; it is rebuilt for each test, so meta-data
     * set in one test does not carry into the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Gives the app the meta-data pairs key, value, ... and returns its ApplicationInfo. */
    public static ApplicationInfo appInfo(String... pairs) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // Pairs must come in an even count: an odd last key makes pairs[i + 1] throw
        // ArrayIndexOutOfBoundsException, and no arguments at all give an empty bundle.
        for (int i = 0; i < pairs.length; i += 2) {
            metaData.putString(pairs[i], pairs[i + 1]);
        }
        // Edits the ApplicationInfo that the shadow package manager holds for this package, so
        // code under test that looks up this package sees the new meta-data and label.
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // The whole bundle is replaced, so keys from an earlier call are gone.
        info.metaData = metaData;
        return info;
    }

    @Test
    public void settingsComeFromTheAppsMetaData() {
        // The expected values show the rules: "123456ab" comes back shortened to "123456", and
        // "COM.bf.sysfunc.bfactivity" comes back recased as "com.bf.sysfunc.BFActivity". labelRes
        // points at a framework string so the app name is read from a real resource.
        appInfo("MI_AD_APPID", "123456ab", "SPLASH_AD_HORIZON_POSITION_ID", "h1",
                "SPLASH_AD_VERTICAL_POSITION_ID", "v1", "BF_ACTIVITY_MAIN", "COM.bf.sysfunc.bfactivity")
                .labelRes = android.R.string.ok;
        assertEquals("123456", MIAdToolUtils.getMiAdAppid(app));
        assertEquals("h1", MIAdToolUtils.getMiAdHorSplashAppid(app));
        assertEquals("v1", MIAdToolUtils.getMiAdVerSplashAppid(app));
        assertEquals("com.bf.sysfunc.BFActivity", MIAdToolUtils.getGameActivityName(app));
        assertEquals(app.getString(android.R.string.ok), MIAdToolUtils.getAppName(app));
    }

    @Test
    public void missingOrShortSettingsFallBack() {
        // A one-letter app id is too short and gives "", an already well-formed activity name
        // passes through unchanged, and labelRes 0 makes getAppName fall back to a fixed name.
        appInfo("MI_AD_APPID", "a", "BF_ACTIVITY_MAIN", "com.example.GameActivity").labelRes = 0;
        assertEquals("", MIAdToolUtils.getMiAdAppid(app));
        assertEquals("com.example.GameActivity", MIAdToolUtils.getGameActivityName(app));
        assertEquals("示例应用", MIAdToolUtils.getAppName(app));
        // An empty bundle, with no app id key at all, also gives "".
        appInfo();
        assertEquals("", MIAdToolUtils.getMiAdAppid(app));
    }

    @Test
    public void screenHelpersHideTheBarsAndMeasureTheDisplay() {
        // setupActivity runs create, start and resume, so the window and its decor view exist
        // before the flags are set.
        Activity activity = Robolectric.setupActivity(Activity.class);
        MIAdToolUtils.sysfunc_hide_BottomUIMenu(activity);
        // Exact equality checks that hiding sets these three flags and no others.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN,
                activity.getWindow().getDecorView().getSystemUiVisibility());
        // Robolectric's default display is 320 by 470 at mdpi, where one pixel equals one dp, so
        // these are the expected width and height.
        assertEquals(320, MIAdToolUtils.getWhith(activity));
        assertEquals(470, MIAdToolUtils.getHeight(activity));
    }
}
