package org.cocos2dx.javascript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches AppActivity under Robolectric (the Android host here) and prints the app's
 * log as it goes. Run it with `mvn -q test -Dtest=AppLaunch`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    @Test
    public void launch() {
        ShadowLog.stream = System.out;
        Launch.start();
        System.out.println("device id: " + SDKManager.getDeviceID());
    }
}
