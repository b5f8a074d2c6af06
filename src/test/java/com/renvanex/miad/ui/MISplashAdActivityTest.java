/*
 * Robolectric tests for the two splash screens, MIHorizonSplashAdActivity for landscape and
 * MItVerticalSplashAdActivity for portrait. Each screen shows the splash ad in its container with
 * the system bars hidden and swallows Back. When the ad ends or fails, it starts the game activity
 * named in the BF_ACTIVITY_MAIN meta-data, passes on the data of its own intent, and finishes.
 * Meta-data comes from MIAdToolUtilsTest.appInfo. ShadowLooper.idleMainLooper moves the clock
 * forward so that the dismiss MMAdSplash posts with a delay actually runs.
 */
package com.renvanex.miad.ui;

import static com.renvanex.miad.common.MIAdToolUtilsTest.appInfo;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renvanex.miad.common.ResourceManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class MISplashAdActivityTest {
    /**
     * Put on every splash intent so the tests can check that the game receives the same data.
     */
    private static final Uri DATA = Uri.parse("game://level/3");
    /**
     * The flags that hiding the bars sets; the check masks with them, so other flags the screen
     * sets do not matter.
     */
    private static final int HIDDEN_BARS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;

    private static ActivityController<? extends Activity> open(Class<? extends Activity> screen) {
        // Only built, not created, so each test drives the lifecycle steps itself.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).setData(DATA));
    }

    private static void assertOpenedGame(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        // BF_ACTIVITY_MAIN is given as "org.cocos2dx.cpp.appactivity" in the first two tests, so
        // this also checks the recasing to "AppActivity".
        assertEquals("org.cocos2dx.cpp.AppActivity", next.getComponent().getClassName());
        assertEquals(DATA, next.getData());
        // The splash screen must finish itself after starting the game.
        assertTrue(screen.isFinishing());
    }

    private static void showsAdThenOpensGame(Consumer<Context> start, Class<? extends Activity> screen, String adIdKey) {
        // Only the ad id key for the screen under test is set, so a screen reading the wrong key
        // would get no id and skip its ad.
        appInfo(adIdKey, "s1", "BF_ACTIVITY_MAIN", "org.cocos2dx.cpp.appactivity");
        // start is called with the application context, so the launch intent is read from the
        // application's shadow.
        start.accept(RuntimeEnvironment.getApplication());
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), launch.getComponent().getClassName());
        // setup runs create, start and resume; DATA is added to the launch intent here so that the
        // data passed on to the game can be checked.
        Activity activity = Robolectric.buildActivity(screen, launch.setData(DATA)).setup().get();
        ViewGroup container = activity.findViewById(ResourceManger.getId(activity, "R.id.mi_splash_ad_container"));
        // The one child is the ad view that MMAdSplash puts into the container.
        assertEquals(1, container.getChildCount());
        assertEquals(HIDDEN_BARS, activity.getWindow().getDecorView().getSystemUiVisibility() & HIDDEN_BARS);
        // Both the press and the release of Back must be consumed, and the screen must neither
        // finish nor open the game.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The screen's splash timeout must be three seconds or less, or the delayed dismiss will
        // not have run and no game is started.
        ShadowLooper.idleMainLooper(3, SECONDS);
        assertOpenedGame(activity);
    }

    @Test
    public void landscapeScreenShowsAdThenOpensGame() {
        // start is a static method that takes a Context, so it fits Consumer<Context>.
        showsAdThenOpensGame(MIHorizonSplashAdActivity::start, MIHorizonSplashAdActivity.class, "SPLASH_AD_HORIZON_POSITION_ID");
    }

    @Test
    public void portraitScreenShowsAdThenOpensGame() {
        showsAdThenOpensGame(MItVerticalSplashAdActivity::start, MItVerticalSplashAdActivity.class, "SPLASH_AD_VERTICAL_POSITION_ID");
    }

    @Test
    public void loadErrorOpensGameAtOnceInLandscapeAndOnResumeInPortrait() {
        // No ad id keys, so MMAdSplash reports an error at once.
        appInfo("BF_ACTIVITY_MAIN", "org.cocos2dx.cpp.AppActivity");
        // The landscape screen reacts to the error during create: the game is already started and
        // the screen is finishing.
        assertOpenedGame(open(MIHorizonSplashAdActivity.class).create().get());
        ActivityController<? extends Activity> portrait = open(MItVerticalSplashAdActivity.class).create();
        // The portrait screen starts nothing during create; it opens the game only once it is
        // resumed.
        assertNull(shadowOf(portrait.get()).getNextStartedActivity());
        assertOpenedGame(portrait.start().resume().get());
    }

    @Test
    public void dismissWhilePausedOpensGameOnResume() {
        appInfo("SPLASH_AD_HORIZON_POSITION_ID", "h1", "SPLASH_AD_VERTICAL_POSITION_ID", "v1",
                "BF_ACTIVITY_MAIN", "org.cocos2dx.cpp.AppActivity");
        for (Class<? extends Activity> screen : List.of(MIHorizonSplashAdActivity.class, MItVerticalSplashAdActivity.class)) {
            // The screen is paused before the timeout, so the dismiss happens while it is in the
            // background.
            ActivityController<? extends Activity> controller = open(screen).setup().pause();
            ShadowLooper.idleMainLooper(3, SECONDS);
            // No game is started while paused; it opens on the resume below.
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
            assertOpenedGame(controller.resume().get());
        }
    }
}
