/*
 * Stand-in for the GDT conversion reporter (there is no ad server here): each event is logged under
 * the tag "GDTDataDetector", its values as JSON, so "3" and 3 stay apart.
 */
package com.qq.e.comm.datadetect;

import android.util.Log;

import org.json.JSONObject;

public class GDTDataDetector {
    public static final String TAG = "GDTDataDetector";
    private static GDTDataDetector instance;

    public static GDTDataDetector getInstance() {
        if (instance == null) {
            instance = new GDTDataDetector();
        }
        return instance;
    }

    public void report(GDTDetectEvent event) {
        Log.i(TAG, event.name + " " + new JSONObject(event.params));
    }
}
