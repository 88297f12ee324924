/*
 * Stand-in for the GDT ad SDK's full-screen ad (an ad service: not rebuilt): it loads as
 * GDTADManager answers, is valid until shown, and a show plays the whole ad at once.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTADManager;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;
    private boolean valid;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    // A show plays at once here, so the video options change nothing.
    public void setVideoOption(VideoOption videoOption) {
    }

    public void setVideoPlayPolicy(int videoPlayPolicy) {
    }

    public void loadFullScreenAD() {
        GDTADManager.getInstance().answerLoad(() -> {
            valid = true;
            listener.onADReceive();
            listener.onVideoCached();
        }, listener::onNoAD);
    }

    public boolean isValid() {
        return valid;
    }

    public void showFullScreenAD(Activity activity) {
        valid = false;
        listener.onADOpened();
        listener.onADExposure();
        listener.onADClosed();
    }
}
