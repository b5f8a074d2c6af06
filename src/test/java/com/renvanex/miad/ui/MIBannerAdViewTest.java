/*
 * Robolectric tests for the banner that MIBannerAdView.getInstance shows in a panel window over
 * the game activity. setUp registers a dynamic proxy as MIAdApi's callback that records each event
 * as "method arg arg ..." in heard, and the tests compare that list. show() idles the main looper
 * so that the load MMAdBanner posts there has run before it returns, and bannerWindow picks the
 * panel window out of the views added to the activity's window manager. Together they check
 * placement, event order, that repeat calls reuse one open banner, and that closing or dismissing
 * removes the window so the next call builds a new one.
 */
package com.renvanex.miad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MIBannerAdViewTest {
    /**
     * Events in call order; JUnit makes a new test instance per method, so each test starts with
     * an empty list.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.setupActivity(Activity.class);
        // Every MIAdCallBack method call lands in this handler; the callback field is static, so
        // each setUp replaces the previous test's proxy.
        MIAdApi.setMIAdCallBack((MIAdApi.MIAdCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MIAdApi.MIAdCallBack.class}, (proxy, method, args) -> {
                    // Every callback parameter is a String, so the copy into String[] succeeds;
                    // for example onNoAD("BANNERAD", "err", "m4") is recorded as "onNoAD BANNERAD
                    // err m4". Returning null is enough because all callback methods are void.
                    heard.add(method.getName() + " " + String.join(" ", Arrays.copyOf(args, args.length, String[].class)));
                    return null;
                }));
    }

    private MIBannerAdView show(String bannerId, String position, String methodName) {
        // The numeric strings are the offset and size; the assertions below expect the window at x
        // 10, y 20 with height 90.
        MIBannerAdView banner = MIBannerAdView.getInstance(game, bannerId, position, "10", "20", "600", "90", methodName);
        // Runs the load that MMAdBanner posted to the main looper, so the ad view is placed and
        // onAdReady and onADPresent are heard before the banner is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return banner;
    }

    /** The banner's panel window, or null when there is none. */
    private ViewGroup bannerWindow() {
        ViewGroup found = null;
        // Robolectric's window manager lists every view added to it, including the activity's own
        // window.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            // Only TYPE_APPLICATION_PANEL counts, which skips the activity's own window.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL) {
                // A second panel fails the test, so every lookup also checks that there is at most
                // one banner window.
                assertNull("one banner window at most", found);
                found = (ViewGroup) view;
            }
        }
        return found;
    }

    @Test
    public void bannerShowsInPanelWindowOverGameAndReports() {
        // "leftbottom" should map to gravity LEFT | BOTTOM.
        MIBannerAdView banner = show("b1", "leftbottom", "m1");
        ViewGroup window = bannerWindow();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(Gravity.LEFT | Gravity.BOTTOM, params.gravity);
        assertEquals(List.of(10, 20, 90), List.of(params.x, params.y, params.height));
        assertEquals(View.VISIBLE, window.getVisibility());
        assertEquals(1, window.getChildCount());
        // The window's only child is the ad view, whose click listener reports the click.
        window.getChildAt(0).performClick();
        // onAdLoadApi is reported when the request is made, onAdReady and onADPresent once the
        // posted load has run, and onADClicked comes from the click.
        assertEquals(List.of("onAdLoadApi BANNERAD m1", "onAdReady BANNERAD m1", "onADPresent BANNERAD m1",
                "onADClicked BANNERAD m1"), heard);
        // getInstance hands back the same banner while it is open (see the third test), so each
        // test closes it before it ends.
        banner.closeAd();
    }

    @Test
    public void closeOrDismissRemovesWindowAndNextCallBuildsFreshBanner() {
        // closeAd must take the panel window away straight away.
        MIBannerAdView closed = show("b1", "lefttop", "m1");
        closed.closeAd();
        assertNull(bannerWindow());
        // After a close, getInstance builds a new banner, which reports with its own methodName
        // m2.
        MIBannerAdView dismissed = show("b1", "lefttop", "m2");
        assertNotSame(closed, dismissed);
        assertTrue(heard.contains("onADPresent BANNERAD m2"));
        ((ViewGroup) bannerWindow().getChildAt(0)).getChildAt(1).performClick();
        // The click above hits child 1 of the ad view, its Close button (child 0 is the "Ad"
        // text), which reports onADDismissed and takes the window away.
        assertEquals("onADDismissed BANNERAD m2", heard.get(heard.size() - 1));
        assertNull(bannerWindow());
        // After a dismissal, too, the next call builds a fresh banner.
        MIBannerAdView fresh = show("b1", "lefttop", "m3");
        assertNotSame(dismissed, fresh);
        assertEquals("onADPresent BANNERAD m3", heard.get(heard.size() - 1));
        fresh.closeAd();
    }

    @Test
    public void repeatCallReportsStateUnknownPositionCentresEmptyIdReportsNoAd() {
        // No idling here, so the first load is still pending when the next calls arrive.
        MIBannerAdView banner = MIBannerAdView.getInstance(game, "b1", "middle", "0", "0", "600", "90", "m1");
        // The m2 call comes while loading and is answered with onAdLoading m2. Its idle then
        // finishes the first load, which still reports under m1. The m3 call finds the banner
        // shown and gets onAdLoaded m3; both calls return the same object.
        assertSame(banner, show("b1", "middle", "m2"));
        assertSame(banner, show("b1", "middle", "m3"));
        // "middle" is not a known position and falls back to CENTER.
        assertEquals(Gravity.CENTER, ((WindowManager.LayoutParams) bannerWindow().getLayoutParams()).gravity);
        // Repeat calls add no second ad view.
        assertEquals(1, bannerWindow().getChildCount());
        assertEquals(List.of("onAdLoadApi BANNERAD m1", "onAdLoading BANNERAD m2", "onAdReady BANNERAD m1",
                "onADPresent BANNERAD m1", "onAdLoaded BANNERAD m3"), heard);
        banner.closeAd();
        heard.clear();
        // An empty ad id makes MMAdBanner report an error, which is passed on as onNoAD; since
        // nothing is shown, closeAd has no window to remove.
        show("", "center", "m4").closeAd();
        assertEquals("onAdLoadApi BANNERAD m4", heard.get(0));
        assertTrue(heard.get(1), heard.get(1).matches("onNoAD BANNERAD .*no banner ad id.* m4"));
        // Exactly two events: no ready or present follow a failed load.
        assertEquals(2, heard.size());
    }
}
