/*
 * Drives the ad managers after a launch and checks the tail of the script log after each step. A
 * load is answered only once the main looper is idled, so idle() sits between a load and the check
 * of its result. Each test runs the successful path first. It then calls GDTADManager.initWith
 * again as shown, after which loads are expected to fail with NO_APP_ID's error code.
 */
package org.cocos2dx.javascript.TTAd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.Collections;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Launch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void rewardVideo() throws Exception {
        AppActivity activity = Launch.start();

        // The load result is expected only after the main looper has been idled.
        RewardVideoManager.loadAd();
        idle();
        assertTail(List.of("jsCallbackAdLoadFinish()"));
        RewardVideoManager.playVideoAd();
        // A play sends start, reward and success right away. The close arrives from another
        // thread, so it is awaited rather than read at once.
        assertTail(List.of("jsCallbackAdDidStart()", "jsCallbackAdRewardVerify()", "jsCallbackAdDidSucceed()"));
        Launch.awaitScript("jsCallbackAdDidClose()");
        // Playing the same ad a second time is expected to fail with the message of the SHOWED
        // validity.
        RewardVideoManager.playVideoAd();
        assertTail(List.of("jsCallbackAdDidError(/" + VideoAdValidity.SHOWED.getMessage() + "/)"));

        GDTADManager.getInstance().initWith(activity, "");
        RewardVideoManager.loadAd();
        idle();
        assertTail(List.of("jsCallbackAdLoadError(" + GDTADManager.NO_APP_ID.getErrorCode() + ")"));
    }

    @Test
    public void fullScreenVideo() throws Exception {
        AppActivity activity = Launch.start();

        RewardVideoManager.loadFullAd();
        idle();
        assertTail(List.of("aft.ttAdManager.loadFullAdFinish()"));
        RewardVideoManager.playFullVideoAd();
        assertTail(List.of("aft.ttAdManager.fullAdStartShow()"));
        Launch.awaitScript("aft.ttAdManager.fullAdClose()");
        RewardVideoManager.playFullVideoAd();
        // Replaying the full-screen ad that was already shown is expected to report playFullError.
        assertTail(List.of("jsCallbackFullAdError('playFullError')"));

        GDTADManager.getInstance().initWith(activity, "");
        RewardVideoManager.loadFullAd();
        idle();
        assertTail(List.of("aft.ttAdManager.loadFullAdError(" + GDTADManager.NO_APP_ID.getErrorCode() + ")"));
    }

    @Test
    public void splashClosesOnceLoadedAndAskedForInEitherOrder() {
        AppActivity activity = Launch.start();

        // Both orders are checked, first with loads that succeed and then with loads that fail
        // after initWith; the splash must close either way.
        assertSplashCloses(activity, true);
        assertSplashCloses(activity, false);
        GDTADManager.getInstance().initWith(activity, "");
        assertSplashCloses(activity, true);
        assertSplashCloses(activity, false);
    }

    /** Whether the load is answered before showSplashAd(true) or after it, the splash closes once both came. */
    private static void assertSplashCloses(AppActivity activity, boolean answeredFirst) {
        // Closes are counted from the current total, because the launch and earlier calls in this
        // test already closed splashes.
        int closes = splashCloses();
        SplashManager splash = new SplashManager(activity);
        splash.initSplashAd();
        if (answeredFirst) {
            idle();
        } else {
            splash.showSplashAd(true);
        }
        // After only one of the two events, no new close may have been sent.
        assertEquals(closes, splashCloses());
        if (answeredFirst) {
            splash.showSplashAd(true);
        } else {
            idle();
        }
        assertEquals(closes + 1, splashCloses());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child of the content view is expected to be this splash's container, and it
        // must end GONE.
        assertEquals(View.GONE, content.getChildAt(content.getChildCount() - 1).getVisibility());
    }

    private static int splashCloses() {
        return Collections.frequency(Launch.scripts(), "aft.nativeManager.onSplashClosed()");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertTail(List<String> expected) {
        List<String> scripts = Launch.scripts();
        // Only the tail is compared, because the log also holds every script sent since the
        // launch.
        assertEquals(expected, scripts.subList(scripts.size() - expected.size(), scripts.size()));
    }
}
