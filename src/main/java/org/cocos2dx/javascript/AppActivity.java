package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.javascript.TTAd.RewardVideoManager;
import org.cocos2dx.javascript.TTAd.SplashManager;
import org.cocos2dx.javascript.wx.WxSDKManager;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher: sets up the bridges that the scripts call, then fetches the splash ad and asks for
 * it, so it shows as soon as it has loaded.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SDKManager.getInstance().init(this, this);
        WxSDKManager.getInstance().init(this);
        RewardVideoManager.getInstance().init(this);
        RewardVideoManager.setActivity(this);

        SplashManager splashManager = new SplashManager(this);
        splashManager.initSplashAd();
        splashManager.showSplashAd(true);
    }
}
