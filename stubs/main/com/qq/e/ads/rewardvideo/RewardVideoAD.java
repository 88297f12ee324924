/*
 * Stand-in for the GDT ad SDK's reward video ad (an ad service: not rebuilt): it loads as
 * GDTADManager answers, and a show plays the whole ad at once, reward included.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.VideoAdValidity;

public class RewardVideoAD {
    private final RewardVideoADListener listener;
    private VideoAdValidity validity = VideoAdValidity.NOT_LOADED;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        GDTADManager.getInstance().answerLoad(() -> {
            validity = VideoAdValidity.NONE_CACHE;
            listener.onADLoad();
            validity = VideoAdValidity.VALID;
            listener.onVideoCached();
        }, listener::onError);
    }

    public VideoAdValidity checkValidity() {
        return validity;
    }

    public void showAD() {
        validity = VideoAdValidity.SHOWED;
        listener.onADShow();
        listener.onADExpose();
        listener.onReward();
        listener.onVideoComplete();
        listener.onADClose();
    }
}
