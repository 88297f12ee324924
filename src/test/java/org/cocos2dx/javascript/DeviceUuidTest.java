/*
 * Checks the fallback for the device id. When ANDROID_ID holds the value this test treats as
 * broken, the expected id is the name-based UUID of the telephony device id, both as returned and
 * as saved under device_id.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// SDKManager derives the device id once a process; surefire gives each test class a JVM of its own.
@RunWith(RobolectricTestRunner.class)
public class DeviceUuidTest {

    @Test
    public void brokenAndroidIdFallsBackOnTheTelephonyDeviceId() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This is set before the launch that derives the id; set any later, the telephony id would
        // come too late to be used.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("867530912345678");
        Launch.start("9774d56d682e549c");

        // The telephony id is hashed as its UTF-8 bytes, the same way AppActivityTest hashes the
        // ANDROID_ID.
        String expected = UUID.nameUUIDFromBytes("867530912345678".getBytes("utf8")).toString();
        assertEquals(expected, SDKManager.getDeviceID());
        assertEquals(expected, app.getSharedPreferences("device_id", Context.MODE_PRIVATE).getString("device_id", null));
    }
}
