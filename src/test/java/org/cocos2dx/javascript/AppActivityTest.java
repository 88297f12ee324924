/*
 * Launches the app twice and checks what a launch leaves behind. The splash container must end
 * hidden, and the scripts must have been told that the splash closed. The device id must be the
 * name-based UUID of the ANDROID_ID that Launch writes, both as returned and as saved in the
 * device_id preferences.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.shiguang.foodie.R;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launchClosesTheSplashAndKeepsTheDeviceId() throws Exception {
        AppActivity activity = Launch.start();

        assertEquals(View.GONE, activity.findViewById(R.id.splash_ad_container).getVisibility());
        assertTrue(Launch.scripts().contains("aft.nativeManager.onSplashClosed()"));
        // nameUUIDFromBytes hashes the UTF-8 bytes into a version 3 UUID, so the same ANDROID_ID
        // always gives the same expected id.
        String expected = UUID.nameUUIDFromBytes(Launch.ANDROID_ID.getBytes("utf8")).toString();
        assertEquals(expected, SDKManager.getDeviceID());
        assertEquals(expected, activity.getSharedPreferences("device_id", Context.MODE_PRIVATE)
                .getString("device_id", null));

        // A second launch in the same process must return that same id rather than derive a new
        // one.
        Launch.start();
        assertEquals(expected, SDKManager.getDeviceID());
    }
}
