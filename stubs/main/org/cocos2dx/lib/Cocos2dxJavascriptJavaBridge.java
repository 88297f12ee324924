/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge (there is no JS engine here): each script
 * is logged under the tag "JS", so a run or a test reads what the game's scripts were sent.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "JS";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
