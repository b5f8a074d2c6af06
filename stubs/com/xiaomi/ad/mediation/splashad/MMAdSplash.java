// Stand-in for the ad SDK's splash ad (not shipped): it shows a placeholder instead of a real ad.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdPlaceholder;

public class MMAdSplash {
    private final Context context;
    private final String tagId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MMAdSplash(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    /**
     * Without an ad id reports onError. Otherwise fills the splash container with a placeholder,
     * reports onAdShow, and reports onAdDismissed once config.splashAdTimeOut ms have passed,
     * unless the placeholder's Skip button reported onAdSkip first.
     */
    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        if (TextUtils.isEmpty(tagId)) {
            listener.onError(new MMAdError(-100, "no splash ad id"));
            return;
        }
        Runnable dismiss = listener::onAdDismissed;
        config.getSplashContainer().addView(MMAdPlaceholder.create(context, 0xFF1565C0, "Skip", listener::onAdClicked, () -> {
            handler.removeCallbacks(dismiss);
            listener.onAdSkip();
        }), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onAdShow();
        handler.postDelayed(dismiss, config.splashAdTimeOut);
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onError(MMAdError error);

        void onAdDismissed();
    }
}
