/*
 * Connects the ad SDK's reward video and full-screen interstitial ads to the game's script layer.
 * Each ad object lives in a static field, is built with its listener on the first load, and is
 * reused for every later load. Listener callbacks and failed play attempts send the script a
 * JavaScript call through the Cocos bridge on the GL thread, while showing an ad happens on the UI
 * thread. Callers must run init and setActivity before any load, because the reward ad is built
 * with the stored context and every callback posts through the stored activity, and must load an
 * ad before playing it.
 */
package org.cocos2dx.javascript.TTAd;

import android.content.Context;
import android.util.Log;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class RewardVideoManager {
    private static final String APP_ID = "YOUR_GDT_APP_ID";
    private static Context applicationContext = null;
    private static String TAG = "RewardVideoManager";
    private static RewardVideoAD rewardVideoAD = null;
    private static UnifiedInterstitialAD fullVideoAd = null;
    /**
     * Every listener and both play methods post through this activity, so a load or play made
     * before setActivity fails with a null pointer.
     */
    private static AppActivity mainActive;
    /**
     * This is shared by the reward and full-screen error callbacks. Each queued runnable reports
     * its own error's code, not this field.
     */
    private static int errorCode = 0;
    /**
     * Holds the last reward validity message wrapped in slashes and starts as "/ok/"; it keeps its
     * old value when no reward ad exists yet.
     */
    private static String adStateStr = "/ok/";
    private static RewardVideoManager mInstance = null;
    /**
     * Lazily creates the single instance, which is needed only to call init, since all other
     * members are static.
     */
    public static RewardVideoManager getInstance() {
        if (mInstance == null) {
            mInstance = new RewardVideoManager();
        }
        return mInstance;
    }
    public static Context getContext() {
        return applicationContext;
    }
    /**
     * The stored context is what loadRewardAd hands to the reward ad, so this must run before the
     * first loadAd.
     */
    public void init(Context context) {
        applicationContext = context;
        Log.d(TAG, "init");
        GDTADManager.getInstance().initWith(applicationContext, APP_ID);
    }

    public static void loadAd() {
        Log.d(TAG, "loadAd");
        // Only the placement id from the first call is used, because loadRewardAd builds the
        // reward ad once and reuses it.
        loadRewardAd("YOUR_REWARD_VIDEO_POS_ID");
    }

    public static void loadFullAd() {
        Log.d(TAG, "loadFullAd");
        loadFullScreenAd();
    }

    /**
     * Builds the interstitial with the activity, a listener and an unmuted video option on the
     * first call only; every call then sets autoplay and starts a new full-screen load.
     */
    private static void loadFullScreenAd() {
        if (fullVideoAd == null) {
            fullVideoAd = new UnifiedInterstitialAD(mainActive, "YOUR_FULL_SCREEN_POS_ID", new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    mainActive.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "full screen ad load success");
                            Cocos2dxJavascriptJavaBridge.evalString("aft.ttAdManager.loadFullAdFinish()");
                        }
                    });
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onNoAD(AdError adError) {
                    // The runnable below reads the captured adError, not this shared field, so a
                    // later error cannot change the code this one reports.
                    errorCode = adError.getErrorCode();
                    Log.d(TAG, "full screen ad load error code: " + adError.getErrorCode() + " msg: " + adError.getErrorMsg());
                    mainActive.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("aft.ttAdManager.loadFullAdError(" + adError.getErrorCode() + ")");
                        }
                    });
                }

                @Override
                public void onADOpened() {
                    Log.d(TAG, "full screen ad start show");
                    mainActive.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("aft.ttAdManager.fullAdStartShow()");
                        }
                    });
                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADClicked() {
                    Log.d(TAG, "full screen ad click");
                    mainActive.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("aft.ttAdManager.fullAdBarClick()");
                        }
                    });
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADClosed() {
                    Log.d(TAG, "full screen ad close");

                    // The close event reaches the script about 200 ms after the SDK reports it. It
                    // takes a new Timer thread, which ends once the task runs, and then the GL thread.
                    Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            mainActive.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("aft.ttAdManager.fullAdClose()");
                                }
                            });
                        }
                    };

                    timer.schedule(task, 200);
                }
            });

            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(false)
                    .build();

            fullVideoAd.setVideoOption(videoOption);
        }
        fullVideoAd.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO); // 设置视频播放策略为自动播放
        // Success arrives in onADReceive, which tells the script loadFullAdFinish, and failure
        // arrives in onNoAD with the SDK error code.
        fullVideoAd.loadFullScreenAD();
    }

    private static void loadRewardAd(String posId) {
        if (rewardVideoAD == null) {
            // Unlike the interstitial, which is built with the activity, this ad takes
            // applicationContext, which is null until init has run.
            rewardVideoAD = new RewardVideoAD(applicationContext, posId, new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    Log.d(TAG, "onADLoad");
                }

                // The script hears that the reward ad is ready only once the video is cached, not
                // at onADLoad, so it waits until the video can play.
                @Override
                public void onVideoCached() {
                    Log.d(TAG, "onVideoCached");
                    mainActive.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("jsCallbackAdLoadFinish()");
                        }
                    });
                }

                @Override
                public void onADShow() {
                    Log.d(TAG, "rewardVideoAd show");
                    mainActive.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("jsCallbackAdDidStart()");
                        }
                    });
                }

                @Override
                public void onADExpose() {

                }

                // Reward verification and playback completion go to the script as two separate
                // calls, so granting the reward can be kept apart from finishing the video.
                @Override
                public void onReward() {
                    Log.d(TAG, "onReward");
                    mainActive.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("jsCallbackAdRewardVerify()");
                        }
                    });
                }

                @Override
                public void onADClick() {
                    Log.d(TAG, "rewardVideoAd bar click");
                    mainActive.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("jsCallbackAdBarClick()");
                        }
                    });
                }

                @Override
                public void onVideoComplete() {
                    Log.d(TAG, "rewardVideoAd complete");
                    mainActive.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("jsCallbackAdDidSucceed()");
                        }
                    });
                }

                @Override
                public void onADClose() {
                    Log.d(TAG, "rewardVideoAd close");

                    // Uses the same 200 ms delay as the full-screen close: a one-shot Timer whose
                    // task cancels the timer before posting jsCallbackAdDidClose to the GL thread.
                    Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            mainActive.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("jsCallbackAdDidClose()");
                                }
                            });
                        }
                    };

                    timer.schedule(task, 200);
                }

                @Override
                public void onError(AdError adError) {
                    Log.d(TAG, "adError: " + adError.getErrorMsg());
                    errorCode = adError.getErrorCode();
                    mainActive.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("jsCallbackAdLoadError(" + adError.getErrorCode() + ")");
                        }
                    });
                }
            });
        }
        // Starts a new load on the existing ad object each time, so the listener above handles
        // every load.
        rewardVideoAD.loadAD();
    }

    public static void playFullVideoAd() {
        // The check is false when no interstitial has been built yet, so playing before loadFullAd
        // goes to the error branch.
        boolean valid = fullVideoAd != null && fullVideoAd.isValid();
        Log.d(TAG, "playFullVideoAd VideoAdValidity ： " + valid);
        if (fullVideoAd != null && valid) {
            mainActive.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 该代码在UI线程中执行
                    fullVideoAd.showFullScreenAD(mainActive);
                }
            });

        } else {
            mainActive.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "playFullVideoAd error");
                    // Play failures are reported to a global jsCallbackFullAdError with the fixed
                    // argument 'playFullError', not through the aft.ttAdManager calls the listener
                    // uses.
                    Cocos2dxJavascriptJavaBridge.evalString("jsCallbackFullAdError('playFullError')");
                }
            });
        }
    }

    public static void playVideoAd() {
        // Validity is null when loadAd has never run, which leaves adStateStr unchanged and sends
        // the script down the error path.
        VideoAdValidity validity = rewardVideoAD != null ? rewardVideoAD.checkValidity() : null;
        Log.d(TAG, "playVideoAd VideoAdValidity ： " + validity);
        if (validity != null) {
            adStateStr = "/" + validity.getMessage() + "/";
        }
        // Both VALID and NONE_CACHE allow the ad to show, so an ad whose video is not cached can
        // still play. Any other validity reaches the script as its message, for example "/" +
        // message + "/".
        if (rewardVideoAD != null && (validity == VideoAdValidity.VALID || validity == VideoAdValidity.NONE_CACHE)) {
            mainActive.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 该代码在UI线程中执行
                    rewardVideoAD.showAD();
                }
            });

        } else {
            mainActive.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "playVideoAd error" + adStateStr);
                    // adStateStr goes into the call without quotes, so its slashes make the
                    // argument a JavaScript regular expression literal, for example
                    // jsCallbackAdDidError(/ok/) before any check has run.
                    Cocos2dxJavascriptJavaBridge.evalString("jsCallbackAdDidError(" + adStateStr + ")");
                }
            });
        }
    }

    public static void setActivity(AppActivity context) {
        mainActive = context;
    }
}
