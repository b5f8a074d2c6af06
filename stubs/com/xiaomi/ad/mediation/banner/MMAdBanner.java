// Stand-in for the ad SDK's banner ad (not shipped): it shows a placeholder instead of a real ad.
package com.xiaomi.ad.mediation.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdPlaceholder;

public class MMAdBanner {
    private final Context context;
    private final String tagId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View shown;
    private boolean destroyed;

    public MMAdBanner(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    /**
     * Once destroyed, reports onError at once. Otherwise on the main looper, as a served ad would
     * arrive: without an ad id reports onError; otherwise puts a viewWidth x viewHeight placeholder
     * into the banner container and reports onAdLoad, then onAdShow. Its Close button reports
     * onAdDismissed.
     */
    public void loadAndShow(MMAdConfig config, BannerAdInteractionListener listener) {
        if (destroyed) {
            listener.onError(new MMAdError(-101, "banner ad destroyed"));
            return;
        }
        handler.post(() -> {
            if (TextUtils.isEmpty(tagId)) {
                listener.onError(new MMAdError(-100, "no banner ad id"));
                return;
            }
            shown = MMAdPlaceholder.create(context, 0xFF2E7D32, "Close", listener::onAdClicked, listener::onAdDismissed);
            config.getBannerContainer().addView(shown, config.viewWidth, config.viewHeight);
            listener.onAdLoad();
            listener.onAdShow();
        });
    }

    /** Drops a pending load, takes a shown placeholder out and ends the banner. */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (shown != null && shown.getParent() != null) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        }
        shown = null;
    }

    public interface BannerAdInteractionListener {
        void onAdLoad();

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onError(MMAdError error);
    }
}
