/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here): an Activity with
 * no GL view, whose GL thread is the caller's own thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    // There is no GL thread here: the runnable runs at once on the caller's thread.
    public void runOnGLThread(final Runnable runnable) {
        runnable.run();
    }
}
