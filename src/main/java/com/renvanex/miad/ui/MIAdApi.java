/*
 * Keeps one process-wide ad callback in a static field, which the game sets and the banner code
 * reads back to report events such as load, show, click and errors.
 */
package com.renvanex.miad.ui;

/**
 * Holds the callback that the game hands in; the banner reports its events to it.
 */
public class MIAdApi {
    /**
     * Null until setMIAdCallBack runs; each later call replaces the callback, so only the last one
     * set hears events.
     */
    private static MIAdCallBack miAdCallBack;

    public static void setMIAdCallBack(MIAdCallBack callBack) {
        miAdCallBack = callBack;
    }

    public static MIAdCallBack getMIAdCallBack() {
        return miAdCallBack;
    }

    /**
     * Implemented by the game. adType is the kind of ad ("BANNERAD"), methodName the name that
     * the game gave with the request.
     */
    public interface MIAdCallBack {
        void onAdLoadApi(String adType, String methodName);

        void onAdReady(String adType, String methodName);

        void onADPresent(String adType, String methodName);

        void onADClicked(String adType, String methodName);

        void onADDismissed(String adType, String methodName);

        /**
         * The error text comes second, before methodName; the banner test expects the SDK's
         * message, such as "no banner ad id", to appear in it.
         */
        void onNoAD(String adType, String error, String methodName);

        void onAdLoaded(String adType, String methodName);

        void onAdLoading(String adType, String methodName);
    }
}
