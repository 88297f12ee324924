/*
 * Fetches a splash ad ahead of time and shows it only once it has loaded and the game has asked
 * for it, whichever happens first. The three flags make the result the same in either order: the
 * SDK's load and error callbacks and showSplashAd each check whether the other side is ready.
 * Every close path hides the splash overlay and starts the hot update, so the game continues only
 * after the ad ends or fails. initSplashAd must run before showSplashAd, since it creates the
 * view, the container and the ad.
 */
package org.cocos2dx.javascript.TTAd;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.shiguang.foodie.R;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKManager;

public class SplashManager implements SplashADListener  {
    private View splashView;
    private SplashAD splashAd;
    private FrameLayout container = null;
    private boolean loadFinish = false;
    private boolean needShowAd = false;
    private boolean loadError = false;
    private final AppActivity activity;

    public SplashManager(AppActivity activity) {
        this.activity = activity;
    }

    /**
     * Reached when the ad is dismissed or when a load error meets a show request.
     */
    private void closeSplashAd() {
        Log.d("SplashAd", "closeSplashAd");
        SDKManager.startHotUpdate();
        splashView.setVisibility(View.GONE);
    }

    public void initSplashAd() {
        Log.d("SplashAd", "app activity initSplashAd");
        splashView = View.inflate(activity, R.layout.splash_ad_show, null);
        // The overlay is added with a 1024 by 1024 layout, and the container inside it is then
        // sized to the full screen.
        activity.addContentView(splashView, new WindowManager.LayoutParams(1024, 1024));
        container = splashView.findViewById(R.id.splash_ad_container);

        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = activity.getResources().getDisplayMetrics().widthPixels;
        params.height = activity.getResources().getDisplayMetrics().heightPixels;

        splashAd = new SplashAD(activity, "YOUR_SPLASH_POS_ID", this);
        // Only fetches the ad, so the result arrives in onADLoaded or onNoAD and showing waits for
        // showSplashAd.
        splashAd.fetchAdOnly();
    }

    @Override
    public void onADDismissed() {
        Log.i("SplashAd", "finish ====================================== " );
        closeSplashAd();
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i("SplashAd", "error code: " + adError.getErrorCode() + " msg: " + adError.getErrorMsg());
        // If the game has not yet asked for the ad, the error is recorded so that the later
        // showSplashAd(true) closes the splash; otherwise it closes at once.
        if (!needShowAd) {
            loadError = true;
        }else {
            closeSplashAd();
        }
    }
    @Override
    public void onADExposure() {
        Log.i("SplashAd", "onADExposure");
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        Log.i("SplashAd", "onAdLoaded---------");
        loadFinish = true;
        // Passing false shows the ad only if the game already asked for it, since it never sets
        // needShowAd.
        showSplashAd(false);
    }
    @Override
    public void onADClicked() {
        Log.i("SplashAd", "onAdClick");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("SplashAd", "onAdTick---------：" + millisUntilFinished);
    }
    @Override
    public void onADPresent() {
        Log.i("SplashAd", "onADPresent");
    }

    /**
     * With load before request, onADLoaded sets loadFinish and a later showSplashAd(true) shows
     * the ad. With request before load, the request sets needShowAd and onADLoaded then shows it.
     * While neither has happened, nothing occurs.
     */
    public void showSplashAd(boolean needShow) {
        if (needShow) {
            needShowAd = true;
        }

        if (loadFinish && needShowAd) {
            splashAd.showAd(container);
        }
        else if (loadError) {
            closeSplashAd();
        }
    }

}
