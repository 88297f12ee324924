/*
 * Stand-in for the GDT ad SDK (an ad service: not rebuilt). It remembers the app id given to
 * initWith; the stand-in ads load only once that id is non-empty, and every load is answered later
 * on the main thread, as an answer from the ad network would come.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.function.Consumer;

public class GDTADManager {
    public static final AdError NO_APP_ID = new AdError(6000, "the SDK has no app id");
    private static GDTADManager instance;
    private String appId;

    public static GDTADManager getInstance() {
        if (instance == null) {
            instance = new GDTADManager();
        }
        return instance;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return isInitialized();
    }

    public boolean isInitialized() {
        return appId != null && !appId.isEmpty();
    }

    /** Posts a load's answer to the main thread: loaded when initialized, else failed with NO_APP_ID. */
    public void answerLoad(Runnable loaded, Consumer<AdError> failed) {
        boolean ok = isInitialized();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                loaded.run();
            } else {
                failed.accept(NO_APP_ID);
            }
        });
    }
}
