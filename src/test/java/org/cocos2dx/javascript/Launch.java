package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as a device would (ANDROID_ID set) and reads what the scripts were sent. */
public final class Launch {
    public static final String ANDROID_ID = "5a1e0c2b9d3f4e67";

    public static AppActivity start(String androidId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    public static AppActivity start() {
        return start(ANDROID_ID);
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static List<String> scripts() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    /** Waits up to two seconds for a script that comes from another thread. */
    public static void awaitScript(String script) throws InterruptedException {
        for (int i = 0; i < 100 && !scripts().contains(script); i++) {
            Thread.sleep(20);
        }
        assertTrue(script + " in " + scripts(), scripts().contains(script));
    }
}
