/*
 * Stand-in for the GDT ad SDK's splash ad (an ad service: not rebuilt): it loads as GDTADManager
 * answers, and a show presents and dismisses the ad at once.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTADManager;

public class SplashAD {
    private static final long VALID_MILLIS = 30 * 60 * 1000;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.listener = listener;
    }

    public void fetchAdOnly() {
        GDTADManager.getInstance().answerLoad(
                () -> listener.onADLoaded(System.currentTimeMillis() + VALID_MILLIS), listener::onNoAD);
    }

    public void showAd(ViewGroup container) {
        listener.onADPresent();
        listener.onADExposure();
        listener.onADDismissed();
    }
}
