/*
 * Stand-in for the TalkingData analytics SDK (there is no analytics server here): each call of
 * TalkingDataGA, TDGAAccount, TDGAVirtualCurrency and TDGAMission logs what it was given under the
 * tag "TalkingData".
 */
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
    public static final String TAG = "TalkingData";

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        Log.i(TAG, "onEvent " + eventId + " " + eventData);
    }
}
